/*
 * Retry page of the connect wizard. The button click goes to the host through
 * OnFragmentInteractionListener, which onAttach takes from the host only when the host implements
 * it and onDetach clears.
 */
package ir.cysalix.orbi.activities.connect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.cysalix.orbi.R;

import timber.log.Timber;

/**
 * Page shown when the scan timed out without finding a robot close by; retry scans again.
 */
public class ConnectFailedFragment extends Fragment {

    @BindView(R.id.retry_btn)
    Button retryBtn;

    private OnFragmentInteractionListener mListener;

    public static ConnectFailedFragment newInstance() {
        return new ConnectFailedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect_failed, container, false);
        // Binding must come after the inflate so that retryBtn and the @OnClick handler attach to
        // this view.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.retry_btn)
    public void onRetryClicked() {
        // A click is dropped before attach, after detach, or when the host lacks the interface.
        if (mListener != null) mListener.onRetryClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Only logged; mListener stays null.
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
        void onRetryClicked();
    }
}
