package ir.cysalix.orbi.activities.dfu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ir.cysalix.orbi.R;

/**
 * Page shown while the update is downloaded and applied.
 */
public class UpdateProgressFragment extends Fragment {

    public static UpdateProgressFragment newInstance() {
        return new UpdateProgressFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_progress, container, false);
    }

    /**
     * The progress page reports nothing to its host.
     */
    public interface OnFragmentInteractionListener {
    }
}
