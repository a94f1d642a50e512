/*
 * Captures every argument of a configuration screen so it can be replayed later as a two-argument
 * content function. Each call to invoke forwards the stored name, options, enabled state, label
 * and eight actions, together with the current Composer, to one of two renderers. The flags value
 * chooses the renderer: 0 calls ConfigScreen.show and any other value calls
 * ComposeSupport.showConfig. Both paths return Unit.
 */
package unnamed;

import kotlin.Unit;

public final class ComposeConfig implements ContentLambda {
    /**
     * Only this value selects the renderer, and it is fixed at construction.
     */
    public final int flags;
    public final String name;
    public final ConfigOptions options;
    public final boolean enabled;
    public final String label;
    public final Function0Lambda actionLambda1;
    public final Function0Lambda actionLambda2;
    public final Function0Lambda actionLambda3;
    public final Function0Lambda actionLambda4;
    public final Function0Lambda actionLambda5;
    public final Function0Lambda actionLambda6;
    public final Function0Lambda actionLambda7;
    public final Function0Lambda actionLambda8;

    public ComposeConfig(String name, ConfigOptions options, boolean enabled, String label, Function0Lambda action1, Function0Lambda action2, Function0Lambda action3, Function0Lambda action4, Function0Lambda action5, Function0Lambda action6, Function0Lambda action7, Function0Lambda action8, int i, int flags) {
        this.flags = flags;
        this.name = name;
        this.options = options;
        this.enabled = enabled;
        this.label = label;
        this.actionLambda1 = action1;
        this.actionLambda2 = action2;
        this.actionLambda3 = action3;
        this.actionLambda4 = action4;
        this.actionLambda5 = action5;
        this.actionLambda6 = action6;
        this.actionLambda7 = action7;
        this.actionLambda8 = action8;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the first argument is used and it must be a Composer. The second argument is not
        // read.
        int i = this.flags;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                // The changed flags are rebuilt from 1 on every call rather than taken from the
                // caller, so each replay passes the same value.
                int changed = ComposeSupport.changedFlags(1);
                ConfigScreen.show(this.name, this.options, this.enabled, this.label, this.actionLambda1, this.actionLambda2, this.actionLambda3, this.actionLambda4, this.actionLambda5, this.actionLambda6, this.actionLambda7, this.actionLambda8, composer, changed);
                return unit;
            default:
                Composer composer2 = (Composer) obj;
                int changed2 = ComposeSupport.changedFlags(1);
                ComposeSupport.showConfig(this.name, this.options, this.enabled, this.label, this.actionLambda1, this.actionLambda2, this.actionLambda3, this.actionLambda4, this.actionLambda5, this.actionLambda6, this.actionLambda7, this.actionLambda8, composer2, changed2);
                return unit;
        }
    }
}
