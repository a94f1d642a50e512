/*
 * Wraps one ProtoMessage so build() can hand it out while later edits go to a copy. Callers must
 * call copyOnWrite before every change to instance.
 */
package unnamed;

public final class MessageBuilder {
    public ProtoMessage instance;
    private boolean handedOut;

    public MessageBuilder(ProtoMessage instance) {
        this.instance = instance;
    }

    /** Called before each change: a message build() handed out stays as it is, the change goes to a copy. */
    public void copyOnWrite() {
        if (handedOut) {
            instance = instance.mutableCopy();
            handedOut = false;
        }
    }

    public ProtoMessage build() {
        handedOut = true;
        return instance;
    }
}
