/*
 * Reads an integer argument by its position.
 */
package unnamed;

public interface ArgumentList {
    int intAt(int index);
}
