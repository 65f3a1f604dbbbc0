package ir.cysalix.orbi.ble;

import static ir.cysalix.orbi.activities.drive.DriveActivityTest.assertShows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.BatteryActivity;
import ir.cysalix.orbi.activities.drive.DriveActivity;
import ir.cysalix.orbi.activities.drive.DriveActivityTest;
import ir.cysalix.orbi.activities.settings.SettingsActivity;
import ir.cysalix.orbi.activities.settings.SettingsActivityTest;
import ir.cysalix.orbi.host.Host;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLeWrapperTest {

    /**
     * A battery falling into the 20, 10 and 5 bands shows the in-app notification once per band,
     * with the level, one at a time; the first closes by itself; a band shows again only after the
     * level has climbed back above it; one open when its screen is covered closes. The battery view
     * follows the readings.
     */
    @Test
    public void lowBatteryNotifiesOncePerBandWithItsLevel() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Host host = DriveActivityTest.connected();
        host.exec("back");
        host.exec("tap pagerImg");
        for (int level : new int[] {25, 15, 14, 8, 4, 3, 40, 18}) {
            host.exec("robot battery " + level);
            host.exec("wait 100");
        }
        String first = host.exec("screen");
        assertShows(first, DriveActivity.class, "battery BatteryView src=icons_status_battery_low",
                "dialog InAppNotificationDialogFragment", app.getString(R.string.battery_notif_title_txt, "15"));

        host.exec("wait 6000");
        assertFalse("closed by itself", host.exec("screen").contains("dialog"));
        for (String level : new String[] {"8", "4", "18"}) {
            host.exec("wait 3000");
            String screen = host.exec("screen");
            assertTrue(level + " in\n" + screen, screen.contains(app.getString(R.string.battery_notif_title_txt, level)));
            if (!level.equals("18")) {
                host.exec("tap close_notif_progress");
            }
        }
        // A screen opened over it stops the drive screen, which closes the notification.
        String opened = host.exec("tap battery");
        assertFalse(opened, opened.contains("crash"));
        assertShows(host.exec("screen"), BatteryActivity.class);
        host.exec("tap close_btn");
        host.exec("wait 3500");
        assertFalse("no more", host.exec("screen").contains("dialog"));
    }

    /** A reading while a system dialog pauses the app (no current screen) shows once it is back. */
    @Test
    public void notificationWithNoCurrentScreenShowsLater() throws Exception {
        Host host = SettingsActivityTest.settingsFromDrive();
        SettingsActivityTest.page(host, "پشتیبانی");
        host.exec("tap update_reload_btn");
        host.exec("tap update_start_btn");  // the storage permission dialog pauses the settings
        host.exec("robot battery 15");
        host.exec("wait 100");
        host.exec("answer deny");
        String screen = SettingsActivityTest.until(host, "screen", "dialog");
        assertShows(screen, SettingsActivity.class, "dialog InAppNotificationDialogFragment");
        closeBanner(host);
    }

    /** Closes the banner and lets the static queue find itself empty: the next test starts idle. */
    private static void closeBanner(Host host) throws Exception {
        host.exec("tap close_notif_progress");
        host.exec("wait 3500");
    }

    /** After a touch inside the banner, a tap outside it reaches the screen whole (down and up). */
    @Test
    public void tapOutsideBannerAfterOneInsideReachesTheScreen() throws Exception {
        Host host = DriveActivityTest.connected();
        host.exec("back");
        host.exec("tap pagerImg");
        host.exec("robot battery 15");
        host.exec("wait 100");
        host.exec("tap notif_text 0 0");
        // Outside the banner's window: the point lies on the joystick below, off its centre.
        Activity drive = OrbiApplication.getCurrentActivity();
        Rect stick = new Rect(), text = new Rect();
        drive.findViewById(R.id.joystickView).getGlobalVisibleRect(stick);
        ShadowDialog.getLatestDialog().findViewById(R.id.notif_text).getGlobalVisibleRect(text);
        host.exec("tap notif_text " + (stick.centerX() - text.exactCenterX()) + " "
                + (stick.centerY() - 30 - text.exactCenterY()));
        host.exec("wait 300");
        assertShows(host.exec("screen"), DriveActivity.class, "dialog",
                "topProgress CustomSeekBar progress=0/100");
        closeBanner(host);
    }
}
