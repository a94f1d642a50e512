package unnamed;

import java.util.ArrayList;

/** The list the fetch calls fill and return. */
public final class ListBuilder extends ArrayList {
}
