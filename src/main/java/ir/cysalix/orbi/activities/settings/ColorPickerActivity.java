/*
 * Shows a dialog-style color picker that starts from the caller's "color" extra and returns the
 * chosen color. onCreate inflates the layout and binds the views. It then sets the picker's old,
 * new and current color to that one starting value. Once the root view is laid out, it applies a
 * blurred background. Done returns RESULT_OK with the picked color under the same "color" key.
 * Close and back return RESULT_CANCELED, and both paths play the same slide-up exit.
 */
package ir.cysalix.orbi.activities.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.OrbiRxAppCompatActivity;
import ir.cysalix.orbi.util.Helpers.BlurHelper;
import ir.cysalix.orbi.util.views.ColorPicker;

import jp.wasabeef.blurry.internal.Helper;

public class ColorPickerActivity extends OrbiRxAppCompatActivity {

    @BindView(R.id.root_container)
    ConstraintLayout rootView;

    @Override
    protected void setName() {
        name = getClass().getSimpleName();
    }

    @Override
    protected void setType() {
        type = ActivityType.Dialog;
    }

    @BindView(R.id.colorPicker)
    ColorPicker colorPicker;
    @BindView(R.id.done_btn)
    Button doneBtn;
    @BindView(R.id.close_btn)
    ImageButton closeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker);
        ButterKnife.bind(this);
        // The default is the picker's color at angle 0, so a caller that sends no extra still gets
        // a valid start. This must run after ButterKnife.bind, because colorPicker is null before
        // that.
        int color = getIntent().getIntExtra("color",colorPicker.getAngleColor(0.0F));

        colorPicker.setOldCenterColor(color);
        colorPicker.setNewCenterColor(color);
        colorPicker.setColor(color);
        // post delays this until the root view has been laid out. If BlurHelper has no drawable,
        // the background stays as the layout set it.
        rootView.post(() -> {
            Drawable drawable = BlurHelper.getSettingBg();
            if (drawable != null)
                Helper.setBackground(rootView, drawable);
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onCloseClick();
    }

    @OnClick(R.id.done_btn)
    public void onDoneClick(){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("color",colorPicker.getColor());
        setResult(RESULT_OK,returnIntent);
        finish();
        // Called after finish so this pair of animations replaces the default exit transition.
        overridePendingTransition(R.anim.slide_nothing, R.anim.slide_up);
    }

    @OnClick(R.id.close_btn)
    public void onCloseClick(){
        Intent returnIntent = new Intent();
        // The result intent carries no extras, so callers must check the result code before
        // reading "color".
        setResult(RESULT_CANCELED,returnIntent);
        finish();
        overridePendingTransition(R.anim.slide_nothing, R.anim.slide_up);
    }
}
