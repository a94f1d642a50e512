/*
 * Holds a kind value plus a static helper that throws when an exhaustive when falls through.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;

public final class BranchHelper {
    public final int kind;

    public BranchHelper(int kind) {
        this.kind = kind;
    }

    /** A when over a closed set of types reached a value it does not list. */
    public static void failNoBranch() {
        throw new NoWhenBranchMatchedException();
    }
}
