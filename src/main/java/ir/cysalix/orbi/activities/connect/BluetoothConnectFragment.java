/*
 * Bluetooth page of the connect wizard that passes its one button to the host activity.
 * newInstance stores the page type in the arguments, onCreate reads it back, and onCreateView then
 * changes the header and hides the button frame for TYPE_NOT_SUPPORTED. onAttach keeps the host as
 * listener only if it implements the interface, and onDetach drops it, so clicks reach the host
 * only while attached.
 */
package ir.cysalix.orbi.activities.connect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.cysalix.orbi.R;

import timber.log.Timber;

/**
 * Bluetooth page of the connect wizard. newInstance(TYPE_NOT_SUPPORTED) is the page for a phone
 * without BLE: it only says so and hides the button; any other type asks to turn Bluetooth on.
 */
public class BluetoothConnectFragment extends Fragment {
    /**
     * Key of the page type in the fragment arguments, which the framework keeps when it recreates
     * the fragment.
     */
    private static final String ARG_TYPE = "type";
    public static final int TYPE_NOT_SUPPORTED = 1;

    @BindView(R.id.connect_ble_header_text)
    TextView headerTxt;
    @BindView(R.id.done_btn)
    Button doneBtn;
    @BindView(R.id.btn_done_frame)
    RelativeLayout doneBtnFrame;

    private int type;
    private OnFragmentInteractionListener mListener;

    public static BluetoothConnectFragment newInstance(int type) {
        BluetoothConnectFragment fragment = new BluetoothConnectFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without arguments keeps type 0, which is not TYPE_NOT_SUPPORTED, so it
        // shows the turn-Bluetooth-on page.
        if (getArguments() != null) type = getArguments().getInt(ARG_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bluetooth_connect, container, false);
        ButterKnife.bind(this, view);
        if (type == TYPE_NOT_SUPPORTED) {
            headerTxt.setText(R.string.bt_not_supported);
            doneBtnFrame.setVisibility(View.GONE);
        }
        return view;
    }

    @OnClick(R.id.done_btn)
    public void onDoneClicked() {
        // mListener is null before attach, after detach, or when the host lacks the interface; the
        // click is then dropped.
        if (mListener != null) mListener.onTurnBleOnClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // The exception is only logged, so the page still shows, but its button does nothing.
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
        void onTurnBleOnClicked();
    }
}
