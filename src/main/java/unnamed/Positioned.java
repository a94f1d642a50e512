/*
 * One accessor giving the implementer's int position.
 */
package unnamed;

public interface Positioned {
    int getPosition();
}
