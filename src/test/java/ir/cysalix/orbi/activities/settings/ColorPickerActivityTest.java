package ir.cysalix.orbi.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.host.Host;
import ir.cysalix.orbi.util.Helpers.SettingHelper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColorPickerActivityTest {

    @Test
    public void pickedColourReturnsToTheRobotPage() throws Exception {
        Host host = SettingsActivityTest.settingsFromHome();
        host.exec("tap color0");
        String picker = host.exec("screen");
        assertTrue(picker, picker.startsWith(ColorPickerActivity.class.getName()));

        // A finger on the ring's left edge (the host's touches start at a view's centre, where the
        // ring is not): that hue is cyan.
        View ring = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = window.findViewById(R.id.colorPicker);
            ring = v != null ? v : ring;
        }
        assertNotNull(ring);
        float x = ring.getWidth() / 2f - 0.4f * Math.min(ring.getWidth(), ring.getHeight());
        float y = ring.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            ring.dispatchTouchEvent(e);
            e.recycle();
        }
        host.exec("tap done_btn");

        String robotPage = host.exec("screen");
        assertTrue(robotPage, robotPage.startsWith(SettingsActivity.class.getName()));
        assertTrue(robotPage, robotPage.contains("color0 DynamicColorSelectorCheck checked"));
        host.exec("back");
        Context app = RuntimeEnvironment.getApplication();
        SettingHelper.OrbiSettingsData saved = SettingHelper.loadSettings(app,
                app.getSharedPreferences(app.getString(R.string.orbi_preferences_name), Context.MODE_PRIVATE));
        assertEquals(0xFF00FFFF, saved.customColor);
        assertEquals(0xFF00FFFF, saved.color);
        assertEquals(R.id.color0, saved.radioId);
    }
}
