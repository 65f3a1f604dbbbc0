/*
 * Reports the connection state by combining RxAndroidBle device state changes with Bluetooth
 * adapter and location provider broadcasts, each routed to handlers in the base class. attach
 * registers the system broadcast receivers and returns an Observable backed by this object. That
 * Observable delivers on the main thread and ends when detachTriggerSubject emits.
 * observeBleConnectionSate adds a per-device state stream on top, and onUnsubscribed releases all
 * three subscriptions.
 */
package ir.cysalix.orbi.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;

import com.github.karczews.rxbroadcastreceiver.RxBroadcastReceivers;
import com.polidea.rxandroidble2.RxBleDevice;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import ir.cysalix.orbi.ble.subscribtion.RxOrbiBleConnectionStateOnSubscribe;
import ir.cysalix.orbi.ble.types.OrbiConnectionState;

public class RxOrbiBleConnectionState extends RxOrbiBleConnectionStateOnSubscribe {
    private Disposable connectionStateDisposable;
    private Disposable btAdapterStateChange;
    private Disposable locationStateChange;

    protected RxOrbiBleConnectionState(BluetoothLeWrapper wrapper) {
        super(wrapper);
    }

    public void observeBleConnectionSate(RxBleDevice rxBleDevice) {
        if (rxBleDevice != null) {
            // A null device is ignored without error, and the earlier disposable is left
            // unchanged; otherwise the earlier device's subscription is released first.
            disposeConnectionState();
            // Bound to activity DESTROY, so this stream ends with the activity even if
            // disposeConnectionState is never called; handlers run on the main thread.
            connectionStateDisposable = rxBleDevice.observeConnectionStateChanges()
                    .compose(wrapper.getRxContext().bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onConnectionStateChange, this::onConnectionStateFailed);
        }
    }

    public void setLocationNeeded(boolean locationNeeded) {
        synchronized (this.locationNeeded) {
            this.locationNeeded = locationNeeded;
        }
    }

    public Observable<OrbiConnectionState> attach() {
        // The adapter receiver starts here, before anyone subscribes to the returned Observable.
        // It is released in onUnsubscribed or by the next attach, as is the location receiver.
        if (btAdapterStateChange != null && !btAdapterStateChange.isDisposed()) {
            btAdapterStateChange.dispose();
        }
        if (locationStateChange != null && !locationStateChange.isDisposed()) {
            locationStateChange.dispose();
        }
        btAdapterStateChange = RxBroadcastReceivers.fromIntentFilter(ctx,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
                .subscribe(this::onBtStateChanged);
        // Location provider changes are watched only above Lollipop (API 21). On API 21 and below,
        // locationStateChange keeps its earlier value, either disposed or null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            locationStateChange = RxBroadcastReceivers.fromIntentFilter(ctx,
                    new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
                    .subscribe(this::onLocationStateChanged);
        }
        // Each subscriber runs this object's subscribe logic. takeUntil comes after observeOn, so
        // a detach trigger completes the stream for that subscriber.
        return Observable.create(this)
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(detachTriggerSubject);
    }

    public OrbiConnectionState getConnectionState() {
        // Returns the base class's current state without subscribing to anything.
        return state;
    }

    public void disposeConnectionState() {
        // Repeated calls do nothing once the subscription is disposed or was never created.
        if (connectionStateDisposable != null && !connectionStateDisposable.isDisposed()) {
            connectionStateDisposable.dispose();
        }
    }

    @Override
    public void onUnsubscribed() {
        // Base teardown runs before the receivers and the device state stream are released.
        super.onUnsubscribed();
        if (btAdapterStateChange != null && !btAdapterStateChange.isDisposed()) {
            btAdapterStateChange.dispose();
        }
        if (locationStateChange != null && !locationStateChange.isDisposed()) {
            locationStateChange.dispose();
        }
        disposeConnectionState();
    }
}
