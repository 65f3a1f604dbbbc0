/*
 * Holds the game's shared static state: guessColorMethod draws ITEM_COUNT distinct colors into
 * correctAnswer and empties selectedAnswer, and the page fragments read these lists.
 */
package ir.cysalix.orbi.activities.edu.color.ColorDetectionThree;

import ir.cysalix.orbi.activities.edu.color.simple.OrbiDefinedLEDColor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class DetectThreeColorDetectionCommon {
	public static final int ITEM_COUNT = 4;
	public static Integer[] randomColors = null;

	public static List<OrbiDefinedLEDColor> correctAnswer = new ArrayList<OrbiDefinedLEDColor>();
	public static List<Model_Check_Color> selectedAnswer = new ArrayList<Model_Check_Color>();

	public static void guessColorMethod() {
		correctAnswer.clear();
		selectedAnswer.clear();
		List<Integer> rands = new ArrayList<>();
		for (int i = 0; i< OrbiDefinedLEDColor.values().length;i++){
			rands.add(i);
		}

		for (int i = 0;i<ITEM_COUNT;i++) {
			Collections.shuffle(rands);
			Random random = new Random();
			// Takes a random remaining index. remove is given an Integer, so it removes that value
			// rather than that position, and no color can repeat. With 8 colors the draws choose
			// from 8, then 7, 6 and 5. There must be at least ITEM_COUNT colors, because
			// nextInt(0) throws.
			Integer colorIndex = rands.get(random.nextInt(rands.size()));

			correctAnswer.add(OrbiDefinedLEDColor.values()[colorIndex]);
            rands.remove(colorIndex);
		}
	}
}
