/*
 * Tests the advanced colour game. Each question offers three words, one of them the colour on the
 * robot's LED. AdvanceColorDetectionCommon keeps the game state in statics: correctAnswer,
 * selectedAnswer, randomColors and ADVANCED_COLOR_COUNTER. The question fragment fills them and
 * the result fragment reads them, so the unit tests set them directly. The first two tests drive
 * the app through Host, including leaving mid-game and a restore from a saved bundle. The rest
 * check the result page and the question draw on their own.
 */
package ir.cysalix.orbi.activities.edu.color.advance;

import static ir.cysalix.orbi.activities.edu.EduHost.connectedFromHome;
import static ir.cysalix.orbi.activities.edu.EduHost.led;
import static ir.cysalix.orbi.activities.edu.EduHost.texts;
import static ir.cysalix.orbi.activities.edu.EduHost.top;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.edu.EduGamesActivity;
import ir.cysalix.orbi.activities.edu.EduGamesContentActivity;
import ir.cysalix.orbi.activities.edu.color.simple.OrbiDefinedLEDColor;
import ir.cysalix.orbi.host.Host;

@RunWith(RobolectricTestRunner.class)
public class AdvanceColorDetectionGameTest {

    /** Back on the games with the robot connected: a locked game stays shut, the advanced one scores ten words. */
    @Test
    public void advancedGameScoresTheWordsThatMatchTheRobotsColours() throws Exception {
        // Back to home and into the games item again, this time with the robot already connected,
        // so the carousel shows no count-down.
        Host host = connectedFromHome();
        host.exec("back");
        host.exec("tap pagerImg");
        String games = host.exec("screen");
        assertTrue(games, games.startsWith(EduGamesActivity.class.getName()));
        assertFalse("no count-down without a fresh connection", games.contains("countDownContainer"));
        // Three swipes left land on a locked game, and tapping it must leave the carousel on top.
        // Two swipes back right leave the advanced game one item on from the start.
        for (int i = 0; i < 3; i++) {
            host.exec("swipe myviewpager left");
        }
        host.exec("tap pagerImg");
        assertTrue("a locked game opens nothing", host.exec("screen").startsWith(EduGamesActivity.class.getName()));
        host.exec("swipe myviewpager right");
        host.exec("swipe myviewpager right");
        host.exec("tap pagerImg");
        assertEquals(Arrays.asList("پیشرفته"), texts(host.exec("screen"), "edu_subtitle_txt"));

        host.exec("tap edu_start_btn");
        // The 3.5 s wait covers the lead-in before the first question's words show.
        host.exec("wait 3500");
        // Even-numbered questions tap the robot's colour. Odd ones tap another word: index 1 if
        // word 0 is the colour, else index 0. This way exactly half of ITEM_COUNT answers are
        // right.
        for (int q = 0; q < AdvanceColorDetectionCommon.ITEM_COUNT; q++) {
            OrbiDefinedLEDColor shown = led(host);
            List<String> words = texts(host.exec("screen"), "text");
            assertTrue(shown + " " + words, words.contains(shown.getName()));
            String word = q % 2 == 0 ? shown.getName() : words.get(words.get(0).equals(shown.getName()) ? 1 : 0);
            host.exec("tap \"" + word + "\"");
            host.exec("wait 500");
        }
        String result = host.exec("screen");
        // With ten questions, five right and five wrong give 50 percent, written with Persian
        // digits and a trailing " % ".
        assertEquals(Arrays.asList("۵"), texts(result, "advanced_color_correct"));
        assertEquals(Arrays.asList("۵"), texts(result, "advanced_color_incorrect"));
        assertEquals(Arrays.asList("۵۰ % "), texts(result, "advanced_color_percent"));

        host.exec("tap advanced_color_close");
        assertTrue(host.exec("screen").startsWith(EduGamesContentActivity.class.getName()));
        // Closing the game must also send the LED its all-zero write.
        host.exec("wait 500"); // the LED write goes out on the BLE queue
        assertArrayEquals(new byte[] {0, 0, 0, 0}, host.robot().last("1535"));
    }

    /** Away from the app in the lead-in and in a question, a double tap, then the process killed and the page restored. */
    @Test
    public void questionsGoOnAfterTheAppWasAwayAndADoubleTapAnswersOnce() throws Exception {
        Host host = connectedFromHome();
        host.exec("launch EduGamesContentActivity page=1");
        host.exec("tap edu_start_btn");
        host.exec("wait 500");
        host.exec("launch HelpActivity");
        // The 4 s away covers the lead-in, and the wait's output must not report a crash.
        assertFalse(host.exec("wait 4000").contains("crash"));
        host.exec("back");
        host.exec("wait 500");
        // The question on show is the fragment in fragment_container of the activity on top.
        AdvanceColorDetectionPage2Fragment question = (AdvanceColorDetectionPage2Fragment) ((FragmentActivity) top())
                .getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Two taps on the same item in a row must record a single answer.
        question.getAdapter().carouselItemClicked(0);
        question.getAdapter().carouselItemClicked(0);
        assertEquals(1, AdvanceColorDetectionCommon.selectedAnswer.size());

        host.exec("wait 500");
        // Staying away 6 s lets the second question run out. On return, the counter stands at 2
        // and answer 1 is null, which marks a time-out.
        host.exec("launch HelpActivity");
        assertFalse(host.exec("wait 6000").contains("crash"));
        host.exec("back");
        assertEquals(2, AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER);
        assertNull("the second question timed out", AdvanceColorDetectionCommon.selectedAnswer.get(1));

        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(top(), saved);
        // clear() empties the statics as a new process would. The main page built from the saved
        // bundle must then fill randomColors with ITEM_COUNT questions again.
        AdvanceColorDetectionCommon.clear(); // the statics die with the process
        Robolectric.buildActivity(AdvanceColorDetectionMainPage.class).setup(saved);
        assertEquals(AdvanceColorDetectionCommon.ITEM_COUNT, AdvanceColorDetectionCommon.randomColors.size());
    }

    /** Timed-out questions count as wrong; the ring is green only above half. */
    @Test
    public void resultCountsMatchesByQuestionAndTimeOutsAsWrong() {
        // Answers are compared question by question. red to red is right; blue to null is a
        // time-out, so wrong; blue to red is wrong; red to red is right. That gives 2 right, 2
        // wrong and 50 percent.
        FragmentActivity page = Robolectric.setupActivity(FragmentActivity.class);
        OrbiDefinedLEDColor red = OrbiDefinedLEDColor.LED_RED, blue = OrbiDefinedLEDColor.LED_BLUE;
        AdvanceColorDetectionCommon.correctAnswer = new ArrayList<>(Arrays.asList(red, blue, blue, red));
        AdvanceColorDetectionCommon.selectedAnswer = new ArrayList<>(Arrays.asList(red, null, red, red));
        AdvanceColorDetectionPage3Fragment result = new AdvanceColorDetectionPage3Fragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, result).commitNow();
        assertEquals("۲", result.correct.getText().toString());
        assertEquals("۲", result.incorrect.getText().toString());
        assertEquals("۵۰ % ", result.percent.getText().toString());
        CircularProgressBar ring = result.circularProgressBar;
        assertEquals(50f, ring.getProgress(), 0.01f);
        // At exactly half, the ring keeps colorAccent.
        assertEquals(ContextCompat.getColor(page, R.color.colorAccent), ring.getProgressBarColor());

        // Here red, blue and blue match and the last answer times out: 3 of 4, so 75 percent and
        // the n2_08 ring.
        AdvanceColorDetectionCommon.selectedAnswer = new ArrayList<>(Arrays.asList(red, blue, blue, null));
        AdvanceColorDetectionPage3Fragment better = new AdvanceColorDetectionPage3Fragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, better).commitNow();
        assertEquals("۷۵ % ", better.percent.getText().toString());
        assertEquals(ContextCompat.getColor(page, R.color.n2_08), better.circularProgressBar.getProgressBarColor());
    }

    /** A result page built again from the back stack counts the answers once. */
    @Test
    public void aRebuiltResultPageCountsTheAnswersOnce() {
        // The result page holds one right answer and one time-out.
        FragmentActivity page = Robolectric.setupActivity(FragmentActivity.class);
        OrbiDefinedLEDColor red = OrbiDefinedLEDColor.LED_RED;
        AdvanceColorDetectionCommon.correctAnswer = new ArrayList<>(Arrays.asList(red, red));
        AdvanceColorDetectionCommon.selectedAnswer = new ArrayList<>(Arrays.asList(red, null));
        AdvanceColorDetectionPage3Fragment result = new AdvanceColorDetectionPage3Fragment();
        FragmentManager fm = page.getSupportFragmentManager();
        fm.beginTransaction().add(android.R.id.content, result).commitNow();
        // Replacing the result onto the back stack and popping it rebuilds the result's view from
        // the same statics. The counts must still read one each, not two.
        fm.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fm.executePendingTransactions();
        fm.popBackStackImmediate();
        assertEquals("۱", result.correct.getText().toString());
        assertEquals("۱", result.incorrect.getText().toString());
    }

    @Test
    public void tenQuestionsOfThreeDifferentWordsOneOfThemTheRobotsColour() {
        // Leftovers from a finished game, one answer and a counter at 4, must be reset by
        // guessColorMethod to an empty list and 0.
        AdvanceColorDetectionCommon.selectedAnswer.add(null);
        AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER = 4;
        AdvanceColorDetectionCommon.guessColorMethod();
        assertEquals(0, AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER);
        assertTrue(AdvanceColorDetectionCommon.selectedAnswer.isEmpty());
        assertEquals(10, AdvanceColorDetectionCommon.randomColors.size());
        for (int q = 0; q < 10; q++) {
            // For question q, randomColors holds an array of OrbiDefinedLEDColor ordinals. The
            // three must differ, and one must be the ordinal of correctAnswer q.
            List<Integer> words = Arrays.asList(AdvanceColorDetectionCommon.randomColors.get(q));
            assertEquals(3, new HashSet<>(words).size());
            assertTrue(words.contains(AdvanceColorDetectionCommon.correctAnswer.get(q).ordinal()));
        }
    }
}
