/*
 * Two-call contract, release and resume, with no arguments or results.
 */
package unnamed;

public interface ManagedController {
    void release();

    void resume();
}
