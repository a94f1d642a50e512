/*
 * Draws the sign-in flow. welcomeScreen and activationScreen each open a restart group and put an
 * instance of this class, holding its kind and callbacks, into a scroll column; invoke then emits
 * the fields and buttons. Text typed into the local fields lives in states remembered in the
 * composer's slots, while the activation e-mail belongs to the caller and changes through onEmail.
 * Buttons hand their values to the caller's callbacks through StatesAction, and nothing in this
 * class sends a request itself.
 */
package unnamed;

import kotlin.Unit;

/**
 * The two screens before sign-in, with "ru / en" labels since no language is chosen yet.
 * welcomeScreen and activationScreen are the composables; an instance is the screen's body in
 * its scroll column (kind 0 welcome, kind 1 sign-in).
 */
public final class SignInScreens implements ContentLambda {
    public final int kind;
    public final boolean loading;
    public final String email;
    public final StatusInfo status;
    public final Function0Lambda onContinue;
    public final Function1Lambda onStart;
    public final Function0Lambda onClear;
    public final Function1Lambda onEmail;
    public final Function1Lambda onResetRequest;
    public final ContentLambda onResetConfirm;
    public final Function0Lambda onReset;
    public final ContentLambda onSignIn;

    public SignInScreens(int kind, boolean loading, String email, StatusInfo status, Function0Lambda onContinue, Function1Lambda onStart, Function0Lambda onClear, Function1Lambda onEmail, Function1Lambda onResetRequest, ContentLambda onResetConfirm, Function0Lambda onReset, ContentLambda onSignIn) {
        this.kind = kind;
        this.loading = loading;
        this.email = email;
        this.status = status;
        this.onContinue = onContinue;
        this.onStart = onStart;
        this.onClear = onClear;
        this.onEmail = onEmail;
        this.onResetRequest = onResetRequest;
        this.onResetConfirm = onResetConfirm;
        this.onReset = onReset;
        this.onSignIn = onSignIn;
    }

    /** Tagline, e-mail, Start (sign-up with the e-mail) and Sign in (to the sign-in screen). */
    public static void welcomeScreen(Function0Lambda onContinue, Function1Lambda onStart, Composer composer, int changed) {
        composer.startRestartGroup(1403519570);
        ComposeSupport.scrollColumn(new SignInScreens(0, false, null, null, onContinue, onStart, null, null, null, null, null, null), composer);
        // The restart block is never run: every pass starts at the root
        composer.endRestartGroup();
    }

    /**
     * E-mail (onEmail, onClear), password, Sign in (onSignIn(email, password)), reset: request a
     * code (onResetRequest(email)), then confirm it with the new password (onResetConfirm(code,
     * password)); "Other e-mail" (onReset); the status line. All off while loading.
     */
    public static void activationScreen(boolean loading, String email, StatusInfo status, Function0Lambda onClear, Function1Lambda onEmail, Function1Lambda onResetRequest, ContentLambda onResetConfirm, Function0Lambda onReset, ContentLambda onSignIn, Composer composer, int changed) {
        composer.startRestartGroup(-1225107861);
        ComposeSupport.scrollColumn(new SignInScreens(1, loading, email, status, null, null, onClear, onEmail, onResetRequest, onResetConfirm, onReset, onSignIn), composer);
        composer.endRestartGroup();
    }

    /**
     * Takes the next remembered slot. On the first pass it is EMPTY, so a new state with empty
     * text is stored there and returned again on later passes. Slots are matched by call order, so
     * each call site must run in the same order on every pass.
     */
    static MutableState rememberText(Composer composer) {
        Object slot = composer.rememberedValue();
        if (slot == ComposerOps.EMPTY) {
            slot = MutableStateFactory.mutableStateOf("");
            composer.updateRememberedValue(slot);
        }
        return (MutableState) slot;
    }

    /**
     * Draws text with only the colour and font size set; 0 keeps the default for either.
     */
    static void label(String text, long color, long fontSize, Composer composer) {
        TextComposable.text(text, null, color, fontSize, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Only the activation screen uses this; the welcome instance is built with loading false,
        // so its controls are always on.
        boolean enabled = !this.loading;
        switch (this.kind) {
            case 0:
                {
                    MutableState email = rememberText(composer);
                    label("Туннелирование для игр и мессенджеров\nTraffic tunneling for games and messengers", 0L, 18L, composer);
                    // The welcome e-mail is local to this screen and starts empty the first time
                    // the screen is shown.
                    ComposeSupport.textField((String) email.getValue(), "E-mail", true, new StateUpdater(10, email, null), composer);
                    ComposeSupport.button("Начать / Start", true, new StatesAction(10, this.onStart, email), composer);
                    ComposeSupport.button("Войти / Sign in", true, this.onContinue, composer);
                    break;
                }
            default:
                {
                    // Password is taken before code; swapping these two calls would swap which
                    // typed text each field gets in an existing composition.
                    MutableState password = rememberText(composer);
                    MutableState code = rememberText(composer);
                    label("Вход в аккаунт / Account sign-in", 0L, 18L, composer);
                    ComposeSupport.textField(this.email, "E-mail", enabled, this.onEmail, composer);
                    ComposeSupport.button("Очистить / Clear", enabled, this.onClear, composer);
                    ComposeSupport.textField((String) password.getValue(), "Пароль / Password", enabled, new StateUpdater(10, password, null), composer);
                    // The e-mail is passed as the caller's string from this pass, while the
                    // password is passed as the state object itself.
                    ComposeSupport.button("Войти / Sign in", enabled, new StatesAction(11, this.onSignIn, this.email, password), composer);
                    ComposeSupport.button("Забыли пароль? / Forgot password?", enabled, new StatesAction(10, this.onResetRequest, this.email), composer);
                    ComposeSupport.textField((String) code.getValue(), "Код из письма / Code from the e-mail", enabled, new StateUpdater(10, code, null), composer);
                    // Code and password are both passed as state objects rather than as their
                    // current text.
                    ComposeSupport.button("Задать пароль / Set password", enabled, new StatesAction(11, this.onResetConfirm, code, password), composer);
                    ComposeSupport.button("Другой e-mail / Other e-mail", enabled, this.onReset, composer);
                    // When status is null, no status line is drawn.
                    if (this.status != null) {
                        // Errors in red; a backend status in the default colour
                        label(this.status.text, this.status.error ? 0xFFFF6B6BL : 0L, 0L, composer);
                    }
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
