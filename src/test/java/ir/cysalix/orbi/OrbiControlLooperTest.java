/*
 * Drives the drive screen's joystick through the test host and checks the five control bytes last
 * written under 1525: flags, the angle as two bytes with the low byte first, the speed, and a
 * one-byte checksum. A helper holds a view at an offset, waits, checks the checksum and returns
 * the packet. Each test then compares whole packets or single flag bits, and after each release it
 * reads the stopped state.
 */
package ir.cysalix.orbi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.cysalix.orbi.activities.drive.DriveActivityTest;
import ir.cysalix.orbi.host.Host;

@RunWith(RobolectricTestRunner.class)
public class OrbiControlLooperTest {

    /** Holds the joystick at (dx, dy) from its centre a moment; returns the control bytes then sent. */
    private static byte[] hold(Host host, String view, int dx, int dy) throws Exception {
        host.exec("drag " + view + " " + dx + " " + dy);
        host.exec("wait 300");
        byte[] sent = host.robot().last("1525");
        // The cast keeps the low eight bits of the int sum, so this matches an unsigned sum modulo
        // 256 even though Java bytes are signed.
        assertEquals("checksum", (byte) (sent[0] + sent[1] + sent[2] + sent[3]), sent[4]);
        return sent;
    }

    /**
     * The packet: flags, angle little end first, speed 0..255 from the joystick's strength (as the
     * top bar shows it), checksum of the four bytes.
     */
    @Test
    public void controlBytesFollowAngleStrengthAndFlags() throws Exception {
        Host host = DriveActivityTest.connected();
        host.exec("back");
        host.exec("tap pagerImg");

        assertArrayEquals("right", new byte[] {0, 0, 0, (byte) 0xff, (byte) 0xff}, hold(host, "joystickView", 2000, 0));
        host.exec("release joystickView");
        // Left is angle 180 (0xb4); 0xb4 + 0xff = 0x1b3, and its low byte 0xb3 is the checksum.
        assertArrayEquals("left", new byte[] {0, (byte) 0xb4, 0, (byte) 0xff, (byte) 0xb3},
                hold(host, "joystickView", -2000, 0));
        host.exec("release joystickView");
        // Down is angle 90 (0x5a); 0x5a + 0xff = 0x159 gives the checksum 0x59.
        assertArrayEquals("down", new byte[] {0, 0x5a, 0, (byte) 0xff, 0x59}, hold(host, "joystickView", 0, 2000));
        host.exec("release joystickView");

        byte[] partly = hold(host, "joystickView", 0, -40);
        Matcher bar = Pattern.compile("topProgress CustomSeekBar progress=(\\d+)/100").matcher(host.exec("screen"));
        assertTrue(bar.find());
        int strength = Integer.parseInt(bar.group(1));
        assertTrue(strength > 0 && strength < 100);
        // Up is angle 270 = 0x010e, sent as 0x0e then 0x01. The speed scales the bar's percent
        // with integer division, so 50 would give 127. The checksum is taken from the packet
        // itself because hold has already checked it.
        assertArrayEquals("up, part way", new byte[] {0, 0x0e, 0x01, (byte) (strength * 255 / 100), partly[4]}, partly);
        host.exec("release joystickView");
        host.exec("wait 300");
        assertEquals("released", 0, host.robot().last("1525")[3]);

        host.exec("drag brake_btn 0 0");
        // 0x21 is the brake's 0x01 together with 0x20, the bit the two-stick screen sets for
        // reverse.
        assertEquals("brake and reverse", 0x21, hold(host, "rightJoyLayout", 0, 0)[0]);
        host.exec("release rightJoyLayout");
        host.exec("release brake_btn");
        host.exec("wait 300");
        assertEquals(0, host.robot().last("1525")[0]);
    }

    /** Relative steering sets bit 6 of the flags byte (no screen turns it on: a looper of its own). */
    @Test
    public void relativeModeIsSentInTheFlags() throws Exception {
        Host host = DriveActivityTest.connected();
        host.exec("back");
        // Started and stopped by hand around the wait, so the last packet comes from this looper;
        // its flags byte holds only bit 6, which is 0x40.
        OrbiControlLooper looper = new OrbiControlLooper(RuntimeEnvironment.getApplication());
        looper.setRelative(true);
        looper.start();
        host.exec("wait 300");
        looper.stop();
        assertEquals(0x40, host.robot().last("1525")[0]);
    }
}
