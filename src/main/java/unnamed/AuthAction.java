/*
 * Handles both halves of the password reset. The one-argument invoke is the UI callback: it only
 * launches a copy of itself with the e-mail filled in. The two-argument invoke is that copy's job
 * body, and it picks the request by whether code is set. loading stays true for the whole request
 * and is reset in finally, so the spinner clears on both success and failure. Every outcome lands
 * in statusState as a StatusInfo whose first field marks an error.
 */
package unnamed;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * The password reset (kind 3). As a callback: request a code for the e-mail. As a job: without a
 * code, POST /auth/password-reset {email}; with one, POST /auth/password-reset/confirm {email,
 * code, password}. The backend's status, or its error code, goes to the status line.
 */
public final class AuthAction implements Function1Lambda, ContentLambda {
    public final AppViewModel viewModel;
    public final MutableState loading;
    public final MutableState inputText;
    public final MutableState statusState;
    public final int kind;
    public final String email;
    public final String code;
    public final String password;

    /**
     * The callback form carries no e-mail, code or password; these arrive only in the job copy.
     */
    public AuthAction(AppViewModel viewModel, MutableState loading, MutableState inputText, MutableState statusState, int kind) {
        this(viewModel, loading, inputText, statusState, kind, null, null, null);
    }

    public AuthAction(AppViewModel viewModel, MutableState loading, MutableState inputText, MutableState statusState, int kind, String email, String code, String password) {
        this.viewModel = viewModel;
        this.loading = loading;
        this.inputText = inputText;
        this.statusState = statusState;
        this.kind = kind;
        this.email = email;
        this.code = code;
        this.password = password;
    }

    @Override
    public final Object invoke(Object email) {
        // The copy always gets a null code, so this path sends the request-code call and never the
        // confirm call.
        DataLoadAction.launch(this.viewModel, null, new AuthAction(this.viewModel, this.loading, this.inputText, this.statusState, this.kind, (String) email, null, null), 3);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        this.loading.setValue(Boolean.TRUE);
        try {
            String body;
            if (this.code == null) {
                body = ApiClient.request("POST", "/auth/password-reset", null, new JSONObject().put("email", this.email));
            } else {
                body = ApiClient.request("POST", "/auth/password-reset/confirm", null, new JSONObject().put("email", this.email).put("code", this.code).put("password", this.password));
            }
            this.statusState.setValue(new StatusInfo(false, ApiClient.parsePasswordReset(body).status));
        } catch (Exception e) {
            // Any exception other than ApiException is also reported as http_error.
            this.statusState.setValue(new StatusInfo(true, e instanceof ApiException ? ((ApiException) e).errorCode : "http_error"));
        } finally {
            this.loading.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
