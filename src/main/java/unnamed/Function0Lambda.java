/*
 * A callback with no arguments that returns an object.
 */
package unnamed;

public interface Function0Lambda {
    Object invoke();
}
