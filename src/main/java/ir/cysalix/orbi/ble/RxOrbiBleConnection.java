/*
 * Manages one BLE device connection through RxAndroidBle. connect opens a connection and shares it
 * with ReplayingShare. The connection ends when disconnectTriggerSubject emits or when the
 * activity is destroyed. Each connection that arrives gets its services discovered, and the result
 * goes to the base class handlers on the main thread. refreshCompleted, the periodic RSSI reads
 * (which turn signal strength into a distance estimate) and other classes reuse the same shared
 * observable through getConnectionObservable. That field is null until connect has been called
 * with a device, so connect must run first.
 */
package ir.cysalix.orbi.ble;

import com.jakewharton.rx.ReplayingShare;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.RxBleDeviceServices;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.ble.subscribtion.RxOrbiBleConnectionOnSubscribe;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class RxOrbiBleConnection extends RxOrbiBleConnectionOnSubscribe {
    /**
     * Because ReplayingShare is applied, a late subscriber gets the last connection replayed
     * instead of opening a second one.
     */
    private Observable<RxBleConnection> connectionObservable;
    private Disposable rssiDisposable;
    private Disposable connectionDisposable;
    /**
     * Polling period in seconds from the last registerRssiPeriodic call, passed to
     * calculateDistance with each reading.
     */
    private int rssiDt;
    /**
     * -1 means no estimate. It holds this value at start, after unregisterRssiPeriodic, and after
     * a zero RSSI reading.
     */
    private float distance = -1;

    protected RxOrbiBleConnection(BluetoothLeWrapper wrapper) {
        super(wrapper);
    }

    public Observable<RxBleConnection> getConnectionObservable() {
        return connectionObservable;
    }


    /**
     * we connect to only one device around in each instance of RxOrbiBleConnection.
     * this method takes care of connecting and will respond accordingly
     *
     * @return Completable to notify device connection status.
     */
    public Completable connect(RxBleDevice rxBleDevice) {
        if (rxBleDevice != null) {
            bleDevice = rxBleDevice;
            // Operator order matters: takeUntil and the activity binding sit upstream of
            // ReplayingShare, so a disconnect trigger or activity destroy ends the shared
            // connection for every subscriber at once.
            connectionObservable =
                    rxBleDevice.establishConnection(false)
                            .takeUntil(disconnectTriggerSubject)
                            .compose(wrapper
                                    .getRxContext().bindUntilEvent(ActivityEvent.DESTROY))
                            .compose(ReplayingShare.instance());
            // This internal subscription keeps the connection open; doFinally clears the field
            // when the connection terminates or is disposed.
            connectionDisposable = connectionObservable
                    .doFinally(() -> connectionDisposable = null)
                    .subscribe(
                            this::onConnected,
                            this::onConnectError
                    );
            // The returned Completable is driven by this object acting as the base class's
            // CompletableOnSubscribe.
            return Completable.create(this);
        } else {
            // A null device fails at once with a localized message and leaves the earlier
            // connection fields unchanged.
            return Completable
                    .error(new Throwable(ctx.getResources().getString(R.string.device_not_found)));
        }
    }

    private void onConnectError(Throwable throwable) {
        // The failure is posted to the UI thread, so it reaches the same handler on the same
        // thread as discovery failures, which are observed on the main thread.
        wrapper.getRxContext().runOnUiThread(() -> {
            onDiscoverServiceFailure(throwable);
        });
    }

    private void onConnected(RxBleConnection rxBleConnection) {
        // One discovery runs for each connection emitted by the shared observable.
        rxBleConnection.discoverServices()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onServiceDiscovered,
                        this::onDiscoverServiceFailure
                );
        Timber.d(Thread.currentThread().getName());
    }

    private void refreshCompleted() {
        Timber.d(Thread.currentThread().getName());
        // Resubscribing to the shared observable replays the current connection, so discovery runs
        // again on it.
        connectionObservable.flatMapSingle(RxBleConnection::discoverServices)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onServiceDiscovered,
                        this::onDiscoverServiceFailure
                );

    }

    void registerRssiPeriodic(int dt) {
        this.rssiDt = dt;
        // The first read comes dt seconds after subscribing, not at once, because
        // Observable.interval waits one period before its first tick.
        rssiDisposable = connectionObservable
                .flatMap(rxBleConnection ->
                        Observable
                                .interval(dt, TimeUnit.SECONDS)
                                .flatMapSingle(sec -> rxBleConnection.readRssi()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::updateRssi,
                        this::onRssiUpdateFailed
                );
    }

    void unregisterRssiPeriodic() {
        if (rssiDisposable != null && !rssiDisposable.isDisposed()) {
            rssiDisposable.dispose();
        }
        // Resetting to -1 lets getDistance report "no estimate" once polling stops.
        distance = -1;
    }

    float getDistance() {
        return distance;
    }

    private void onRssiUpdateFailed(Throwable throwable) {
        Timber.e(throwable);
    }

    private void updateRssi(Integer value) {
        calculateDistance(value, rssiDt);
    }

    private void calculateDistance(int rssi, int dt) {
        // A zero reading is treated as no signal rather than fed to the formula.
        if (rssi == 0) {
            distance = -1;
            return;
        }
        // The estimate grows as the signal weakens. For example, rssi -60 gives 0.0003 * e^7.38,
        // about 0.48, and rssi -80 gives 0.0003 * e^9.84, about 5.63.
        distance = (float) (0.0003f * Math.exp(-0.123 * rssi));
    }

    public RxBleDevice getConnectedDevice() {
        return bleDevice;
    }

    public void disconnect() {
        triggerDisconnect();
        // getConnectedDevice returns null after this.
        bleDevice = null;
    }

    @Override
    public void onUnsubscribed() {
        // Base teardown runs first; then RSSI polling stops and the distance resets to -1.
        super.onUnsubscribed();
        unregisterRssiPeriodic();
    }

    public RxBleDeviceServices getServices() {
        return rxBleDeviceServices;
    }
}
