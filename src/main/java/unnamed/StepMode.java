/*
 * Three modes whose ordinals 0 to 2 follow their declaration order.
 */
package unnamed;

/** No line names a mode; StepModeSwitchMap needs ordinal 2. */
public enum StepMode {
    FIRST,
    SECOND,
    THIRD
}
