/*
 * Immutable carrier for the status string of a password reset reply.
 */
package unnamed;

public final class PasswordResetResponse {
    public final String status;

    public PasswordResetResponse(String status) {
        this.status = status;
    }
}
