/*
 * Connects the sign-in form to a background job: invoke casts its two arguments to strings and
 * launches a WelcomeSubmitLambda on the view model, passing the screen's states along with the
 * e-mail and password. It returns at once, and the result reaches the screen only through those
 * states.
 */
package unnamed;

import com.talderix.app.MainActivity;

import kotlin.Unit;

/**
 * The sign-in screen's sign-in action: (e-mail, password) -> the sign-in job, which ends like
 * welcome's sign-up.
 */
public final class ActivationResultLambda implements ContentLambda {
    public final AppViewModel viewModel;
    public final ProxyController proxyController;
    public final MainActivity activity;
    public final MutableState loading;
    public final MutableState inputText;
    public final MutableState requestFlag;
    public final MutableState authorized;

    public ActivationResultLambda(AppViewModel viewModel, ProxyController proxyController, MainActivity activity, MutableState loading, MutableState inputText, MutableState requestFlag, MutableState authorized) {
        this.viewModel = viewModel;
        this.proxyController = proxyController;
        this.activity = activity;
        this.loading = loading;
        this.inputText = inputText;
        this.requestFlag = requestFlag;
        this.authorized = authorized;
    }

    @Override
    public final Object invoke(Object email, Object password) {
        // The argument order differs from this class's constructor: requestFlag and authorized go
        // before inputText, and a null comes before the credentials.
        DataLoadAction.launch(this.viewModel, null, new WelcomeSubmitLambda(this.viewModel, this.proxyController, this.activity, this.loading, this.requestFlag, this.authorized, this.inputText, null, (String) email, (String) password), 3);
        return Unit.INSTANCE;
    }
}
