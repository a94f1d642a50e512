/*
 * Marker type passed as the density argument to LinearArrangement's methods.
 */
package unnamed;

public interface LayoutDensity {
}
