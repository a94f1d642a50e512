/*
 * Builds the activity's root composition plus a resume job that shows a pushed message once. Kind
 * 8 reads its remembered slots in a fixed order and creates each one on the first pass. It then
 * launches a kind 9 job keyed on the activity's resume counter and draws the main screen with the
 * states it made. Kind 9 reads the message id from the current intent, refuses an id it has
 * already shown, and starts a state update for that id. The two kinds share messageState and
 * shownMessageId: kind 8 creates them and passes them to its kind 9 instance.
 */
package unnamed;

import android.content.Intent;

import com.talderix.app.MainActivity;

import kotlin.Unit;

/**
 * Kind 8, the activity's root content: remembers the app's scope and the sign-in states, then
 * runs the screen in its theme (ProxyScreenContent 0). Kind 9, a job run on each resume: a
 * pushed message id in the activity's intent that was not shown yet loads into the dialog.
 */
public final class RootContent implements ContentLambda {
    public final int kind;
    public final MainActivity activity;
    public final AppViewModel scope;
    public final MutableState messageState;
    public final MutableState shownMessageId;

    /**
     * For kind 8, which takes its states from the composer, so the job-only fields stay null.
     */
    public RootContent(int kind, MainActivity activity) {
        this(kind, activity, null, null, null);
    }

    /**
     * Kind 9 needs the extra fields: its branch dereferences shownMessageId and passes scope and
     * messageState on.
     */
    public RootContent(int kind, MainActivity activity, AppViewModel scope, MutableState messageState, MutableState shownMessageId) {
        this.kind = kind;
        this.activity = activity;
        this.scope = scope;
        this.messageState = messageState;
        this.shownMessageId = shownMessageId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 8:
                {
                    Composer composer = (Composer) obj;
                    int changed = (Integer) obj2;
                    // The composer's skip check gets two inputs from changed. With changed = 2
                    // they are 0 and false; with changed = 3 they are 1 and true. When the
                    // composer declines, no slot is read and the group is skipped.
                    if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                        EmptyMarker empty = ComposerOps.EMPTY;
                        // Root slots: read in this order on every pass
                        Object scopeSlot = composer.rememberedValue();
                        // Each slot is read, and filled on the first pass, before the next one.
                        // Removing a slot or changing their order would hand later reads the wrong
                        // objects.
                        if (scopeSlot == empty) {
                            // Made once and kept for the life of this composition; the kind 9 job
                            // and the screen both run work on it.
                            scopeSlot = Effects.rememberScope(composer);
                            composer.updateRememberedValue(scopeSlot);
                        }
                        AppViewModel scope = (AppViewModel) scopeSlot;
                        Object controllerSlot = composer.rememberedValue();
                        if (controllerSlot == empty) {
                            // One controller per composition; the session token it holds decides
                            // the starting authorized state below.
                            controllerSlot = new ProxyController(activity);
                            composer.updateRememberedValue(controllerSlot);
                        }
                        ProxyController proxyController = (ProxyController) controllerSlot;
                        Object loadingSlot = composer.rememberedValue();
                        if (loadingSlot == empty) {
                            // This slot and the next one both start false and go straight to the
                            // screen; nothing in this method reads them.
                            loadingSlot = MutableStateFactory.mutableStateOf(Boolean.FALSE);
                            composer.updateRememberedValue(loadingSlot);
                        }
                        Object requestSlot = composer.rememberedValue();
                        if (requestSlot == empty) {
                            requestSlot = MutableStateFactory.mutableStateOf(Boolean.FALSE);
                            composer.updateRememberedValue(requestSlot);
                        }
                        Object authorizedSlot = composer.rememberedValue();
                        if (authorizedSlot == empty) {
                            // A stored, non-blank session token skips the welcome screen
                            String token = proxyController.getSessionToken();
                            // Example: a null or blank token gives false, so the welcome screen
                            // shows; any other token gives true.
                            authorizedSlot = MutableStateFactory.mutableStateOf(token != null && !StringUtils.isBlank(token));
                            composer.updateRememberedValue(authorizedSlot);
                        }
                        Object inputSlot = composer.rememberedValue();
                        if (inputSlot == empty) {
                            // Starts as an empty string, not null.
                            inputSlot = MutableStateFactory.mutableStateOf("");
                            composer.updateRememberedValue(inputSlot);
                        }
                        Object statusSlot = composer.rememberedValue();
                        if (statusSlot == empty) {
                            statusSlot = MutableStateFactory.mutableStateOf(null);
                            composer.updateRememberedValue(statusSlot);
                        }
                        Object messageSlot = composer.rememberedValue();
                        if (messageSlot == empty) {
                            messageSlot = MutableStateFactory.mutableStateOf(null);
                            composer.updateRememberedValue(messageSlot);
                        }
                        MutableState messageState = (MutableState) messageSlot;
                        Object shownSlot = composer.rememberedValue();
                        if (shownSlot == empty) {
                            // Holds the last message id shown; kind 9 compares against it to drop
                            // repeats.
                            shownSlot = MutableStateFactory.mutableStateOf(null);
                            composer.updateRememberedValue(shownSlot);
                        }
                        // This value is the effect's key: a new count restarts the job, and an
                        // equal one leaves it as it is.
                        Object resumeCount = activity.resumeCount.getValue();
                        Object noticeSlot = composer.rememberedValue();
                        if (noticeSlot == empty) {
                            // Created once with this pass's scope and states. Later passes reuse
                            // it, which is correct because those states are remembered too.
                            noticeSlot = new RootContent(9, activity, scope, messageState, (MutableState) shownSlot);
                            composer.updateRememberedValue(noticeSlot);
                        }
                        // Runs again on each resume and on each message intent (MainActivity bumps resumeCount)
                        Effects.launchedEffect(composer, (ContentLambda) noticeSlot, resumeCount);
                        // Kind 0 gets the same composer and changed bits, so the screen's groups
                        // follow the root's slots in the same composition.
                        new ProxyScreenContent(scope, (MutableState) loadingSlot, activity, proxyController, (MutableState) requestSlot, (MutableState) authorizedSlot, (MutableState) inputSlot, (MutableState) statusSlot, messageState, 0).invoke(composer, changed);
                    } else {
                        // A skipped pass reads and creates nothing; the slots keep their values.
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    // The intent is read when the job runs, so a newer intent on the activity is
                    // picked up. A null intent or a missing id ends the job with nothing changed.
                    Intent intent = activity.getIntent();
                    String id = intent != null ? intent.getStringExtra("gamefor_message_id") : null;
                    if (id == null) {
                        return unit;
                    }
                    // Two resumes close together may run this job twice: only one shows the id
                    synchronized (this.shownMessageId) {
                        // The check and the set share one lock, so of two runs with the same id
                        // only the first goes on. Example: if "m1" is stored, "m1" returns early,
                        // while "m2" replaces it and continues.
                        if (Equality.areEqual(this.shownMessageId.getValue(), id)) {
                            return unit;
                        }
                        this.shownMessageId.setValue(id);
                    }
                    // Runs outside the lock; the update gets the scope, the message state and the
                    // id.
                    MainActivity.launchStateUpdate(this.scope, this.messageState, id);
                    return unit;
                }
        }
    }
}
