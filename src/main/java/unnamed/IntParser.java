/*
 * Parses decimal text into a boxed int without throwing.
 */
package unnamed;

public final class IntParser {
    private IntParser() {
    }

    /** The decimal int the text spells, or null. */
    public static Integer parseOrNull(String text) {
        // Null text, " 5" and values past the int range all give null, while "+5" parses to 5.
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
