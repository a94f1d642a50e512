/*
 * An interface with no members, serving purely as a type marker.
 */
package unnamed;

public interface Coordinates {
}
