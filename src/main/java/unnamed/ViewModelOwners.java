/*
 * Walks from a view up through its parents and returns the first value tagged under the
 * view-model-store-owner id. The walk stops at the first tag it finds, or at a parent that is not
 * a View, such as the window's root holder.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.talderix.tv.R;

public final class ViewModelOwners {
    private ViewModelOwners() {
    }

    /** The ViewModel-store owner tagged on the view or its nearest tagged ancestor, or null. */
    public static Object findViewModelStoreOwner(View view) {
        Object owner = view.getTag(R.id.view_tree_view_model_store_owner);
        ViewParent parent = view.getParent();
        while (owner == null && parent instanceof View) {
            owner = ((View) parent).getTag(R.id.view_tree_view_model_store_owner);
            parent = parent.getParent();
        }
        return owner;
    }
}
