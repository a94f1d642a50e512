package unnamed;

import java.util.ArrayList;

/** The list of a repeated proto field. */
public final class ProtoList extends ArrayList {
}
