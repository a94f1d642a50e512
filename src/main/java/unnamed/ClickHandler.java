/*
 * Every kind forwards the same way: invoke ignores kind and returns whatever target returns.
 */
package unnamed;

/**
 * Kind 0 forwards its argument to the wrapped lambda (the update button hands on the language).
 */
public final class ClickHandler implements Function1Lambda {
    public final Function1Lambda target;
    public final int kind;

    public ClickHandler(Function1Lambda target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        return this.target.invoke(arg);
    }
}
