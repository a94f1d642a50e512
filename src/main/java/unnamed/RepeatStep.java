/*
 * A step that advances the target program as many times as the integer at argument index 0.
 * INSTANCE is a shared copy built with 1, 0 and 2.
 */
package unnamed;

public final class RepeatStep extends Step {
    public static final RepeatStep INSTANCE = new RepeatStep(1, 0, 2);

    public RepeatStep(int first, int second, int third) {
        super(first, second, third);
    }

    @Override
    public final void apply(ArgumentList node, StepTarget program, ModeState currentMode, LabelTable labels, StepContext context) {
        // A count of zero or less skips the loop, so the program does not move.
        int iterations = node.intAt(0);
        for (int i = 0; i < iterations; i++) {
            program.advance();
        }
    }
}
