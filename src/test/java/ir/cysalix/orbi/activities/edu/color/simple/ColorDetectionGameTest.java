/*
 * Tests the simple colour game, the game that opens from the carousel's centred item right after
 * connecting. The robot's LED shows one colour, and three cards offer colour names, one of them
 * right. The first test runs the intro, the video and a right and a wrong round, checking texts,
 * sounds and the LED. Another test leaves the app during the count-down and then restores from a
 * saved bundle, and one opens a games page that has no game. The last test repeats
 * ColorDetectionCommon's random draw. pick() turns a card index into swipes of a carousel that
 * starts on its middle card.
 */
package ir.cysalix.orbi.activities.edu.color.simple;

import static ir.cysalix.orbi.activities.edu.EduHost.connectedFromHome;
import static ir.cysalix.orbi.activities.edu.EduHost.hush;
import static ir.cysalix.orbi.activities.edu.EduHost.led;
import static ir.cysalix.orbi.activities.edu.EduHost.played;
import static ir.cysalix.orbi.activities.edu.EduHost.texts;
import static ir.cysalix.orbi.activities.edu.EduHost.top;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.edu.EduGamesContentActivity;
import ir.cysalix.orbi.activities.edu.color.EduGamesVideoActivity;
import ir.cysalix.orbi.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ColorDetectionGameTest {

    /** From home's games item with the robot connected: intro, video, then a right and a wrong round. */
    @Test
    public void simpleGameTellsTheRobotsColourFromAWrongPick() throws Exception {
        Host host = connectedFromHome();
        // A fresh connection shows the count-down on the carousel, unlike the later return tested
        // in AdvanceColorDetectionGameTest.
        assertTrue(host.exec("screen").contains("countDownContainer"));
        host.exec("tap pagerImg");
        String intro = host.exec("screen");
        assertEquals(Arrays.asList("شناخت رنگها"), texts(intro, "edu_title_txt"));
        assertEquals(Arrays.asList("ابتدایی"), texts(intro, "edu_subtitle_txt"));
        // The intro leaves the LED dark, and a colour goes out only after start.
        assertArrayEquals(new byte[] {0, 0, 0, 0}, host.robot().last("1535"));

        host.exec("tap edu_media_btn");
        assertTrue(top() instanceof EduGamesVideoActivity);
        VideoView video = top().findViewById(R.id.edu_game_media);
        // The video must play the raw color_detection resource, whose id ends the URI.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.color_detection));
        host.exec("tap edu_game_media");

        host.exec("tap edu_start_btn");
        // The 7 s wait covers the count-down, so the cards and the LED colour are read together.
        host.exec("wait 7000");
        OrbiDefinedLEDColor shown = led(host);
        List<String> cards = texts(host.exec("screen"), "text");
        hush();
        // soundImg speaks the middle card. For every colour, its sound must be played exactly when
        // its name is cards 1, so no other card is heard.
        host.exec("tap soundImg");
        for (OrbiDefinedLEDColor c : OrbiDefinedLEDColor.values()) {
            assertEquals("the middle card says its colour", c.getName().equals(cards.get(1)), played(c.getSound()));
        }
        pick(host, cards.indexOf(shown.getName()));
        String right = host.exec("screen");
        assertEquals(Arrays.asList("آفرین، جوابت درسته!"), texts(right, "answer_title_txt"));
        assertEquals(Arrays.asList(shown.getName()), texts(right, "correctText"));
        assertTrue(played(R.raw.answer_was_correct));

        host.exec("tap edu_start_btn");
        host.exec("wait 7000");
        shown = led(host);
        cards = texts(host.exec("screen"), "text");
        // The chosen index never holds the answer. For example, with cards blue, red, green and
        // red shown, index 1 is right, so card 0 is picked.
        int wrong = cards.indexOf(shown.getName()) == 1 ? 0 : 1;
        pick(host, wrong);
        String wrongScreen = host.exec("screen");
        assertEquals(Arrays.asList("جوابت اشتباهه!"), texts(wrongScreen, "answer_title_txt"));
        assertEquals(Arrays.asList(String.format("رنگ چشم های اوربی %s هست و انتخاب رنگ %s اشتباه است",
                shown.getName(), cards.get(wrong))), texts(wrongScreen, "answer_help_txt"));
        assertTrue(played(R.raw.answer_was_incorrect));

        host.exec("tap close_btn");
        assertTrue(host.exec("screen").startsWith(EduGamesContentActivity.class.getName()));
        // Closing must also send the LED its all-zero write.
        host.exec("wait 500"); // the LED write goes out on the BLE queue
        assertArrayEquals(new byte[] {0, 0, 0, 0}, host.robot().last("1535"));
    }

    /** Away from the app while the count-down runs, back to the cards; then the process killed and the page restored. */
    @Test
    public void theCardsComeAfterTheAppWasAwayAndAfterAKilledProcess() throws Exception {
        Host host = connectedFromHome();
        host.exec("tap pagerImg");
        host.exec("tap edu_start_btn");
        host.exec("wait 1000");
        host.exec("launch HelpActivity");
        // Seven seconds away outlasts the count-down that began 1 s after start, so on return the
        // cards must show.
        assertFalse(host.exec("wait 7000").contains("crash"));
        host.exec("back");
        assertEquals(3, texts(host.exec("screen"), "text").size());

        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(top(), saved);
        // Nulling randomColors mimics process death. The page rebuilt from the bundle must draw
        // new cards, and its first text card must name one of them.
        ColorDetectionCommon.randomColors = null; // the statics die with the process
        TextView card = Robolectric.buildActivity(ColorDetectionMainPage.class).setup(saved).get().findViewById(R.id.text);
        assertTrue(Arrays.stream(ColorDetectionCommon.randomColors)
                .anyMatch(i -> OrbiDefinedLEDColor.values()[i].getName().equals(card.getText().toString())));
    }

    /** The intro of a game that isn't there yet: its start button opens nothing. */
    @Test
    public void anIntroWithoutAGameStartsNothing() throws Exception {
        // With no robot connected, page 3's intro has no game behind it, so the start tap must
        // neither crash nor leave the intro.
        Host host = Host.boot();
        host.exec("wait 4000");
        host.exec("launch EduGamesContentActivity page=3");
        assertFalse(host.exec("tap edu_start_btn").contains("crash"));
        assertTrue(host.exec("screen").startsWith(EduGamesContentActivity.class.getName()));
    }

    /** The carousel starts on the middle card: brings card i to the centre and taps it. */
    private static void pick(Host host, int i) throws Exception {
        // The carousel shows index 1 centred: index 0 needs a swipe right, index 2 a swipe left,
        // and index 1 none before the tap.
        if (i != 1) {
            host.exec("swipe myviewpager " + (i == 0 ? "right" : "left"));
        }
        host.exec("tap pagerImg");
    }

    @Test
    public void aQuestionIsThreeDifferentCardsOneOfThemTheRobotsColour() {
        // Because the draw is random, it is repeated 50 times. Each draw must give three different
        // ordinals, one of them correctAnswer's.
        for (int n = 0; n < 50; n++) {
            ColorDetectionCommon.guessColorMethod();
            List<Integer> cards = Arrays.asList(ColorDetectionCommon.randomColors);
            assertEquals(3, new HashSet<>(cards).size());
            assertTrue(cards.contains(ColorDetectionCommon.correctAnswer.ordinal()));
        }
    }
}
