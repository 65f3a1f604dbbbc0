/*
 * Holds the quiz state that every screen of the exercise shares, as static fields: ten questions,
 * each a triple of distinct color indexes, the correct color for each question, the answers given
 * so far, and the index of the current question.
 */
package ir.cysalix.orbi.activities.edu.color.advance;

import ir.cysalix.orbi.activities.edu.color.simple.OrbiDefinedLEDColor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AdvanceColorDetectionCommon {

    public static final int ITEM_COUNT = 10;

    public static int ADVANCED_COLOR_COUNTER = 0;

    public static List<Integer[]> randomColors = new ArrayList<>();
    public static List<OrbiDefinedLEDColor> correctAnswer = new ArrayList<>();
    public static List<OrbiDefinedLEDColor> selectedAnswer = new ArrayList<>();

    //entekhabe har payedaari 3 rang be soorate random
    public static void guessColorMethod(){
        correctAnswer.clear();
        randomColors.clear();
        selectedAnswer.clear();
        ADVANCED_COLOR_COUNTER = 0;
        List<Integer> colors = new ArrayList<>();

        for (int i = 0; i < OrbiDefinedLEDColor.values().length; i++) {
            colors.add(i);
        }
        for (int i = 0; i < ITEM_COUNT; i++) {
            Collections.shuffle(colors);
            // Shuffling the full index list and taking its first three gives three distinct
            // colors, so the enum needs at least three values.
            randomColors.add(colors.subList(0,3).toArray(new Integer[3]));
            Random random = new Random();
            // The correct answer is always one of the three shown, and selectedAnswer is later
            // matched to this list by index.
            correctAnswer.add(OrbiDefinedLEDColor.values()[randomColors.get(i)[random.nextInt(3)]]);
        }
    }

    public static void clear(){
        correctAnswer.clear();
        randomColors.clear();
        selectedAnswer.clear();
        ADVANCED_COLOR_COUNTER = 0;
    }
}
