package ir.cysalix.orbi.ble;

import static ir.cysalix.orbi.activities.drive.DriveActivityTest.assertShows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.BatteryActivity;
import ir.cysalix.orbi.activities.drive.DriveActivity;
import ir.cysalix.orbi.activities.drive.DriveActivityTest;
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
}
