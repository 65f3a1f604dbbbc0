/*
 * Permission page of the connect wizard that passes its one button click to the host as
 * onGrantPermissionClicked. onAttach keeps the host as listener only if it implements the
 * interface, and onDetach clears it, so the click reaches the host only while attached.
 */
package ir.cysalix.orbi.activities.connect;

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
 * Page that asks for the location permission the BLE scan needs.
 */
public class LocationPermisionFragment extends Fragment {

    /**
     * Bound but never changed by this page; it uses the same id as the location page's header.
     */
    @BindView(R.id.connect_location_header_text)
    TextView headerTxt;
    @BindView(R.id.done_btn)
    Button doneBtn;

    private OnFragmentInteractionListener mListener;

    public static LocationPermisionFragment newInstance() {
        return new LocationPermisionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_permision, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.done_btn)
    public void onDoneClicked() {
        // With no host listener the click is dropped.
        if (mListener != null) mListener.onGrantPermissionClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Only logged, so a host without the interface gets a page whose button does nothing.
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
        void onGrantPermissionClicked();
    }
}
