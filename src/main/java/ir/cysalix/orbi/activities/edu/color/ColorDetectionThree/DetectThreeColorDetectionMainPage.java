/*
 * Hosts the three-color game: on first creation it draws new answers and adds the first page
 * fragment into fragment_container. setName supplies the base class's name field with this class's
 * simple name.
 */
package ir.cysalix.orbi.activities.edu.color.ColorDetectionThree;

import android.os.Bundle;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.OrbiRxAppCompatActivity;

public class DetectThreeColorDetectionMainPage extends OrbiRxAppCompatActivity {

    @Override
    protected void setName() {
        super.name = getClass().getSimpleName();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_detection_main_page_activity);

        if (findViewById(R.id.fragment_container) != null) {

            // On recreation the fragment manager restores the fragment that already exists.
            // Returning here avoids adding a second page and drawing new answers, unless a killed
            // process lost them.
            if (savedInstanceState != null) {
                if (DetectThreeColorDetectionCommon.correctAnswer.isEmpty()) DetectThreeColorDetectionCommon.guessColorMethod();
                return;
            }
            DetectThreeColorDetectionCommon.guessColorMethod();

            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_down , R.anim.slide_up)
                    .add(R.id.fragment_container, new DetectThreeColorDetectionPage1Fragment())
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Left empty, so the back button does nothing: it neither pops pages nor closes the activity.
     */
    @Override
    public void onBackPressed() {
    }
}
