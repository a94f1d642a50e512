/*
 * Two text writing directions: left-to-right and right-to-left.
 */
package unnamed;

public enum WritingDirection {
    Ltr,
    Rtl
}
