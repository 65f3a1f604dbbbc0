package ir.cysalix.orbi.activities.edu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowSoundPool;

import ir.cysalix.orbi.SoundPoolManager;
import ir.cysalix.orbi.activities.edu.color.simple.OrbiDefinedLEDColor;
import ir.cysalix.orbi.host.Host;

/** For the games' tests: the phone connected from home's games item, and what the games show. */
public final class EduHost {

    private EduHost() {
    }

    /** Home, games item, the connect wizard (location allowed), the robot held close: the games' carousel. */
    public static Host connectedFromHome() throws Exception {
        Host host = Host.boot();
        host.exec("wait 4000");
        host.exec("tap pagerImg");
        host.exec("tap done_btn");
        host.exec("answer allow");
        host.exec("wait 1000");
        host.exec("robot near");
        host.exec("wait 3000");
        String screen = host.exec("screen");
        assertTrue(screen, screen.startsWith(EduGamesActivity.class.getName()));
        hush();
        return host;
    }

    /** The activity in front. */
    public static Activity top() {
        return ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
    }

    /** The colour the robot's LED shows now (purple goes out with red 30, as the games send it). */
    public static OrbiDefinedLEDColor led(Host host) {
        byte[] rgb = host.robot().last("1535");
        for (OrbiDefinedLEDColor c : OrbiDefinedLEDColor.values()) {
            int r = c == OrbiDefinedLEDColor.LED_PURPLE ? 30 : c.getR();
            if ((rgb[0] & 0xFF) == r && (rgb[1] & 0xFF) == c.getG() && (rgb[2] & 0xFF) == c.getB()) {
                return c;
            }
        }
        return null;
    }

    /** The texts a screen shows in views with that id name, in the order listed. */
    public static List<String> texts(String screen, String id) {
        List<String> r = new ArrayList<>();
        Matcher m = Pattern.compile("\\b" + id + " \\w+ \"([^\"]*)\"").matcher(screen);
        while (m.find()) {
            r.add(m.group(1));
        }
        return r;
    }

    /** Whether the app's sound pool has played that raw sound (since the last hush). */
    public static boolean played(int rawId) throws Exception {
        return pool().wasResourcePlayed(rawId);
    }

    /** Forgets the sounds played so far. */
    public static void hush() throws Exception {
        pool().clearPlayed();
    }

    private static ShadowSoundPool pool() throws Exception {
        Field f = SoundPoolManager.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        return shadowOf((SoundPool) f.get(SoundPoolManager.getInstance()));
    }
}
