/*
 * A callback with three arguments that returns an object.
 */
package unnamed;

public interface Function3Lambda {
    Object invoke(Object obj, Object obj2, Object obj3);
}
