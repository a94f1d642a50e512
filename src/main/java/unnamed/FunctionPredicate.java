/*
 * A single-argument function whose kind selects its behaviour, with PREDICATE_0 through
 * PREDICATE_10 as shared instances for kinds 0 to 10. Several kinds refresh or update their
 * argument only when it is active or attached. Kinds 5, 6 and 11 return a measured value, kinds 2,
 * 4, 7 and 9 return Unit directly, and kinds 8 and 10 return Unit after reading a value. The
 * single-int constructor always yields kind 11. The MutableState constructor yields kind 12, which
 * falls to the default and returns TRUE.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class FunctionPredicate extends Lambda implements Function1Lambda {
    /**
     * Every shared instance has arity 1, and its second constructor argument is its kind.
     */
    public static final FunctionPredicate PREDICATE_0 = new FunctionPredicate(1, 0);
    public static final FunctionPredicate PREDICATE_1 = new FunctionPredicate(1, 1);
    public static final FunctionPredicate PREDICATE_2 = new FunctionPredicate(1, 2);
    public static final FunctionPredicate PREDICATE_3 = new FunctionPredicate(1, 3);
    public static final FunctionPredicate PREDICATE_4 = new FunctionPredicate(1, 4);
    public static final FunctionPredicate PREDICATE_5 = new FunctionPredicate(1, 5);
    public static final FunctionPredicate PREDICATE_6 = new FunctionPredicate(1, 6);
    public static final FunctionPredicate PREDICATE_7 = new FunctionPredicate(1, 7);
    public static final FunctionPredicate PREDICATE_8 = new FunctionPredicate(1, 8);
    public static final FunctionPredicate PREDICATE_9 = new FunctionPredicate(1, 9);
    public static final FunctionPredicate PREDICATE_10 = new FunctionPredicate(1, 10);
    public final int kind;

    /**
     * The argument is not used. The kind is always 11, so invoke returns the argument's position.
     */
    public FunctionPredicate(int i) {
        super(1);
        this.kind = 11;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            // Kind 0 requests an update only for an active node, passing false and 7. An inactive
            // node is left alone.
            case 0:
                TreeNode node = (TreeNode) obj;
                if (node.isActive()) {
                    TreeNode.requestUpdate(node, false, 7);
                }
                return unit;
            case 1:
                TreeNode activeNode = (TreeNode) obj;
                if (activeNode.isActive()) {
                    activeNode.requestRefresh();
                }
                return unit;
            case 2:
                return unit;
            case 3:
                AttachableView view = (AttachableView) obj;
                if (view.isAttachedToWindow()) {
                    view.refresh();
                }
                return unit;
            case 4:
                return unit;
            case 5:
                // Kind 5 returns the item's offset as is.
                MeasuredItem item = (MeasuredItem) obj;
                return item.offset;
            case 6:
                MeasuredItem sizedItem = (MeasuredItem) obj;
                FloatRect bounds = sizedItem.bounds;
                // Kind 6 returns the height of the bounds. For example, top 10 and bottom 35 give
                // 25.
                return bounds.bottom - bounds.top;
            case 7:
                return unit;
            case 8:
                int value = ((IntHolder) obj).value;
                return unit;
            case 9:
                return unit;
            case 10:
                int otherValue = ((IntHolder) obj).value;
                return unit;
            case 11:
                Positioned position = (Positioned) obj;
                return position.getPosition();
            default:
                return Boolean.TRUE;
        }
    }

    public FunctionPredicate(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    /**
     * The state holder is not stored. The kind is fixed at 12, so invoke returns TRUE.
     */
    public FunctionPredicate(MutableState stateHolder) {
        super(1);
        this.kind = 12;
    }
}
