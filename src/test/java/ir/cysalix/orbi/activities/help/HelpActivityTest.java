/*
 * Tests the help screens. One test takes the full path from home through the topics carousel into
 * a topic's sections and back out. The other opens each topic directly by intent.
 * HelpContentActivity takes its topic from the "page" extra, which the carousel sets for the
 * centred topic.
 */
package ir.cysalix.orbi.activities.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.HomeActivity;
import ir.cysalix.orbi.host.Host;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /** Help job from the start: home's help item, the topics carousel, a topic's sections, close. */
    @Test
    public void helpItemOpensTopicsAndTheCentredTopicsSections() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Host host = Host.boot();
        host.exec("wait 4000");
        // One swipe left on home centres the help item. The topics page must report page=1/5 and
        // show at least the charge and drive topics.
        host.exec("swipe myviewpager left");
        host.exec("tap pagerImg");
        String topics = host.exec("screen");
        assertTrue(topics, topics.startsWith(HelpActivity.class.getName()) && topics.contains("page=1/5")
                && topics.contains(app.getString(R.string.help_item_charge))
                && topics.contains(app.getString(R.string.help_item_drive)));

        // The topic opened here is index 1, drive, as in the second test's list. Its page must
        // number its first section ۱ and show both drive texts.
        host.exec("tap pagerImg");  // the centred topic: drive
        String drive = host.exec("screen");
        assertTrue(drive, drive.startsWith(HelpContentActivity.class.getName())
                && drive.contains("HelpSectionTitle\n") && drive.contains("title_txt")
                && drive.contains("number_txt AppCompatTextView \"۱\"")
                && drive.contains("content_txt TextViewWithImage \"" + app.getString(R.string.help_drive_1) + "\"")
                && drive.contains("content_txt TextViewWithImage \"" + app.getString(R.string.help_drive_2) + "\""));

        host.exec("tap close_btn");
        // The trailing newline makes the screen's first line exactly HelpActivity, not a longer
        // class name that starts the same way, such as HelpContentActivity.
        assertTrue(host.exec("screen").startsWith(HelpActivity.class.getName() + "\n"));
        host.exec("tap back_btn");
        assertTrue(host.exec("screen").startsWith(HomeActivity.class.getName() + "\n"));
    }

    /** Each carousel index opens its own topic: the first section is that topic's first text. */
    @Test
    public void eachPageIndexShowsItsOwnTopic() {
        // The array holds each topic's first text in carousel order, and it is indexed for pages 0
        // to HELP_ITEM_COUNT - 1, so it needs one entry per topic.
        int[] first = {R.string.help_charge_1, R.string.help_drive_1, R.string.help_calibrate_1,
                R.string.help_setting_1, R.string.help_accessories_1};
        Context app = RuntimeEnvironment.getApplication();
        for (int page = 0; page < HelpItemFragment.HELP_ITEM_COUNT; page++) {
            Intent intent = new Intent(app, HelpContentActivity.class).putExtra("page", page);
            HelpContentActivity content = Robolectric.buildActivity(HelpContentActivity.class, intent).setup().get();
            // findViewById returns the first content_txt found, which must be that topic's first
            // section.
            TextView text = content.findViewById(R.id.content_txt);
            assertEquals("page " + page, app.getString(first[page]), text.getText().toString());
        }
    }
}
