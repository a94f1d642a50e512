/*
 * Finds the saved-state owner by walking from a view up through its parents until one of them
 * carries the owner tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.talderix.tv.R;

public final class SavedStateOwners {
    private SavedStateOwners() {
    }

    /** The saved-state owner tagged on the view or its nearest tagged ancestor, or null. */
    public static Object findSavedStateRegistryOwner(View view) {
        Object owner = view.getTag(R.id.view_tree_saved_state_registry_owner);
        ViewParent parent = view.getParent();
        // Stops at the first tag found or when the parent is no longer a View; null means no view
        // on the path has the tag.
        while (owner == null && parent instanceof View) {
            owner = ((View) parent).getTag(R.id.view_tree_saved_state_registry_owner);
            parent = parent.getParent();
        }
        return owner;
    }
}
