/*
 * Static CharSequence helpers built on Character.isWhitespace and plain index loops, with no
 * regular expressions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * True when every character is whitespace, including the empty string.
     */
    public static boolean isBlank(CharSequence text) {
        // Example: "" and " \t" give true, while " a" gives false once index 1 is reached.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Moves start past leading whitespace and end back before trailing whitespace, then returns
     * subSequence(start, end). An all-blank input ends with start == end and gives an empty
     * sequence.
     */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        // The end > start bound keeps the second loop from crossing the first, so whitespace is
        // never counted twice.
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }

    public static boolean contains(CharSequence text, CharSequence part) {
        // Converts text to a String and uses String.contains, so part matches only as a contiguous
        // run.
        return text.toString().contains(part);
    }

    /**
     * The first n characters, or the whole string when it is shorter.
     */
    public static String take(int n, String text) {
        // Example: take(3, "abcdef") gives "abc", and take(3, "ab") returns "ab" unchanged. A
        // negative n reaches substring and throws.
        return text.length() <= n ? text : text.substring(0, n);
    }

    /**
     * Splits at any of the delimiters. No delimiters, or none found, gives the whole text as one part.
     */
    public static List<String> split(CharSequence text, char[] delimiters) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            for (char delimiter : delimiters) {
                if (text.charAt(i) == delimiter) {
                    // Each delimiter closes a part, so adjacent delimiters give empty parts:
                    // "a,,b" split on ',' gives "a", "", "b".
                    parts.add(text.subSequence(start, i).toString());
                    start = i + 1;
                    break;
                }
            }
        }
        // The tail after the last delimiter is always added. A trailing delimiter therefore gives
        // a final empty part, and "" gives one empty part.
        parts.add(text.subSequence(start, text.length()).toString());
        return parts;
    }
}
