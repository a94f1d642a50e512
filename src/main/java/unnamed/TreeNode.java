/*
 * An abstract node with an active check and a refresh hook. The static requestUpdate calls
 * requestRefresh on the node it is given.
 */
package unnamed;

public abstract class TreeNode {
    public abstract boolean isActive();

    public abstract void requestRefresh();

    /** defaults is the mask of defaulted arguments (7 = all); refreshing is the node's only update. */
    public static void requestUpdate(TreeNode node, boolean force, int defaults) {
        node.requestRefresh();
    }
}
