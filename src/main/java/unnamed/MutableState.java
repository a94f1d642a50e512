/*
 * Wraps one volatile value, so writes on any thread are visible to readers. setValue stores the
 * new value first, then compares it with the previous one.
 */
package unnamed;

/**
 * An observable value of the UI runtime. Writing a different value (by equals) from any thread asks
 * every live host for one recomposition on the main looper; an equal value changes nothing.
 */
public final class MutableState {
    private volatile Object value;

    public MutableState(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        Object previous = this.value;
        this.value = value;
        // The comparison uses Equality.areEqual, so an equal but distinct object triggers nothing.
        if (!Equality.areEqual(previous, value)) {
            HostView.requestRecompose();
        }
    }
}
