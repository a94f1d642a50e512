/*
 * Holds the fixed description of one registrar component: its name, the types it is published
 * under, its dependencies, two int codes for instantiation and kind, the factory that builds it
 * and the events it publishes. The constructor stores each argument as given, with no checks.
 */
package unnamed;

import java.util.Set;

/** One component of a registrar: the types it provides, what it needs and the factory making it. */
public final class RegisteredComponent {
    public final String name;
    public final Set interfaces;
    public final Set dependencies;
    public final int instantiation;
    public final int kind;
    public final InstanceFactory factory;
    public final Set publishedEvents;

    public RegisteredComponent(String name, Set interfaces, Set dependencies, int instantiation, int kind, InstanceFactory factory, Set publishedEvents) {
        this.name = name;
        this.interfaces = interfaces;
        this.dependencies = dependencies;
        this.instantiation = instantiation;
        this.kind = kind;
        this.factory = factory;
        this.publishedEvents = publishedEvents;
    }
}
