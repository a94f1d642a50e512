/*
 * The unchecked failure a critical-section runner throws when its lock cannot be taken.
 */
package unnamed;

public final class CriticalSectionException extends RuntimeException {
    public CriticalSectionException(String message) {
        super(message);
    }
}
