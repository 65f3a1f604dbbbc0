/*
 * Walks the connect wizard through the test host. It covers the pages shown for missing Bluetooth,
 * permission and location, the scan that connects only after enough near readings, the scan
 * timeout on a virtual clock, and error handling after the wizard is closed. Pages are read from
 * the screen dump's content_viewpager index. The robot's advertisements are fed one at a time
 * through readings, and the near rule is checked directly on calculateDistance.
 */
package ir.cysalix.orbi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.host.Host;
import ir.cysalix.orbi.host.Robot;

@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {

    /** Bluetooth, permission and location pages in that order, each button's answers, Back and close. */
    @Test
    public void wizardAsksForBluetoothThenPermissionThenLocation() throws Exception {
        Host host = Host.boot();
        host.exec("bluetooth off");
        host.exec("location off");
        openDrive(host);
        assertPage(host, 0); // Bluetooth comes first, though permission and location are missing too
        host.exec("tap done_btn");
        // Done on the Bluetooth page asks the system to enable the adapter; deny keeps the wizard
        // on page 0, and allow moves it on.
        assertTrue(host.exec("screen").contains("system dialog: android.bluetooth.adapter.action.REQUEST_ENABLE"));
        host.exec("answer deny");
        assertPage(host, 0);
        host.exec("tap done_btn");
        host.exec("answer allow");
        assertPage(host, 2); // the permission before location
        host.exec("tap done_btn");
        // The permission page requests coarse location, and the answer's output names the
        // permission that was asked for.
        assertTrue(host.exec("answer deny").contains("permission android.permission.ACCESS_COARSE_LOCATION"));
        assertPage(host, 2);
        host.exec("tap done_btn");
        host.exec("answer allow");
        assertPage(host, 3);
        // With airplane mode on, asking for location shows the airplane error text instead of
        // moving on.
        host.exec("airplane on");
        host.exec("tap done_btn");
        String error = RuntimeEnvironment.getApplication().getString(R.string.airplane_mode_location_error);
        assertTrue(host.exec("screen").contains(error));
        host.exec("airplane off");
        assertFalse(host.exec("tap done_btn").contains("crash")); // no Play services here: ignored
        // Turning location on is enough by itself to move the wizard to page 4, the scanning page.
        host.exec("location on");
        assertPage(host, 4);
        host.exec("back");
        assertTrue(host.exec("screen").startsWith(HomeActivity.class.getName()));
        host.exec("tap pagerImg"); // all set now: straight to the robot page
        assertPage(host, 4);
        host.exec("tap close_btn");
        assertTrue(host.exec("screen").startsWith(HomeActivity.class.getName()));
    }

    /** The 31st near reading connects (far ones don't count); drive opens; a dropped link is seen. */
    @Test
    public void connectsAfterMoreThanThirtyNearReadingsAndOpensDrive() throws Exception {
        Host host = Host.boot();
        openDrive(host);
        host.exec("tap done_btn");
        host.exec("answer allow");
        host.exec("wait 500"); // scanning; the robot doesn't advertise yet
        assertPage(host, 4);
        BluetoothLeWrapper wrapper = OrbiApplication.getBluetoothLeWrapper(RuntimeEnvironment.getApplication());
        Robot robot = host.robot();
        // Thirty near readings followed by five far ones must not connect. The single near reading
        // afterwards does connect, which shows the far ones neither count nor reset the count.
        robot.near();
        readings(robot, 30);
        robot.far();
        readings(robot, 5);
        assertNull(wrapper.getRxOrbiBleConnection().getConnectedDevice());
        robot.near();
        readings(robot, 1);
        assertEquals(Robot.MAC, wrapper.getRxOrbiBleConnection().getConnectedDevice().getMacAddress());
        // Once connected, the app opens the drive screen and reads the robot's firmware version
        // and its battery level, 80 at first.
        host.exec("wait 1500");
        String screen = host.exec("screen");
        assertTrue(screen, screen.startsWith("ir.cysalix.orbi.activities.drive.DriveActivity"));
        assertTrue(screen, screen.contains("countDownTextView")); // connectedNow
        assertEquals(Robot.FIRMWARE, wrapper.getFirmwareVersion());
        assertEquals(80, wrapper.getBatteryValue());
        host.exec("wait 100");
        // A changed battery level on the robot reaches the wrapper without a new connection.
        host.exec("robot battery 42");
        host.exec("wait 200");
        assertEquals(42, wrapper.getBatteryValue());
        // Moving away and then dropping the link must leave the wrapper disconnected.
        host.exec("robot far");
        host.exec("robot drop");
        host.exec("wait 300");
        assertFalse(wrapper.isConnected());
    }

    /** From games: no robot close by within 20 s shows the failed page; retry scans and connects. */
    @Test
    public void scanTimeoutShowsFailedPageAndRetryConnectsToGames() throws Exception {
        Host host = Host.boot();
        host.exec("wait 4000");
        host.exec("tap pagerImg"); // games, the centred item
        // Swapping the computation scheduler for a TestScheduler lets the test move the scan timer
        // by virtual seconds. The handler is global, so the finally block restores it for later
        // code and tests.
        TestScheduler clock = new TestScheduler(); // the scan timer's clock
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            host.exec("tap done_btn");
            host.exec("answer allow");
            host.exec("robot far");
            host.exec("wait 500");
            // At 19 s the wizard is still scanning on page 4; the twentieth second takes it to
            // page 5, the failed page.
            clock.advanceTimeBy(19, TimeUnit.SECONDS);
            host.exec("wait 50");
            assertPage(host, 4);
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            host.exec("wait 50");
            assertPage(host, 5);
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        // Retry goes back to scanning. With the robot near, the wizard opens the games screen,
        // because it was entered from games.
        host.exec("tap retry_btn");
        assertPage(host, 4);
        host.exec("robot near");
        host.exec("wait 1500");
        String screen = host.exec("screen");
        assertTrue(screen, screen.startsWith("ir.cysalix.orbi.activities.edu.EduGamesActivity"));
    }

    /** A refused Bluetooth request is handled; a connection failing after close starts no scan. */
    @Test
    public void bluetoothRefusedThenConnectionFailsAfterClose() throws Exception {
        // Errors that RxJava can't deliver go to this list instead of the default handler, so an
        // unhandled refusal or link error fails the test.
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            Host host = Host.boot();
            host.exec("bluetooth off");
            openDrive(host);
            host.exec("tap done_btn");
            host.exec("answer deny");
            host.exec("tap close_btn"); // home, which asked, gets the refusal
            assertTrue(unhandled.toString(), unhandled.isEmpty());
            host.exec("bluetooth on");
            host.exec("tap pagerImg");
            host.exec("tap done_btn");
            host.exec("answer allow");
            host.exec("wait 500");
            host.robot().near();
            // Exactly 31 near readings start the connection. Closing the wizard while it connects,
            // then failing the connection, must not restart scanning, as the shadow scanner's
            // empty list of active scans shows.
            readings(host.robot(), 31); // connecting
            host.exec("tap close_btn");
            host.robot().far();
            OrbiApplication.getBluetoothLeWrapper(RuntimeEnvironment.getApplication()).getRxOrbiBleConnection()
                    .tryOnError(new Throwable("link lost"));
            host.exec("wait 500");
            BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            assertTrue(shadowOf(scanner).getActiveScans().isEmpty());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** Near means an estimated distance under 0.3: RSSI -52 dBm or stronger against -59 at 1 m. */
    @Test
    public void nearReadingIsMinus52DbmOrStronger() {
        // Called on an activity that was never started. Against a -59 dBm reference, the 0.3 near
        // threshold lies between -52 and -53 dBm, and -70 dBm estimates more than 1 away.
        ConnectActivity activity = new ConnectActivity();
        assertTrue(activity.calculateDistance(-59, -52) < 0.3);
        assertFalse(activity.calculateDistance(-59, -53) < 0.3);
        assertTrue(activity.calculateDistance(-59, -70) > 1);
    }

    /**
     * Waits out the splash, swipes the home carousel right to centre the drive item, and taps it.
     */
    private static void openDrive(Host host) throws Exception {
        host.exec("wait 4000");
        host.exec("swipe myviewpager right");
        host.exec("tap pagerImg");
    }

    /**
     * The dump must come from the connect activity, with its pager on the given one of six pages.
     */
    private static void assertPage(Host host, int page) throws Exception {
        String screen = host.exec("screen");
        assertTrue(screen, screen.startsWith(ConnectActivity.class.getName()));
        assertTrue(screen, screen.contains("content_viewpager NonScrollableViewPager page=" + page + "/6"));
    }

    /** One advertisement per active scan, handed to the app, with no other host step between. */
    private static void readings(Robot robot, int n) {
        // Idling the main looper after each pump runs the work the callback queued before the next
        // advertisement arrives, so readings are handled one by one and in order.
        for (int i = 0; i < n; i++) {
            robot.pump();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
