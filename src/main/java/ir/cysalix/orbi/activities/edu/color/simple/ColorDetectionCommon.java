/*
 * Holds the simple quiz's shared state in static fields. guessColorMethod picks three distinct
 * colors and one of them as the answer, the cards read randomColors, and the result page compares
 * selectedAnswer with correctAnswer.
 */
package ir.cysalix.orbi.activities.edu.color.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ColorDetectionCommon {

    public static final int RESULT_ITEM_COUNT = 3;

    public static Integer[] randomColors = null;

    public static OrbiDefinedLEDColor correctAnswer = OrbiDefinedLEDColor.LED_RED;

    public static OrbiDefinedLEDColor selectedAnswer = OrbiDefinedLEDColor.LED_RED;

    public static void guessColorMethod() {
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < OrbiDefinedLEDColor.values().length; i++) {
            colors.add(i);
        }
        // Shuffling every index and taking the first three gives three distinct colors. The enum
        // needs at least RESULT_ITEM_COUNT values, or subList throws.
        Collections.shuffle(colors);
        randomColors = colors.subList(0, RESULT_ITEM_COUNT).toArray(new Integer[RESULT_ITEM_COUNT]);
        Random random = new Random();
        correctAnswer = OrbiDefinedLEDColor.values()[randomColors[random.nextInt(RESULT_ITEM_COUNT)]];

    }
}
