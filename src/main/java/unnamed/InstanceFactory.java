/*
 * Builds one instance, given a lookup from which it can fetch what it needs.
 */
package unnamed;

public interface InstanceFactory {
    Object create(ComponentLookup lookup);
}
