/*
 * Holds a static int table that maps a Value case ordinal to a switch label; for example, ordinal
 * 6 (double) maps to label 3.
 */
package unnamed;

public abstract class ValueCaseMapping {
    // Case labels for switches over the Value case, indexed by its ordinal: bool, float, int32, int64,
    // string, StringSet, double, bytes, not set
    public static final int[] valueCases = {1, 2, 4, 5, 6, 7, 3, 8, 9};
}
