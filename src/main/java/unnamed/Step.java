/*
 * An abstract step holding three ints that are fixed at construction. Subclasses do their work in
 * apply, which receives the arguments, target, mode, labels and context of the current run.
 */
package unnamed;

/** One step of a program: first and second are the counts of int and object arguments it reads. */
public abstract class Step {
    public final int first;
    public final int second;
    public final int third;

    public Step(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public abstract void apply(ArgumentList arguments, StepTarget target, ModeState mode, LabelTable labels, StepContext context);
}
