/*
 * A marker interface with no methods, passed to Step.apply as its context.
 */
package unnamed;

public interface StepContext {
}
