/*
 * Tracks a combined Bluetooth, location and link state as an Observable of OrbiConnectionState.
 * Subscribing emits a starting state. After that, the Bluetooth handler, the location handler and
 * the link handler each work out a new value under this object's monitor and emit it only when it
 * differs from the current one. BLE_OFF and LOC_OFF act as blocking states: link changes are
 * ignored while either holds, and only Bluetooth or location events lead out of them.
 */
package ir.cysalix.orbi.ble.subscribtion;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;

import com.polidea.rxandroidble2.RxBleConnection;

import io.reactivex.subjects.PublishSubject;

import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.subscribtion.base.RxOrbiBleObservableOnSubscribe;
import ir.cysalix.orbi.ble.types.OrbiConnectionState;

public class RxOrbiBleConnectionStateOnSubscribe extends RxOrbiBleObservableOnSubscribe<OrbiConnectionState> {

    protected RxOrbiBleConnectionStateOnSubscribe(BluetoothLeWrapper wrapper) {
        super(wrapper);
    }

    protected PublishSubject<Boolean> detachTriggerSubject = PublishSubject.create();
    protected OrbiConnectionState state = OrbiConnectionState.BLE_OFF;
    /**
     * When false, no handler enters LOC_OFF, and a held LOC_OFF is left on the next location
     * broadcast.
     */
    protected Boolean locationNeeded = true;

    @Override
    protected void onSubscribed() {
        onStateInit();
    }

    @Override
    protected  void onUnsubscribed(){
        // This override signals detachTriggerSubject with true and does not call the base clear.
        detachTriggerSubject.onNext(true);
    }

    protected void onStateInit(){
        // The lock is this object, not state, which is reassigned inside the block.
        synchronized (this){
            if (!wrapper.getRxOrbiBleAdapter().isBleSupported() || !wrapper.getRxOrbiBleAdapter().isBtEnabled()){
                state = OrbiConnectionState.BLE_OFF;
            } else {
                state = OrbiConnectionState.DISCONNECTED;
            }
            // Location is checked only above Lollipop and only once Bluetooth is usable, so
            // BLE_OFF takes precedence over LOC_OFF.
            if (state != OrbiConnectionState.BLE_OFF && Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP && locationNeeded) {
                if (!wrapper.getRxOrbiBleAdapter().isLocationEnabled()){
                    state = OrbiConnectionState.LOC_OFF;
                }
            }
            // The starting state is emitted unconditionally, even when it equals the default.
            emitter.onNext(state);
        }
    }

    protected void onConnectionStateChange(RxBleConnection.RxBleConnectionState bleState) {
        synchronized (this){
            OrbiConnectionState last = state;
            // Link updates are dropped while Bluetooth or location is off, so a late link event
            // cannot hide a blocking state.
            if (state != OrbiConnectionState.BLE_OFF && state != OrbiConnectionState.LOC_OFF){
                OrbiConnectionState osState = OrbiConnectionState.ble2OconnectionSate(bleState);
                if (last != osState ) {
                    state = osState;
                    emitter.onNext(state);
                }
            }
        }
    }

    protected void onBtStateChanged(Intent intent){
        if(intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
            // A missing extra yields ERROR, which matches no case and leaves the state unchanged,
            // as does STATE_TURNING_ON.
            final int st = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            synchronized (this){
                OrbiConnectionState newState = state;
                boolean bt = wrapper.getRxOrbiBleAdapter().isBtEnabled();
                switch (st) {
                    case BluetoothAdapter.STATE_ON:
                        // The adapter is queried as well as the broadcast value. Only leaving a
                        // blocking state matters here; STATE_ON in any other state changes
                        // nothing.
                        if (bt && (state == OrbiConnectionState.LOC_OFF || state == OrbiConnectionState.BLE_OFF)){
                            if (locationNeeded && !wrapper.getRxOrbiBleAdapter().isLocationEnabled()){
                                newState = OrbiConnectionState.LOC_OFF;
                            } else {
                                newState = OrbiConnectionState.DISCONNECTED;
                            }
                        }

                        break;
                    case  BluetoothAdapter.STATE_OFF:
                    case  BluetoothAdapter.STATE_TURNING_OFF:
                        // TURNING_OFF is treated like OFF, but only once the adapter no longer
                        // reports Bluetooth as enabled.
                        if (!bt && state != OrbiConnectionState.BLE_OFF){
                            newState = OrbiConnectionState.BLE_OFF;
                        }
                        break;
                }
                if (newState != state) {
                    state = newState;
                    emitter.onNext(state);
                }
            }
        }
    }

    protected void onLocationStateChanged(Intent intent){
        if(intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)){

            synchronized (this){
                OrbiConnectionState newState = state;

                if (locationNeeded) {
                    boolean locationState = wrapper.getRxOrbiBleAdapter().isLocationEnabled();
                    // If location off in turning on we simply will get it resolved in bt side
                    if (!locationState && (state != OrbiConnectionState.LOC_OFF && state != OrbiConnectionState.BLE_OFF)){
                        // Example: DISCONNECTED with location switched off becomes LOC_OFF;
                        // switching location on again with Bluetooth enabled returns DISCONNECTED
                        // through the branch below.
                        newState = OrbiConnectionState.LOC_OFF;
                    } else if (locationState && (state == OrbiConnectionState.LOC_OFF || state == OrbiConnectionState.BLE_OFF)){
                        if (wrapper.getRxOrbiBleAdapter().isBtEnabled()){
                            newState = OrbiConnectionState.DISCONNECTED;
                        } else {
                            // If location is on but Bluetooth is still off, the state is set to or
                            // stays BLE_OFF.
                            newState = OrbiConnectionState.BLE_OFF;
                        }
                    }
                } else {
                    // With location not needed, a held LOC_OFF no longer applies and is resolved
                    // from the Bluetooth state alone.
                    if (state == OrbiConnectionState.LOC_OFF){
                        // we need to check it anyway .. BT OFF is more important!
                        if (!wrapper.getRxOrbiBleAdapter().isBtEnabled()){
                            newState = OrbiConnectionState.BLE_OFF;
                        } else {
                            newState = OrbiConnectionState.DISCONNECTED;
                        }
                    }
                }

                if (newState != state) {
                    state = newState;
                    emitter.onNext(state);
                }
            }
        }
    }

    /**
     * Errors are ignored; the stream keeps its last emitted state.
     */
    public void onConnectionStateFailed(Throwable throwable){  }


}
