/*
 * A two-argument callback: composable slots get the composer as the first argument, and jobs get
 * their scope and null.
 */
package unnamed;

public interface ContentLambda {
    Object invoke(Object obj, Object obj2);
}
