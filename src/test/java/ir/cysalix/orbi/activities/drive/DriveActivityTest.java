/*
 * Drives a connected robot through the drive screen. connected boots the app and connects through
 * the wizard, and other test classes use it too. The main test checks the count-down overlay, the
 * writes on re-entry, the joystick packet, the flag bits for brake, nitro, drift and jump, the
 * horn and drift sounds, and the return to the wizard when the robot drops. Control packets are
 * read from the robot's log of bytes written under 1525.
 */
package ir.cysalix.orbi.activities.drive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.SoundPoolManager;
import ir.cysalix.orbi.activities.ConnectActivity;
import ir.cysalix.orbi.activities.CountDownActivity;
import ir.cysalix.orbi.activities.settings.SettingsActivityTest;
import ir.cysalix.orbi.host.Host;

@RunWith(RobolectricTestRunner.class)
public class DriveActivityTest {

    /** From the start: home's drive item, the wizard with the robot held near, then the drive screen. */
    public static Host connected() throws Exception {
        // Waiting until home is on screen keeps the swipe from landing on the splash; the 2 s wait
        // gives the scan, the connection and the screen change time to finish.
        Host host = Host.boot();
        SettingsActivityTest.until(host, "screen", "HomeActivity");
        host.exec("swipe myviewpager right");
        host.exec("tap pagerImg");
        host.exec("tap done_btn");
        host.exec("answer allow");
        host.exec("robot near");
        host.exec("wait 2000");
        return host;
    }

    /**
     * Used by DriveScreensTest as well; the newline makes the first line match the class name
     * exactly.
     */
    public static void assertShows(String screen, Class<?> activity, String... parts) {
        assertTrue(screen, screen.startsWith(activity.getName() + "\n"));
        for (String p : parts) {
            assertTrue(p + " in\n" + screen, screen.contains(p));
        }
    }

    /** The control bytes last written: flags, angle low, angle high, speed, checksum. */
    private static byte[] control(Host host) {
        return host.robot().last("1525");
    }

    /**
     * Splitting on a newline followed by the line gives one piece more than there are matches, and
     * limit -1 keeps trailing empty pieces: "x\n1536a\n1536" splits into three pieces, so the
     * count is 2. A match on the log's very first line is not counted.
     */
    private static int count(String log, String line) {
        return log.split("\n" + line, -1).length - 1;
    }

    /**
     * Reads the singleton's private soundPool field by reflection and asks Robolectric's shadow
     * whether that raw resource was played.
     */
    private static boolean played(int rawId) throws ReflectiveOperationException {
        Field pool = SoundPoolManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(SoundPoolManager.getInstance())).wasResourcePlayed(rawId);
    }

    /**
     * The drive job: the count-down overlay, settings on entry, joystick, brake, horn, the three
     * donuts, a lost robot (with the count-down screen on top).
     */
    @Test
    public void drivesTheRobotFromHome() throws Exception {
        Host host = connected();
        // A fresh connection: the count-down overlay covers the controls and counts down.
        String counting = host.exec("screen");
        assertShows(counting, DriveActivity.class, "countDownContainer", "countDownTextView");
        // After 1.1 s the count on screen has changed, so this dump differs from the first one.
        host.exec("wait 1100");
        String later = host.exec("screen");
        assertTrue(later, later.contains("countDownTextView") && !later.equals(counting));
        host.exec("back");
        // Log snapshots taken around re-entry show the drive screen writing under both 1536 and
        // 1535 again when it opens.
        String before = host.robot().log();
        host.exec("tap pagerImg");  // connected: straight to the drive screen, no overlay
        host.exec("wait 300");
        String screen = host.exec("screen");
        assertShows(screen, DriveActivity.class, "joystickView", "battery BatteryView src=icons_status_battery_full");
        assertTrue(screen, !screen.contains("countDownContainer"));
        String after = host.robot().log();
        assertTrue(after, count(after, "1536") > count(before, "1536") && count(after, "1535") > count(before, "1535"));

        host.exec("drag joystickView 0 -2000");  // full up: angle 270, strength 100
        host.exec("wait 300");
        // Angle 270 is 0x010e, sent low byte first; the checksum 0x0e + 0x01 + 0xff = 0x10e keeps
        // 0x0e.
        assertArrayEquals(new byte[] {0, 0x0e, 0x01, (byte) 0xff, 0x0e}, control(host));
        assertShows(host.exec("screen"), DriveActivity.class, "topProgress CustomSeekBar progress=100/100");
        host.exec("release joystickView");
        host.exec("wait 300");
        assertEquals("released: stopped", 0, control(host)[3]);

        // Each feature owns one bit of the flags byte: brake 1, nitro 4, drift 8, jump 0x10.
        // Releasing or ending a feature returns the byte to 0.
        host.exec("drag brake_btn 0 0");
        host.exec("wait 300");
        assertEquals(1, control(host)[0]);
        host.exec("release brake_btn");
        host.exec("wait 300");
        assertEquals(0, control(host)[0]);

        host.exec("tap horn_btn");
        assertTrue("horn sound", played(R.raw.bogh));

        host.exec("tap feature_nitro_progress");
        // Nitro is on 900 ms after the tap and off again 2.5 s later without another tap.
        host.exec("wait 900");
        assertEquals("nitro on", 4, control(host)[0]);
        assertShows(host.exec("screen"), DriveActivity.class, "feature_nitro_progress AnimatedDonutProgress activated");
        host.exec("wait 2500");
        assertEquals("nitro off after its run", 0, control(host)[0]);

        host.exec("tap feature_drift_progress");
        host.exec("wait 900");
        assertEquals("drift on", 8, control(host)[0]);
        assertTrue("drift sound", played(R.raw.tormoz));
        host.exec("tap feature_drift_progress");
        host.exec("wait 900");
        assertEquals("a second tap ends the drift", 0, control(host)[0]);

        host.exec("tap feature_jump_progress");
        host.exec("wait 900");
        assertEquals("jump: long nitro on", 0x10, control(host)[0]);
        host.exec("tap feature_nitro_progress");
        host.exec("wait 900");
        assertEquals("a nitro tap ends the jump", 0, control(host)[0]);

        // The count-down screen (only the host starts it) closes when the robot leaves; the drive
        // screen goes back to the wizard.
        host.exec("launch CountDownActivity");
        assertShows(host.exec("screen"), CountDownActivity.class, "countDownTextView");
        host.exec("robot far");
        host.exec("robot drop");
        assertShows(SettingsActivityTest.until(host, "screen", "ConnectActivity"), ConnectActivity.class);
    }
}
