/*
 * Shows a settings screen with two seek bars (speed and handle), a radio group holding four preset
 * colors and one custom-color picker, and an indoor switch. Starting values come in through the
 * argument bundle built by newInstance. onCreate copies them into the shared settings object, and
 * onCreateView applies them to the views once they are bound. Each user change is written into
 * that same object, and the whole object is passed to the attached listener, so the host receives
 * full state and not just one field. The custom color goes out to ColorPickerActivity through
 * startActivityForResult and comes back in onActivityResult.
 */
package ir.cysalix.orbi.activities.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.Helpers.BlurHelper;
import ir.cysalix.orbi.util.Helpers.SettingHelper;
import ir.cysalix.orbi.util.views.ColorSelectorCheck;
import ir.cysalix.orbi.util.views.CustomSeekBar;
import ir.cysalix.orbi.util.views.CustomSwitchButton;
import ir.cysalix.orbi.util.views.DynamicColorSelectorCheck;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment should implement the
 * {@link SettingsOrbiFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SettingsOrbiFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SettingsOrbiFragment extends Fragment {
    /**
     * onActivityResult matches on this code to tell the picker's result apart from any other
     * result delivered to this fragment.
     */
    private static final int COLOR_REQUEST_CODE = 100;
    /**
     * These keys are written by newInstance and read back in onCreate, so a key must stay
     * identical in both places or the value is silently lost.
     */
    private static final String ARG_SPEED = "speed";
    private static final String ARG_HANDLE = "handle";
    private static final String ARG_RADIO_ID = "radio_id";
    private static final String ARG_RGB_COLOR = "rgb";
    private static final String ARG_INDOOR = "true";

    @BindView(R.id.color0)
    DynamicColorSelectorCheck colorPicker;

    @BindView(R.id.color1)
    ColorSelectorCheck color1;

    @BindView(R.id.color2)
    ColorSelectorCheck color2;

    @BindView(R.id.color3)
    ColorSelectorCheck color3;

    @BindView(R.id.color4)
    ColorSelectorCheck color4;

    @BindView(R.id.color_radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.speedSeekBar)
    CustomSeekBar speedSeekBar;

    @BindView(R.id.handleSeekBar)
    CustomSeekBar handleSeekBar;


    @BindView(R.id.indoor_switch)
    CustomSwitchButton indoorSwitch;
    /**
     * One mutable instance shared by every callback; the listener receives this same object each
     * time, so a reference kept by the host will reflect later changes.
     */
    SettingHelper.OrbiSettingsData settings = new SettingHelper.OrbiSettingsData();
    /**
     * Maps each preset radio child's view id to its color and is filled in onCreateView; the
     * picker's id is not a key, because its color lives in settings.customColor.
     */
    Map<Integer, Integer> colors = new HashMap<>();

    /**
     * Looked up in the host activity's view tree on each picker click, not in this fragment's own
     * layout.
     */
    ConstraintLayout settingRootView;

    /**
     * The radio argument is a view id; it only selects something if it matches the id of one of
     * the radio group's children.
     */
    public static SettingsOrbiFragment newInstance(int speed, int handle, int radio, int rgb, boolean inDoor) {
        SettingsOrbiFragment fragment = new SettingsOrbiFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SPEED, speed);
        args.putInt(ARG_HANDLE, handle);
        args.putInt(ARG_RADIO_ID, radio);
        args.putInt(ARG_RGB_COLOR, rgb);
        args.putBoolean(ARG_INDOOR, inDoor);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a SettingsSupportFragment with an empty bundle; that fragment's onCreate then finds
     * non-null arguments with no analytic key, so logAnalytic falls back to true.
     */
    public static SettingsSupportFragment newInstance() {
        SettingsSupportFragment fragment = new SettingsSupportFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every field keeps the value that OrbiSettingsData initializes it to.
        if (getArguments() != null) {
            settings.maxSpeed = getArguments().getInt(ARG_SPEED);
            settings.handle = getArguments().getInt(ARG_HANDLE);
            settings.radioId = getArguments().getInt(ARG_RADIO_ID);
            settings.customColor = getArguments().getInt(ARG_RGB_COLOR);
            if (getArguments() != null) {
                // If the key is absent, indoor mode defaults to true.
                settings.inDoor = getArguments().getBoolean(ARG_INDOOR, true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_settings_orbi, container, false);
        ButterKnife.bind(this, rootView);
        // The colors are read from the bound views before the radio listener is attached, because
        // that listener looks them up in this map.
        colors.put(R.id.color1, color1.getColor());
        colors.put(R.id.color2, color2.getColor());
        colors.put(R.id.color3, color3.getColor());
        colors.put(R.id.color4, color4.getColor());
        // Restoring happens before any listener is attached, so radioGroup.check and the other
        // setters cannot report the restored state back to the host as if the user had changed it.
        setInitialSettings();

        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reading progress only when the user lets go sends one update per drag instead of
                // one per intermediate step.
                settings.maxSpeed = speedSeekBar.getProgress();
                if (mListener != null) mListener.onSpeedChanged(settings);
            }
        });

        handleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                settings.handle = handleSeekBar.getProgress();
                if (mListener != null) mListener.onHandleChanged(settings);
            }
        });

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Checking the picker does nothing here; its color is committed only when
            // ColorPickerActivity returns a result.
            if (checkedId != colorPicker.getId()) {
                settings.radioId = checkedId;
                // For example, checking color2 stores R.id.color2 as radioId and the color that
                // color2 reported in onCreateView as settings.color.
                settings.color = colors.get(checkedId);
                if (mListener != null) mListener.onRgbChanged(settings);
            }
        });
        indoorSwitch.setChecked(settings.inDoor);
        indoorSwitch.setOnCheckedChangeListener((view, isChecked) -> {
            settings.inDoor = isChecked;
            if (mListener != null) mListener.onIndoorModeChange(settings);
        });
        return rootView;
    }

    private void setInitialSettings() {
        speedSeekBar.setProgress(settings.maxSpeed);
        handleSeekBar.setProgress(settings.handle);
        radioGroup.check(settings.radioId);
        // The custom color is shown on the picker only when the saved selection is the picker
        // itself.
        if (colorPicker.getId() == settings.radioId) colorPicker.setColor(settings.customColor);
        indoorSwitch.setChecked(settings.inDoor);
    }

    @OnClick(R.id.color0)
    public void onColorPickerClick() {
        // Needs the fragment to be attached, because the container comes from getActivity().
        settingRootView = getActivity().findViewById(R.id.root_container);
        // Runs before the new activity starts, while this settings screen is still the one on
        // display.
        BlurHelper.cacheSettingBg(getContext(), settingRootView ,false);
        Intent i = new Intent(getActivity(), ColorPickerActivity.class);
        // Sends the current custom color under the same "color" key that onActivityResult reads
        // back.
        i.putExtra("color", settings.customColor);
        startActivityForResult(i, COLOR_REQUEST_CODE);
        getActivity().overridePendingTransition(R.anim.slide_down, R.anim.slide_nothing);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COLOR_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // If the result carries no color extra, Color.RED is used.
                int color = data.getIntExtra("color", Color.RED);
                colorPicker.setColor(color);
                settings.customColor = color;
                settings.color = color;
                // Moves the stored selection to the picker, so a later setInitialSettings
                // re-checks it and shows the custom color.
                settings.radioId = colorPicker.getId();
            } else {
                // On cancel, re-checks the stored id so the group returns to its selection from
                // before the picker was tapped.
                radioGroup.check(settings.radioId);
            }
            // The listener is notified in both branches; on cancel it receives the settings
            // unchanged.
            if (mListener != null) mListener.onRgbChanged(settings);
        }
    }

    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity acts as the listener; if it does not implement the interface, the
        // problem is only logged and the listener stays null, which every callback site checks
        // for.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            Timber.i(new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener"));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so a late view event cannot reach an activity this fragment has left.
        mListener = null;
    }

    /**
     * This interface should be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Each callback receives the full shared settings object, not just the field that changed.
         */
        void onSpeedChanged(SettingHelper.OrbiSettingsData settings);

        void onHandleChanged(SettingHelper.OrbiSettingsData settings);

        void onRgbChanged(SettingHelper.OrbiSettingsData settings);

        void onIndoorModeChange(SettingHelper.OrbiSettingsData settings);
    }
}
