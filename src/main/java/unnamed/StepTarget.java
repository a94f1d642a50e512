/*
 * A single-method interface that Step.apply receives as its target; advance takes nothing and
 * returns nothing.
 */
package unnamed;

public interface StepTarget {
    void advance();
}
