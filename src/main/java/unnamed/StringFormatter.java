/*
 * A static helper that joins a prefix, an int and a suffix by string concatenation.
 */
package unnamed;

public final class StringFormatter {
    /**
     * The private constructor keeps the class from being instantiated outside itself.
     */
    private StringFormatter() {
    }

    /** The number between prefix and suffix, e.g. "Downloading " 42 "%" gives "Downloading 42%". */
    public static String format(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
