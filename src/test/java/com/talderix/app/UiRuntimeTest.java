/*
 * Tests how MainActivity is wired up and the small UI runtime beneath it. The checks cover the
 * launchers, the permission request, the event receiver, the view-tree owner tags, back steps
 * between screens, and a ComposeHostView running composables. Probe exercises the runtime's state
 * reads, replace groups, remembered slots, back handlers and launched effects. The test changes
 * Probe's states and counts its passes, effect runs and cancellations. The scaffold test checks
 * how ScaffoldLayout places its slots inside a LinearLayout.
 */
package com.talderix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talderix.tv.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import kotlin.Unit;
import testsupport.Ui;
import unnamed.AppColors;
import unnamed.BackPressHandler;
import unnamed.BaseActivity;
import unnamed.ComposeHostView;
import unnamed.Composer;
import unnamed.ComposerOps;
import unnamed.ContentLambda;
import unnamed.Effects;
import unnamed.MutableState;
import unnamed.PipelineContext;
import unnamed.ScaffoldLayout;
import unnamed.TextComposable;
import unnamed.UpdateChecking;
import unnamed.UpdateIdle;

@RunWith(RobolectricTestRunner.class)
public class UiRuntimeTest {
    /**
     * The runtime permission the activity asks for on start unless it has already been granted.
     */
    static final String NOTIFY = "android.permission.POST_NOTIFICATIONS";

    @Test
    public void startRegistersLaunchersAsksNotificationsAndShowsTheHost() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Launcher 1 is the settings launcher and launcher 2 the permission launcher, and the
        // permission request uses code 2.
        assertSame(a.settingsLauncher, a.launchers.get(1));
        assertSame(a.permissionLauncher, a.launchers.get(2));
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{NOTIFY}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // Finds the registration that belongs to the activity's event receiver, so its filter and
        // flags can be checked.
        ShadowApplication.Wrapper receiver = null;
        for (ShadowApplication.Wrapper w : shadowOf(a.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver == a.eventReceiver) receiver = w;
        }
        assertTrue(receiver.intentFilter.hasAction("com.talderix.app.vpn.EVENT"));
        assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags);
        View decor = a.getWindow().getDecorView();
        // The decor view carries the activity under all three owner tags; ViewTreeOwners reads the
        // lifecycle tag and ViewModelOwners the view-model one.
        assertSame(a, decor.getTag(R.id.view_tree_lifecycle_owner));
        assertSame(a, decor.getTag(R.id.view_tree_view_model_store_owner));
        assertSame(a, decor.getTag(R.id.view_tree_saved_state_registry_owner));
        ComposeHostView host = (ComposeHostView) ((ViewGroup) decor.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(host.getChildCount() > 0);

        // Launchers hand the activity result and the permission answer to their callbacks.
        a.updateState.setValue(UpdateChecking.INSTANCE);
        Intent settings = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
        a.settingsLauncher.launch(settings);
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertSame(UpdateIdle.INSTANCE, a.updateState.getValue());
        Object[] answer = new Object[1];
        // The callback is replaced to capture what onRequestPermissionsResult hands over; grant
        // result 0, PERMISSION_GRANTED, arrives as true.
        a.permissionLauncher.callback = v -> answer[0] = v;
        a.onRequestPermissionsResult(2, new String[]{NOTIFY}, new int[]{0});
        assertEquals(Boolean.TRUE, answer[0]);

        // Granted already: no request; a host already set as content is reused.
        shadowOf(a.getApplication()).grantPermissions(NOTIFY);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        // A host set as content before setup is kept and filled instead of being replaced.
        ComposeHostView reused = new ComposeHostView(c.get());
        c.get().setContentView(reused);
        MainActivity b = c.setup().get();
        assertNull(shadowOf(b).getLastRequestedPermission());
        assertSame(reused, ((ViewGroup) b.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(reused.getChildCount() > 0);
    }

    @Test
    public void backPassesTheDisabledSignInHandlerAndStepsTheScreenThenFinishes() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The welcome screen keeps a back handler, disabled until the sign-in form shows.
        assertEquals(2, a.getBackDispatcher().callbacks.size());
        // Back steps from exclusions to settings and then to home, and only from home does it
        // finish the activity.
        a.screen.setValue("exclusions");
        a.onBackPressed();
        assertEquals("settings", a.screen.getValue());
        a.onBackPressed();
        assertEquals("home", a.screen.getValue());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** A composable with a branch that remembers a state, keeps a back handler and runs an effect. */
    static final class Probe implements ContentLambda {
        final MutableState label = new MutableState("a");
        final MutableState inside = new MutableState(true);
        final MutableState key = new MutableState(0);
        /**
         * passes counts compositions, runs counts effect starts, and cancels counts interrupts of
         * the sleeping effect.
         */
        final AtomicInteger passes = new AtomicInteger();
        final AtomicInteger runs = new AtomicInteger();
        final AtomicInteger cancels = new AtomicInteger();
        /**
         * The remembered state seen on the latest pass through group 1, so the test can tell
         * whether the slot survived.
         */
        MutableState kept;

        @Override
        public Object invoke(Object composerArg, Object changed) {
            Composer c = (Composer) composerArg;
            passes.incrementAndGet();
            TextComposable.text((String) label.getValue(), null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 0, 0, 0);
            if ((Boolean) inside.getValue()) {
                c.startReplaceGroup(1);
                // EMPTY marks a slot that was never filled; the first pass stores a new state, and
                // later passes get the same object back.
                Object slot = c.rememberedValue();
                if (slot == ComposerOps.EMPTY) {
                    slot = new MutableState(0);
                    c.updateRememberedValue(slot);
                }
                MutableState state = kept = (MutableState) slot;
                // When back is pressed the handler sets the remembered state to -1, and the
                // activity does not finish.
                BackPressHandler.register(true, () -> { state.setValue(-1); return Unit.INSTANCE; }, c, 0, 0);
                // The effect sleeps for a minute so it stays active. The interrupt it gets when
                // its key changes or its group leaves is counted as a cancel.
                Effects.launchedEffect(c, (scope, none) -> {
                    runs.incrementAndGet();
                    try {
                        Thread.sleep(60000);
                    } catch (InterruptedException e) {
                        cancels.incrementAndGet();
                    }
                    return Unit.INSTANCE;
                }, key.getValue());
                // Groups 1 and 2 have different keys, so switching branches drops group 1's slot,
                // effect and handler.
                c.end(false);
            } else {
                c.startReplaceGroup(2);
                c.end(false);
            }
            return Unit.INSTANCE;
        }
    }

    @Test
    public void stateRedrawsOnceAndGroupsKeepOrDropTheirSlotsEffectsAndBackHandlers() throws Exception {
        BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Probe probe = new Probe();
        ComposeHostView host = new ComposeHostView(a);
        a.setContentView(host);
        host.setContent(probe);
        // The effect starts once, after the first pass.
        Ui.waitFor(() -> probe.runs.get() == 1);
        assertEquals(1, probe.passes.get());

        // Two writes from another thread do not redraw at once; the next idle runs one pass, which
        // shows the last value.
        Thread writer = new Thread(() -> { probe.label.setValue("b"); probe.label.setValue("c"); });
        writer.start();
        writer.join();
        assertEquals("a", ((TextView) host.getChildAt(0)).getText().toString());
        Ui.idle();
        assertEquals(2, probe.passes.get());
        assertEquals("c", ((TextView) host.getChildAt(0)).getText().toString());
        // Writing the same c again together with the change to kept gives one more pass, not two.
        // That pass keeps the remembered state and does not restart the effect.
        probe.label.setValue("c");
        MutableState kept = probe.kept;
        kept.setValue(5);
        Ui.idle();
        assertEquals(3, probe.passes.get());
        assertSame(kept, probe.kept);
        assertEquals(1, probe.runs.get());

        // A new key cancels the running effect and starts it again.
        probe.key.setValue(1);
        Ui.waitFor(() -> probe.runs.get() == 2 && probe.cancels.get() == 1);

        // The probe's handler takes the back press, so the activity stays open.
        a.onBackPressed();
        assertEquals(-1, kept.getValue());
        assertFalse(a.isFinishing());

        // Leaving group 1 cancels its effect and removes its handler, so back now finishes the
        // activity.
        probe.inside.setValue(false);
        Ui.waitFor(() -> probe.cancels.get() == 2);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Entering again builds the group fresh: a new state at 0 and a third effect run.
        probe.inside.setValue(true);
        Ui.waitFor(() -> probe.runs.get() == 3);
        assertNotSame(kept, probe.kept);
        assertEquals(0, probe.kept.getValue());
    }

    @Test
    public void scaffoldLaysOutItsSlotsSkippingNullOnes() {
        BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ComposeHostView host = new ComposeHostView(a);
        a.setContentView(host);
        ContentLambda top = (c, ch) -> text("top", c);
        ContentLambda fab = (c, ch) -> text("fab", c);
        // The body slot takes the padding as its first argument.
        PipelineContext body = (padding, c, ch) -> text("body", c);
        host.setContent((c, ch) -> {
            // Null slots produce no views. Only top, body and fab appear, with the body inside a
            // frame of weight 1 between the other two.
            ScaffoldLayout.scaffold(null, top, null, null, fab, 0, AppColors.background, 0L, null, body, (Composer) c, 0);
            return Unit.INSTANCE;
        });
        LinearLayout layout = (LinearLayout) host.getChildAt(0);
        assertEquals(3, layout.getChildCount());
        assertEquals("top", ((TextView) layout.getChildAt(0)).getText().toString());
        FrameLayout frame = (FrameLayout) layout.getChildAt(1);
        assertEquals(1f, ((LinearLayout.LayoutParams) frame.getLayoutParams()).weight, 0f);
        assertEquals("body", ((TextView) frame.getChildAt(0)).getText().toString());
        assertEquals("fab", ((TextView) layout.getChildAt(2)).getText().toString());
    }

    /**
     * Draws s as plain text with every optional argument left at zero or null.
     */
    static Object text(String s, Object c) {
        TextComposable.text(s, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, (Composer) c, 0, 0, 0);
        return Unit.INSTANCE;
    }
}
