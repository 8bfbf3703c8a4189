package app.tomato;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.core.PreferenceStore;
import app.tomato.prefs.TomatoPrefs;
import com.drarorix.df.SplashActivity;
import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.TaskDBManager;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.appserver.AppServer;

/**
 * Test support for the pomodoro screens: the app started from its launcher (consent already given),
 * the server stand-in, and the timer's Rx clock put on Robolectric's main-looper clock so that idling
 * the looper lets minutes pass.
 */
public class TomatoScreens {
    /**
     * Started in setUp and stopped in tearDown; its port is known only after start.
     */
    private AppServer server;

    public void setUp() throws Exception {
        // Port 0 lets the server pick any free port, which port() then reports for the URL below.
        server = AppServer.start(0);
        System.setProperty("app.server", "http://127.0.0.1:" + server.port() + "/");
        // Statics of an earlier test's application would point at its files.
        clearStatic(PreferenceStore.class, "INSTANCE");
        // clearStatic sets these fields to null by reflection.
        clearStatic(AppDatabase.class, "sInstance");
        clearStatic(TaskDBManager.class, "sTaskDBManager");
        // commit writes synchronously, unlike apply, so the clear has landed before the flag
        // setters below write into the same preferences.
        TomatoPrefs.INSTANCE.getPreferences().edit().clear().commit();
        TomatoPrefs.INSTANCE.setTempNeedUpdateTomato(false);
        TomatoPrefs.INSTANCE.setTomatoRun(false);
        // With the agreement flag already set, startApp goes past the consent to the main screen.
        PreferenceStore.getInstance().putBoolean2(PreferenceStore.SHOW_AGREEMENT, true);
        PreferenceStore.getInstance().putBoolean2("list_default_data", true);

        // Every request for the computation scheduler gets this one instance, so the timer's
        // delays become main-looper messages. For example, idleMinutes(25) advances the clock by
        // 1,500,000 ms and runs every tick that falls due in that span.
        Scheduler looperClock = new LooperClockScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> looperClock);
        // Trampoline runs io work synchronously on the calling thread, so it has finished before
        // the call that scheduled it returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Every white-noise clip plays for 30 s.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
    }

    public void tearDown() throws Exception {
        // Removes both scheduler handlers so later tests get the real Rx schedulers again.
        RxJavaPlugins.reset();
        ShadowMediaPlayer.resetStaticState();
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
        // Later test classes in this JVM must not meet this test's closed database or stopped server.
        clearStatic(AppDatabase.class, "sInstance");
        clearStatic(TaskDBManager.class, "sTaskDBManager");
        clearStatic(PreferenceStore.class, "INSTANCE");
        server.stop();
        System.clearProperty("app.server");
    }

    /**
     * Keyed by the activity instance: startApp and follow add an entry and back removes the top
     * one. back needs both of its activities to have come through here.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    /** The launcher activity, followed to the main screen it opens. */
    public Activity startApp() {
        // The launch intent comes from the manifest's launcher entry, not from a fixed class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        controllers.put(splash.get(), splash);
        // follow idles 300 ms first, so the splash's own startActivity has run before its intent
        // is read.
        return follow(splash.get());
    }

    /** The activity `from` started (by the app's own startActivity), created and resumed; `from` stops. */
    public Activity follow(Activity from) {
        // Lets posted work that calls startActivity run before the started-activity queue is read.
        idle(300);
        // The application shadow hands out each started intent once, so a second call returns the
        // next one, or null.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> prev = controllers.get(from);
            // An activity that already called finish is left alone; the others are paused and
            // stopped as the system would do when a new screen covers them.
            if (prev != null && !from.isFinishing()) prev.pause().stop();
            ActivityController<? extends Activity> ctrl = Robolectric.buildActivity(c, next).setup().visible();
            controllers.put(ctrl.get(), ctrl);
            idle(300);
            return ctrl.get();
        } catch (ClassNotFoundException e) {
            // Rethrown as an assertion error so callers need no checked exception.
            throw new AssertionError(e);
        }
    }

    /** Back from `top` to `under`. */
    public void back(Activity top, Activity under) {
        // The app's own back handling runs first; the controllers then move both activities
        // through their lifecycle.
        top.onBackPressed();
        idle(300);
        controllers.remove(top).pause().stop().destroy();
        // restart runs onRestart and onStart, then resume brings the screen below back to the
        // front.
        controllers.get(under).restart().resume().visible();
        idle(300);
    }

    /** The main screen's pomodoro tab, selected. */
    public static TomatoFragment pomodoroTab(Activity main) {
        // click idles 300 ms, so the tab's fragment transaction has been applied before the
        // fragments are listed.
        click(main.getWindow().getDecorView(), com.melvetro.list.R.id.navigation_2);
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof TomatoFragment) return (TomatoFragment) f;
        }
        throw new AssertionError("no pomodoro tab");
    }

    /**
     * Advances the main looper's clock by ms and runs every message due by then;
     * LooperClockScheduler reads the same clock.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void idleMinutes(double minutes) {
        // Fractions are truncated to whole milliseconds: 0.5 minutes becomes 30,000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (minutes * 60_000)));
    }

    /** Waits (main looper idled) until the app's background work makes `done` true. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 10 ms looper time and 20 ms real time, about two seconds of
        // waiting. If done never turns true it simply returns, so the caller still has to assert
        // the result.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(10);
            // Real sleep gives the app's background threads time to run, since idling the looper
            // does not run them.
            Thread.sleep(20);
        }
    }

    public static Dialog dialog() {
        // Only the latest dialog is looked at; it is reported as null once it has been dismissed.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    public static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        idle(300);
    }

    public static String text(View root, int id) {
        // The view must be a TextView, or the cast throws.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** The clickable row that shows `text`, or null. */
    public static View rowWithText(View v, String text) {
        // contentEquals compares against the CharSequence itself, so styled text with the same
        // characters still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            // Walks from the text view up through its parents and stops where a parent is not a
            // View. The first clickable one wins, or the text view itself if none is clickable.
            for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
                if (x.isClickable()) return x;
            }
            return v;
        }
        // Depth-first over the children in order; the first match is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = rowWithText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    public static void clearStatic(Class<?> c, String name) throws Exception {
        // getDeclaredField finds only fields declared on c itself, not inherited ones; the field
        // is static, so the target object is null.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the timer's ticks on the main looper, timed by Robolectric's clock. */
    public static class LooperClockScheduler extends Scheduler {
        /**
         * Each task becomes a message on the main looper, so it runs only when the test idles that
         * looper.
         */
        private final Scheduler main = AndroidSchedulers.from(Looper.getMainLooper());

        @Override
        public long now(@NonNull TimeUnit unit) {
            // Robolectric's paused looper moves SystemClock.uptimeMillis only when idled, so the
            // scheduler's notion of now moves with idle and idleMinutes.
            return unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        }

        @NonNull
        @Override
        public Worker createWorker() {
            // Each worker wraps its own main-looper worker, so disposing one cancels only that
            // worker's messages.
            Worker worker = main.createWorker();
            return new Worker() {
                @NonNull
                @Override
                public Disposable schedule(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
                    return worker.schedule(run, delay, unit);
                }

                @Override
                public long now(@NonNull TimeUnit unit) {
                    // Rx's default Worker.now reads the wall clock; routing it here keeps periodic
                    // ticks computed against the looper clock.
                    return LooperClockScheduler.this.now(unit);
                }

                @Override
                public void dispose() {
                    worker.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return worker.isDisposed();
                }
            };
        }
    }
}
