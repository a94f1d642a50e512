/*
 * A view that reports whether it is attached to a window and can be asked to refresh.
 */
package unnamed;

public interface AttachableView {
    boolean isAttachedToWindow();

    void refresh();
}
