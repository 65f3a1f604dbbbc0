/*
 * Shows the low-battery page of the update flow. The fragment inflates fragment_update_battery_low
 * with attachToRoot false, and the FragmentManager adds the view to the container.
 */
package ir.cysalix.orbi.activities.dfu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ir.cysalix.orbi.R;

public class UpdateBatteryLowFragment extends Fragment {

    public UpdateBatteryLowFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_battery_low, container, false);
    }
}
