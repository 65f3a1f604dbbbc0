/*
 * Checks the drive screen's other buttons on a connected robot: battery, calibrate, settings, the
 * two-stick screen and the demo. Each effect is read from the screen dump or from the bytes last
 * written under 1525 and 1535. A second test launches the demo during the splash, before the app
 * has its Bluetooth wrapper.
 */
package ir.cysalix.orbi.activities.drive;

import static ir.cysalix.orbi.activities.drive.DriveActivityTest.assertShows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.BatteryActivity;
import ir.cysalix.orbi.activities.CalibrateActivity;
import ir.cysalix.orbi.activities.ConnectActivity;
import ir.cysalix.orbi.activities.DemoActivity;
import ir.cysalix.orbi.activities.settings.SettingsActivity;
import ir.cysalix.orbi.activities.settings.SettingsActivityTest;
import ir.cysalix.orbi.activities.splash.SplashActivity;
import ir.cysalix.orbi.host.Host;

@RunWith(RobolectricTestRunner.class)
public class DriveScreensTest {

    /**
     * The drive screen's buttons: battery (with the level), calibrate, settings, the two-stick
     * screen and its sticks, the demo (which leaves the looper to the drive screen, and goes to the
     * wizard when the robot leaves).
     */
    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Host host = DriveActivityTest.connected();
        host.exec("back");
        host.exec("tap pagerImg");

        // A battery level of 60 from the robot must show the full-battery title and a remaining
        // time of 27. The 27 is formatted with the app's number format so the digits match what
        // the screen prints.
        host.exec("robot battery 60");
        host.exec("wait 300");
        host.exec("tap battery");
        assertShows(host.exec("screen"), BatteryActivity.class, app.getString(R.string.battery_full_text_title),
                app.getString(R.string.battery_remaining_time_text, OrbiApplication.getNumberFormat(app).format(27)));
        host.exec("tap close_btn");

        host.exec("tap calibrate_btn");
        host.exec("wait 300");
        assertShows(host.exec("screen"), CalibrateActivity.class, "circularSlider");
        // Calibrate sets flag bit 2 while its screen is open, and done clears it.
        assertEquals("calibrate flag", 2, host.robot().last("1525")[0]);
        host.exec("tap done_btn");
        host.exec("wait 300");
        assertEquals(0, host.robot().last("1525")[0]);

        host.exec("tap set_btn");
        assertShows(host.exec("screen"), SettingsActivity.class);
        host.exec("back");

        host.exec("tap driveMode2_btn");
        assertShows(host.exec("screen"), DriveActivitySecond.class, "joystickViewLeft", "joystickViewRight");
        host.exec("drag joystickViewLeft 0 2000");   // throttle full down: reverse, speed 255
        host.exec("drag joystickViewRight 0 2000");  // steering down: angle 90
        host.exec("wait 300");
        // The left stick down sets the reverse bit 0x20 and full speed, and the right stick down
        // gives angle 90. The checksum is 0x20 + 0x5a + 0xff = 0x179, whose low byte is 0x79.
        assertArrayEquals(new byte[] {0x20, 0x5a, 0, (byte) 0xff, 0x79}, host.robot().last("1525"));
        host.exec("release joystickViewLeft");
        host.exec("release joystickViewRight");
        host.exec("wait 300");
        assertEquals("released: stopped", 0, host.robot().last("1525")[3]);
        host.exec("tap back2_btn");

        host.exec("tap demo_btn");
        host.exec("tap startDemoBtn");
        host.exec("wait 300");
        // The first three bytes under 1535 are 0xff, 0, 0, printed as -1 because Java bytes are
        // signed; the speed byte is compared as (byte) 250 for the same reason.
        assertEquals("first step: red", "[-1, 0, 0]", Arrays.toString(Arrays.copyOf(host.robot().last("1535"), 3)));
        assertEquals("first step: speed 250", (byte) 250, host.robot().last("1525")[3]);
        host.exec("tap close_btn");
        host.exec("wait 300");
        // After the demo closes, the drive screen's own joystick must produce the full-up packet
        // again.
        host.exec("drag joystickView 0 -2000");
        host.exec("wait 300");
        assertArrayEquals("the drive screen sends again", new byte[] {0, 0x0e, 0x01, (byte) 0xff, 0x0e},
                host.robot().last("1525"));
        host.exec("release joystickView");

        host.exec("tap demo_btn");
        assertShows(host.exec("screen"), DemoActivity.class, "startDemoBtn");
        host.exec("robot far");
        host.exec("robot drop");
        assertShows(SettingsActivityTest.until(host, "screen", "ConnectActivity"), ConnectActivity.class);
    }

    /** The demo opened before the Bluetooth wrapper exists (during the splash) closes itself. */
    @Test
    public void demoWithoutWrapperCloses() throws Exception {
        Host host = Host.boot();
        // The launch output must not report a crash, and the splash stays on screen because the
        // demo has closed.
        String shown = host.exec("launch DemoActivity");
        assertFalse(shown, shown.contains("crash"));
        assertShows(host.exec("screen"), SplashActivity.class);
    }
}
