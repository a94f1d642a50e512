/*
 * Runs a no-argument block under a lock and passes back what the block returns.
 */
package unnamed;

public interface CriticalSectionRunner {
    /** Runs the section under the lock and returns its value; throws CriticalSectionException if the lock cannot be had. */
    Object runCriticalSection(Function0Lambda section);
}
