/*
 * Stands in for the phone: a stand-in host that runs the app under Robolectric.
 *
 * A phone app has no main: the phone creates the Application named in the manifest and starts the
 * launcher activity. This host does the phone's part. Robolectric (SDK 35) creates OrbiApplication
 * from the manifest; the host starts the launcher activity with ACTION_MAIN/CATEGORY_LAUNCHER, then
 * reads commands, one a line, from standard input until EOF and prints what each shows:
 *   wait MS                 let time pass (real short sleeps while idling the main looper)
 *   screen                  the foreground activity, then each visible view: id, class, text, state
 *   shot FILE.png           draws the foreground window (and its dialogs) into a PNG
 *   tap ID|"TEXT"           clicks the visible view with that id name or text
 *   tap ID DX DY            touch down and up at DX,DY pixels from the view's centre
 *   swipe ID left|right     a finger fling across the view (a ViewPager moves to the next/previous item)
 *   drag ID DX DY           touch down at the view's centre and move by DX,DY pixels, held
 *   release ID              lifts that touch
 *   back                    the Back key
 *   launch ACTIVITY [K=V..] starts an app activity by class name, as `am start` would
 *   intents                 what the app asked the system for (browser, dialer, installer, services)
 *   bluetooth|location|airplane|network on|off      the phone's state, with its broadcasts
 *   answer allow|deny       the pending permission request or system dialog
 *   robot near|far, robot battery N, robot drop, robot log           the robot (Robot.java)
 * Robolectric doesn't start activities by itself, so the host is also a small activity manager:
 * it builds every started app activity, keeps the back stack, pauses/stops/resumes/destroys as
 * Android does and delivers activity results. Other started intents go to the `intents` list.
 * The phone starts as a fresh install would find it: Bluetooth and location on, network on,
 * airplane mode off, install-time permissions granted, runtime permissions not yet granted.
 * Run it with stubs/run. Only what commands show goes to standard output; Robolectric's own output
 * goes to standard error, and logcat (Timber) too when HOST_LOG=1.
 */
package ir.cysalix.orbi.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultRegistry;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {

    /** Runtime ("dangerous") permissions: a fresh install has none of them until the user allows. */
    private static final Set<String> RUNTIME = new HashSet<>(Arrays.asList(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS, Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS,
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.BODY_SENSORS, Manifest.permission.POST_NOTIFICATIONS));

    private static final int DESTROYED = 0, STOPPED = 1, PAUSED = 2, RESUMED = 3;
    private static final long STEP_MS = 10;
    private static final long FRAME_MS = 16;

    /** One activity of the back stack. */
    private static final class Entry {
        ActivityController<? extends Activity> ctl;
        Activity act;
        Intent intent;      // as the app started it (the key of its request code)
        Entry caller;       // who started it for a result, with requestCode >= 0
        int requestCode = -1;
        int state;
        final List<Runnable> results = new ArrayList<>();   // delivered when it resumes
    }

    /** A system dialog in front of the app, started for a result: a permission request, Bluetooth on... */
    private static final class Pending {
        Entry requester;
        Intent intent;

        String[] permissions() {
            return PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())
                    ? intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES) : null;
        }

        String describe() {
            return permissions() != null ? "permission " + String.join(" ", permissions())
                    : intent.getAction() != null ? intent.getAction() : describeIntent(intent);
        }
    }

    /** A command the host can't carry out (bad arguments, no such view...): told, not a crash. */
    private static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    /** A finger held on the screen (drag ... release). */
    private static final class Finger {
        String name;
        View root;
        View view;  // null for the first finger, which goes to the window (see send())
        long down;
        float x, y;
    }

    private static final Field ROOTS;
    private static final Field TRAVERSAL_SCHEDULED;
    private static final Method DO_TRAVERSAL;
    private static final Field ATTACH_INFO;
    private static final Field DRAWING_TIME;

    static {
        try {
            ROOTS = WindowManagerGlobal.class.getDeclaredField("mRoots");
            ROOTS.setAccessible(true);
            TRAVERSAL_SCHEDULED = ViewRootImpl.class.getDeclaredField("mTraversalScheduled");
            TRAVERSAL_SCHEDULED.setAccessible(true);
            DO_TRAVERSAL = ViewRootImpl.class.getDeclaredMethod("doTraversal");
            DO_TRAVERSAL.setAccessible(true);
            ATTACH_INFO = View.class.getDeclaredField("mAttachInfo");
            ATTACH_INFO.setAccessible(true);
            DRAWING_TIME = Class.forName("android.view.View$AttachInfo").getDeclaredField("mDrawingTime");
            DRAWING_TIME.setAccessible(true);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private PrintStream out;
    private ByteArrayOutputStream shown;
    private Application app;
    private Robot robot;
    private final List<Entry> stack = new ArrayList<>();
    private final Deque<Pending> pending = new ArrayDeque<>();
    private final List<String> intents = new ArrayList<>();
    private final List<Finger> fingers = new ArrayList<>();
    private long lastFrame;
    private boolean open;

    public static void main(String[] args) {
        PrintStream err = System.err;
        // Whatever Robolectric or JUnit print goes to standard error; the host writes to fd 1 itself.
        System.setOut(err);
        Result result = new JUnitCore().run(Host.class);
        for (Failure f : result.getFailures()) {
            err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        start();
        boolean echo = Boolean.getBoolean("host.echo");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (echo) {
                out.println("> " + line);
            }
            step(line);
        }
    }

    /** For tests (inside a Robolectric test): the phone and the app started as run() starts them. */
    public static Host boot() throws Exception {
        Host host = new Host();
        host.shown = new ByteArrayOutputStream();
        host.out = new PrintStream(host.shown, true, "UTF-8");
        host.start();
        return host;
    }

    /** For tests: runs one command and returns what it showed. */
    public String exec(String line) throws Exception {
        shown.reset();
        step(line);
        return shown.toString("UTF-8");
    }

    public Robot robot() {
        return robot;
    }

    private void step(String line) {
        settle();
        try {
            command(line);
        } catch (Refused | NumberFormatException e) {
            out.println("error: " + e.getMessage());
        } catch (Throwable t) {
            crash(t);
        }
        settle();
    }

    private void start() throws Exception {
        ShadowLog.stream = "1".equals(System.getenv("HOST_LOG")) ? System.err : null;
        app = RuntimeEnvironment.getApplication();
        // Frames come with the clock, as on a phone; by default each frame asked for would move it on.
        ShadowChoreographer.setPaused(true);
        // View animations advance as the windows draw (see frame()), not on a timer of their own.
        ShadowView.setUseRealViewAnimations(true);
        phone();
        robot = new Robot(app);

        PackageManager pm = app.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = pm.resolveActivity(main, 0);
        if (launcher == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        app.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app.getPackageName(), launcher.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
    }

    // ---- the phone's state ----

    private void phone() throws Exception {
        PackageManager pm = app.getPackageManager();
        for (String feature : new String[] {PackageManager.FEATURE_BLUETOOTH, PackageManager.FEATURE_BLUETOOTH_LE,
                PackageManager.FEATURE_LOCATION, PackageManager.FEATURE_LOCATION_GPS,
                PackageManager.FEATURE_LOCATION_NETWORK, PackageManager.FEATURE_TOUCHSCREEN}) {
            shadowOf(pm).setSystemFeature(feature, true);
        }
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        List<String> granted = new ArrayList<>();
        if (info.requestedPermissions != null) {
            for (String p : info.requestedPermissions) {
                if (!RUNTIME.contains(p)) {
                    granted.add(p);
                }
            }
        }
        // An app that targets SDK 30 or lower holds these through BLUETOOTH/BLUETOOTH_ADMIN.
        granted.addAll(Arrays.asList(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT));
        shadowOf(app).grantPermissions(granted.toArray(new String[0]));
        bluetooth(true, false);
        location(true);
        airplane(false, false);
        network(true, false);
    }

    private void bluetooth(boolean on, boolean broadcast) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        int before = adapter.getState();
        shadowOf(adapter).setEnabled(on);
        int after = adapter.getState();
        if (broadcast && before != after) {
            int turning = on ? BluetoothAdapter.STATE_TURNING_ON : BluetoothAdapter.STATE_TURNING_OFF;
            sendBluetoothState(before, turning);
            sendBluetoothState(turning, after);
        }
    }

    private void sendBluetoothState(int previous, int state) {
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous)
                .putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }

    /** Robolectric's location shadow sends MODE_CHANGED and PROVIDERS_CHANGED itself. */
    private void location(boolean on) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(on);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    private void airplane(boolean on, boolean broadcast) {
        // Only the setting and its broadcast change here, and Bluetooth and the network keep their
        // state. On a phone, turning airplane mode on also switches its radios off.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
        if (broadcast) {
            app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
        }
    }

    private void network(boolean on, boolean broadcast) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        shadowOf(cm).setDefaultNetworkActive(on);
        if (broadcast) {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
        }
    }

    // ---- commands ----

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+");
        String rest = line.substring(w[0].length()).trim();
        switch (w[0]) {
            case "wait":
                waitFor(Long.parseLong(arg(w, 1)));
                break;
            case "screen":
                screen();
                break;
            case "shot":
                shot(rest);
                break;
            case "tap":
                if (w.length == 4 && !rest.startsWith("\"")) {
                    tap(w[1], new float[] {Float.parseFloat(w[2]), Float.parseFloat(w[3])});
                } else {
                    tap(rest, null);
                }
                break;
            case "swipe":
                swipe(arg(w, 1), arg(w, 2));
                break;
            case "drag":
                drag(arg(w, 1), Float.parseFloat(arg(w, 2)), Float.parseFloat(arg(w, 3)));
                break;
            case "release":
                release(arg(w, 1));
                break;
            case "back":
                back();
                break;
            case "launch":
                launch(w);
                break;
            case "intents":
                if (intents.isEmpty()) {
                    out.println("no intents");
                }
                intents.forEach(out::println);
                break;
            case "bluetooth":
                bluetooth(onOff(w), true);
                break;
            case "location":
                location(onOff(w));
                break;
            case "airplane":
                airplane(onOff(w), true);
                break;
            case "network":
                network(onOff(w), true);
                break;
            case "answer":
                answer(choice(w, "allow", "deny"));
                break;
            case "robot":
                robot(w);
                break;
            default:
                out.println("unknown command: " + w[0]);
        }
    }

    private static String arg(String[] w, int i) {
        if (w.length <= i) {
            throw new Refused("usage: " + w[0] + " needs " + i + " argument(s)");
        }
        return w[i];
    }

    private static boolean onOff(String[] w) {
        return choice(w, "on", "off");
    }

    private static boolean choice(String[] w, String yes, String no) {
        String a = arg(w, 1);
        if (!a.equals(yes) && !a.equals(no)) {
            throw new Refused("usage: " + w[0] + " " + yes + "|" + no);
        }
        return a.equals(yes);
    }

    private void robot(String[] w) {
        switch (arg(w, 1)) {
            case "near":
                robot.near();
                break;
            case "far":
                robot.far();
                break;
            case "battery":
                robot.battery(Integer.parseInt(arg(w, 2)));
                break;
            case "drop":
                robot.drop();
                break;
            case "log":
                String log = robot.log();
                out.print(log.isEmpty() ? "robot received nothing\n" : log.endsWith("\n") ? log : log + "\n");
                break;
            default:
                throw new Refused("usage: robot near|far|battery N|drop|log");
        }
    }

    private void launch(String[] w) throws Exception {
        String name = arg(w, 1);
        String pkg = app.getPackageName();
        ActivityInfo[] all = app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
        ActivityInfo found = null;
        for (ActivityInfo a : all == null ? new ActivityInfo[0] : all) {
            if (a.name.equals(name) || a.name.equals(pkg + name) || a.name.endsWith("." + name)) {
                found = a;
            }
        }
        if (found == null) {
            throw new Refused("no activity " + name + " in the manifest");
        }
        Intent intent = new Intent().setClassName(pkg, found.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 2; i < w.length; i++) {
            String[] kv = w[i].split("=", 2);
            String v = kv.length > 1 ? kv[1] : "";
            // Unlike am start, which takes each extra's type from flags such as --ei, --ez and
            // --es, the type here is guessed from the text. Digits give an int, true or false a
            // boolean and anything else a string; a key with no = gets an empty string.
            if (v.matches("-?\\d+")) {
                intent.putExtra(kv[0], Integer.parseInt(v));
            } else if (v.equals("true") || v.equals("false")) {
                intent.putExtra(kv[0], Boolean.parseBoolean(v));
            } else {
                intent.putExtra(kv[0], v);
            }
        }
        app.startActivity(intent);
    }

    private void back() {
        if (!pending.isEmpty()) {
            answer(false);  // Back closes a system dialog as a refusal
            return;
        }
        Entry top = top();
        if (top == null) {
            throw new Refused("no app on screen");
        }
        List<Dialog> dialogs = dialogs(top);
        if (!dialogs.isEmpty()) {
            dialogs.get(dialogs.size() - 1).onBackPressed();
        } else {
            top.act.onBackPressed();
        }
    }

    private void answer(boolean allow) {
        Pending p = pending.poll();
        if (p == null) {
            out.println("nothing to answer");
            return;
        }
        String[] perms = p.permissions();
        if (perms != null) {
            if (allow) {
                shadowOf(app).grantPermissions(perms);
            } else {
                shadowOf(app).denyPermissions(perms);
            }
            permissionResult(p.requester, p.intent);
        } else {
            // Apart from the Bluetooth request, a system screen started for a result changes
            // nothing here. It answers RESULT_OK or RESULT_CANCELED with no data, whereas on a
            // phone the started activity sets its own result.
            if (allow && BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(p.intent.getAction())) {
                bluetooth(true, true);
            }
            int code = allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
            deliver(p.requester, () -> shadowOf(p.requester.act).receiveResult(p.intent, code, null));
        }
        out.println((allow ? "allowed " : "denied ") + p.describe());
        if (pending.isEmpty()) {
            resumeTop();
        }
    }

    /** The permission dialog's answer, as the system returns it: the names and what each is now. */
    private void permissionResult(Entry requester, Intent request) {
        String[] perms = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants(perms));
        deliver(requester, () -> shadowOf(requester.act).receiveResult(request, Activity.RESULT_OK, data));
    }

    private int[] grants(String[] perms) {
        int[] r = new int[perms.length];
        for (int i = 0; i < perms.length; i++) {
            r[i] = app.checkSelfPermission(perms[i]);
        }
        return r;
    }

    // ---- time ----

    private void waitFor(long ms) {
        for (long t = 0; t < ms; t += STEP_MS) {
            tick(Math.min(STEP_MS, ms - t));
        }
    }

    /** Lets ms pass: real time for background threads, the main looper's clock for the app's Handlers. */
    private void tick(long ms) {
        pump();
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(ms));
            frame();
        } catch (Throwable t) {
            crash(t);
        }
        manage();
    }

    /**
     * Draws the foreground windows, as the phone does every frame: Robolectric lays views out but
     * doesn't draw them, and scrolling (computeScroll) and view animations advance while drawing.
     */
    private void frame() throws ReflectiveOperationException {
        Entry top = top();
        long now = SystemClock.uptimeMillis();
        if (top == null || now - lastFrame < FRAME_MS) {
            return;
        }
        lastFrame = now;
        List<View> roots = new ArrayList<>();
        roots.add(top.act.getWindow().getDecorView());
        for (Dialog d : dialogs(top)) {
            roots.add(d.getWindow().getDecorView());
        }
        for (View root : roots) {
            if (root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
                // The frame's time, which view animations read (the window sets it as it draws).
                DRAWING_TIME.setLong(ATTACH_INFO.get(root), now);
                Picture p = new Picture();
                // The recording is thrown away: drawing runs only for its effects on the views,
                // such as scrolling and animations, and nothing reaches a display.
                root.draw(p.beginRecording(root.getWidth(), root.getHeight()));
                p.endRecording();
            }
        }
    }

    /**
     * Runs what is due on the main looper and the activity manager until nothing changes, without
     * letting time pass: windows that asked for a layout get it now rather than at the next frame.
     */
    private void settle() {
        pump();
        for (int i = 0; i < 100; i++) {
            try {
                boolean laidOut = layout();
                ShadowLooper.shadowMainLooper().idle();
                if (!manage() && !laidOut && ShadowLooper.shadowMainLooper().isIdle()) {
                    return;
                }
            } catch (Throwable t) {
                crash(t);
            }
        }
    }

    /** Does the view traversals (measure, layout) that windows have scheduled for the next frame. */
    private boolean layout() throws ReflectiveOperationException {
        boolean done = false;
        for (Object vri : new ArrayList<>((List<?>) ROOTS.get(WindowManagerGlobal.getInstance()))) {
            if (TRAVERSAL_SCHEDULED.getBoolean(vri)) {
                DO_TRAVERSAL.invoke(vri);
                done = true;
            }
        }
        return done;
    }

    private void pump() {
        try {
            robot.pump();
        } catch (Throwable t) {
            System.err.println("robot: " + t);
            t.printStackTrace(System.err);
        }
    }

    private void crash(Throwable t) {
        Throwable c = t;
        while (c.getCause() != null && c.getCause() != c) {
            c = c.getCause();
        }
        out.println("crash: " + c);
        t.printStackTrace(System.err);
    }

    // ---- the activity manager ----

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Takes what the app started, system dialogs it opened, and activities that finished. */
    private boolean manage() {
        boolean changed = false;
        try {
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
                started.add(0, r);  // the shadow hands them out last first
            }
            shadowOf(app).clearNextStartedActivities();
            for (ShadowActivity.IntentForResult r : started) {
                start(r.intent, r.requestCode);
                changed = true;
            }
            // Started services are only listed and never created, unlike Android, which would run
            // them.
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
                intents.add("service " + describeIntent(s));
            }
            changed |= reap();
        } catch (Throwable t) {
            crash(t);
            changed = true;
        }
        if (open && stack.isEmpty() && shadowOf(app).peekNextStartedActivityForResult() == null) {
            open = false;
            fingers.clear();
            out.println("app closed");
        }
        return changed;
    }

    private void start(Intent intent, int requestCode) {
        ComponentName cn = intent.getComponent();
        PackageManager pm = app.getPackageManager();
        if (cn == null) {
            ResolveInfo ri = pm.resolveActivity(intent, 0);
            if (ri != null && ri.activityInfo != null) {
                cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
        }
        Entry requester = requester(requestCode);
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            String[] perms = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            if (Arrays.stream(grants(perms)).allMatch(g -> g == PackageManager.PERMISSION_GRANTED)) {
                permissionResult(requester, intent);  // nothing to ask: the system answers at once
                return;
            }
        } else if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
            intents.add((requestCode >= 0 ? "activity-for-result " : "activity ") + describeIntent(intent));
        }
        // An outside activity started without a result is only listed and the app stays resumed.
        // On a phone the dialer or browser would come to the front, pausing and stopping the app.
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
            if (requestCode >= 0) {
                Pending p = new Pending();
                p.requester = requester;
                p.intent = intent;
                pending.push(p);
                pauseTop();
            }
            return;
        }
        ActivityInfo info;
        Class<? extends Activity> cls;
        try {
            info = pm.getActivityInfo(cn, 0);
            cls = Class.forName(info.name).asSubclass(Activity.class);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // The failure is printed instead of thrown, because startActivity has already returned
            // to the app. Android throws ActivityNotFoundException to the caller.
            out.println("crash: android.content.ActivityNotFoundException: Unable to find explicit activity class "
                    + cn.flattenToShortString() + "; have you declared this activity in your AndroidManifest.xml?");
            return;
        }

        int flags = intent.getFlags();
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        boolean singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        List<Entry> cleared = new ArrayList<>();
        Entry reuse = null;
        // All activities share one back stack, with no task affinity or separate tasks, and
        // singleInstance is handled like singleTask. On Android a singleInstance activity has a
        // task to itself.
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            cleared.addAll(stack);
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).act.getClass() == cls && !stack.get(i).act.isFinishing()) {
                    cleared.addAll(stack.subList(i + 1, stack.size()));
                    if (singleTop || singleTask) {
                        reuse = stack.get(i);
                    } else {
                        cleared.add(stack.get(i));
                    }
                    break;
                }
            }
        } else if (singleTop && top() != null && top().act.getClass() == cls && !top().act.isFinishing()) {
            reuse = top();
        }

        Entry below = top();
        if (below != null && below.state == RESUMED) {
            pause(below);
        }
        for (Entry c : cleared) {
            c.act.finish();
            stack.remove(c);
        }
        if (reuse != null) {
            reuse.ctl.newIntent(intent);
            resume(reuse);
        } else {
            Entry e = new Entry();
            e.intent = intent;
            e.requestCode = requestCode;
            e.caller = requestCode >= 0 ? requester : null;
            e.ctl = Robolectric.buildActivity(cls, new Intent(intent).setComponent(cn));
            e.act = e.ctl.get();
            stack.add(e);
            open = true;
            try {
                e.ctl.setup();
                e.state = RESUMED;
            } catch (Throwable t) {
                // An activity whose start throws is dropped and the one below resumes, whereas an
                // uncaught exception on a phone's main thread ends the app's process.
                stack.remove(e);
                crash(t);
                resumeTop();
                return;
            }
        }
        for (Entry c : cleared) {
            destroy(c);
        }
        // What the new activity covers stops, unless it lets it show through.
        if (below != null && stack.contains(below) && below != top() && !below.act.isFinishing()
                && !translucent(top().act)) {
            stop(below);
        }
    }

    /** Who asked for this request code: the activity whose result registry holds it, else the top. */
    private Entry requester(int requestCode) {
        // Android returns a result to the activity that asked for it. Here the asker is guessed
        // from the AndroidX result registries, and any other request code, such as one from
        // Activity.startActivityForResult on a lower activity, goes to the top activity.
        if (requestCode >= 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (e.act instanceof ComponentActivity) {
                    try {
                        Field f = ActivityResultRegistry.class.getDeclaredField("mRcToKey");
                        f.setAccessible(true);
                        Map<?, ?> codes = (Map<?, ?>) f.get(((ComponentActivity) e.act).getActivityResultRegistry());
                        if (codes.containsKey(requestCode)) {
                            return e;
                        }
                    } catch (ReflectiveOperationException ignored) {
                        // not the registry this host was written against: fall back to the top
                    }
                }
            }
        }
        return top();
    }

    /** Destroys finished activities; the one below resumes and gets the result it asked for. */
    private boolean reap() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i >= stack.size()) {
                continue;
            }
            Entry e = stack.get(i);
            if (!e.act.isFinishing()) {
                continue;
            }
            boolean wasTop = e == top();
            if (e.state == RESUMED) {
                pause(e);
            }
            stack.remove(e);
            if (e.caller != null && stack.contains(e.caller)) {
                Entry c = e.caller;
                int code = shadowOf(e.act).getResultCode();
                Intent data = shadowOf(e.act).getResultIntent();
                deliver(c, () -> shadowOf(c.act).receiveResult(e.intent, code, data));
            }
            if (wasTop) {
                resumeTop();
            }
            destroy(e);
            changed = true;
        }
        return changed;
    }

    private void deliver(Entry e, Runnable result) {
        if (e.state == RESUMED) {
            result.run();
        } else {
            e.results.add(result);
        }
    }

    private void pauseTop() {
        Entry top = top();
        if (top != null && top.state == RESUMED) {
            pause(top);
        }
    }

    private void resumeTop() {
        Entry top = top();
        if (top != null && pending.isEmpty()) {
            resume(top);
        }
    }

    private void pause(Entry e) {
        if (e.state == RESUMED) {
            e.ctl.topActivityResumed(false).pause();
            e.state = PAUSED;
        }
    }

    private void stop(Entry e) {
        pause(e);
        if (e.state == PAUSED) {
            e.ctl.stop();
            e.state = STOPPED;
        }
    }

    private void destroy(Entry e) {
        stop(e);
        if (e.state == STOPPED) {
            e.ctl.destroy();
            e.state = DESTROYED;
        }
    }

    private void resume(Entry e) {
        if (e.state == STOPPED) {
            e.ctl.restart();
            e.state = PAUSED;
        }
        List<Runnable> results = new ArrayList<>(e.results);
        e.results.clear();
        results.forEach(Runnable::run);
        if (e.state == PAUSED) {
            e.ctl.resume().topActivityResumed(true);
            e.state = RESUMED;
        }
    }

    private static boolean translucent(Activity a) {
        TypedArray t = a.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent,
                android.R.attr.windowIsFloating});
        try {
            return t.getBoolean(0, false) || t.getBoolean(1, false);
        } finally {
            t.recycle();
        }
    }

    // ---- windows and views ----

    /** Dialogs shown over the activity, oldest first. */
    private static List<Dialog> dialogs(Entry e) {
        List<Dialog> r = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && activityOf(d.getContext()) == e.act && !r.contains(d)) {
                r.add(d);
            }
        }
        return r;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The foreground's windows, topmost first. */
    private List<View> windows() {
        Entry top = top();
        if (top == null) {
            throw new Refused("no app on screen");
        }
        List<View> r = new ArrayList<>();
        for (Dialog d : dialogs(top)) {
            r.add(0, d.getWindow().getDecorView());
        }
        r.add(top.act.getWindow().getDecorView());
        return r;
    }

    private void screen() {
        Entry top = top();
        if (top == null) {
            out.println("no app on screen");
            return;
        }
        out.println(top.act.getClass().getName());
        for (Pending p : pending) {
            out.println("system dialog: " + p.describe());
        }
        print(top.act.getWindow().getDecorView(), 1);
        for (Dialog d : dialogs(top)) {
            out.println("  dialog" + dialogName(top, d));
            print(d.getWindow().getDecorView(), 2);
        }
    }

    private static String dialogName(Entry e, Dialog d) {
        if (e.act instanceof FragmentActivity) {
            Deque<Fragment> todo = new ArrayDeque<>(((FragmentActivity) e.act).getSupportFragmentManager().getFragments());
            while (!todo.isEmpty()) {
                Fragment f = todo.pop();
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() == d) {
                    return " " + f.getClass().getSimpleName();
                }
                if (f.isAdded()) {
                    todo.addAll(f.getChildFragmentManager().getFragments());
                }
            }
        }
        return "";
    }

    /** Prints the content of a window, one visible view a line, indented by depth. */
    private void print(View window, int depth) {
        View content = window.findViewById(android.R.id.content);
        View from = content instanceof ViewGroup ? content : window;
        ViewGroup g = (ViewGroup) from;
        for (int i = 0; i < g.getChildCount(); i++) {
            printView(g.getChildAt(i), depth);
        }
    }

    private void printView(View v, int depth) {
        if (!visible(v)) {
            return;
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            s.append("  ");
        }
        String id = idName(v);
        if (id != null) {
            s.append(id).append(' ');
        }
        s.append(className(v));
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            s.append(" \"").append(((TextView) v).getText().toString().replace("\n", "\\n")).append('"');
        }
        if (v instanceof CompoundButton) {
            s.append(((CompoundButton) v).isChecked() ? " checked" : " unchecked");
        }
        if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate()) {
            s.append(" progress=").append(((ProgressBar) v).getProgress()).append('/').append(((ProgressBar) v).getMax());
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            int src = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
            if (src > 0) {
                s.append(" src=").append(v.getResources().getResourceEntryName(src));
            }
        }
        if (v.isActivated()) {
            s.append(" activated");
        }
        if (v instanceof ViewPager) {
            ViewPager p = (ViewPager) v;
            s.append(" page=").append(p.getCurrentItem()).append('/').append(p.getAdapter() == null ? 0 : p.getAdapter().getCount());
        }
        if (!v.isEnabled()) {
            s.append(" disabled");
        }
        out.println(s);
        if (v instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                children.add(((ViewGroup) v).getChildAt(i));
            }
            if (v instanceof ViewPager) {
                children.sort(Comparator.comparingInt(View::getLeft));  // its pages, in item order
            }
            for (View c : children) {
                printView(c, depth + 1);
            }
        }
    }

    private static boolean visible(View v) {
        return v.getVisibility() == View.VISIBLE && v.getAlpha() > 0f && v.getGlobalVisibleRect(new Rect());
    }

    private static String className(View v) {
        Class<?> c = v.getClass();
        while (c.getSimpleName().isEmpty()) {
            c = c.getSuperclass();
        }
        return c.getSimpleName();
    }

    private static String idName(View v) {
        int id = v.getId();
        if (id == View.NO_ID || id == 0) {
            return null;
        }
        try {
            Resources r = v.getResources();
            String name = r.getResourceEntryName(id);
            return "android".equals(r.getResourcePackageName(id)) ? "android:" + name : name;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** A visible view by id name or "text": in the topmost window that has one, the most visible. */
    private View find(String target) {
        boolean byText = target.length() >= 2 && target.startsWith("\"") && target.endsWith("\"");
        String key = byText ? target.substring(1, target.length() - 1) : target;
        for (View window : windows()) {
            View best = null;
            long bestArea = -1;
            float bestDist = Float.MAX_VALUE;
            Deque<View> todo = new ArrayDeque<>();
            todo.push(window);
            while (!todo.isEmpty()) {
                View v = todo.pop();
                if (!visible(v)) {
                    continue;
                }
                boolean match = byText
                        ? (v instanceof TextView && key.equals(((TextView) v).getText().toString().trim()))
                                || (v.getContentDescription() != null && key.equals(v.getContentDescription().toString()))
                        : key.equals(idName(v));
                if (match) {
                    Rect r = new Rect();
                    v.getGlobalVisibleRect(r);
                    long area = (long) r.width() * r.height();
                    // Equal areas (a carousel's same-sized items): the one nearest the window's centre.
                    float d = Math.abs(r.exactCenterX() - window.getWidth() / 2f) + Math.abs(r.exactCenterY() - window.getHeight() / 2f);
                    if (area > bestArea || area == bestArea && d < bestDist) {
                        best = v;
                        bestArea = area;
                        bestDist = d;
                    }
                }
                if (v instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                        todo.push(((ViewGroup) v).getChildAt(i));
                    }
                }
            }
            if (best != null) {
                return best;
            }
        }
        throw new Refused("no visible view " + target);
    }

    /** A system dialog covers the app until it is answered (or Back closes it). */
    private void modal() {
        if (!pending.isEmpty()) {
            throw new Refused("a system dialog is in front (" + pending.peek().describe() + "): answer it first");
        }
    }

    private static float[] centre(View v) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        return new float[] {r.exactCenterX(), r.exactCenterY()};
    }

    /** A click, or with an offset from the centre, a touch down and up at that point. */
    private void tap(String target, float[] offset) {
        modal();
        View v = find(target);
        if (!v.isEnabled()) {
            throw new Refused(target + " is not enabled");
        }
        // A clickable view tapped with no offset gets performClick without any touch events. Touch
        // listeners and pressed states never see this tap, as they would with a finger.
        if (offset == null && v.isClickable()) {
            v.performClick();
            return;
        }
        View root = v.getRootView();
        float[] c = centre(v);
        float x = c[0] + (offset == null ? 0 : offset[0]), y = c[1] + (offset == null ? 0 : offset[1]);
        long down = SystemClock.uptimeMillis();
        // Events go straight to the root view, bypassing the window's input queue, with 50 ms
        // between down and up.
        touch(root, down, down, MotionEvent.ACTION_DOWN, x, y);
        tick(50);
        touch(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y);
    }

    private void touch(View root, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A fling across the view: left moves a pager to the next item, right to the previous. */
    private void swipe(String target, String direction) {
        if (!direction.equals("left") && !direction.equals("right")) {
            throw new Refused("usage: swipe ID left|right");
        }
        modal();
        View v = find(target);
        View root = v.getRootView();
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        // A short quick flick: a fling moves a pager one item, even a carousel whose items are narrow.
        float y = r.exactCenterY();
        float from = r.exactCenterX();
        float to = from + (direction.equals("left") ? -0.2f : 0.2f) * r.width();
        long down = SystemClock.uptimeMillis();
        touch(root, down, down, MotionEvent.ACTION_DOWN, from, y);
        int steps = 6;
        for (int i = 1; i <= steps; i++) {
            tick(STEP_MS);
            touch(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, from + (to - from) * i / steps, y);
        }
        touch(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to, y);
        waitFor(600);  // the pager settles (ViewPager takes up to 600 ms)
    }

    private void drag(String target, float dx, float dy) {
        modal();
        Finger f = finger(target);
        if (f == null) {
            View v = find(target);
            f = new Finger();
            f.name = target;
            f.root = v.getRootView();
            float[] c = centre(v);
            f.x = c[0];
            f.y = c[1];
            if (!fingers.isEmpty() && fingers.get(0).root != f.root) {
                throw new Refused("held touches are on another window");
            }
            f.view = fingers.isEmpty() ? null : v;
            f.down = SystemClock.uptimeMillis();
            fingers.add(f);
            send(f, MotionEvent.ACTION_DOWN);
        }
        float x0 = f.x, y0 = f.y;
        int steps = 5;
        for (int i = 1; i <= steps; i++) {
            tick(STEP_MS);
            f.x = x0 + dx * i / steps;
            f.y = y0 + dy * i / steps;
            send(f, MotionEvent.ACTION_MOVE);
        }
    }

    private void release(String target) {
        Finger f = finger(target);
        if (f == null) {
            throw new Refused("no touch held on " + target);
        }
        send(f, MotionEvent.ACTION_UP);
        fingers.remove(f);
    }

    private Finger finger(String name) {
        for (Finger f : fingers) {
            if (f.name.equals(name)) {
                return f;
            }
        }
        return null;
    }

    /**
     * One finger's event. A first finger goes to its window; a further one held at the same time
     * goes straight to its own view, in the view's coordinates, as the window's split hands it on
     * (Robolectric's MotionEvent.split drops the offsets of the views above).
     */
    private void send(Finger f, int action) {
        int[] at = new int[2];
        if (f.view != null) {
            f.view.getLocationInWindow(at);
        }
        MotionEvent e = MotionEvent.obtain(f.down, SystemClock.uptimeMillis(), action, f.x - at[0], f.y - at[1], 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        (f.view != null ? f.view : f.root).dispatchTouchEvent(e);
        e.recycle();
    }

    private void shot(String file) throws Exception {
        if (file.isEmpty()) {
            throw new Refused("usage: shot FILE.png");
        }
        Entry top = top();
        if (top == null) {
            throw new Refused("no app on screen");
        }
        View decor = top.act.getWindow().getDecorView();
        int w = decor.getWidth(), h = decor.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        int from = stack.size() - 1;
        while (from > 0 && translucent(stack.get(from).act)) {
            from--;
        }
        for (int i = from; i < stack.size(); i++) {
            stack.get(i).act.getWindow().getDecorView().draw(canvas);
        }
        for (Dialog d : dialogs(top)) {
            Window win = d.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            View dv = win.getDecorView();
            Rect at = new Rect();
            Gravity.apply(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, dv.getWidth(), dv.getHeight(),
                    new Rect(0, 0, w, h), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            dv.draw(canvas);
            canvas.restore();
        }
        File f = new File(file).getAbsoluteFile();
        f.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        out.println(file + " " + w + "x" + h);
    }

    private static String describeIntent(Intent i) {
        StringBuilder s = new StringBuilder();
        if (i.getAction() != null) {
            s.append("act=").append(i.getAction());
        }
        if (i.getData() != null) {
            s.append(" dat=").append(i.getData());
        }
        if (i.getType() != null) {
            s.append(" typ=").append(i.getType());
        }
        if (i.getComponent() != null) {
            s.append(" cmp=").append(i.getComponent().flattenToShortString());
        }
        Bundle extras = i.getExtras();
        if (extras != null && !extras.isEmpty()) {
            s.append(" extras={");
            String sep = "";
            for (String k : new TreeSet<>(extras.keySet())) {
                Object v = extras.get(k);
                s.append(sep).append(k).append('=').append(value(v));
                sep = ", ";
            }
            s.append('}');
        }
        return s.toString().trim();
    }

    private static String value(Object v) {
        if (v == null || !v.getClass().isArray()) {
            return String.valueOf(v);
        }
        List<String> items = new ArrayList<>();
        for (int k = 0; k < java.lang.reflect.Array.getLength(v); k++) {
            items.add(value(java.lang.reflect.Array.get(v, k)));
        }
        return items.toString();
    }
}
