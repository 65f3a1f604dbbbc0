/*
 * Looks up the drive screen's views in a source view tree, stores them in the DriveActivity's
 * fields, and routes clicks and touches on them to the activity's handler methods. The
 * one-argument constructor uses the window's decor view as the root, and the two-argument
 * constructor does all the lookups and wiring in one pass. Each view that gets a listener is also
 * kept in its own field so unbind can detach that listener later. unbind may run only once: it
 * clears the activity's view fields and every listener, and a second call throws.
 */
package ir.cysalix.orbi.activities.drive;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.views.CustomSeekBar;

public class DriveActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity's fields; it is set to null on unbind, which is how a
   * repeated unbind is detected.
   */
  private DriveActivity target;

  /**
   * These view fields exist only so unbind can remove the listener set on each view; nothing else
   * reads them.
   */
  private View view7f090054;

  private View view7f090062;

  private View view7f0900d3;

  private View view7f0900c7;

  private View view7f0900cd;

  private View view7f0900a5;

  private View view7f090066;

  private View view7f0900b0;

  private View view7f090145;

  private View view7f090051;

  private View view7f0901c0;

  private View view7f09019b;

  public DriveActivity_ViewBinding(DriveActivity target) {
    // Searches the whole window content, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public DriveActivity_ViewBinding(final DriveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the tree, and the description string names
    // the field and method in that error, so every id used here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.battery, "field 'battery' and method 'onBatteryClick'");
    target.battery = Utils.castView(view, R.id.battery, "field 'battery'", BatteryView.class);
    view7f090054 = view;
    // Clicks go through a debouncing listener, so rapid repeat taps are not all forwarded to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBatteryClick();
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootView'", ConstraintLayout.class);
    target.joystick = Utils.findRequiredViewAsType(source, R.id.joystickView, "field 'joystick'", JoystickView.class);
    target.topProgress = Utils.findRequiredViewAsType(source, R.id.topProgress, "field 'topProgress'", CustomSeekBar.class);
    view = Utils.findRequiredView(source, R.id.brake_btn, "field 'brakeBtn' and method 'onReverseTouch'");
    target.brakeBtn = Utils.castView(view, R.id.brake_btn, "field 'brakeBtn'", ImageButton.class);
    view7f090062 = view;
    // The touch listener returns whatever onReverseTouch returns, so the activity decides whether
    // the event is consumed. If it returns false on ACTION_DOWN, the rest of that gesture is not
    // delivered to this view.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onReverseTouch(p1);
      }
    });
    target.countDownTxt = Utils.findRequiredViewAsType(source, R.id.countDownTextView, "field 'countDownTxt'", TextView.class);
    target.countDownContainer = Utils.findRequiredViewAsType(source, R.id.countDownContainer, "field 'countDownContainer'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.feature_nitro_progress, "field 'nitroProgress' and method 'onN2Click'");
    target.nitroProgress = Utils.castView(view, R.id.feature_nitro_progress, "field 'nitroProgress'", AnimatedDonutProgress.class);
    view7f0900d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onN2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.feature_drift_progress, "field 'driftProgress' and method 'onDriftClick'");
    target.driftProgress = Utils.castView(view, R.id.feature_drift_progress, "field 'driftProgress'", AnimatedDonutProgress.class);
    view7f0900c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDriftClick();
      }
    });
    // A plain click on the jump progress view calls onN2LongClick; no long-click listener is
    // registered.
    view = Utils.findRequiredView(source, R.id.feature_jump_progress, "field 'jumpProgress' and method 'onN2LongClick'");
    target.jumpProgress = Utils.castView(view, R.id.feature_jump_progress, "field 'jumpProgress'", AnimatedDonutProgress.class);
    view7f0900cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onN2LongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.demo_btn, "field 'demoBtn' and method 'onDemoClicked'");
    target.demoBtn = Utils.castView(view, R.id.demo_btn, "field 'demoBtn'", ImageButton.class);
    view7f0900a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDemoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.calibrate_btn, "field 'calibrate' and method 'onCalibrateClicked'");
    target.calibrate = Utils.castView(view, R.id.calibrate_btn, "field 'calibrate'", ImageButton.class);
    view7f090066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalibrateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.driveMode2_btn, "field 'dualShockBtn' and method 'ondriveMode2Clicked'");
    target.dualShockBtn = Utils.castView(view, R.id.driveMode2_btn, "field 'dualShockBtn'", ImageButton.class);
    view7f0900b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ondriveMode2Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.horn_btn, "field 'horn_btn' and method 'onHornBtnClick'");
    target.horn_btn = Utils.castView(view, R.id.horn_btn, "field 'horn_btn'", ImageButton.class);
    view7f090145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHornBtnClick();
      }
    });
    // The back, settings and right joystick layout views get listeners but no activity field, yet
    // they are still stored here so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClicked'");
    view7f090051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_btn, "method 'onSettingClicked'");
    view7f0901c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rightJoyLayout, "method 'rightJoyLayout'");
    view7f09019b = view;
    // As with the brake button, the value returned by rightJoyLayout decides whether later touch
    // events in the gesture keep arriving at this view.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.rightJoyLayout(p1);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied and cleared before any other work, so a second call finds null and
    // throws instead of touching cleared views.
    DriveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view references so it no longer holds the views after unbinding; the
    // activity must not use these fields once unbind has run.
    target.battery = null;
    target.rootView = null;
    target.joystick = null;
    target.topProgress = null;
    target.brakeBtn = null;
    target.countDownTxt = null;
    target.countDownContainer = null;
    target.nitroProgress = null;
    target.driftProgress = null;
    target.jumpProgress = null;
    target.demoBtn = null;
    target.calibrate = null;
    target.dualShockBtn = null;
    target.horn_btn = null;

    // Each listener is removed with the same kind it was set with: touch listeners for the brake
    // button and right joystick layout, click listeners for the rest.
    view7f090054.setOnClickListener(null);
    view7f090054 = null;
    view7f090062.setOnTouchListener(null);
    view7f090062 = null;
    view7f0900d3.setOnClickListener(null);
    view7f0900d3 = null;
    view7f0900c7.setOnClickListener(null);
    view7f0900c7 = null;
    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
    view7f0900a5.setOnClickListener(null);
    view7f0900a5 = null;
    view7f090066.setOnClickListener(null);
    view7f090066 = null;
    view7f0900b0.setOnClickListener(null);
    view7f0900b0 = null;
    view7f090145.setOnClickListener(null);
    view7f090145 = null;
    view7f090051.setOnClickListener(null);
    view7f090051 = null;
    view7f0901c0.setOnClickListener(null);
    view7f0901c0 = null;
    view7f09019b.setOnTouchListener(null);
    view7f09019b = null;
  }
}
