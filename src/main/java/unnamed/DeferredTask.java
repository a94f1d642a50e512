/*
 * Runnable whose work is chosen by kind. Kind 0 only reads a static field and returns. Every other
 * kind walks the registry of HostView instances while holding its lock and invalidates view trees
 * from their roots. On API 30 and above every registered root is invalidated. Below API 30 only
 * views whose layout-bounds setting actually changed are invalidated.
 */
package unnamed;

import android.os.Build;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class DeferredTask implements Runnable {
    public final int kind;

    public DeferredTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                int value = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            }
            default:
                VectorList registry = HostView.instances;
                // Holding the registry lock keeps content and size consistent while they are read
                // and the views are walked.
                synchronized (registry) {
                    int i = Build.VERSION.SDK_INT;
                    Object[] views = registry.content;
                    int count = registry.size;
                    int index = 0;
                    // From API 30 on, every registered view's root is invalidated with no check.
                    if (i >= 30) {
                        while (index < count) {
                            HostView.invalidateTree(((HostView) views[index]).getRoot());
                            index++;
                        }
                    } else {
                        // Below API 30 the layout-bounds flag is refreshed and only changed views are invalidated
                        while (index < count) {
                            HostView view = (HostView) views[index];
                            boolean previous = view.getShowLayoutBounds();
                            // The current debug flag is copied onto the view, and the old and new
                            // values are compared to decide whether a redraw is needed.
                            view.setShowLayoutBounds(DebugFlags.isLayoutBoundsEnabled());
                            if (previous != view.getShowLayoutBounds()) {
                                HostView.invalidateTree(view.getRoot());
                            }
                            index++;
                        }
                    }
                }
        }
    }
}
