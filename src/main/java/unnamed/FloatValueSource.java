/*
 * Anything that can report one float value when asked.
 */
package unnamed;

public interface FloatValueSource {
    float getFloatValue();
}
