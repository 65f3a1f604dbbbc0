package ir.cysalix.orbi.ble.characteristics.Battery;

import static ir.cysalix.orbi.activities.drive.DriveActivityTest.assertShows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.cysalix.orbi.activities.BatChargingActivity;
import ir.cysalix.orbi.activities.drive.DriveActivity;
import ir.cysalix.orbi.activities.drive.DriveActivityTest;
import ir.cysalix.orbi.host.Host;

@RunWith(RobolectricTestRunner.class)
public class RxOrbiBleBatteryCharacteristicTest {

    private static final String CHARGING = "درحال شارژ";
    private static final String FULL = "شارژ کامل شد";
    private static final String DONE = "متشکرم";

    private static String after(Host host, String command) throws Exception {
        host.exec(command);
        host.exec("wait 1300");
        return host.exec("screen");
    }

    /**
     * Status readings: 10 plugs in (only from unplugged), 12 is fully charged only while plugged,
     * 11 unplugs and clears it. The charging screen opens on the plug, follows it and shows the
     * done state once unplugged.
     */
    @Test
    public void pluggedAndChargedFollowTheStatusReadings() throws Exception {
        Host host = DriveActivityTest.connected();
        assertShows(after(host, "robot battery 12"), DriveActivity.class);  // not plugged: ignored
        assertShows(after(host, "robot battery 11"), DriveActivity.class);
        assertShows(after(host, "robot battery 10"), BatChargingActivity.class, CHARGING);
        assertShows(after(host, "robot battery 12"), BatChargingActivity.class, FULL);
        assertShows(after(host, "robot battery 11"), BatChargingActivity.class, DONE, "close_btn");
        host.exec("tap close_btn");
        assertShows(after(host, "robot battery 12"), DriveActivity.class);
        assertShows(after(host, "robot battery 10"), BatChargingActivity.class, CHARGING);
    }
}
