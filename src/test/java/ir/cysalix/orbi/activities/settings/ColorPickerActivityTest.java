/*
 * Tests the custom colour slot on the robot settings page. Tapping color0 opens
 * ColorPickerActivity, a tap on the picker ring chooses the colour, and done returns to settings
 * with that slot checked. After leaving settings, the choice is read back from the app's shared
 * preferences.
 */
package ir.cysalix.orbi.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.host.Host;
import ir.cysalix.orbi.util.Helpers.SettingHelper;

/**
 * A fixed screen size and density make the tap offset below land on the same point of the ring on
 * every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColorPickerActivityTest {

    @Test
    public void pickedColourReturnsToTheRobotPage() throws Exception {
        Host host = SettingsActivityTest.settingsFromHome();
        host.exec("tap color0");
        String picker = host.exec("screen");
        assertTrue(picker, picker.startsWith(ColorPickerActivity.class.getName()));

        host.exec("tap colorPicker -200 0");  // the ring's left edge: cyan
        host.exec("tap done_btn");

        String robotPage = host.exec("screen");
        assertTrue(robotPage, robotPage.startsWith(SettingsActivity.class.getName()));
        assertTrue(robotPage, robotPage.contains("color0 DynamicColorSelectorCheck checked"));
        // Settings are left before the preferences are read. 0xFF00FFFF is opaque cyan in ARGB,
        // and it must be stored as both the custom and the current colour, with color0 as the
        // chosen radio.
        host.exec("back");
        Context app = RuntimeEnvironment.getApplication();
        SettingHelper.OrbiSettingsData saved = SettingHelper.loadSettings(app,
                app.getSharedPreferences(app.getString(R.string.orbi_preferences_name), Context.MODE_PRIVATE));
        assertEquals(0xFF00FFFF, saved.customColor);
        assertEquals(0xFF00FFFF, saved.color);
        assertEquals(R.id.color0, saved.radioId);
    }
}
