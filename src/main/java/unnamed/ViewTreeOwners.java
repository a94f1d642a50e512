/*
 * Looks up the lifecycle owner by checking the view's own tag and then each ancestor's in turn.
 * The loop ends at the first non-null tag, or when the parent chain reaches something that is not
 * a View.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.talderix.tv.R;

public final class ViewTreeOwners {
    private ViewTreeOwners() {
    }

    /** The lifecycle owner tagged on the view or its nearest tagged ancestor, or null. */
    public static Object findLifecycleOwner(View view) {
        Object owner = view.getTag(R.id.view_tree_lifecycle_owner);
        ViewParent parent = view.getParent();
        while (owner == null && parent instanceof View) {
            owner = ((View) parent).getTag(R.id.view_tree_lifecycle_owner);
            parent = parent.getParent();
        }
        return owner;
    }
}
