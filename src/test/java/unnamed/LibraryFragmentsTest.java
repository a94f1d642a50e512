/*
 * Exercises assorted app pieces, each test handing small hand-built collaborators to the code and
 * recording what they are called with. The pieces are ApiClient's component registration, executor
 * lookup, arrangement, equality policies and byte copying; the FunctionPredicate and
 * CollectionPredicate kinds; NetworkRetryTask's outcomes; step repetition, controller resume and a
 * continuation frame; and step labels, a deferred invalidation and a fade's end inside a real
 * activity. Counters and call lists shared inside a test are what the assertions read.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentsTest {
    @Test
    public void apiClientRolesRegisterArrangeCompareCopyAndLabel() {
        InstanceFactory own = lookup -> "made";
        RegisteredComponent named = new RegisteredComponent("net", Set.of(), Set.of(), 1, 0, own, Set.of());
        RegisteredComponent plain = new RegisteredComponent(null, Set.of(), Set.of(), 0, 0, own, Set.of());
        // Only the named component comes back wrapped: its factory becomes a NamedComponentFactory
        // that keeps the name and still returns the original factory's result, while the unnamed
        // one is passed through as the same object.
        List out = ApiClient.INSTANCE.registerComponents(() -> Arrays.asList(named, plain));
        RegisteredComponent wrapped = (RegisteredComponent) out.get(0);
        assertEquals("net", wrapped.name);
        assertEquals("net", ((NamedComponentFactory) wrapped.factory).name);
        assertEquals("made", wrapped.factory.create(null));
        assertSame(plain, out.get(1));

        List<Runnable> primary = new ArrayList<>();
        List<Runnable> secondary = new ArrayList<>();
        // Answers the executor that appends to primary when the requested qualifier is
        // PrimaryExecutorTag and the secondary one otherwise, so each list shows which executor a
        // factory asked for.
        ComponentLookup lookup = type -> type.qualifier == PrimaryExecutorTag.class ? (Executor) primary::add : (Executor) secondary::add;
        Runnable job = () -> { };
        ((Executor) ApiClient.PRIMARY_EXECUTOR_FACTORY.create(lookup)).execute(job);
        ((Executor) ApiClient.INSTANCE.create(lookup)).execute(job);
        assertEquals(Arrays.asList(job), primary);
        assertEquals(Arrays.asList(job), secondary);

        int[] sizes = {10, 20, 30};
        int[] placed = new int[3];
        // Ltr places items at running sums from the left: 0, then 0+10, then 10+20. Rtl mirrors
        // this within 60: 60−10=50, 50−20=30, 30−30=0.
        ApiClient.INSTANCE.arrangeHorizontal(null, 60, sizes, WritingDirection.Ltr, placed);
        assertArrayEquals(new int[] {0, 10, 30}, placed);
        ApiClient.INSTANCE.arrangeHorizontal(null, 60, sizes, WritingDirection.Rtl, placed);
        assertArrayEquals(new int[] {50, 30, 0}, placed);

        Object same = "x";
        // The never-equal policy rejects even one reference compared with itself; the structural
        // one matches two distinct String objects with equal text.
        assertFalse(ApiClient.NEVER_EQUAL_POLICY.areEquivalent(same, same));
        assertTrue(ApiClient.STRUCTURAL_EQUALITY_POLICY.areEquivalent("x", new String("x")));
        // The third argument is a count: three bytes from index 2 give 3, 4, 5.
        assertArrayEquals(new byte[] {3, 4, 5}, ApiClient.INSTANCE.copyRange(new byte[] {1, 2, 3, 4, 5, 6}, 2, 3));
        assertEquals("NeverEqualPolicy", ApiClient.NEVER_EQUAL_POLICY.toString());
        assertEquals("StructuralEqualityPolicy", ApiClient.STRUCTURAL_EQUALITY_POLICY.toString());
    }

    private static TreeNode node(boolean active, AtomicInteger refreshes) {
        return new TreeNode() {
            @Override
            public boolean isActive() {
                return active;
            }

            @Override
            public void requestRefresh() {
                refreshes.incrementAndGet();
            }
        };
    }

    @Test
    public void predicatesByKind() {
        AtomicInteger refreshes = new AtomicInteger();
        // Both kinds get an active and an inactive node; the count of 2 after the loop means each
        // kind refreshed only the active one.
        for (FunctionPredicate kind : new FunctionPredicate[] {FunctionPredicate.PREDICATE_0, FunctionPredicate.PREDICATE_1}) {
            assertSame(Unit.INSTANCE, kind.invoke(node(true, refreshes)));
            kind.invoke(node(false, refreshes));
        }
        assertEquals("only active nodes refresh", 2, refreshes.get());

        boolean[] attached = {false};
        AttachableView view = new AttachableView() {
            @Override
            public boolean isAttachedToWindow() {
                return attached[0];
            }

            @Override
            public void refresh() {
                refreshes.incrementAndGet();
            }
        };
        // Detached, the view is not refreshed; after attaching, the same call refreshes it, taking
        // the count from 2 to 3.
        FunctionPredicate.PREDICATE_3.invoke(view);
        attached[0] = true;
        FunctionPredicate.PREDICATE_3.invoke(view);
        assertEquals("only an attached view refreshes", 3, refreshes.get());

        MeasuredItem item = new MeasuredItem(7, new FloatRect(0f, 2f, 5f, 12f));
        assertEquals(7, FunctionPredicate.PREDICATE_5.invoke(item));
        // 10 is the fourth coordinate minus the second, 12 − 2, while PREDICATE_5 returns the
        // item's int 7.
        assertEquals(10f, FunctionPredicate.PREDICATE_6.invoke(item));
        assertEquals(4, new FunctionPredicate(0).invoke((Positioned) () -> 4));
        // Built around a MutableState, this predicate answers true even for a null argument.
        assertEquals(Boolean.TRUE, new FunctionPredicate(new MutableState("s")).invoke(null));
        assertSame(Unit.INSTANCE, FunctionPredicate.PREDICATE_8.invoke(new IntHolder()));

        List<String> seen = Arrays.asList("a", "b");
        assertEquals(true, new CollectionPredicate(0, seen).invoke("a"));
        assertEquals(false, new CollectionPredicate(1, seen).invoke("c"));
        List<String> kept = new ArrayList<>(Arrays.asList("a", "c", "b"));
        // Kind 2 drops the element that seen lacks (c) from the list in place and reports true,
        // leaving kept equal to a, b.
        assertEquals(true, new CollectionPredicate(2, seen).invoke(kept));
        assertEquals(seen, kept);
    }

    @Test
    public void networkRetryTaskUploadsReschedulesOrRetriesAndAlwaysCompletes() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        RequestContext request = new RequestContext() { };
        CriticalSectionRunner open = Function0Lambda::invoke;
        // This guard throws CriticalSectionException instead of running the section.
        CriticalSectionRunner locked = section -> {
            throw new CriticalSectionException("busy");
        };
        UploadScheduler scheduler = (req, attempt, force) -> calls.add("schedule " + attempt + " " + force);
        Runnable done = () -> calls.add("done");
        // Each coordinator gets the chosen guard first and open second, with upload replaced by a
        // recorder.
        Function<CriticalSectionRunner, UploadCoordinator> host = guard -> new UploadCoordinator(guard, open, context, scheduler) {
            @Override
            public void upload(RequestContext req, int attempt) {
                assertSame(request, req);
                calls.add("upload " + attempt);
            }
        };
        // With Robolectric's default connected network and a free guard, the task uploads attempt
        // 3; with no active network it schedules attempt 3 unforced; when the guard throws it
        // schedules attempt 4. done runs in all three cases.
        new NetworkRetryTask(host.apply(open), request, 3, done).run();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        new NetworkRetryTask(host.apply(open), request, 3, done).run();
        new NetworkRetryTask(host.apply(locked), request, 3, done).run();
        assertEquals(Arrays.asList("upload 3", "done", "schedule 3 false", "done", "schedule 4 false", "done"), calls);
    }

    @Test
    public void stepsControllersAndContinuations() {
        AtomicInteger advanced = new AtomicInteger();
        // The count function answers 4 for index 0 and −1 for any other index, and the advance
        // callback runs exactly four times.
        RepeatStep.INSTANCE.apply(index -> index == 0 ? 4 : -1, advanced::incrementAndGet, null, null, null);
        assertEquals(4, advanced.get());

        List<String> calls = new ArrayList<>();
        ControllerHolder holder = new ControllerHolder();
        holder.controller = new ManagedController() {
            @Override
            public void release() {
                calls.add("release");
            }

            @Override
            public void resume() {
                calls.add("resume");
            }
        };
        ResumableController controller = new ResumableController(holder);
        // Before activeRef is set, resumeIfActive does nothing, while release reaches the
        // controller regardless; resume runs only once activeRef holds an object.
        controller.resumeIfActive();
        controller.release();
        holder.activeRef.set(new Object());
        controller.resumeIfActive();
        assertEquals(Arrays.asList("release", "resume"), calls);

        SuspendContinuation frame = new SuspendContinuation(null);
        // invokeSuspend returns Unit and keeps its argument in result.
        assertSame(Unit.INSTANCE, frame.invokeSuspend("result"));
        assertEquals("result", frame.result);
        assertEquals("the re-entry flag is taken back", 0, frame.label);
    }

    @Test
    public void viewsStepLabelsHostRefreshAndFadeEnd() {
        Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ComposeHostView host = new ComposeHostView(activity);
        activity.setContentView(host);
        List<String> steps = Arrays.asList("one", "two");
        host.setContent((c, changed) -> {
            // A true first argument yields the ellipsis; with false, index 0 of two steps yields
            // the next label and the last index, 1, the submit label.
            new StepButtonContent(true, 0, steps).invoke(null, c, 1);
            new StepButtonContent(false, 0, steps).invoke(null, c, 1);
            new StepButtonContent(false, 1, steps).invoke(null, c, 1);
            return Unit.INSTANCE;
        });
        String[] labels = {"…", "Далее / Next →", "Подтвердить / Submit"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) host.getChildAt(i)).getText().toString());
        }

        View label = host.getChildAt(0);
        // Both flags are cleared first, so only DeferredTask(1) can set them again.
        shadowOf(host).clearWasInvalidated();
        shadowOf(label).clearWasInvalidated();
        new DeferredTask(1).run();
        assertTrue(shadowOf(host).wasInvalidated());
        assertTrue(shadowOf(label).wasInvalidated());

        ViewAnimation animation = new ViewAnimation();
        label.setAlpha(0.2f);
        // Ending the fade, even with a null animator, sets progress to 1 and brings the view's
        // alpha back to 1 from 0.2.
        new FadeEndListener(animation, label).onAnimationEnd(null);
        assertEquals(1f, animation.state.progress, 0f);
        assertEquals(1f, label.getAlpha(), 0f);
    }
}
