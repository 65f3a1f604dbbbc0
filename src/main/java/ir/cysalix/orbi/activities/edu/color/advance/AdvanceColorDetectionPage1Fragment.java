/*
 * Runs the short lead-in before each round: it sets the robot's LED to 0,0,0 over Bluetooth and,
 * three seconds later, puts the first question page in its place.
 */
package ir.cysalix.orbi.activities.edu.color.advance;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;

import java.text.NumberFormat;
import java.util.Locale;

public class AdvanceColorDetectionPage1Fragment extends Fragment {

    private static final long EYE_CONCENTRATION_TIMEOUT = 3000; // 3 seconds
    private static final NumberFormat nf = NumberFormat.getInstance(new Locale("fa","IR"));

    private BluetoothLeWrapper bleWrapper;

    private CountDownTimer cdt = new CountDownTimer(EYE_CONCENTRATION_TIMEOUT, 1000) {
        @Override
        public void onTick(long l) {}
        @Override
        public void onFinish() {
            // If the fragment is no longer attached when the timer ends, the manager can be null;
            // the exception is swallowed and the move to the question page is dropped.
            try {
                FragmentManager manager = getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.replace(R.id.fragment_container, new AdvanceColorDetectionPage2Fragment());
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            } catch (NullPointerException e) {}
        }
    };

    public static AdvanceColorDetectionPage1Fragment newInstance() { return new AdvanceColorDetectionPage1Fragment(); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.advanced_color_detection_page1_fragment, container, false);
        ButterKnife.bind(this, rootView);
        bleWrapper = OrbiApplication.getBluetoothLeWrapper(getActivity());
        // The LED is reset here, before the question page sets it to the first correct color.
        bleWrapper.setRgb(0,0,0);
        // The timer starts whenever the view is created, so each rebuild of this page schedules
        // another move to the question page.
        cdt.start();
        return rootView;
    }
}
