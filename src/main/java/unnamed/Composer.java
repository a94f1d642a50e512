/*
 * Keeps one host's composition state as a tree of Groups and walks it once per pass. startPass
 * resets the root's cursors. Each startGroup and end pair enters and leaves a child group by
 * position. rememberedValue reads the current group's slots in order, and endPass trims whatever
 * the root did not reach. Dropping walks a subtree, cancelling AppViewModels and removing
 * BackCallbacks from the activity's back dispatcher. Callers must read slots and open groups in
 * the same order on every pass, or stored values will not line up.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The composition state of one host: a tree of keyed groups, each with positional slots. A pass
 * visits the groups in call order; what a group no longer visits (slots, child groups) is dropped
 * at its end, cancelling the effects and back handlers kept there.
 */
public final class Composer {
    /** The root view; its context is the activity. */
    public HostView host;
    /** The view that emitted widgets are added to. */
    public ViewGroup parent;
    /** The view that had focus before the pass. */
    public View focused;
    /**
     * Key 0 with no parent. Calling end on the root would set group to null, so every startGroup
     * needs its own end.
     */
    public Group root = new Group(0, null);
    public Group group = root;

    public void startPass(HostView host) {
        this.host = host;
        this.parent = host;
        // Only the root's cursors are reset here; a child's cursors are reset when startGroup
        // reaches it.
        root.slot = 0;
        root.child = 0;
        group = root;
    }

    public void endPass() {
        trim(root);
    }

    /** Drops everything: the host is gone. */
    public void dispose() {
        drop(root);
        root = new Group(0, null);
        group = root;
    }

    public void emit(View view) {
        // Android will not add a view that already has a parent, so a reused view is detached
        // first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view);
    }

    public void startRestartGroup(int key) {
        startGroup(key);
    }

    public void startReplaceGroup(int key) {
        startGroup(key);
    }

    /**
     * The returned scope's block is kept but never run: every pass starts at the root.
     */
    public ComposerScope endRestartGroup() {
        end(false);
        return new ComposerScope();
    }

    public void end(boolean unused) {
        trim(group);
        group = group.parent;
    }

    /** Reuses the child group at the cursor if its key matches, else puts a new one there. */
    void startGroup(int key) {
        Group current = group;
        Group next;
        // At a cursor within the existing children, the same key reuses the group and its slots,
        // while another key drops the old subtree and puts a fresh group there. For example, with
        // children keyed A, B, a pass that opens A then C drops B and puts C at index 1.
        if (current.child < current.children.size()) {
            next = current.children.get(current.child);
            if (next.key != key) {
                drop(next);
                next = new Group(key, current);
                current.children.set(current.child, next);
            }
        } else {
            next = new Group(key, current);
            current.children.add(next);
        }
        // The cursor moves on before entering the child, so the next sibling call looks at the
        // next position.
        current.child++;
        next.slot = 0;
        next.child = 0;
        group = next;
    }

    /** Drops the slots and child groups the pass did not reach. */
    void trim(Group g) {
        // Removes from the end down to the cursor. For example, 5 slots with slot == 3 drops the
        // last two.
        while (g.slots.size() > g.slot) {
            drop(g.slots.remove(g.slots.size() - 1));
        }
        while (g.children.size() > g.child) {
            drop(g.children.remove(g.children.size() - 1));
        }
    }

    void drop(Object value) {
        // A dropped group's own lists are left as they are; the caller removes the group from its
        // parent's list.
        if (value instanceof Group) {
            Group g = (Group) value;
            for (Object slot : g.slots) {
                drop(slot);
            }
            for (Group child : g.children) {
                drop(child);
            }
        } else if (value instanceof AppViewModel) {
            ((AppViewModel) value).cancel();
        } else if (value instanceof BackCallback && host != null) {
            ((BaseActivity) host.getContext()).getBackDispatcher().remove((BackCallback) value);
        }
    }

    /** The next slot of the group, ComposerOps.EMPTY if it is new. */
    public Object rememberedValue() {
        Group g = group;
        // A cursor at the end means a new slot. EMPTY is added there, so this read and
        // updateRememberedValue use the same index.
        if (g.slot == g.slots.size()) {
            g.slots.add(ComposerOps.EMPTY);
        }
        return g.slots.get(g.slot++);
    }

    /** Writes the slot just read. */
    public void updateRememberedValue(Object value) {
        // Must follow rememberedValue in the same group, because slot - 1 is the index just read.
        group.slots.set(group.slot - 1, value);
    }

    public boolean changed(Object value) {
        Object previous = rememberedValue();
        updateRememberedValue(value);
        // The new value is stored even when equal. Equality.areEqual compares it with the old one
        // here, while changedInstance below compares by identity.
        return !Equality.areEqual(previous, value);
    }

    public boolean changedInstance(Object value) {
        Object previous = rememberedValue();
        updateRememberedValue(value);
        return previous != value;
    }

    /** Always true: a skipped body would lose its views, which every pass emits anew. */
    public boolean shouldExecute(int changed, boolean dirty) {
        return true;
    }

    /** Keeps the rest of the group as it is. */
    public void skipToGroupEnd() {
        // Moving both cursors to the ends means trim drops nothing that this pass left unread.
        group.slot = group.slots.size();
        group.child = group.children.size();
    }

    public static final class Group {
        public final int key;
        public final Group parent;
        public final ArrayList<Object> slots = new ArrayList<>();
        public final ArrayList<Group> children = new ArrayList<>();
        public int slot;
        public int child;

        Group(int key, Group parent) {
            this.key = key;
            this.parent = parent;
        }
    }
}
