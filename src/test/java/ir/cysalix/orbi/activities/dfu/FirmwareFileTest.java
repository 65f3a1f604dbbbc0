/*
 * Tests the firmware lookup on a temporary folder. The file names are chosen so that only zips
 * named orbi_firmware_V plus four hex digits, at or above the robot's revision, may be returned.
 */
package ir.cysalix.orbi.activities.dfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** UpdateActivity.findFirmware: the zip not older than the robot's "major.minor" revision. */
public class FirmwareFileTest {

    /**
     * Each test gets a fresh folder that is deleted afterwards, so one test's files never reach
     * the other.
     */
    @Rule
    public TemporaryFolder cache = new TemporaryFolder();

    private File file(String name) throws IOException {
        return cache.newFile(name);
    }

    @Test
    public void sameOrNewerRevisionIsFound() throws Exception {
        file("orbi.apk");
        File same = file("orbi_firmware_V0100.zip");
        assertEquals(same, UpdateActivity.findFirmware(cache.getRoot(), "1.0"));
        // The revision is hex: 1.10 is 0x010a, so V010a is it and V0109 is older.
        file("orbi_firmware_V0109.zip");
        File newer = file("orbi_firmware_V010a.zip");
        assertEquals(newer, UpdateActivity.findFirmware(cache.getRoot(), "1.10"));
    }

    @Test
    public void olderRevisionOrOtherNamesAreNotFound() throws Exception {
        // For 1.0 (0x0100), V00ff is older, the .bin has the wrong extension and the last name
        // lacks the prefix. For 2.0 none of them qualifies.
        file("orbi_firmware_V00ff.zip");
        file("orbi_firmware_V0100.bin");
        file("firmware_V0200.zip");
        assertNull(UpdateActivity.findFirmware(cache.getRoot(), "1.0"));
        assertNull(UpdateActivity.findFirmware(cache.getRoot(), "2.0"));
    }
}
