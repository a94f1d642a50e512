/*
 * Holds the expanded body text of a notification.
 */
package unnamed;

public final class BigTextNotificationStyle {
    public CharSequence bigText;
}
