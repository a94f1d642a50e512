/*
 * Builds the app's root screen as a composable function object. An instance with variant 0 wraps a
 * variant 1 copy of itself in AppTheme, and the variant 1 copy draws the content. Variant 1 first
 * shows a message dialog while messageState holds a string. It then picks one of three flows from
 * the authorized flag and a local showActivation flag: a welcome screen, an activation screen, or
 * the signed-in main screen. The signed-in flow reads saved settings from shared preferences once,
 * keeps many MutableState values in composer slots, starts keyed effects, registers two
 * activity-result launchers and hands everything to one ScaffoldContentLambda. The MutableState
 * objects given to the constructor are owned by the caller and shared with every lambda built
 * here, so writes made by those lambdas drive the next recomposition.
 */
package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.talderix.app.MainActivity;

import java.util.Set;

/**
 * The composer calls invoke with a Composer and an Integer of change flags. The fields are set
 * once in the constructor and never reassigned, so one instance can be invoked on every
 * recomposition.
 */
public final class ProxyScreenContent implements ContentLambda {
    /**
     * 0 selects the theme-wrapper branch of invoke; any other value selects the content branch.
     * Only 0 and 1 are created in this class.
     */
    public final int variant;
    public final AppViewModel viewModel;
    /**
     * Loading flag for the welcome and activation flows. The signed-in branch declares its own
     * local state with the same name, so the main screen does not see this field.
     */
    public final MutableState loading;
    public final MainActivity activity;
    public final ProxyController proxyController;
    /**
     * Captured by the sign-in callbacks. In the signed-in branch its value is also the key of an
     * effect, so that effect reruns whenever the value changes.
     */
    public final MutableState requestFlag;
    /**
     * Read on every content pass to choose between the sign-in flows (false) and the main screen
     * (true). It is also captured by most callbacks that can change it.
     */
    public final MutableState authorized;
    /**
     * Text typed on the activation screen; shared by the activation callbacks, which are rebuilt
     * when this state object changes.
     */
    public final MutableState inputText;
    /**
     * Holds the StatusInfo shown by the activation screen. It is read on each pass in that branch
     * and given to the callbacks that update it.
     */
    public final MutableState statusState;
    /**
     * While this holds a non-null String, a dialog shows that text above whatever flow is active.
     * It is also handed to the main screen content.
     */
    public final MutableState messageState;

    /**
     * Stores references only, so the variant 1 child built by variant 0 works on exactly the same
     * state objects as its parent.
     */
    public ProxyScreenContent(AppViewModel viewModel, MutableState loading, MainActivity activity, ProxyController proxyController, MutableState requestFlag, MutableState authorized, MutableState inputText, MutableState statusState, MutableState messageState, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.loading = loading;
        this.activity = activity;
        this.proxyController = proxyController;
        this.requestFlag = requestFlag;
        this.authorized = authorized;
        this.inputText = inputText;
        this.statusState = statusState;
        this.messageState = messageState;
    }

    /**
     * obj must be the Composer and obj2 an Integer of change flags, or the casts throw. Every path
     * returns Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        // Only two cases exist, so any variant other than 0 runs the content branch.
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    int changed = (Integer) obj2;
                    // The second argument is false only when the low two bits equal 2. For changed
                    // = 2, (2 & 3) == 2 gives false and lets the composer skip; for changed = 3,
                    // (3 & 3) = 3 gives true.
                    if (composer.shouldExecute(1 & changed, (changed & 3) != 2)) {
                        // Wraps the screen content (variant 1) in the app theme
                        AppTheme.apply(false, false,
                                ComposableLambdas.rememberLambda(-1917637813,
                                new ProxyScreenContent(this.viewModel, this.loading, this.activity, this.proxyController, this.requestFlag, this.authorized, this.inputText, this.statusState, this.messageState, 1), composer),
                                composer, 384);
                    } else {
                        // When the composer reports nothing to redo, the rest of this group is
                        // skipped and the previous output is kept.
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // The content branch, used for variant 1. Its Composer cast and skip test are the same
            // as in the wrapper branch.
            default:
                {
                    Composer composer = (Composer) obj;
                    int changed = (Integer) obj2;
                    if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                        MutableState messageState = this.messageState;
                        String message = (String) messageState.getValue();
                        // rememberedValue returns this marker for a slot that has never been
                        // written. Every "slot == empty" test below therefore means first
                        // composition of that spot.
                        EmptyMarker empty = ComposerOps.EMPTY;
                        // Both branches open a replace group under a different key. The composer
                        // can then tell the dialog and no-dialog cases apart and does not reuse
                        // one case's slots for the other.
                        if (message == null) {
                            composer.startReplaceGroup(-988031185);
                            composer.end(false);
                        } else {
                            composer.startReplaceGroup(-988031184);
                            // The action is built once and cached for as long as this group stays
                            // in composition. It only captures messageState, whose identity does
                            // not change here.
                            Object dismissSlot = composer.rememberedValue();
                            if (dismissSlot == empty) {
                                dismissSlot = new StateAction(messageState, 3);
                                composer.updateRememberedValue(dismissSlot);
                            }
                            // The text lambda captures this pass's message string, so a new
                            // message shows up on the next recomposition. The confirm lambda and
                            // the first argument both act on messageState.
                            MessageDialog.show((Function0Lambda) dismissSlot, ComposableLambdas.rememberLambda(-1678287807, new DialogConfirmLambda(messageState, 0), composer), null, null, DialogSlots.header,
                                    ComposableLambdas.rememberLambda(-939848868, new DialogTextLambda(0, message), composer), null, 0L, 0L, 0L, 0L, null, composer, 1769526,
                                    16284);
                            // Closes the replace group opened for the dialog case; every
                            // startReplaceGroup here is paired with one end(false).
                            composer.end(false);
                        }
                        MutableState authorized = this.authorized;
                        boolean isAuthorized = (Boolean) authorized.getValue();
                        MainActivity activity = this.activity;
                        ProxyController proxyController = this.proxyController;
                        MutableState requestFlag = this.requestFlag;
                        // Unauthorized users get the sign-in flow; everything from the else branch
                        // onward is the signed-in main screen.
                        if (!isAuthorized) {
                            composer.startReplaceGroup(-986941720);
                            // Local flag that starts false and lives in this group's slot, so it
                            // survives recomposition. It is reset to false once the unauthorized
                            // branch leaves composition.
                            Object activationSlot = composer.rememberedValue();
                            if (activationSlot == empty) {
                                activationSlot = MutableStateFactory.mutableStateOf(Boolean.FALSE);
                                composer.updateRememberedValue(activationSlot);
                            }
                            MutableState showActivation = (MutableState) activationSlot;
                            boolean activationShown = (Boolean) showActivation.getValue();
                            // The back-press action captures showActivation and is built once. The
                            // handler is re-registered on every pass with the current flag as its
                            // first argument.
                            Object backSlot = composer.rememberedValue();
                            if (backSlot == empty) {
                                backSlot = new StateAction(showActivation, 4);
                                composer.updateRememberedValue(backSlot);
                            }
                            BackPressHandler.register(activationShown, (Function0Lambda) backSlot, composer, 48, 0);
                            boolean activationVisible = (Boolean) showActivation.getValue();
                            AppViewModel viewModel = this.viewModel;
                            MutableState loading = this.loading;
                            MutableState inputText = this.inputText;
                            // With the flag false the welcome screen is shown; once the continue
                            // action changes the flag, the activation screen replaces it.
                            if (!activationVisible) {
                                composer.startReplaceGroup(-308937097);
                                // The continue action only captures showActivation, so it is
                                // cached once and never rebuilt.
                                Object continueSlot = composer.rememberedValue();
                                if (continueSlot == empty) {
                                    continueSlot = new StateAction(showActivation, 5);
                                    composer.updateRememberedValue(continueSlot);
                                }
                                Function0Lambda onContinue = (Function0Lambda) continueSlot;
                                // The checks are joined with | and not ||, so every changed call
                                // runs on every pass. Each call reads and records its own slot,
                                // and short-circuiting would skip some and shift the slots that
                                // follow.
                                boolean submitChanged = composer.changedInstance(viewModel) | composer.changed(loading) | composer.changedInstance(activity) | composer.changedInstance(proxyController) | composer.changed(requestFlag) | composer.changed(authorized) | composer.changed(inputText);
                                Object submitSlot = composer.rememberedValue();
                                // The submit callback is rebuilt when any captured object changes.
                                // It also receives showActivation, so it can act on the local
                                // activation flag as well as on the shared states.
                                if (submitChanged || submitSlot == empty) {
                                    WelcomeSubmitLambda submit = new WelcomeSubmitLambda(viewModel, proxyController, activity, loading, requestFlag, authorized, inputText, showActivation);
                                    composer.updateRememberedValue(submit);
                                    submitSlot = submit;
                                }
                                // The welcome screen gets the continue action and the submit
                                // callback; 6 is passed through as the callee's flags argument.
                                SignInScreens.welcomeScreen(onContinue, (Function1Lambda) submitSlot, composer, 6);
                                composer.end(false);
                            } else {
                                // Activation branch. Each callback below is cached in its own slot
                                // and rebuilt only when the states it captures change identity.
                                composer.startReplaceGroup(-308879618);
                                boolean isLoading = (Boolean) loading.getValue();
                                String input = (String) inputText.getValue();
                                MutableState statusState = this.statusState;
                                StatusInfo status = (StatusInfo) statusState.getValue();
                                // The action captures only inputText, so only a change of that
                                // state object rebuilds it.
                                boolean inputChanged = composer.changed(inputText);
                                Object inputActionSlot = composer.rememberedValue();
                                if (inputChanged || inputActionSlot == empty) {
                                    inputActionSlot = new StateAction(inputText, 6);
                                    composer.updateRememberedValue(inputActionSlot);
                                }
                                Function0Lambda inputAction = (Function0Lambda) inputActionSlot;
                                // changed(inputText) is called again here on purpose: each call
                                // consumes its own slot, so earlier results cannot be reused.
                                boolean inputOrStatusChanged = composer.changed(inputText) | composer.changed(statusState);
                                Object inputChangeSlot = composer.rememberedValue();
                                if (inputOrStatusChanged || inputChangeSlot == empty) {
                                    inputChangeSlot = new StateUpdater(9, inputText, statusState);
                                    composer.updateRememberedValue(inputChangeSlot);
                                }
                                Function1Lambda onInputChange = (Function1Lambda) inputChangeSlot;
                                boolean submitChanged = composer.changedInstance(viewModel) | composer.changed(loading) | composer.changed(inputText) | composer.changed(statusState);
                                Object submitSlot = composer.rememberedValue();
                                if (submitChanged || submitSlot == empty) {
                                    // AuthAction and AuthCallback capture the same four objects
                                    // but are cached in separate slots, each with its own change
                                    // check.
                                    submitSlot = new AuthAction(viewModel, loading, inputText, statusState, 3);
                                    composer.updateRememberedValue(submitSlot);
                                }
                                Function1Lambda onSubmit = (Function1Lambda) submitSlot;
                                boolean resultChanged = composer.changedInstance(viewModel) | composer.changed(loading) | composer.changed(inputText) | composer.changed(statusState);
                                Object resultSlot = composer.rememberedValue();
                                if (resultChanged || resultSlot == empty) {
                                    resultSlot = new AuthCallback(viewModel, loading, inputText, statusState, 1);
                                    composer.updateRememberedValue(resultSlot);
                                }
                                ContentLambda onResult = (ContentLambda) resultSlot;
                                boolean resetChanged = composer.changed(inputText) | composer.changed(statusState);
                                Object resetSlot = composer.rememberedValue();
                                if (resetChanged || resetSlot == empty) {
                                    resetSlot = new StatesAction(9, inputText, statusState);
                                    composer.updateRememberedValue(resetSlot);
                                }
                                Function0Lambda onReset = (Function0Lambda) resetSlot;
                                // Built from the same inputs as the welcome-screen submit callback
                                // but without showActivation. Its own change test runs seven
                                // checks.
                                boolean activatedChanged = composer.changedInstance(viewModel) | composer.changed(loading) | composer.changed(inputText) | composer.changedInstance(proxyController) | composer.changedInstance(activity) | composer.changed(requestFlag) | composer.changed(authorized);
                                Object activatedSlot = composer.rememberedValue();
                                if (activatedChanged || activatedSlot == empty) {
                                    ActivationResultLambda onActivated = new ActivationResultLambda(viewModel, proxyController, activity, loading, inputText, requestFlag, authorized);
                                    composer.updateRememberedValue(onActivated);
                                    activatedSlot = onActivated;
                                }
                                // The values read above (isLoading, input, status) are snapshots
                                // for this pass; a later state write triggers a recomposition that
                                // reads them again.
                                SignInScreens.activationScreen(isLoading, input, status, inputAction, onInputChange, onSubmit, onResult, onReset, (ContentLambda) activatedSlot, composer, 0);
                                composer.end(false);
                            }
                            // Closes the outer unauthorized group after whichever inner group ran.
                            composer.end(false);
                        } else {
                            // Signed-in main screen. Most state here is created on first
                            // composition and kept until this group leaves composition.
                            composer.startReplaceGroup(-969927184);
                            // An empty input array means remember never sees a changed input, so
                            // the language state is created once by its factory lambda.
                            Object[] noInputs = new Object[0];
                            boolean activityChanged = composer.changedInstance(activity);
                            Object languageSlot = composer.rememberedValue();
                            if (activityChanged || languageSlot == empty) {
                                // The factory lambda captures the activity and is rebuilt if the
                                // activity instance changes; the remembered state itself is still
                                // created only once.
                                languageSlot = new ActivityLambda(9, activity);
                                composer.updateRememberedValue(languageSlot);
                            }
                            MutableState languageState = (MutableState) RememberHelper.remember(noInputs, (Function0Lambda) languageSlot, composer, 0);
                            Object language = languageState.getValue();
                            // The language effect is keyed on the current language value, so it
                            // restarts each time that value changes.
                            boolean languageChanged = composer.changedInstance(activity) | composer.changed(languageState);
                            Object languageEffectSlot = composer.rememberedValue();
                            if (languageChanged || languageEffectSlot == empty) {
                                languageEffectSlot = new ScreenEffect(activity, languageState, null, 16);
                                composer.updateRememberedValue(languageEffectSlot);
                            }
                            Effects.launchedEffect(composer, (ContentLambda) languageEffectSlot, language);
                            LocalizedStrings localizedStrings;
                            // A language value of "ru" gets Russian strings; any other value gets
                            // English. Both calls pass the same 28 strings in the same order, and
                            // LocalizedStrings takes them by position, so a new string must go at
                            // the same place in both lists.
                            if (Equality.areEqual((String) languageState.getValue(), "ru")) {
                                localizedStrings = new LocalizedStrings("ГОТОВ", "ЗАЩИЩЕНО", "Отключено", "Подключено", "Подключаем...", "Изменения сохранены. Переподключись.", "Туннелирование для игр и мессенджеров", "ПОДКЛЮЧИТЬ", "ОТКЛЮЧИТЬ", "Поднять прокси", "Остановить прокси", "Прокси готов", "Не готов\nПодключение + точка доступа\nпотом кнопка", "Сначала установи подключение.", "Поднимаю прокси...", "Останавливаю прокси...", "Proxy Mode поднимает HTTP-прокси на телефоне.\n\nЭто не обычная точка доступа. На Nintendo Switch или другом устройстве нужно вручную включить Proxy Settings и указать Server/Port, которые приложение покажет после проверки.\n\nПорядок: установи подключение → включи точку доступа → нажми «Поднять прокси».", "Исключения приложений", "Выбранные приложения будут работать напрямую, в обход туннеля.", "После изменений нужно переподключиться.", "Исключения", "Исключения позволяют выбранным приложениям работать напрямую, в обход туннеля.\n\nПосле изменения списка нужно переподключиться.", "Информация", "ОК", "Назад", "Поиск приложений", "Исключено", "Приложений");
                            } else {
                                localizedStrings = new LocalizedStrings("READY", "PROTECTED", "Disconnected", "Connected", "Connecting...", "Changes saved. Reconnect.", "Traffic tunneling for games and messengers", "CONNECT", "DISCONNECT", "Start proxy", "Stop proxy", "Proxy ready", "Not ready\nConnection + hotspot\nthen tap button", "Connect first.", "Starting proxy...", "Stopping proxy...", "Proxy Mode starts an HTTP proxy on your phone.\n\nThis is not a regular hotspot. On Nintendo Switch or another device, enable Proxy Settings manually and enter the Server/Port shown by the app after verification.\n\nOrder: connect → enable hotspot → tap Proxy Mode.", "App bypass", "Selected apps work directly, outside the tunnel.", "Reconnect after changes.", "App bypass", "App bypass lets selected apps work directly, outside the tunnel.\n\nReconnect after changing the list.", "Info", "OK", "Back", "Search apps", "Excluded", "Apps");
                            }
                            // Read from the activity rather than created here. Two effects below
                            // use its current value as their key.
                            MutableState vpnStatus = activity.vpnStatus;
                            // Each remembered block from here on reads the next slot in the same
                            // order on every pass. Adding, removing or moving one shifts every
                            // later slot, so keep the sequence fixed.
                            Object scopeSlot = composer.rememberedValue();
                            if (scopeSlot == empty) {
                                scopeSlot = Effects.rememberScope(composer);
                                composer.updateRememberedValue(scopeSlot);
                            }
                            // The scope is created once on first composition and then shared by
                            // the effect and launcher lambdas below.
                            AppViewModel scope = (AppViewModel) scopeSlot;
                            Object modeSlot = composer.rememberedValue();
                            if (modeSlot == empty) {
                                // Saved preferences are read only on first composition. The lookup
                                // falls back to "auto" when the key is missing and also when it
                                // yields null.
                                String storedMode = activity.getSharedPreferences("talderix_server", Context.MODE_PRIVATE).getString("mode", "auto");
                                modeSlot = MutableStateFactory.mutableStateOf(storedMode != null ? storedMode : "auto");
                                composer.updateRememberedValue(modeSlot);
                            }
                            MutableState serverMode = (MutableState) modeSlot;
                            Object serverIdSlot = composer.rememberedValue();
                            if (serverIdSlot == empty) {
                                // No default is given, so the selected server id starts as null
                                // when nothing has been saved.
                                serverIdSlot = MutableStateFactory.mutableStateOf(activity.getSharedPreferences("talderix_server", Context.MODE_PRIVATE)
                                        .getString("selected_server_id", null));
                                composer.updateRememberedValue(serverIdSlot);
                            }
                            MutableState selectedServerId = (MutableState) serverIdSlot;
                            Object poolSlot = composer.rememberedValue();
                            // Default location used further down when the saved location is
                            // neither "russia" nor "abroad"; it is declared outside that block so
                            // the value is available there.
                            String locationMode = "russia";
                            if (poolSlot == empty) {
                                // Only a saved "russia" keeps that pool; any other saved value, or
                                // none, becomes "standard". For example, a stored "premium" starts
                                // as "standard".
                                poolSlot = MutableStateFactory.mutableStateOf(Equality.areEqual(activity.getSharedPreferences("talderix_server", Context.MODE_PRIVATE)
                                        .getString("selected_pool", "standard"), "russia") ? "russia" : "standard");
                                composer.updateRememberedValue(poolSlot);
                            }
                            MutableState selectedPool = (MutableState) poolSlot;
                            Object serverListSlot = composer.rememberedValue();
                            // One shared empty list is the starting value of every list state
                            // below.
                            EmptyLists emptyList = EmptyLists.INSTANCE;
                            if (serverListSlot == empty) {
                                serverListSlot = MutableStateFactory.mutableStateOf(emptyList);
                                composer.updateRememberedValue(serverListSlot);
                            }
                            MutableState serverList = (MutableState) serverListSlot;
                            Object regionServersSlot = composer.rememberedValue();
                            if (regionServersSlot == empty) {
                                regionServersSlot = MutableStateFactory.mutableStateOf(emptyList);
                                composer.updateRememberedValue(regionServersSlot);
                            }
                            MutableState regionServers = (MutableState) regionServersSlot;
                            Object serversLoadingSlot = composer.rememberedValue();
                            if (serversLoadingSlot == empty) {
                                serversLoadingSlot = MutableStateFactory.mutableStateOf(Boolean.FALSE);
                                composer.updateRememberedValue(serversLoadingSlot);
                            }
                            MutableState serversLoading = (MutableState) serversLoadingSlot;
                            Object serversErrorSlot = composer.rememberedValue();
                            if (serversErrorSlot == empty) {
                                serversErrorSlot = MutableStateFactory.mutableStateOf(null);
                                composer.updateRememberedValue(serversErrorSlot);
                            }
                            MutableState serversError = (MutableState) serversErrorSlot;
                            Object serverDetailsSlot = composer.rememberedValue();
                            if (serverDetailsSlot == empty) {
                                serverDetailsSlot = MutableStateFactory.mutableStateOf(null);
                                composer.updateRememberedValue(serverDetailsSlot);
                            }
                            MutableState serverDetails = (MutableState) serverDetailsSlot;
                            Object connectionStatusSlot = composer.rememberedValue();
                            if (connectionStatusSlot == empty) {
                                // The initial status is taken from MainActivity.isVpnRunning()
                                // once. After that, the effect keyed on the VPN status keeps it
                                // current.
                                connectionStatusSlot = MutableStateFactory.mutableStateOf(MainActivity.isVpnRunning() ? "connected" : "disconnected");
                                composer.updateRememberedValue(connectionStatusSlot);
                            }
                            MutableState connectionStatus = (MutableState) connectionStatusSlot;
                            Object connectionErrorSlot = composer.rememberedValue();
                            if (connectionErrorSlot == empty) {
                                connectionErrorSlot = MutableStateFactory.mutableStateOf(null);
                                composer.updateRememberedValue(connectionErrorSlot);
                            }
                            MutableState connectionError = (MutableState) connectionErrorSlot;
                            Object serverStateSlot = composer.rememberedValue();
                            if (serverStateSlot == empty) {
                                serverStateSlot = MutableStateFactory.mutableStateOf(null);
                                composer.updateRememberedValue(serverStateSlot);
                            }
                            MutableState serverState = (MutableState) serverStateSlot;
                            Object statusMessageSlot = composer.rememberedValue();
                            if (statusMessageSlot == empty) {
                                statusMessageSlot = MutableStateFactory.mutableStateOf(null);
                                composer.updateRememberedValue(statusMessageSlot);
                            }
                            MutableState statusMessage = (MutableState) statusMessageSlot;
                            Object inProgressSlot = composer.rememberedValue();
                            if (inProgressSlot == empty) {
                                inProgressSlot = MutableStateFactory.mutableStateOf(Boolean.FALSE);
                                composer.updateRememberedValue(inProgressSlot);
                            }
                            MutableState actionInProgress = (MutableState) inProgressSlot;
                            // The effect is keyed on requestFlag's current value, so flipping that
                            // flag restarts it. Its lambda also receives actionInProgress.
                            Boolean requestValue = (Boolean) requestFlag.getValue();
                            boolean requestChanged = composer.changed(requestFlag);
                            Object requestEffectSlot = composer.rememberedValue();
                            if (requestChanged || requestEffectSlot == empty) {
                                requestEffectSlot = new StateSyncEffect(actionInProgress, requestFlag, null, 5);
                                composer.updateRememberedValue(requestEffectSlot);
                            }
                            Effects.launchedEffect(composer, (ContentLambda) requestEffectSlot, requestValue);
                            // Screen state owned by the activity. Several change checks below
                            // include it, so the lambdas that capture it are rebuilt when it
                            // changes identity.
                            MutableState screen = activity.screen;
                            Object accountSlot = composer.rememberedValue();
                            if (accountSlot == empty) {
                                accountSlot = MutableStateFactory.mutableStateOf(null);
                                composer.updateRememberedValue(accountSlot);
                            }
                            MutableState account = (MutableState) accountSlot;
                            Object proxyModeSlot = composer.rememberedValue();
                            if (proxyModeSlot == empty) {
                                // The proxy mode starts at ProxyMode.defaultMode and is shared
                                // with the resume, config and scaffold lambdas.
                                proxyModeSlot = MutableStateFactory.mutableStateOf(ProxyMode.defaultMode);
                                composer.updateRememberedValue(proxyModeSlot);
                            }
                            MutableState proxyMode = (MutableState) proxyModeSlot;
                            Object loadingSlot = composer.rememberedValue();
                            if (loadingSlot == empty) {
                                loadingSlot = MutableStateFactory.mutableStateOf(Boolean.FALSE);
                                composer.updateRememberedValue(loadingSlot);
                            }
                            // This local loading state is separate from the field of the same name
                            // used by the sign-in flows.
                            MutableState loading = (MutableState) loadingSlot;
                            Object loadErrorSlot = composer.rememberedValue();
                            if (loadErrorSlot == empty) {
                                loadErrorSlot = MutableStateFactory.mutableStateOf(null);
                                composer.updateRememberedValue(loadErrorSlot);
                            }
                            MutableState loadError = (MutableState) loadErrorSlot;
                            Object russiaServersSlot = composer.rememberedValue();
                            if (russiaServersSlot == empty) {
                                russiaServersSlot = MutableStateFactory.mutableStateOf(emptyList);
                                composer.updateRememberedValue(russiaServersSlot);
                            }
                            MutableState russiaServers = (MutableState) russiaServersSlot;
                            Object devicesLoadingSlot = composer.rememberedValue();
                            if (devicesLoadingSlot == empty) {
                                devicesLoadingSlot = MutableStateFactory.mutableStateOf(Boolean.FALSE);
                                composer.updateRememberedValue(devicesLoadingSlot);
                            }
                            MutableState devicesLoading = (MutableState) devicesLoadingSlot;
                            Object devicesErrorSlot = composer.rememberedValue();
                            if (devicesErrorSlot == empty) {
                                devicesErrorSlot = MutableStateFactory.mutableStateOf(null);
                                composer.updateRememberedValue(devicesErrorSlot);
                            }
                            MutableState devicesError = (MutableState) devicesErrorSlot;
                            Object standardServersSlot = composer.rememberedValue();
                            if (standardServersSlot == empty) {
                                standardServersSlot = MutableStateFactory.mutableStateOf(emptyList);
                                composer.updateRememberedValue(standardServersSlot);
                            }
                            MutableState standardServers = (MutableState) standardServersSlot;
                            Object devicesLoadedSlot = composer.rememberedValue();
                            if (devicesLoadedSlot == empty) {
                                devicesLoadedSlot = MutableStateFactory.mutableStateOf(Boolean.FALSE);
                                composer.updateRememberedValue(devicesLoadedSlot);
                            }
                            MutableState devicesLoaded = (MutableState) devicesLoadedSlot;
                            Object speedTestErrorSlot = composer.rememberedValue();
                            if (speedTestErrorSlot == empty) {
                                speedTestErrorSlot = MutableStateFactory.mutableStateOf(null);
                                composer.updateRememberedValue(speedTestErrorSlot);
                            }
                            MutableState speedTestError = (MutableState) speedTestErrorSlot;
                            Object devicesSlot = composer.rememberedValue();
                            if (devicesSlot == empty) {
                                devicesSlot = MutableStateFactory.mutableStateOf(emptyList);
                                composer.updateRememberedValue(devicesSlot);
                            }
                            MutableState devices = (MutableState) devicesSlot;
                            Object feedbackTextSlot = composer.rememberedValue();
                            if (feedbackTextSlot == empty) {
                                feedbackTextSlot = MutableStateFactory.mutableStateOf("");
                                composer.updateRememberedValue(feedbackTextSlot);
                            }
                            MutableState feedbackText = (MutableState) feedbackTextSlot;
                            Object feedbackSendingSlot = composer.rememberedValue();
                            if (feedbackSendingSlot == empty) {
                                feedbackSendingSlot = MutableStateFactory.mutableStateOf(Boolean.FALSE);
                                composer.updateRememberedValue(feedbackSendingSlot);
                            }
                            MutableState feedbackSending = (MutableState) feedbackSendingSlot;
                            Object feedbackResultSlot = composer.rememberedValue();
                            if (feedbackResultSlot == empty) {
                                feedbackResultSlot = MutableStateFactory.mutableStateOf(null);
                                composer.updateRememberedValue(feedbackResultSlot);
                            }
                            MutableState feedbackResult = (MutableState) feedbackResultSlot;
                            Object pendingServerSlot = composer.rememberedValue();
                            if (pendingServerSlot == empty) {
                                pendingServerSlot = MutableStateFactory.mutableStateOf(null);
                                composer.updateRememberedValue(pendingServerSlot);
                            }
                            MutableState pendingConnectServer = (MutableState) pendingServerSlot;
                            Object infoDialogSlot = composer.rememberedValue();
                            if (infoDialogSlot == empty) {
                                infoDialogSlot = MutableStateFactory.mutableStateOf(Boolean.FALSE);
                                composer.updateRememberedValue(infoDialogSlot);
                            }
                            MutableState showInfoDialog = (MutableState) infoDialogSlot;
                            Object awaitingPermissionSlot = composer.rememberedValue();
                            if (awaitingPermissionSlot == empty) {
                                awaitingPermissionSlot = MutableStateFactory.mutableStateOf(Boolean.FALSE);
                                composer.updateRememberedValue(awaitingPermissionSlot);
                            }
                            MutableState awaitingPermission = (MutableState) awaitingPermissionSlot;
                            Object permissionErrorSlot = composer.rememberedValue();
                            if (permissionErrorSlot == empty) {
                                permissionErrorSlot = MutableStateFactory.mutableStateOf(null);
                                composer.updateRememberedValue(permissionErrorSlot);
                            }
                            MutableState permissionError = (MutableState) permissionErrorSlot;
                            Object androidIdSlot = composer.rememberedValue();
                            if (androidIdSlot == empty) {
                                // The Android ID is read once and kept as a plain String, not as a
                                // state. A later change would not be seen until this group is
                                // composed afresh.
                                androidIdSlot = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                                composer.updateRememberedValue(androidIdSlot);
                            }
                            String androidId = (String) androidIdSlot;
                            Object sitesDirectSlot = composer.rememberedValue();
                            if (sitesDirectSlot == empty) {
                                // Missing preference defaults to false.
                                sitesDirectSlot = MutableStateFactory.mutableStateOf(activity.getSharedPreferences("talderix_routing", Context.MODE_PRIVATE)
                                        .getBoolean("russian_sites_direct", false));
                                composer.updateRememberedValue(sitesDirectSlot);
                            }
                            MutableState russianSitesDirect = (MutableState) sitesDirectSlot;
                            Object locationSlot = composer.rememberedValue();
                            if (locationSlot == empty) {
                                // Only "russia" or "abroad" are accepted from storage. For any
                                // other value, including none, the mode is "abroad" when
                                // isAbroad(activity) returns true and "russia" otherwise. For
                                // example, a stored null with isAbroad false gives "russia".
                                String storedLocation = activity.getSharedPreferences("talderix_location", Context.MODE_PRIVATE)
                                        .getString("user_location_mode", null);
                                if (!Equality.areEqual(storedLocation, "russia") && !Equality.areEqual(storedLocation, "abroad")) {
                                    if (MutableStateFactory.isAbroad(activity)) {
                                        locationMode = "abroad";
                                    }
                                } else {
                                    locationMode = storedLocation;
                                }
                                locationSlot = MutableStateFactory.mutableStateOf(locationMode);
                                composer.updateRememberedValue(locationSlot);
                            }
                            MutableState userLocationMode = (MutableState) locationSlot;
                            Object locationPromptSlot = composer.rememberedValue();
                            if (locationPromptSlot == empty) {
                                // Starts false; the server panel effect receives it along with
                                // userLocationMode.
                                locationPromptSlot = MutableStateFactory.mutableStateOf(Boolean.FALSE);
                                composer.updateRememberedValue(locationPromptSlot);
                            }
                            MutableState locationPromptShown = (MutableState) locationPromptSlot;
                            // Keyed on Unit, which never changes, so this effect starts once when
                            // the signed-in branch enters composition. It is not restarted when
                            // its lambda is rebuilt.
                            boolean routingChanged = composer.changedInstance(activity);
                            Object routingSlot = composer.rememberedValue();
                            if (routingChanged || routingSlot == empty) {
                                routingSlot = new RoutingLambda(userLocationMode, selectedPool, selectedServerId, serverMode, activity, null, 1);
                                composer.updateRememberedValue(routingSlot);
                            }
                            Effects.launchedEffect(composer, (ContentLambda) routingSlot, unit);
                            // Three keys drive this effect. A change in the selected server, the
                            // pending error or the language restarts it with the current dialog
                            // lambda.
                            Object selectedServer = activity.selectedServer.getValue();
                            Object pendingError = activity.pendingError.getValue();
                            Object currentLanguage = languageState.getValue();
                            boolean dialogChanged = composer.changedInstance(activity) | composer.changedInstance(proxyController) | composer.changed(screen) | composer.changed(authorized) | composer.changedInstance(scope) | composer.changed(languageState);
                            Object dialogSlot = composer.rememberedValue();
                            if (dialogChanged || dialogSlot == empty) {
                                dialogSlot = new DialogLambda(activity, connectionStatus, actionInProgress, statusMessage, languageState, proxyController, scope, serverState, connectionError,
                                        account, russiaServers, standardServers, screen, authorized, loading,
                                        loadError, selectedPool, serverMode, selectedServerId, null);
                                composer.updateRememberedValue(dialogSlot);
                            }
                            Effects.launchedEffect(selectedServer, pendingError, currentLanguage, (ContentLambda) dialogSlot, composer);
                            // This effect restarts when the VPN status, the language or the screen
                            // value changes.
                            Object vpnStatusValue = vpnStatus.getValue();
                            Object languageValue = languageState.getValue();
                            Object screenValue = screen.getValue();
                            boolean configChanged = composer.changedInstance(activity) | composer.changed(screen) | composer.changedInstance(scope) | composer.changed(languageState);
                            Object configSlot = composer.rememberedValue();
                            if (configChanged || configSlot == empty) {
                                configSlot = new RoutingLambda(activity, screen, languageState, scope, proxyMode, null, 2);
                                composer.updateRememberedValue(configSlot);
                            }
                            Effects.launchedEffect(vpnStatusValue, languageValue, screenValue, (ContentLambda) configSlot, composer);
                            // Also keyed on Unit, so it starts once per entry into the signed-in
                            // branch. It receives the server list, region, detail and location
                            // states that it fills.
                            boolean panelChanged = composer.changedInstance(proxyController) | composer.changedInstance(activity) | composer.changed(screen) | composer.changed(authorized) | composer.changedInstance(scope) | composer.changed(languageState);
                            Object panelSlot = composer.rememberedValue();
                            if (panelChanged || panelSlot == empty) {
                                panelSlot = new ServerPanelLambda(proxyController, activity, connectionStatus, serverState, connectionError, account, russiaServers,
                                        standardServers, screen, authorized, scope, loading, loadError, selectedPool, serverMode,
                                        selectedServerId, serversLoading, serversError, serverDetails, serverList, languageState, regionServers, locationPromptShown, userLocationMode, null);
                                composer.updateRememberedValue(panelSlot);
                            }
                            Effects.launchedEffect(composer, (ContentLambda) panelSlot, unit);
                            // Keyed on the activity's resume counter, so this effect reruns each
                            // time that counter's value changes.
                            Object resumeCount = activity.resumeCount.getValue();
                            boolean resumeChanged = composer.changedInstance(activity) | composer.changedInstance(proxyController) | composer.changed(screen) | composer.changed(authorized) | composer.changedInstance(scope) | composer.changed(languageState);
                            Object resumeSlot = composer.rememberedValue();
                            if (resumeChanged || resumeSlot == empty) {
                                resumeSlot = new ResumeLambda(activity, proxyController, languageState, scope, connectionStatus, serverState, connectionError, account, russiaServers,
                                        standardServers, screen, authorized, loading, loadError, selectedPool, serverMode, selectedServerId, proxyMode, null);
                                composer.updateRememberedValue(resumeSlot);
                            }
                            Effects.launchedEffect(composer, (ContentLambda) resumeSlot, resumeCount);
                            // The search query and the exclusion list object are created once and
                            // kept across recompositions.
                            Object searchSlot = composer.rememberedValue();
                            if (searchSlot == empty) {
                                searchSlot = MutableStateFactory.mutableStateOf("");
                                composer.updateRememberedValue(searchSlot);
                            }
                            MutableState appSearchQuery = (MutableState) searchSlot;
                            Object appsSlot = composer.rememberedValue();
                            if (appsSlot == empty) {
                                appsSlot = new ExclusionList();
                                composer.updateRememberedValue(appsSlot);
                            }
                            ExclusionList exclusionList = (ExclusionList) appsSlot;
                            Object excludedSlot = composer.rememberedValue();
                            if (excludedSlot == empty) {
                                // Saved excluded packages are read once; a null result falls back
                                // to the shared empty set, and otherwise the set is converted with
                                // CollectionUtils.toSet.
                                SharedPreferences sharedPreferences = activity.getSharedPreferences("talderix_exclusions", Context.MODE_PRIVATE);
                                Set emptySet = EmptySets.INSTANCE;
                                Set<String> stringSet = sharedPreferences.getStringSet("excluded_packages", emptySet);
                                excludedSlot = MutableStateFactory.mutableStateOf(stringSet != null ? CollectionUtils.toSet((Iterable) stringSet) : emptySet);
                                composer.updateRememberedValue(excludedSlot);
                            }
                            MutableState excludedPackages = (MutableState) excludedSlot;
                            // Starts once, keyed on Unit, and receives the exclusion list and the
                            // activity.
                            boolean appsChanged = composer.changedInstance(activity);
                            Object appsEffectSlot = composer.rememberedValue();
                            if (appsChanged || appsEffectSlot == empty) {
                                appsEffectSlot = new ScreenEffect(exclusionList, activity, null, 17);
                                composer.updateRememberedValue(appsEffectSlot);
                            }
                            Effects.launchedEffect(composer, (ContentLambda) appsEffectSlot, unit);
                            // Keyed on the VPN status value, so each status change restarts it. It
                            // receives connectionStatus and connectionError.
                            Object statusValue = vpnStatus.getValue();
                            boolean statusEffectChanged = composer.changedInstance(activity);
                            Object statusEffectSlot = composer.rememberedValue();
                            if (statusEffectChanged || statusEffectSlot == empty) {
                                statusEffectSlot = new VpnStatusEffect(activity, connectionStatus, connectionError, null);
                                composer.updateRememberedValue(statusEffectSlot);
                            }
                            Effects.launchedEffect(composer, (ContentLambda) statusEffectSlot, statusValue);
                            // The contract object is created on every pass. Its result handler
                            // captures only connectionStatus and the activity and is rebuilt only
                            // when the activity changes.
                            ResultContract statusContract = new ResultContract(2);
                            boolean headerChanged = composer.changedInstance(activity);
                            Object headerSlot = composer.rememberedValue();
                            if (headerChanged || headerSlot == empty) {
                                headerSlot = new HeaderLambda(connectionStatus, activity);
                                composer.updateRememberedValue(headerSlot);
                            }
                            ResultLauncher statusLauncher = ActivityResults.rememberLauncher(statusContract, (Function1Lambda) headerSlot, composer);
                            // The result handler for this launcher receives pendingConnectServer,
                            // awaitingPermission and permissionError as well as the shared server
                            // and account states. The launcher is then handed to the scaffold
                            // content.
                            ResultContract connectContract = new ResultContract(0);
                            boolean connectChanged = composer.changedInstance(proxyController) | composer.changedInstance(scope) | composer.changedInstance(activity) | composer.changed(screen) | composer.changed(authorized) | composer.changed(languageState);
                            Object connectSlot = composer.rememberedValue();
                            if (connectChanged || connectSlot == empty) {
                                connectSlot = new LauncherResultLambda(pendingConnectServer, proxyController, scope, awaitingPermission, permissionError, statusMessage, languageState, screen, activity, connectionStatus,
                                        serverState, connectionError, account, russiaServers, standardServers, authorized, loading, loadError,
                                        selectedPool, serverMode, selectedServerId);
                                composer.updateRememberedValue(connectSlot);
                            }
                            ResultLauncher connectLauncher = ActivityResults.rememberLauncher(connectContract, (Function1Lambda) connectSlot, composer);
                            // All states, the localized strings, both launchers and the Android ID
                            // go into one content lambda. The remaining scaffold arguments stay at
                            // their null or zero values apart from the background colour.
                            ScaffoldLayout.scaffold(null, null, null, null, null, 0, AppColors.background, 0L, null,
                                    ComposableLambdas.rememberLambda(-1947205384,
                                    new ScaffoldContentLambda(actionInProgress, activity, statusMessage, screen, scope, languageState, proxyController, authorized, russiaServers, devicesLoading, devicesError, connectionStatus, serverState, connectionError, account,
                                    standardServers, loading, loadError, selectedPool, serverMode, selectedServerId, localizedStrings, pendingConnectServer, showInfoDialog, awaitingPermission, permissionError, connectLauncher, androidId, devicesLoaded, speedTestError,
                                    devices, feedbackText, feedbackSending, feedbackResult, exclusionList, appSearchQuery, excludedPackages, statusLauncher, proxyMode, userLocationMode, russianSitesDirect, serverList, regionServers, serversLoading, serversError,
                                    serverDetails, messageState, locationPromptShown), composer), composer, 806879232);
                            // Closes the replace group opened for the signed-in branch.
                            composer.end(false);
                        }
                    } else {
                        // Same skip path as in the wrapper branch: nothing is redrawn and the
                        // slots keep their values.
                        composer.skipToGroupEnd();
                    }
                    // Both branches end here with Unit, whether the content was drawn or skipped.
                    return unit;
                }
        }
    }
}
