/*
 * Turns the reset form's code and new password into a confirm job: it reads the e-mail from
 * inputText at call time and launches an AuthAction with all three values set.
 */
package unnamed;

import kotlin.Unit;

/**
 * The sign-in screen's "set password" action (kind 1): (code, new password) -> the reset
 * confirmation job for the e-mail in inputText.
 */
public final class AuthCallback implements ContentLambda {
    public final AppViewModel viewModel;
    public final MutableState loading;
    public final MutableState inputText;
    public final MutableState statusState;
    public final int kind;

    public AuthCallback(AppViewModel viewModel, MutableState loading, MutableState inputText, MutableState statusState, int kind) {
        this.viewModel = viewModel;
        this.loading = loading;
        this.inputText = inputText;
        this.statusState = statusState;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object code, Object password) {
        // The job's kind is fixed at 3 rather than this.kind, and the non-null code makes it send
        // the confirm call; whatever inputText holds is sent unchecked.
        DataLoadAction.launch(this.viewModel, null, new AuthAction(this.viewModel, this.loading, this.inputText, this.statusState, 3, (String) this.inputText.getValue(), (String) code, (String) password), 3);
        return Unit.INSTANCE;
    }
}
