/*
 * Tests the visual-memory game, which is page 2 of the games content. The first two tests drive
 * the app from home through Host. The robot's LED shows four colours one after another while a
 * label counts them, and then the LED goes dark and a grid of picks opens. The third test fills
 * DetectThreeColorDetectionCommon's static correctAnswer and selectedAnswer before it adds the
 * result fragment, so that fragment is judged only on those shared statics. The last test repeats
 * the random colour draw.
 */
package ir.cysalix.orbi.activities.edu.color.ColorDetectionThree;

import static ir.cysalix.orbi.activities.edu.EduHost.connectedFromHome;
import static ir.cysalix.orbi.activities.edu.EduHost.hush;
import static ir.cysalix.orbi.activities.edu.EduHost.led;
import static ir.cysalix.orbi.activities.edu.EduHost.played;
import static ir.cysalix.orbi.activities.edu.EduHost.texts;
import static ir.cysalix.orbi.activities.edu.EduHost.top;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.SoundPoolManager;
import ir.cysalix.orbi.activities.edu.EduGamesContentActivity;
import ir.cysalix.orbi.activities.edu.color.simple.OrbiDefinedLEDColor;
import ir.cysalix.orbi.host.Host;

@RunWith(RobolectricTestRunner.class)
public class DetectThreeColorDetectionGameTest {

    /** The robot shows four colours; picks reset, then the last two the other way round lose, and the grid says which. */
    @Test
    public void visualMemoryGameMarksColoursPickedOutOfOrder() throws Exception {
        Host host = connectedFromHome();
        host.exec("launch EduGamesContentActivity page=2");
        // The subtitle confirms that page=2 opened the visual-memory game before it is started.
        assertEquals(Arrays.asList("حافظه دیداری"), texts(host.exec("screen"), "edu_subtitle_txt"));

        host.exec("tap edu_start_btn");
        // The short wait lets the first colour go out, so the loop's first led(host) reads a
        // colour and not the dark LED.
        host.exec("wait 300");
        List<OrbiDefinedLEDColor> shown = new ArrayList<>();
        // Each round reads the count label, whose digit comes from the string by index, so round 0
        // expects its first character. It then reads the LED colour and waits 6 s for the next
        // colour. The order kept in shown is the answer order the result page checks against.
        for (int i = 0; i < 4; i++) {
            String screen = host.exec("screen");
            assertEquals(Arrays.asList("رنگ شماره " + "۱۲۳۴".charAt(i)), texts(screen, "fragment_timer_color_color_count"));
            shown.add(led(host));
            host.exec("wait 6000");
        }
        // After the fourth colour, the last LED write, the one led() reads, is all zeros.
        assertArrayEquals(new byte[] {0, 0, 0, 0}, host.robot().last("1535"));

        // Two picks put a number label on two rows. Reset must remove both, so the four picks
        // below are numbered from one again.
        host.exec("tap \"" + shown.get(0).getName() + "\"");
        host.exec("tap \"" + shown.get(1).getName() + "\"");
        assertEquals(2, texts(host.exec("screen"), "ui_recycler_check_color_tv_count").size());
        host.exec("tap fragment_reset");
        assertTrue("reset clears the pick numbers", texts(host.exec("screen"), "ui_recycler_check_color_tv_count").isEmpty());

        // Swapping the last two shown colours leaves positions 0 and 1 right and 2 and 3 wrong,
        // which is what assertScores checks with true, true, false, false.
        List<OrbiDefinedLEDColor> picks = Arrays.asList(shown.get(0), shown.get(1), shown.get(3), shown.get(2));
        for (OrbiDefinedLEDColor c : picks) {
            // The done button is checked before each of the four taps, so it must stay disabled
            // with 0, 1, 2 and 3 picks made.
            assertTrue(host.exec("screen").contains("fragment_done AppCompatButton \"تایید\" disabled"));
            host.exec("tap \"" + c.getName() + "\"");
        }
        host.exec("tap fragment_done");
        String result = host.exec("screen");
        // One wrong position is enough for the incorrect title. The content line lists the colours
        // in the robot's order, shown 0 to 3, not in pick order.
        assertEquals(Arrays.asList(top().getString(R.string.detectThreeColor_answer_incorrect)),
                texts(result, "three_detection_page3_title"));
        assertEquals(Arrays.asList("رنگ چشم های اوربی به ترتیب " + shown.get(0).getName() + " و " + shown.get(1).getName()
                + " و " + shown.get(2).getName() + " و " + shown.get(3).getName() + " بود."),
                texts(result, "three_detection_page3_content"));
        // played() only sees sounds since the hush in connectedFromHome, so the try-again sound
        // can only have come from this run.
        assertTrue(played(R.raw.no_matter_try_again));
        assertScores(top(), picks, true, true, false, false);

        host.exec("tap three_detection_page3_close");
        assertTrue(host.exec("screen").startsWith(EduGamesContentActivity.class.getName()));
    }

    /** Away from the app while the robot shows its colours: back on the picks, the LED off. */
    @Test
    public void thePicksComeAfterTheAppWasAwayDuringTheColours() throws Exception {
        Host host = connectedFromHome();
        host.exec("launch EduGamesContentActivity page=2");
        host.exec("tap edu_start_btn");
        host.exec("wait 300");
        host.exec("launch HelpActivity");
        host.exec("wait 24500");
        host.exec("back");
        assertTrue(host.exec("screen").contains("fragment_done"));
        host.exec("wait 500"); // the LED write goes out on the BLE queue
        assertArrayEquals(new byte[] {0, 0, 0, 0}, host.robot().last("1535"));
    }

    /** All four in the robot's order win, each mark right. */
    @Test
    public void coloursInTheRobotsOrderWin() throws Exception {
        // A bare FragmentActivity hosts the result fragment, because the fragment takes its
        // answers from the statics set below and not from the game activity.
        FragmentActivity page = Robolectric.setupActivity(FragmentActivity.class);
        List<OrbiDefinedLEDColor> shown = Arrays.asList(OrbiDefinedLEDColor.LED_PINK, OrbiDefinedLEDColor.LED_RED,
                OrbiDefinedLEDColor.LED_DARK_GREEN, OrbiDefinedLEDColor.LED_YELLOW);
        DetectThreeColorDetectionCommon.correctAnswer = new ArrayList<>(shown);
        List<Model_Check_Color> picked = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Each model is marked picked, with state 1, and given its pick index in the same
            // order as correctAnswer, so all four positions match.
            Model_Check_Color m = new Model_Check_Color(shown.get(i).getColor(), shown.get(i).getName());
            m.setState(1);
            m.setSelectedItem(i);
            picked.add(m);
        }
        DetectThreeColorDetectionCommon.selectedAnswer = picked;
        // The pool is loaded with the two result sounds and started on this page, so that the
        // fragment's win sound lands where played() looks. hush() then drops anything played
        // earlier.
        SoundPoolManager.getInstance().setSounds(Arrays.asList(R.raw.congrat_you_win, R.raw.no_matter_try_again));
        SoundPoolManager.getInstance().InitializeSoundPool(page, null);
        hush();
        page.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DetectThreeColorDetectionPage3Fragment()).commitNow();
        // Idling the main looper runs the work the fragment posted to the main thread before the
        // title and the sound are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.detectThreeColor_answer_correct),
                ((TextView) page.findViewById(R.id.three_detection_page3_title)).getText().toString());
        assertTrue(played(R.raw.congrat_you_win));
        assertScores(page, shown, true, true, true, true);
    }

    @Test
    public void theRobotShowsFourDifferentColours() {
        // Because the draw is random, it is repeated 50 times, and each draw must put four
        // different colours in correctAnswer.
        for (int n = 0; n < 50; n++) {
            DetectThreeColorDetectionCommon.guessColorMethod();
            assertEquals(4, new HashSet<>(DetectThreeColorDetectionCommon.correctAnswer).size());
        }
    }

    /** The score grid: one row per pick in pick order, its name, its number and its mark. */
    private static void assertScores(Activity page, List<OrbiDefinedLEDColor> picks, boolean... right) {
        // With no window, the grid is measured and laid out by hand at 720 by 1000 px so that it
        // binds its rows. The height must fit every pick, or getChildCount falls short of
        // picks.size().
        RecyclerView grid = page.findViewById(R.id.three_detection_page3_recycler);
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1000);
        assertEquals(picks.size(), grid.getChildCount());
        for (int i = 0; i < picks.size(); i++) {
            // Row i must show pick i's name, the number i + 1 and a mark drawn from
            // correct_universal or incorrect_universal, as right[i] says.
            RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(i);
            assertEquals(picks.get(i).getName(),
                    ((TextView) row.itemView.findViewById(R.id.ui_recycler_score_tv_color)).getText().toString());
            assertEquals(String.valueOf(i + 1),
                    ((TextView) row.itemView.findViewById(R.id.ui_recycler_score_tv_count)).getText().toString());
            ImageView mark = row.itemView.findViewById(R.id.ui_recycler_score_icon);
            // getCreatedFromResId tells which drawable resource the mark's image was loaded from.
            assertEquals("row " + i, right[i] ? R.drawable.correct_universal : R.drawable.incorrect_universal,
                    shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
    }
}
