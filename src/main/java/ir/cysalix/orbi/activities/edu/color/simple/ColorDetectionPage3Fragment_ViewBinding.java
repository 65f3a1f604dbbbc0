/*
 * Wires a ColorDetectionPage3Fragment to the views of an already-inflated layout. The constructor
 * looks up each required view in the source view and stores it in the fragment's fields. It also
 * attaches debounced click listeners that call the fragment's playSound, onStartAgainClicked and
 * onBackClicked handlers. The clicked views are kept in this object so unbind can detach their
 * listeners later. Call unbind at most once: it clears the fragment's view fields and listeners,
 * and a second call throws.
 */
package ir.cysalix.orbi.activities.edu.color.simple;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;

public class ColorDetectionPage3Fragment_ViewBinding implements Unbinder {
  private ColorDetectionPage3Fragment target;

  /**
   * Holds the sound image view so unbind can remove its click listener; the next two View fields
   * do the same for the restart button and the close button.
   */
  private View view7f0901ce;

  private View view7f0900b7;

  private View view7f09007b;

  public ColorDetectionPage3Fragment_ViewBinding(final ColorDetectionPage3Fragment target,
      View source) {
    this.target = target;

    View view;
    target.correctImageView = Utils.findRequiredViewAsType(source, R.id.correctImg, "field 'correctImageView'", ImageView.class);
    target.correctTextView = Utils.findRequiredViewAsType(source, R.id.correctText, "field 'correctTextView'", TextView.class);
    // One lookup serves both the field and the click handler, so the description names both;
    // castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.soundImg, "field 'soundImageView' and method 'playSound'");
    target.soundImageView = Utils.castView(view, R.id.soundImg, "field 'soundImageView'", ImageView.class);
    view7f0901ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playSound();
      }
    });
    target.answerStateImageView = Utils.findRequiredViewAsType(source, R.id.answerStateImg, "field 'answerStateImageView'", ImageView.class);
    target.answerTitleTextView = Utils.findRequiredViewAsType(source, R.id.answer_title_txt, "field 'answerTitleTextView'", TextView.class);
    target.answerHelpTextView = Utils.findRequiredViewAsType(source, R.id.answer_help_txt, "field 'answerHelpTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edu_start_btn, "field 'startAgainBtn' and method 'onStartAgainClicked'");
    target.startAgainBtn = Utils.castView(view, R.id.edu_start_btn, "field 'startAgainBtn'", Button.class);
    view7f0900b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartAgainClicked();
      }
    });
    // The close button has no field on the fragment and only its click handler is bound, so the
    // view is kept solely for unbind.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onBackClicked'");
    view7f09007b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ColorDetectionPage3Fragment target = this.target;
    // Clearing target first makes any later unbind call fail here instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.correctImageView = null;
    target.correctTextView = null;
    target.soundImageView = null;
    target.answerStateImageView = null;
    target.answerTitleTextView = null;
    target.answerHelpTextView = null;
    target.startAgainBtn = null;

    view7f0901ce.setOnClickListener(null);
    view7f0901ce = null;
    view7f0900b7.setOnClickListener(null);
    view7f0900b7 = null;
    view7f09007b.setOnClickListener(null);
    view7f09007b = null;
  }
}
