/*
 * Hosts the simple color quiz. On first creation it draws a new question and adds the first page
 * to fragment_container. It ignores the back key, so the pages are left only through their own
 * buttons.
 */
package ir.cysalix.orbi.activities.edu.color.simple;

import android.os.Bundle;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.OrbiRxAppCompatActivity;

public class ColorDetectionMainPage extends OrbiRxAppCompatActivity {


  @Override
  protected void setName() {
    this.name = getClass().getSimpleName();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.color_detection_main_page_activity);

    if (findViewById(R.id.fragment_container) != null) {
      // However, if we're being restored from a previous state,
      // then we don't need to do anything and should return or else
      // we could end up with overlapping fragments. A process killed meanwhile lost the static
      // question, so the restored pages get a new one.
      if (savedInstanceState != null) {
        if (ColorDetectionCommon.randomColors == null) ColorDetectionCommon.guessColorMethod();
        return;
      }
      // The question must be drawn before page one appears, because that page sends correctAnswer
      // to the device as soon as its view is created.
      ColorDetectionCommon.guessColorMethod();
      getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_down, R.anim.slide_up).add(R.id.fragment_container,
        ColorDetectionPage1Fragment.newInstance()).addToBackStack(null).commit();
    }
  }

  @Override
  public void onBackPressed() {
    // do nothing
  }
}
