/*
 * Checks the support and about pages of the settings, opened from home with no robot. It covers
 * the update reload with the network off and then on, the storage permission asked before the
 * update screen opens, and the dialer and browser requests the app hands to the system.
 */
package ir.cysalix.orbi.activities.settings;

import static ir.cysalix.orbi.activities.settings.SettingsActivityTest.page;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ir.cysalix.orbi.host.Host;

/** The support and about pages of the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsSupportAboutTest {

    @Test
    public void reloadShowsNoNetworkDialogOrUpdateButtonThatOpensUpdate() throws Exception {
        Host host = SettingsActivityTest.settingsFromHome();
        page(host, "پشتیبانی");
        host.exec("network off");
        host.exec("tap update_reload_btn");
        String offline = host.exec("screen");
        assertTrue(offline, offline.contains("dialog ConnectionLostDialogFragment"));
        assertTrue(offline, !offline.contains("update_start_btn"));

        // Back closes the topmost dialog, the no-network one, before the network comes back.
        host.exec("back");
        host.exec("network on");
        host.exec("tap update_reload_btn");
        host.exec("tap update_start_btn");
        String asked = host.exec("answer allow");
        assertTrue(asked, asked.contains("READ_EXTERNAL_STORAGE android.permission.WRITE_EXTERNAL_STORAGE"));
        String update = host.exec("screen");
        assertTrue(update, update.startsWith("ir.cysalix.orbi.activities.dfu."));
    }

    @Test
    public void callOpensDialerAndMoreOpensBrowser() throws Exception {
        Host host = SettingsActivityTest.settingsFromHome();
        page(host, "پشتیبانی");
        host.exec("tap call_btn");
        page(host, "درباره ما");
        String about = host.exec("screen");
        assertTrue(about, about.contains("versionText AppCompatTextView \"نسخه 1.0.6\""));
        host.exec("tap more_btn");

        // Neither request opens an app screen, so both stay in the host's intents list and one
        // read after both taps finds them.
        String intents = host.exec("intents");
        assertTrue(intents, intents.contains("act=android.intent.action.DIAL dat=tel:+15550100000"));
        assertTrue(intents, intents.contains("act=android.intent.action.VIEW dat=http"));
    }
}
