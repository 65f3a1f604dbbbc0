/*
 * Checks SettingHelper's round trip through SharedPreferences: an empty store loads the defaults,
 * and saved values load back field by field.
 */
package ir.cysalix.orbi.util.Helpers;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.cysalix.orbi.R;

@RunWith(RobolectricTestRunner.class)
public class SettingHelperTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A file of its own keeps these checks apart from the app's preferences. Robolectric empties
     * preferences between tests, so each test starts with nothing stored.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("settings-test", Context.MODE_PRIVATE);

    @Test
    public void nothingStoredLoadsTheDefaults() {
        SettingHelper.OrbiSettingsData d = SettingHelper.loadSettings(app, prefs);
        assertEquals(50, d.maxSpeed);
        assertEquals(50, d.handle);
        assertEquals(R.id.color4, d.radioId);
        assertEquals(Color.TRANSPARENT, d.customColor);
        assertEquals(0xFF9ACD32, d.color);
        assertEquals(true, d.logAnalytic);
        assertEquals(true, d.inDoor);
    }

    @Test
    public void savedSettingsLoadBackEachUnderItsOwnKey() {
        // Every field gets a value unlike its default, so a field saved or loaded under the wrong
        // key, or not at all, fails its assertion.
        SettingHelper.OrbiSettingsData d = new SettingHelper.OrbiSettingsData();
        d.maxSpeed = 75;
        d.handle = 20;
        d.radioId = R.id.color2;
        d.customColor = 0xFF00FFFF;
        d.color = 0xFF0000FF;
        d.logAnalytic = false;
        d.inDoor = false;
        SettingHelper.saveSettings(app, prefs, d);

        SettingHelper.OrbiSettingsData back = SettingHelper.loadSettings(app, prefs);
        assertEquals(75, back.maxSpeed);
        assertEquals(20, back.handle);
        assertEquals(R.id.color2, back.radioId);
        assertEquals(0xFF00FFFF, back.customColor);
        assertEquals(0xFF0000FF, back.color);
        assertEquals(false, back.logAnalytic);
        assertEquals(false, back.inDoor);
    }
}
