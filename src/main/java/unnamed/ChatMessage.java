/*
 * One chat message as an immutable value: its id, sender, text and creation time, all set once by
 * the constructor.
 */
package unnamed;

public final class ChatMessage {
    public final String messageId;
    public final String sender;
    public final String text;
    public final long createdAt;

    public ChatMessage(String messageId, String sender, String text, long createdAt) {
        this.messageId = messageId;
        this.sender = sender;
        this.text = text;
        this.createdAt = createdAt;
    }
}
