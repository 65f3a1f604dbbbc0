/*
 * Shows the support settings screen: an analytics switch plus call, reload and update buttons.
 * Button clicks go straight to the host through OnFragmentInteractionListener. A switch change
 * first writes into the settings object, which is then handed to the host. The switch's starting
 * value comes from newInstance's bundle via onCreate. showUpdateBtn lets same-package code swap
 * the reload button for the update container.
 */
package ir.cysalix.orbi.activities.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.Helpers.SettingHelper;
import ir.cysalix.orbi.util.views.CustomSwitchButton;

import timber.log.Timber;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment should implement the
 * {@link SettingsSupportFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SettingsSupportFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SettingsSupportFragment extends Fragment {
    /**
     * Written by newInstance and read in onCreate; both must use this same key.
     */
    private static final String ARG_ANALYTIC = "analytic";

    @BindView(R.id.update_reload_btn)
    ImageButton reloadBtn;

    @BindView(R.id.update_start_btn)
    Button updateBtn;

    @BindView(R.id.analytic_switch)
    CustomSwitchButton analyticSwitch;
    /**
     * Only logAnalytic is read or written in this fragment; this object goes to the host on each
     * switch change.
     */
    SettingHelper.OrbiSettingsData settings = new SettingHelper.OrbiSettingsData();

    @BindView(R.id.call_btn)
    ImageButton callBtn;

    @BindView(R.id.update_start_container)
    RelativeLayout update_container;

    /**
     * The click handlers only forward; with no listener attached, a click has no effect.
     */
    @OnClick(R.id.call_btn)
    public void onCallClick() {
        if (mListener != null) mListener.onDialClick();
    }

    @OnClick(R.id.update_reload_btn)
    public void onReloadClick() {
        if (mListener != null) mListener.onReloadClick();
    }

    @OnClick(R.id.update_start_btn)
    public void onUpdateClick() {
        if (mListener != null) mListener.onUpdateClick();
    }

    public static SettingsSupportFragment newInstance(boolean logAnalytic) {
        SettingsSupportFragment fragment = new SettingsSupportFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_ANALYTIC, logAnalytic);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to true when the key is absent, as with the empty bundle built by
            // SettingsOrbiFragment's no-argument newInstance.
            settings.logAnalytic = getArguments().getBoolean(ARG_ANALYTIC, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_settings_support, container, false);
        ButterKnife.bind(this, rootView);

        // The state is set before the listener is attached, so the restored value is not reported
        // to the host as a user change.
        analyticSwitch.setChecked(settings.logAnalytic);
        analyticSwitch.setOnCheckedChangeListener((view, isChecked) -> {
            settings.logAnalytic = isChecked;
            if (mListener != null) mListener.onLogAnalyticChange(settings);
        });
        return rootView;
    }

    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is only logged, and the fragment runs on
        // with a null listener.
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
        // Cleared on detach so later clicks are not forwarded to an activity the fragment has
        // left.
        mListener = null;
    }

    /**
     * Valid only after onCreateView has bound the views; calling it earlier finds the fields still
     * null.
     */
    void showUpdateBtn() {
        update_container.setVisibility(View.VISIBLE);
        reloadBtn.setVisibility(View.GONE);
    }

    /**
     * This interface should be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the shared settings object with logAnalytic already updated to the switch's new
         * state.
         */
        void onLogAnalyticChange(SettingHelper.OrbiSettingsData settings);

        void onUpdateClick();
        void onReloadClick();
        void onDialClick();
    }
}
