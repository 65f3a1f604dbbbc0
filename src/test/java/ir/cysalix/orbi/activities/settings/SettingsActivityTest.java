/*
 * Drives the settings screen through Host's text commands and checks the screen dump and the
 * robot's received log. The static helpers open the settings from the home carousel with no robot,
 * or from the drive screen with a robot connected, and other test classes reuse them together with
 * page and until. A further test draws the custom views, built in code, into a bitmap and reads
 * its pixels.
 */
package ir.cysalix.orbi.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.drive.DriveActivityTest;
import ir.cysalix.orbi.host.Host;
import ir.cysalix.orbi.util.views.ColorSelectorCheck;
import ir.cysalix.orbi.util.views.CustomSeekBar;
import ir.cysalix.orbi.util.views.DynamicColorSelectorCheck;

/** The robot page. Tests here run on the phone of stubs/run (the host's own screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsActivityTest {

    /** Repeats "wait 100" and the command until what it shows contains text (at most 10 s). */
    public static String until(Host host, String command, String text) throws Exception {
        // Each pass waits 100 ms and then runs the command again, so 100 passes give about 10 s.
        // If the text never appears, the last output is still returned, so callers must assert on
        // it.
        String shown = host.exec(command);
        for (int i = 0; i < 100 && !shown.contains(text); i++) {
            host.exec("wait 100");
            shown = host.exec(command);
        }
        return shown;
    }

    /** Home's carousel moved to its last item, settings, and opened. */
    public static Host settingsFromHome() throws Exception {
        Host host = Host.boot();
        until(host, "screen", "HomeActivity");
        host.exec("swipe myviewpager left");
        host.exec("swipe myviewpager left");
        // Several carousel items may share this id. The host takes the largest visible one and,
        // among equal sizes, the one nearest the window's centre.
        host.exec("tap pagerImg");
        return host;
    }

    /** Drive's settings button, with the robot connected through the connect wizard. */
    public static Host settingsFromDrive() throws Exception {
        Host host = DriveActivityTest.connected();
        until(host, "screen", "DriveActivity");
        host.exec("tap set_btn");
        return host;
    }

    /**
     * The quotes make the host match a view by its text or content description rather than by its
     * id name. The 700 ms wait gives the page time to change before the next command reads the
     * screen.
     */
    public static void page(Host host, String title) throws Exception {
        host.exec("tap \"" + title + "\"");
        host.exec("wait 700");
    }

    @Test
    public void changesWithoutRobotAreKeptSavedAndReadBack() throws Exception {
        Host host = settingsFromHome();
        // Dragging 1000 px to the right goes far past the bar's end, so progress stops at its
        // maximum, the 100/100 asserted below.
        host.exec("drag speedSeekBar 1000 0");
        // Without the release the touch stays held, and a later drag would go out as a second
        // finger.
        host.exec("release speedSeekBar");
        host.exec("tap color2");
        host.exec("tap indoor_switch");
        page(host, "پشتیبانی");
        host.exec("tap analytic_switch");
        host.exec("back");
        host.exec("tap pagerImg");

        String robotPage = host.exec("screen");
        assertTrue(robotPage, robotPage.startsWith(SettingsActivity.class.getName()));
        assertTrue(robotPage, robotPage.contains("speedSeekBar CustomSeekBar progress=100/100"));
        assertTrue(robotPage, robotPage.contains("handleSeekBar CustomSeekBar progress=50/100"));
        assertTrue(robotPage, robotPage.contains("color2 ColorSelectorCheck checked"));
        assertTrue(robotPage, robotPage.contains("indoor_switch CustomSwitchButton \"حالت داخل خانه\" unchecked"));
        page(host, "پشتیبانی");
        String support = host.exec("screen");
        assertTrue(support, support.contains("analytic_switch CustomSwitchButton \"ارسال گزارش استفاده\" unchecked"));
        assertTrue(host.exec("robot log").startsWith("robot received nothing"));
    }

    @Test
    public void changesGoToTheConnectedRobot() throws Exception {
        Host host = settingsFromDrive();
        host.exec("tap color2");
        host.exec("drag speedSeekBar 1000 0");
        host.exec("release speedSeekBar");
        String log = until(host, "robot log", "1536 32 64 01 97");
        // RGB: blue and its checksum; control setting: handle 50, max speed 100, indoor on, checksum.
        assertTrue(log, log.contains("1535 00 00 ff ff\n"));
        // The expected checksums are the sum of the bytes before them: 0x32 + 0x64 + 0x01 = 50 +
        // 100 + 1 = 151 = 0x97, and 0x00 + 0x00 + 0xff = 0xff.
        assertTrue(log, log.contains("1536 32 64 01 97\n"));
        host.exec("tap indoor_switch");
        // With indoor off the third byte is 00, so the checksum drops by one to 0x96. The endsWith
        // check makes sure this is the latest line.
        assertTrue(until(host, "robot log", "1536 32 64 00 96").endsWith("1536 32 64 00 96\n"));
    }

    /** The robot page's views built from code and placed away from their parent's top left corner. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewsBuiltFromCodeDrawWhereTheyArePlaced() {
        Context c = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light_NoActionBar);
        ColorSelectorCheck check = new ColorSelectorCheck(c);
        check.setColor(Color.RED);
        DynamicColorSelectorCheck custom = new DynamicColorSelectorCheck(c);
        custom.setColor(Color.BLUE);
        custom.setChecked(true);
        CustomSeekBar bar = new CustomSeekBar(c);
        bar.setProgress(100);
        FrameLayout parent = new FrameLayout(c);
        View[] views = {check, custom, bar};
        for (int i = 0; i < 3; i++) {
            // Worked positions: the red check is 40×40 at (0, 60), the blue one 40×40 at (50, 120)
            // and the bar 200×40 at (100, 180). The pixels read below are the first check's
            // centre, a point 20 px in and 5 px down in the second, and a point 10 px into the bar
            // at mid height.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(i < 2 ? 40 : 200, 40);
            lp.setMargins(i * 50, 60 + i * 60, 0, 0);
            parent.addView(views[i], lp);
        }
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 400);
        Bitmap shot = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(shot));

        assertEquals("colour disc", Color.RED, shot.getPixel(20, 80));
        assertEquals("custom colour disc, above its icon", Color.BLUE, shot.getPixel(70, 125));
        assertEquals("seek bar filled to its end", 255, Color.alpha(shot.getPixel(110, 200)));
    }
}
