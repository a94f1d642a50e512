package unnamed;

/**
 * Kind 0 forwards its argument to the wrapped lambda (the update button hands on the language).
 * Kind 1 is a button's click that hands the wrapped lambda a fixed value (a pool, a server).
 */
public final class ClickHandler implements Function0Lambda, Function1Lambda {
    public final Function1Lambda target;
    public final Object value;
    public final int kind;

    public ClickHandler(Function1Lambda target, int kind) {
        this(target, null, kind);
    }

    public ClickHandler(Function1Lambda target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return this.target.invoke(this.value);
    }

    @Override
    public final Object invoke(Object arg) {
        return this.target.invoke(arg);
    }
}
