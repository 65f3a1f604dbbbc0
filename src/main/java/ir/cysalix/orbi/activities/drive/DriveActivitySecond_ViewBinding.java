/*
 * Connects the drive activity's annotated fields and handlers to its layout. Each required view is
 * found in the source view, cast, and stored on the target. Clicks go to the matching activity
 * method through debouncing listeners. The brake button instead gets a plain touch listener that
 * returns onReverseTouch's result. Views carrying listeners are also kept here, so unbind can
 * detach every listener and null every bound field; a second unbind throws IllegalStateException.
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

public class DriveActivitySecond_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the bindings as already released.
     */
    private DriveActivitySecond target;

    /**
     * These fields hold each view given a listener, including the back button, which has no field
     * on the activity, so unbind can remove the listeners later.
     */
    private View view7f090055;
    private View view7f090061;
    private View view7f0900d0;
    private View view7f0900c5;
    private View view7f0900cb;
    private View view7f090065;
    private View view7f090144;
    private View view7f0901bf;
    private View view7f090050;

    public DriveActivitySecond_ViewBinding(DriveActivitySecond target) {
        // Uses the window's decor view as the search root, so every lookup covers the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public DriveActivitySecond_ViewBinding(final DriveActivitySecond target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the ID is absent from the layout; the description string names
        // the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.battery2, "field 'battery' and method 'onBatteryClick'");
        target.battery = Utils.castView(view, R.id.battery2, "field 'battery'", BatteryView.class);
        view7f090055 = view;
        // The debouncing listener filters rapid repeated clicks before calling the activity
        // method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBatteryClick();
            }
        });
        // Views with no handler are found and cast in one step and need no stored reference.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root2_container, "field 'rootView'", ConstraintLayout.class);
        target.joystickVertical = Utils.findRequiredViewAsType(source, R.id.joystickViewLeft, "field 'joystickVertical'", JoystickView.class);
        target.joystickHorizontal = Utils.findRequiredViewAsType(source, R.id.joystickViewRight, "field 'joystickHorizontal'", JoystickView.class);
        target.topProgressSecond = Utils.findRequiredViewAsType(source, R.id.topProgress2, "field 'topProgressSecond'", CustomSeekBar.class);
        view = Utils.findRequiredView(source, R.id.brake2_btn, "field 'brakeBtnSecond' and method 'onReverseTouch'");
        target.brakeBtnSecond = Utils.castView(view, R.id.brake2_btn, "field 'brakeBtnSecond'", ImageButton.class);
        view7f090061 = view;
        // A plain touch listener is used because the brake must see every DOWN, UP and CANCEL
        // event; onReverseTouch returning false leaves the button's own touch handling active.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onReverseTouch(p1);
            }
        });
        target.countDownTxt = Utils.findRequiredViewAsType(source, R.id.countDownTextView2, "field 'countDownTxt'", TextView.class);
        target.countDownContainer = Utils.findRequiredViewAsType(source, R.id.countDownContainer2, "field 'countDownContainer'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.feature_n2_progress, "field 'nitroProgress' and method 'onN2Click'");
        target.nitroProgress = Utils.castView(view, R.id.feature_n2_progress, "field 'nitroProgress'", AnimatedDonutProgress.class);
        view7f0900d0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onN2Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.feature_drift2_progress, "field 'driftProgress' and method 'onDriftClick'");
        target.driftProgress = Utils.castView(view, R.id.feature_drift2_progress, "field 'driftProgress'", AnimatedDonutProgress.class);
        view7f0900c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDriftClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.feature_jump2_progress, "field 'jumpProgress' and method 'onN2LongClick'");
        target.jumpProgress = Utils.castView(view, R.id.feature_jump2_progress, "field 'jumpProgress'", AnimatedDonutProgress.class);
        view7f0900cb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onN2LongClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.calibrate2_btn, "field 'calibrate' and method 'onCalibrateClicked'");
        target.calibrate = Utils.castView(view, R.id.calibrate2_btn, "field 'calibrate'", ImageButton.class);
        view7f090065 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCalibrateClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.horn2_btn, "field 'horImageButton' and method 'onHornBtnClick'");
        target.horImageButton = Utils.castView(view, R.id.horn2_btn, "field 'horImageButton'", ImageButton.class);
        view7f090144 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHornBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.set2_btn, "field 'setImageButton' and method 'onSettingClicked'");
        target.setImageButton = Utils.castView(view, R.id.set2_btn, "field 'setImageButton'", ImageButton.class);
        view7f0901bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingClicked();
            }
        });
        // Bound only for its click method, so the view is kept here but nothing is stored on the
        // activity.
        view = Utils.findRequiredView(source, R.id.back2_btn, "method 'onBackClicked'");
        view7f090050 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DriveActivitySecond target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its references to the views.
        target.battery = null;
        target.rootView = null;
        target.joystickVertical = null;
        target.joystickHorizontal = null;
        target.topProgressSecond = null;
        target.brakeBtnSecond = null;
        target.countDownTxt = null;
        target.countDownContainer = null;
        target.nitroProgress = null;
        target.driftProgress = null;
        target.jumpProgress = null;
        target.calibrate = null;
        target.horImageButton = null;
        target.setImageButton = null;

        // The listeners capture the activity, so removing them ends the views' references to it.
        view7f090055.setOnClickListener(null);
        view7f090055 = null;
        view7f090061.setOnTouchListener(null);
        view7f090061 = null;
        view7f0900d0.setOnClickListener(null);
        view7f0900d0 = null;
        view7f0900c5.setOnClickListener(null);
        view7f0900c5 = null;
        view7f0900cb.setOnClickListener(null);
        view7f0900cb = null;
        view7f090065.setOnClickListener(null);
        view7f090065 = null;
        view7f090144.setOnClickListener(null);
        view7f090144 = null;
        view7f0901bf.setOnClickListener(null);
        view7f0901bf = null;
        view7f090050.setOnClickListener(null);
        view7f090050 = null;
    }
}
