package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
    static boolean scheduled;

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
     * Posts one pass over every live host to the main looper, unless one is already waiting.
     */
    public static void requestRecompose() {
        synchronized (instances) {
            if (scheduled) {
                return;
            }
            scheduled = true;
        }
        new Handler(Looper.getMainLooper()).post(new Pass());
    }

    static final class Pass implements Runnable {
        @Override
        public void run() {
            Object[] hosts;
            int count;
            synchronized (instances) {
                scheduled = false;
                count = instances.size;
                hosts = instances.content.clone();
            }
            for (int i = 0; i < count; i++) {
                ((HostView) hosts[i]).recompose();
            }
        }
    }
}
