/*
 * Gives screens one object for Bluetooth LE work: adapter setup, scanning, connecting, reading
 * connection and battery state, and sending control and settings values to the connected robot.
 * init() must run first, since it creates the adapter, connection-state and connection helpers and
 * the shared connection-state stream that attach() subscribes to. The wrapper watches that stream
 * itself and tears down the connection and battery monitoring when Bluetooth or location goes off.
 * Battery monitoring is turned on with registerBattery() and off with unRegisterBattery(). Every
 * subscription is kept in a CompositeDisposable so that detach and dispose can release it.
 */
package ir.cysalix.orbi.ble;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import androidx.core.graphics.ColorUtils;

import com.jakewharton.rx.ReplayingShare;
import com.evnovia.rxactivityresult.RxActivityResult;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.activities.BatChargingActivity;
import ir.cysalix.orbi.activities.notification.InAppNotificationManager;
import ir.cysalix.orbi.activities.notification.OrbiNotificationItem;
import ir.cysalix.orbi.ble.services.RxOrbiBleBatteryService;
import ir.cysalix.orbi.ble.services.RxOrbiBleControlService;
import ir.cysalix.orbi.ble.services.RxOrbiBleDeviceInformationService;
import ir.cysalix.orbi.ble.services.RxOrbiBleService;
import ir.cysalix.orbi.ble.services.RxOrbiBleSettingsService;
import ir.cysalix.orbi.ble.types.OrbiConnectionState;

import timber.log.Timber;

public class BluetoothLeWrapper {
    private RxAppCompatActivity context;
    private RxActivityResult rxActivityResult;
    private RxOrbiBleAdapter rxOrbiBleAdapter;
    private RxBleClient rxBleClient;
    private Observable<ScanResult> scanObservable;
    private RxOrbiBleConnectionState rxOrbiBleConnectionState;
    private RxOrbiBleConnection rxOrbiBleConnection;
    private Observable<OrbiConnectionState> connectionStateObservable;
    private Disposable connectionStateDisposable;
    private Observable<Byte> batteryStateObservable;

    /**
     * Each flag is set once its low-battery band has been announced, so each band raises a
     * notification only once until the level climbs back above it.
     */
    private boolean show20Bat = false;
    private boolean show10Bat = false;
    private boolean show5Bat = false;
    /**
     * Guards registerBattery and unRegisterBattery so that repeated calls neither stack
     * subscriptions nor reset twice.
     */
    private boolean batteryRegistered = false;

    /**
     * Starts as BLE_OFF, so a first BLE_OFF report counts as no change and causes no teardown.
     */
    private OrbiConnectionState lastState = OrbiConnectionState.BLE_OFF;

    private CompositeDisposable compositeConnectionStateDisposable = new CompositeDisposable();
    private CompositeDisposable compositeBatteryStateDisposable = new CompositeDisposable();

    /**
     * Emitting here ends the active scan through takeUntil in scan().
     */
    private PublishSubject<Boolean> scanTriggerSubject = PublishSubject.create();
    /**
     * Emitting here completes the battery stream built in initBattery through its takeUntil.
     */
    protected PublishSubject<Boolean> detachBatteryTriggerSubject = PublishSubject.create();
    Disposable scanTimer = new CompositeDisposable();

    public BluetoothLeWrapper(RxAppCompatActivity context) {
        this.context = context;
        rxActivityResult = new RxActivityResult(getRxContext());
        rxBleClient = OrbiApplication.getRxBleClient(getRxContext());

    }

    public RxAppCompatActivity getRxContext() {
        return context;
    }

    public RxActivityResult getRxActivityResult() {
        return rxActivityResult;
    }

    public RxOrbiBleAdapter getRxOrbiBleAdapter() {
        return rxOrbiBleAdapter;
    }

    public RxOrbiBleConnectionState getRxOrbiBleConnectionState() {
        return rxOrbiBleConnectionState;
    }

    public RxOrbiBleConnection getRxOrbiBleConnection() {
        return rxOrbiBleConnection;
    }

    /**
     * Must be called before attach, scan or connect, because connectionStateObservable is null
     * until this runs.
     */
    public void init() {
        rxOrbiBleAdapter = new RxOrbiBleAdapter(this);
        rxOrbiBleConnectionState = new RxOrbiBleConnectionState(this);
        rxOrbiBleConnection = new RxOrbiBleConnection(this);

        // ReplayingShare keeps a single upstream subscription and hands the latest state to each
        // new subscriber at once, so late attachers learn the current state immediately.
        connectionStateObservable = getRxOrbiBleConnectionState().attach()
                .compose(ReplayingShare.instance());

        // The wrapper's own listener goes through attach, so it sits in the same composite and is
        // released by detach() and dispose().
        connectionStateDisposable = attach(
                (connectionState) -> {
                    onConnectionStateChanged(connectionState);
                }, (throwable) -> {
                    onBleConnectionStateAttachFailed(throwable);
                });
    }

    /**
     * When the state stream fails, the connection is dropped and battery monitoring is stopped, so
     * nothing acts on a stale state.
     */
    private void onBleConnectionStateAttachFailed(Throwable throwable) {
        Timber.e(throwable);
        disconnect();
        unRegisterBattery();
    }

    /**
     * batteryStateObservable is only built by initBattery while connected, so this must follow
     * initBattery, as registerBattery arranges. The lock keeps adds and removes on the composite
     * in step across threads.
     */
    public Disposable attachBattery(@io.reactivex.annotations.NonNull Consumer<Byte> stateConsumer,@io.reactivex.annotations.NonNull Consumer<Throwable> onThrowableConsumer) {
        synchronized (compositeBatteryStateDisposable) {
            Disposable dis=batteryStateObservable.subscribe(stateConsumer, onThrowableConsumer);
            compositeBatteryStateDisposable.add(dis);
            return dis;
        }
    }
    /**
     * CompositeDisposable.remove also disposes the subscription. It returns false if the
     * subscription was not in this composite.
     */
    public boolean detachBattery(Disposable disposable) {
        synchronized (compositeBatteryStateDisposable) {
            return compositeBatteryStateDisposable.remove(disposable);

        }
    }

    /**
     * clear() disposes every battery subscription, but the composite stays usable for later
     * attachBattery calls.
     */
    private void detachBattery() {
        synchronized (compositeBatteryStateDisposable) {
            compositeBatteryStateDisposable.clear();
        }
    }


    public Disposable attach(@io.reactivex.annotations.NonNull Consumer<OrbiConnectionState> consumer,@io.reactivex.annotations.NonNull Consumer<Throwable> onThrowableConsumer) {
        synchronized (compositeConnectionStateDisposable) {
            Disposable dis=connectionStateObservable.subscribe(consumer, onThrowableConsumer);
            compositeConnectionStateDisposable.add(dis);
            return dis;
        }
    }

    /**
     * Both checks act only when the state differs from the previous report. Going from CONNECTED
     * to BLE_OFF, for example, disposes the state watch, resets the connection and unregisters the
     * battery. A repeated BLE_OFF does nothing.
     */
    private void onConnectionStateChanged(OrbiConnectionState connectionState) {
        if (connectionState != lastState){
            if (connectionState == OrbiConnectionState.BLE_OFF || connectionState == OrbiConnectionState.LOC_OFF) {
                rxOrbiBleConnectionState.disposeConnectionState();
                rxOrbiBleConnection.onUnsubscribed();
            }
        }

        if (connectionState != lastState){
            if (connectionState != OrbiConnectionState.CONNECTED) {
                unRegisterBattery();
            }
        }

        lastState = connectionState;
    }

    private void onBatteryFailed(Throwable throwable) {
        Timber.e(throwable);
        disconnect();
    }

    /**
     * The bands are 20 to 11, 10 to 6 and 5 and below. Because of the else-if, one reading raises
     * at most one notification. For example, readings of 18, 19, 9 and 4 notify at 18, 9 and 4. A
     * drop straight from 25 to 4 notifies only for the 5 band.
     */
    private void onBatteryChanged(Byte val) {
        Log.e("onBatteryChanged",val+" |");
        // A reading that says the robot was plugged in opens the charging screen, unless it shows.
        if (isBatteryPlugged() && !BatChargingActivity.IS_CHARGING_ACTIVITY_ALIVE) {
            getRxContext().startActivity(new Intent(getRxContext(), BatChargingActivity.class));
        }
        boolean show = false;

        if (!show20Bat && (val <= 20) && (val > 10)) {
            show20Bat = true;
            show = true;
        } else if (!show10Bat && (val <= 10) && (val > 5)) {
            show10Bat = true;
            show = true;
        } else if (!show5Bat && (val <= 5)) {
            show5Bat = true;
            show = true;
        }

        if (show) {
            OrbiNotificationItem item = new OrbiNotificationItem(getRxContext(),OrbiNotificationItem.OrbiNotificationType.BATTERY);
            InAppNotificationManager.show(item);
        }

        // Each flag re-arms only once the level is a band above its own threshold. The 20 alert,
        // for instance, fires again only after the level passes 30, so a level wavering around 20
        // does not repeat it.
        if (val > 30) {
            show20Bat = false;
        }

        if (val > 20) {
            show10Bat = false;
        }

        if (val > 10) {
            show5Bat = false;
        }
    }

    /**
     * Completes the battery stream and clears the flags, so a later registration announces low
     * bands afresh.
     */
    private void deinitBattery() {
        detachBatteryTriggerSubject.onNext(true);
        show5Bat = false;
        show10Bat = false;
        show20Bat = false;
    }

    public Completable enableBt() {
        return getRxOrbiBleAdapter().enableBt();
    }

    public Single<Boolean> enableLocation() {
        return getRxOrbiBleAdapter().enableLocation();
    }

    public Observable<Boolean> grantLocationPermission(Context ctx) {
        return getRxOrbiBleAdapter().grantLocationPermission(ctx);
    }

    /**
     * While a scan is running, callers share the same stream instead of starting a second scan.
     * doAfterTerminate clears the field so that the next call after the scan ends builds a new
     * one.
     */
    public Observable<ScanResult> scan(ScanFilter sf) {

        if (scanObservable != null) {
            return scanObservable;
        }
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .build();

        scanObservable = rxBleClient.scanBleDevices(settings, sf)
                .takeUntil(scanTriggerSubject)
                .doAfterTerminate(() -> scanObservable = null)
                .share();

        return scanObservable;
    }

    /**
     * Ends the shared scan for all of its subscribers and disposes scanTimer.
     */
    public void stopScan() {
        scanTriggerSubject.onNext(true);
        scanTimer.dispose();
    }

    /**
     * The device's connection state is observed before the connect starts, so the state stream
     * sees the transitions of this connection.
     */
    public Completable connect(String mac) {
        RxBleDevice device = rxBleClient.getBleDevice(mac);
        getRxOrbiBleConnectionState().observeBleConnectionSate(device);
        return getRxOrbiBleConnection().connect(device);
    }

    public void registerRssiPeriodic(int seconed) {
        getRxOrbiBleConnection().registerRssiPeriodic(seconed);
    }

    public void unregisterRssi() {
        getRxOrbiBleConnection().unregisterRssiPeriodic();
    }

    /**
     * A distance of -1 means no reading is available yet.
     */
    public boolean isDistanceInfoAvailable() {
        return getRxOrbiBleConnection().getDistance() != -1;
    }

    public float getDistanceFromDevice() {
        return getRxOrbiBleConnection().getDistance();
    }

    public void disconnect() {
        getRxOrbiBleConnection().disconnect();
    }

    public boolean isConnected() {
        return getRxOrbiBleConnectionState().getConnectionState() == OrbiConnectionState.CONNECTED;
    }

    /**
     * Returns null whenever the state is not CONNECTED.
     */
    public RxBleDevice getConnectedDevice() {
        if (isConnected()) {
            return rxOrbiBleConnection.getConnectedDevice();
        }
        return null;
    }

    /**
     * Returns null while not connected.
     */
    public String getFirmwareVersion() {
        if (isConnected()) {
            RxOrbiBleService service = getRxOrbiBleConnection().getOrbiService(RxOrbiBleService.OrbiServiceType.DeviceInfo);
            return ((RxOrbiBleDeviceInformationService) service).getDeviceInfo().FirmwareRev;
        }
        return null;
    }

    public boolean detach(Disposable disposable) {
        synchronized (compositeConnectionStateDisposable) {
            return compositeConnectionStateDisposable.remove(disposable);

        }
    }

    public Observable<Integer> observeControlState() {
        RxOrbiBleControlService service = (RxOrbiBleControlService) getRxOrbiBleConnection().getOrbiService(RxOrbiBleService.OrbiServiceType.Control);
        return service.observe();
    }

    public Observable<Integer> observeSettingsState() {
        RxOrbiBleSettingsService service = (RxOrbiBleSettingsService) getRxOrbiBleConnection().getOrbiService(RxOrbiBleService.OrbiServiceType.Settings);
        return service.observe();
    }

    /**
     * Returns -1 while not connected.
     */
    public int getBatteryValue() {
        if (isConnected()) {
            RxOrbiBleBatteryService batteryService = (RxOrbiBleBatteryService) getRxOrbiBleConnection().getOrbiService(RxOrbiBleService.OrbiServiceType.Battery);
            return batteryService.getBatteryValue();
        }
        return -1;
    }

    /**
     * The result only says whether the data was handed to the control service while connected, not
     * whether the robot acted on it.
     */
    public boolean sendControlData(byte[] data) {
        if (isConnected()) {
            RxOrbiBleControlService controlService = (RxOrbiBleControlService) getRxOrbiBleConnection().getOrbiService(RxOrbiBleService.OrbiServiceType.Control);
            controlService.sendControlData(data);
            return true;
        }
        return false;
    }

    public boolean setRgb(int r, int g, int b) {
        if (isConnected()) {
            RxOrbiBleSettingsService settingsService = (RxOrbiBleSettingsService) getRxOrbiBleConnection().getOrbiService(RxOrbiBleService.OrbiServiceType.Settings);
            settingsService.setRgb(r, g, b);
            return true;
        }
        return false;
    }

    /**
     * The picker colour is composited over white to drop its alpha before it is split into
     * channels. An opaque colour passes through unchanged. Red at about 50 % alpha (0x80FF0000)
     * comes out near (255, 127, 127).
     */
    public boolean setColor(int colorPickerColor) {
        if (isConnected()) {
            int bg = ColorUtils.compositeColors(colorPickerColor, Color.WHITE);
            int r = Color.red(bg);
            int g = Color.green(bg);
            int b = Color.blue(bg);
            RxOrbiBleSettingsService settingsService = (RxOrbiBleSettingsService) getRxOrbiBleConnection().getOrbiService(RxOrbiBleService.OrbiServiceType.Settings);
            settingsService.setRgb(r, g, b);
            return true;
        }
        return false;
    }

    public boolean setHandle(int handleVal) {
        if (isConnected()) {
            RxOrbiBleSettingsService settingsService = (RxOrbiBleSettingsService) getRxOrbiBleConnection().getOrbiService(RxOrbiBleService.OrbiServiceType.Settings);
            settingsService.setHandle(handleVal);
            return true;
        }
        return false;
    }

    public boolean setMaxSpeed(int maxSpeed) {
        if (isConnected()) {
            RxOrbiBleSettingsService settingsService = (RxOrbiBleSettingsService) getRxOrbiBleConnection().getOrbiService(RxOrbiBleService.OrbiServiceType.Settings);
            settingsService.setMaxSpeed(maxSpeed);
            return true;
        }
        return false;
    }

    public boolean setIndoorMode(boolean indoorMode) {
        if (isConnected()) {
            RxOrbiBleSettingsService settingsService = (RxOrbiBleSettingsService) getRxOrbiBleConnection().getOrbiService(RxOrbiBleService.OrbiServiceType.Settings);
            settingsService.setIndoorMode(indoorMode);
            return true;
        }
        return false;
    }

    /**
     * If not connected, the stream is left as it was. observeOn moves readings to the main thread,
     * where onBatteryChanged starts activities and shows notifications. ReplayingShare gives each
     * later attachBattery caller the last level at once.
     */
    public void initBattery() {
        if (isConnected()) {
            RxOrbiBleBatteryService batteryService = (RxOrbiBleBatteryService) getRxOrbiBleConnection().getOrbiService(RxOrbiBleService.OrbiServiceType.Battery);
            batteryStateObservable = batteryService.observe()
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeUntil(detachBatteryTriggerSubject)
                    .compose(ReplayingShare.instance());
        }


    }

    private void detach() {
        synchronized (compositeConnectionStateDisposable) {
            compositeConnectionStateDisposable.clear();
        }
    }

    //make sure unsubscribe every thing
    public void dispose() {
        // Clears every connection-state subscription, including the wrapper's own, before the
        // helpers are released. The activity reference is dropped last.
        detach();
        rxOrbiBleAdapter.onUnsubscribed();
        rxOrbiBleConnectionState.onUnsubscribed();
        rxOrbiBleConnection.onUnsubscribed();
        context = null;
    }

    public void registerBattery() {
        if (!batteryRegistered) {
            // initBattery has to come before attachBattery, because attachBattery subscribes to
            // the stream that initBattery builds.
            initBattery();
            attachBattery((state) -> {
                onBatteryChanged(state);

            }, (throwable) -> {
                onBatteryFailed(throwable);
            });
            batteryRegistered = true;
        }

    }

    public void unRegisterBattery() {
        if (batteryRegistered) {
            // Subscriptions are disposed first; deinitBattery then completes the stream and
            // re-arms the low-battery alerts.
            detachBattery();
            deinitBattery();
            batteryRegistered = false;
        }

    }

    /**
     * Returns false while not connected, so no charging screen opens without a connection.
     */
    public boolean isBatteryPlugged() {
        if (isConnected()) {
            RxOrbiBleBatteryService batteryService = (RxOrbiBleBatteryService) getRxOrbiBleConnection().getOrbiService(RxOrbiBleService.OrbiServiceType.Battery);
            return batteryService.isBatteryPlugged();
        }

        return false;
    }

    public boolean isBatteryFullyCharged() {
        if (isConnected()) {
            RxOrbiBleBatteryService batteryService = (RxOrbiBleBatteryService) getRxOrbiBleConnection().getOrbiService(RxOrbiBleService.OrbiServiceType.Battery);
            return batteryService.isFullyCharged();
        }
        return false;
    }


}
