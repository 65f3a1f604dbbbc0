package ir.cysalix.orbi.activities.dfu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import ir.cysalix.orbi.R;

/**
 * Page shown while the update is downloaded and applied.
 */
public class UpdateProgressFragment extends Fragment {

    private ProgressBar progressBar;

    public static UpdateProgressFragment newInstance() {
        return new UpdateProgressFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_progress, container, false);
        progressBar = view.findViewById(R.id.update_progress_bar);
        return view;
    }

    /**
     * Shows the firmware update's percent; the bar turns from indeterminate at the first report.
     */
    void setProgress(int percent) {
        if (progressBar == null) return;
        progressBar.setIndeterminate(false);
        progressBar.setProgress(percent);
    }

    /**
     * The progress page reports nothing to its host.
     */
    public interface OnFragmentInteractionListener {
    }
}
