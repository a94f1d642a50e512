/*
 * Pairs a qualifier class with a type, so one type can be registered under several qualifiers.
 */
package unnamed;

/** A type as registered under a qualifier annotation. */
public final class QualifiedType {
    public final Class qualifier;
    public final Class type;

    public QualifiedType(Class qualifier, Class type) {
        this.qualifier = qualifier;
        this.type = type;
    }
}
