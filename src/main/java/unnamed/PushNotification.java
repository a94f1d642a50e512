/*
 * Reads title and body from params under the gcm.n.title and gcm.n.body keys.
 */
package unnamed;

public final class PushNotification {
    public final String title;
    public final String body;

    public PushNotification(PushNotificationParams params) {
        this.title = params.getString("gcm.n.title");
        this.body = params.getString("gcm.n.body");
    }
}
