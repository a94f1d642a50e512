/*
 * An element that produces a ResolvedValue from a ResolveContext.
 */
package unnamed;

public interface ResultSource extends Element {
    ResolvedValue resolve(ResolveContext transformationContext);
}
