/*
 * Pairs a plain controller field with an atomic reference whose null or non-null value marks
 * activity.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ControllerHolder {
    public ManagedController controller;
    /** Non-null while a controller is active. */
    public final AtomicReference<Object> activeRef = new AtomicReference<>();
}
