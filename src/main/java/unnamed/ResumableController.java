package unnamed;

/**
 * Resumable controller handle.
 */
public final class ResumableController implements ControlHandle {
    public final ControllerHolder controller;

    public ResumableController(ControllerHolder controller) {
        this.controller = controller;
    }

    /**
     * Releases whether or not a controller is active, unlike resumeIfActive.
     */
    public void release() {
        controller.controller.release();
    }

    // Resumes only while a controller is active
    public void resumeIfActive() {
        if (controller.activeRef.get() != null) {
            controller.controller.resume();
        }
    }
}
