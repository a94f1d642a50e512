/*
 * Handles the return from a settings page: it checks the install permission and either resumes the
 * pending install or resets the update state.
 */
package unnamed;

import com.talderix.app.MainActivity;

import kotlin.Unit;

public final class ResultCallback implements Function1Lambda {
    public final int kind;
    public final MainActivity activity;

    public ResultCallback(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Kind 4, back from the install-permission settings page: the install resumes if it is now
     * allowed, else the update state returns to its start.
     */
    @Override
    public Object invoke(Object result) {
        // Both conditions must hold. A null pendingUpdate resets the state even when permission
        // was granted. The result argument is ignored, so the decision rests only on the current
        // permission.
        if (activity.getPackageManager().canRequestPackageInstalls() && activity.pendingUpdate != null) {
            activity.launchInstaller(activity.pendingUpdate, activity.language);
        } else {
            activity.updateState.setValue(UpdateIdle.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
