/*
 * Connects SettingsOrbiFragment's @BindView fields to views in the inflated layout and routes
 * clicks on color0 to onColorPickerClick; ButterKnife.bind creates it in onCreateView. unbind then
 * drops those view references and the click listener.
 */
package ir.cysalix.orbi.activities.settings;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.views.ColorSelectorCheck;
import ir.cysalix.orbi.util.views.CustomSeekBar;
import ir.cysalix.orbi.util.views.CustomSwitchButton;
import ir.cysalix.orbi.util.views.DynamicColorSelectorCheck;

public class SettingsOrbiFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null here means the bindings are already cleared.
   */
  private SettingsOrbiFragment target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View colorPickerView;

  public SettingsOrbiFragment_ViewBinding(final SettingsOrbiFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the message names both the
    // field and the method that need it.
    view = Utils.findRequiredView(source, R.id.color0, "field 'colorPicker' and method 'onColorPickerClick'");
    target.colorPicker = Utils.castView(view, R.id.color0, "field 'colorPicker'", DynamicColorSelectorCheck.class);
    colorPickerView = view;
    // A DebouncingOnClickListener drops a second click arriving right after the first, so a double
    // tap opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorPickerClick();
      }
    });
    target.color1 = Utils.findRequiredViewAsType(source, R.id.color1, "field 'color1'", ColorSelectorCheck.class);
    target.color2 = Utils.findRequiredViewAsType(source, R.id.color2, "field 'color2'", ColorSelectorCheck.class);
    target.color3 = Utils.findRequiredViewAsType(source, R.id.color3, "field 'color3'", ColorSelectorCheck.class);
    target.color4 = Utils.findRequiredViewAsType(source, R.id.color4, "field 'color4'", ColorSelectorCheck.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.color_radio_group, "field 'radioGroup'", RadioGroup.class);
    target.speedSeekBar = Utils.findRequiredViewAsType(source, R.id.speedSeekBar, "field 'speedSeekBar'", CustomSeekBar.class);
    target.handleSeekBar = Utils.findRequiredViewAsType(source, R.id.handleSeekBar, "field 'handleSeekBar'", CustomSeekBar.class);
    target.indoorSwitch = Utils.findRequiredViewAsType(source, R.id.indoor_switch, "field 'indoorSwitch'", CustomSwitchButton.class);
  }

  @Override
  public void unbind() {
    SettingsOrbiFragment target = this.target;
    // A second unbind call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorPicker = null;
    target.color1 = null;
    target.color2 = null;
    target.color3 = null;
    target.color4 = null;
    target.radioGroup = null;
    target.speedSeekBar = null;
    target.handleSeekBar = null;
    target.indoorSwitch = null;

    // Removing the listener stops the view from keeping a reference back to the fragment.
    colorPickerView.setOnClickListener(null);
    colorPickerView = null;
  }
}
