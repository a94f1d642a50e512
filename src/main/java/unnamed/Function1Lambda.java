/*
 * A callback with one argument that returns an object.
 */
package unnamed;

public interface Function1Lambda {
    Object invoke(Object obj);
}
