/*
 * Scanning page whose only behaviour is the ripple animation. The animation starts in onResume and
 * stops in onPause, so it runs only while the page is in the foreground.
 */
package ir.cysalix.orbi.activities.connect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.skyfishjy.library.RippleBackground;

import ir.cysalix.orbi.R;

/**
 * Scanning page: asks the user to hold the phone close to the robot while the ripple runs; the
 * activity does the scanning.
 */
public class ConnectOrbiFragment extends Fragment {

    @BindView(R.id.hand_phone_image)
    ImageView hand_phone_image;
    @BindView(R.id.content)
    RippleBackground rippleBackground;

    public static ConnectOrbiFragment newInstance() {
        return new ConnectOrbiFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect_orbi, container, false);
        // Binds rippleBackground here, before onResume first uses it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        rippleBackground.startRippleAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the start in onResume, so the ripple restarts when the page comes back
        // instead of running while hidden.
        rippleBackground.stopRippleAnimation();
    }
}
