/*
 * Checks home both through the test host and directly: the splash handing over to home, the
 * four-item carousel opening the screen of whichever item is centred, Back during the splash, and
 * the guard that lets one tap open a screen until home resumes. Screen dumps are matched by their
 * first line, which is the activity's class name, plus any texts they must contain.
 */
package ir.cysalix.orbi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.help.HelpActivity;
import ir.cysalix.orbi.activities.settings.SettingsActivity;
import ir.cysalix.orbi.activities.splash.SplashActivity;
import ir.cysalix.orbi.host.Host;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Appending the newline makes the first line equal the class name exactly, so a class whose
     * name merely begins the same way does not match.
     */
    private static void assertShows(String screen, Class<?> activity, String... parts) {
        assertTrue(screen, screen.startsWith(activity.getName() + "\n"));
        for (String p : parts) {
            assertTrue(p + " in\n" + screen, screen.contains(p));
        }
    }

    /** The start job from the launcher: splash, home's carousel, swipes, centred taps, Back. */
    @Test
    public void splashOpensHomeWhoseCentredItemOpensItsScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Host host = Host.boot();
        String first = host.exec("screen");
        // The splash waits 3 s of real time: a slow machine may be past it before the first command.
        if (!first.startsWith(HomeActivity.class.getName() + "\n")) {
            assertShows(first, SplashActivity.class, "splash_logo");
        }
        host.exec("wait 4000");
        // Home starts centred on item 1 of 4. The drive, edu and help labels are all in the dump
        // because the neighbouring items are drawn too.
        assertShows(host.exec("screen"), HomeActivity.class, "myviewpager ViewPager page=1/4", "tabDots",
                app.getString(R.string.home_item_drive), app.getString(R.string.home_item_edu),
                app.getString(R.string.home_item_help));

        // Swiping right centres item 0, the drive item; with no robot connected, tapping it opens
        // the connect wizard.
        host.exec("swipe myviewpager right");
        assertShows(host.exec("screen"), HomeActivity.class, "page=0/4");
        host.exec("tap pagerImg");
        assertShows(host.exec("screen"), ConnectActivity.class);  // no robot yet: the connect wizard
        host.exec("back");
        assertShows(host.exec("screen"), HomeActivity.class, "page=0/4");

        // Two left swipes from page 0 centre item 2, which opens help; one more swipe centres item
        // 3, which opens settings.
        host.exec("swipe myviewpager left");
        host.exec("swipe myviewpager left");
        assertShows(host.exec("screen"), HomeActivity.class, "page=2/4", app.getString(R.string.home_item_setting));
        host.exec("tap pagerImg");
        assertShows(host.exec("screen"), HelpActivity.class);
        host.exec("back");

        host.exec("swipe myviewpager left");
        host.exec("tap pagerImg");
        assertShows(host.exec("screen"), SettingsActivity.class);
        host.exec("back");
        assertShows(host.exec("screen"), HomeActivity.class, "page=3/4");
    }

    /** Back during the splash's wait leaves the app: home does not open afterwards. */
    @Test
    public void backDuringSplashLeavesTheApp() throws Exception {
        // Back while the splash waits must cancel its delayed start of home, so once its 3 s are
        // past nothing of the app is on screen.
        Host host = Host.boot();
        host.exec("back");
        host.exec("wait 4000");
        String screen = host.exec("screen");
        assertTrue(screen, screen.startsWith("no app on screen"));
    }

    /** Only the centred item opens, once until home is back; games asks the wizard for state 1. */
    @Test
    public void onlyTheCentredItemOpensAndOnlyOnceUntilHomeResumes() {
        // setup() takes the activity to resumed, and the shadow records each activity it starts,
        // so a null from getNextStartedActivity means nothing was started.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ShadowActivity shadow = shadowOf(home);

        home.getAdapter().carouselItemClicked(0);  // drive, beside the centred games item
        assertNull(shadow.getNextStartedActivity());

        // Item 1 is centred at the start, so its tap starts the wizard with state 1.
        home.getAdapter().carouselItemClicked(1);
        Intent games = shadow.getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), games.getComponent().getClassName());
        assertEquals(1, games.getIntExtra("state", 0));

        home.getAdapter().carouselItemClicked(1);  // a second tap before home comes back
        assertNull(shadow.getNextStartedActivity());

        // Pausing and resuming re-arms the guard. setCurrentItem without a smooth scroll centres
        // drive at once, and drive's intent carries no state extra.
        controller.pause().resume();
        home.getPager().setCurrentItem(0, false);
        home.getAdapter().carouselItemClicked(0);
        Intent drive = shadow.getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), drive.getComponent().getClassName());
        assertFalse(drive.hasExtra("state"));
    }
}
