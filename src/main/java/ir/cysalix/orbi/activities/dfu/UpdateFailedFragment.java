/*
 * Retry page of the update flow. The retry button's click goes to the host through
 * OnFragmentInteractionListener, which is taken in onAttach when the host implements it and
 * cleared in onDetach.
 */
package ir.cysalix.orbi.activities.dfu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ir.cysalix.orbi.R;

import timber.log.Timber;

/**
 * Page shown when the update could not be downloaded; its button asks the host to retry.
 */
public class UpdateFailedFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    public static UpdateFailedFragment newInstance() {
        return new UpdateFailedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_failed, container, false);
        // The lambda reads mListener when the click happens, not at inflate time, so it sees any
        // attach or detach that came after the view was built.
        view.findViewById(R.id.update_retry_btn).setOnClickListener(v -> {
            if (mListener != null) mListener.onRetryPressed();
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Only logged; clicks are then ignored because mListener stays null.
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
        void onRetryPressed();
    }
}
