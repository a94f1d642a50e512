/*
 * Keeps a static registry of live composed hosts and batches recomposition requests into at most
 * one queued main-thread pass. requestRecompose may be called from any thread. The pass copies the
 * registry under its lock, then calls each host's recompose on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The base of the composed views: holds the registry of live hosts and schedules their
 * recomposition.
 */
public abstract class HostView extends FrameLayout {
    /** Live hosts; guarded by itself. */
    public static final VectorList instances = new VectorList(new Object[4]);
    static Pass pass;

    public boolean showLayoutBounds;

    public HostView(Context context) {
        super(context);
    }

    public abstract void recompose();

    public View getRoot() {
        return this;
    }

    public boolean getShowLayoutBounds() {
        return showLayoutBounds;
    }

    public void setShowLayoutBounds(boolean show) {
        this.showLayoutBounds = show;
    }

    /**
     * Depth first: the view, then every descendant, so a whole subtree redraws.
     */
    public static void invalidateTree(View view) {
        view.invalidate();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                invalidateTree(group.getChildAt(i));
            }
        }
    }

    /**
     * Sends one pass over every live host to the main looper, unless one is already waiting there.
     */
    public static void requestRecompose() {
        synchronized (instances) {
            // The handler is created lazily under the registry lock, so two threads cannot make
            // two handlers.
            if (pass == null || pass.getLooper() != Looper.getMainLooper()) {
                pass = new Pass();
            }
            // Several requests made before the pass runs share the one queued message, e.g. three
            // calls give one pass.
            if (!pass.hasMessages(0)) {
                pass.sendEmptyMessage(0);
            }
        }
    }

    static final class Pass extends Handler {
        Pass() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            Object[] hosts;
            int count;
            synchronized (instances) {
                // Copying under the lock and calling recompose outside it lets a host change the
                // registry during its pass without deadlock or shifted indexes.
                count = instances.size;
                hosts = instances.content.clone();
            }
            for (int i = 0; i < count; i++) {
                ((HostView) hosts[i]).recompose();
            }
        }
    }
}
