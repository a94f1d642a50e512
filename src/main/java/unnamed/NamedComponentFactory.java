/*
 * Adapts a RegisteredComponent to InstanceFactory under a kind and name. create passes the lookup
 * straight to the component's own factory and returns whatever it builds.
 */
package unnamed;

/** The factory of a named component: makes the instance through the component's own factory. */
public final class NamedComponentFactory implements InstanceFactory {
    public final int kind;
    public final String name;
    public final RegisteredComponent component;

    public NamedComponentFactory(int kind, String name, RegisteredComponent component) {
        this.kind = kind;
        this.name = name;
        this.component = component;
    }

    @Override
    public Object create(ComponentLookup lookup) {
        return component.factory.create(lookup);
    }
}
