/*
 * The version text comes in through the arguments bundle, so newInstance is the way to build this
 * page, and it is filled into a formatted string when the view is created. The More button does
 * nothing by itself: it forwards to the hosting Context when that Context implements
 * OnFragmentInteractionListener. The listener is captured in onAttach and cleared in onDetach.
 */
package ir.cysalix.orbi.activities.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.cysalix.orbi.R;

import timber.log.Timber;

/**
 * About page of the settings: the app version and a button to the website, which the host opens.
 */
public class SettingsAboutFragment extends Fragment {
    /**
     * Bundle key shared by newInstance and onCreateView.
     */
    private static final String ARG_VERSION = "version";

    @BindView(R.id.versionText)
    TextView versionTxt;
    @BindView(R.id.more_btn)
    Button moreBtn;

    private OnFragmentInteractionListener mListener;

    public static SettingsAboutFragment newInstance(String version) {
        SettingsAboutFragment fragment = new SettingsAboutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VERSION, version);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_about, container, false);
        // Binding has to come before the fields are used; until then versionTxt and moreBtn are
        // null.
        ButterKnife.bind(this, view);
        // Missing arguments or a missing key give an empty version, so the formatted line is still
        // shown.
        String version = getArguments() != null ? getArguments().getString(ARG_VERSION, "") : "";
        versionTxt.setText(getString(R.string.settings_about_version, version));
        return view;
    }

    @OnClick(R.id.more_btn)
    public void onMoreClicked() {
        // No call is made when the host lacks the interface or the fragment is detached.
        if (mListener != null) mListener.onMoreButtonClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // A host without the interface is only logged at INFO and nothing is thrown, so the
            // page still shows and only the button stays without effect.
            Timber.i(new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener"));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onMoreButtonClicked();
    }
}
