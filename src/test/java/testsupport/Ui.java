/*
 * Test helpers that drive Robolectric's main looper and find an activity's views by the text they
 * show. waitFor and waitForText alternate idling the main looper with short real sleeps, so
 * background threads can post results, and they fail after 10 seconds. find, texts, click and type
 * all share one recursive walk, collect, which starts at the window's decor view and skips any
 * subtree that is not visible.
 */
package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Finds, reads and taps the views of a running activity by their text. */
public final class Ui {
    private Ui() {
    }

    public static void idle() {
        // Runs the tasks waiting on the main looper so results posted from other threads take
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, while background jobs run; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is tested only after the condition, so a condition that becomes true at the
        // last moment still passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError, so callers need no checked exception and
                // the test fails.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a view shows text containing the given part. */
    public static void waitForText(Activity activity, String part) {
        long end = System.currentTimeMillis() + 10000;
        // Unlike waitFor, the view tree is searched before the first idle, so text already on
        // screen returns without running the looper.
        while (find(activity, part) == null) {
            if (System.currentTimeMillis() > end) {
                fail("no view shows \"" + part + "\"; on screen: " + texts(activity));
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts (and hints of empty fields) of every shown TextView, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        // The walk starts at this activity's decor view, so views in other windows, such as
        // dialogs, are not searched.
        collect(activity.getWindow().getDecorView(), out, null, null);
        return out;
    }

    /** The first shown TextView whose text or hint contains the part, or null. */
    public static TextView find(Activity activity, String part) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), null, part, found);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps the view showing the part (its clickable ancestor if it is not clickable) and idles. */
    public static void click(Activity activity, String part) {
        View view = find(activity, part);
        assertNotNull("no view shows \"" + part + "\"; on screen: " + texts(activity), view);
        // Climbs to the nearest clickable ancestor; if there is none, it stops at the root, whose
        // parent is not a View, and clicks that.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Types into the field whose hint or text contains the part. */
    public static void type(Activity activity, String part, String value) {
        TextView view = find(activity, part);
        // instanceof is false for null too, so both a missing view and a plain TextView fail here.
        if (!(view instanceof EditText)) {
            fail("no field shows \"" + part + "\"; on screen: " + texts(activity));
        }
        view.setText(value);
        idle();
    }

    private static void collect(View view, List<String> texts, String part, List<TextView> found) {
        // GONE and INVISIBLE views end the walk for their whole subtree, so children are never
        // seen even if they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            // An empty field shows its hint instead, e.g. an empty EditText hinted "Email" is
            // listed as "Email".
            String shown = text.isEmpty() && textView.getHint() != null ? textView.getHint().toString() : text;
            if (texts != null && !shown.isEmpty()) {
                texts.add(shown);
            }
            // A match is checked against both the shown string and the raw text.
            if (part != null && (shown.contains(part) || text.contains(part))) {
                found.add(textView);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, part, found);
            }
        }
    }
}
