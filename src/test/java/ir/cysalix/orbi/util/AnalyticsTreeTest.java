/*
 * Checks the app's logging paths. Screen changes and clicks should reach Firebase Analytics, where
 * ShadowFirebaseAnalytics records them. Log calls and uncaught exceptions should reach
 * Crashlytics, read back from ShadowLog under its tag. The switch test turns logging off through
 * SettingHelper, the store the settings screen saves to.
 */
package ir.cysalix.orbi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.host.Host;
import ir.cysalix.orbi.util.Helpers.SettingHelper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
public class AnalyticsTreeTest {

    /**
     * Events as ShadowFirebaseAnalytics writes them: the name, then the parameters sorted by key.
     */
    private static final String HOME = "select_content screen_class=HomeActivity screen_name=HomeActivity";
    private static final String HELP = "select_content screen_class=HelpActivity screen_name=HelpActivity";
    private static final String BACK = "select_content content_type=button item_id=UX item_name=back";

    /** What reached the Crashlytics stand-in since the log was cleared: "priority message". */
    private static List<String> crashlytics() {
        // Each entry reads as priority, message and the throwable's message if any, e.g. "6
        // non-fatal boom", since Log.ERROR is 6.
        List<String> r = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
            r.add(item.type + " " + item.msg + (item.throwable != null ? " " + item.throwable.getMessage() : ""));
        }
        return r;
    }

    /** Logging job from the start: each screen change and the back click reach Firebase Analytics. */
    @Test
    public void screenChangesAndClicksAreLoggedToAnalytics() throws Exception {
        // EVENTS is static and outlives each test, so it is emptied before the app boots.
        ShadowFirebaseAnalytics.EVENTS.clear();
        Host host = Host.boot();
        host.exec("wait 4000");  // the splash logs no screen event
        host.exec("swipe myviewpager left");
        host.exec("tap pagerImg");
        host.exec("tap back_btn");
        // The order traced: home, a swipe to the help item, a tap that opens help, then its back
        // button returning home.
        assertEquals(Arrays.asList(HOME, HELP, BACK, HOME), ShadowFirebaseAnalytics.EVENTS);
    }

    /** INFO and up go to Crashlytics (errors with their throwable) while the analytics switch is on. */
    @Test
    public void treeSendsInfoAndUpToCrashlyticsOnlyWhileTheSwitchIsOn() {
        Context app = RuntimeEnvironment.getApplication();
        AnalyticsTree tree = new AnalyticsTree(app);
        Exception boom = new IllegalStateException("boom");
        ShadowLog.clear();
        // The debug line sends nothing. Info, warning and error each send one line at Log.INFO
        // (4), and the error also records the throwable at Log.ERROR: three plus one gives four
        // entries.
        tree.d("quiet");
        tree.i("speed %d", 50);
        tree.w(boom, "warned");
        tree.e(boom, "failed");
        List<String> sent = crashlytics();
        assertEquals(sent.toString(), 4, sent.size());
        assertTrue(sent.get(0), sent.get(0).matches(Log.INFO + " I/.*: speed 50"));
        assertTrue(sent.get(1), sent.get(1).matches("(?s)" + Log.INFO + " W/.*: warned\\n.*boom.*"));
        assertTrue(sent.get(2), sent.get(2).matches("(?s)" + Log.INFO + " E/.*: failed\\n.*boom.*"));
        assertEquals(Log.ERROR + " non-fatal boom", sent.get(3));

        // Only the saved setting changes and the same tree then stops sending, so the tree is
        // expected to read the switch on each call.
        SharedPreferences pref = app.getSharedPreferences(app.getString(R.string.orbi_preferences_name), Context.MODE_PRIVATE);
        SettingHelper.OrbiSettingsData settings = SettingHelper.loadSettings(app, pref);
        settings.logAnalytic = false;
        SettingHelper.saveSettings(app, pref, settings);
        ShadowLog.clear();
        tree.e(boom, "failed");
        assertEquals(new ArrayList<String>(), crashlytics());
        assertTrue(ShadowLog.getLogs().get(0).msg.startsWith("failed\n"));  // still in logcat
    }

    /** An exception no one catches on a worker thread is logged and recorded. */
    @Test
    public void uncaughtExceptionOfAThreadIsRecorded() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof OrbiUncaughtExceptionHandler);
        ShadowLog.clear();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("lost");
        }, "worker");
        worker.start();
        // Joining ensures the handler has finished on the worker thread before the log is read.
        worker.join();
        List<String> sent = crashlytics();
        assertTrue(sent.toString(), sent.stream().anyMatch(s -> s.matches("(?s)4 A/.*: uncaught exception at thread: worker\\n.*lost.*")));
        assertTrue(sent.toString(), sent.contains(Log.ERROR + " non-fatal lost"));
    }

    /** Once logged, the failure goes on to the handler that was the default before (the system's). */
    @Test
    public void uncaughtExceptionGoesOnToThePreviousHandler() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passed = new ArrayList<>();
        // The handler under test is built while this list-filling handler is the default. The
        // finally block restores the earlier default so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed.add(e));
        Exception boom = new IllegalStateException("boom");
        try {
            new OrbiUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(Arrays.asList(boom), passed);
    }
}
