/*
 * Turns a Value case number into an ordinal by subtracting 1, so case 9 gives ordinal 8.
 */
package unnamed;

public final class ValueCases {
    private ValueCases() {
    }

    /** The ordinal of a Value case: fields in order, "not set" (9) last. */
    public static int indexOf(int caseNumber) {
        return caseNumber - 1;
    }
}
