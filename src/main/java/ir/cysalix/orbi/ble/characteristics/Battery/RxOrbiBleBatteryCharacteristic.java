/*
 * Reads the standard Battery Level characteristic (0x2A19) and passes each byte to subscribers.
 * Setup turns on notifications over the shared connection. When the notification observable
 * arrives, init completes, the characteristic is marked ready, and one explicit read is made so a
 * value exists before the first notification. Every value, whether read or notified, goes through
 * batteryValueChanged, which also tracks plug and full-charge status from the values 10, 11 and
 * 12. Failed explicit reads are retried until five failures in total; after that the error goes to
 * the subscriber's emitter.
 */
package ir.cysalix.orbi.ble.characteristics.Battery;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.characteristics.OrbiBleCharacteristic;

import timber.log.Timber;

public class RxOrbiBleBatteryCharacteristic extends OrbiBleCharacteristic<Byte> {

    /**
     * The failure counter is never reset, so this limit covers every read made by this instance.
     */
    private static final int MAX_READ_ATTEMPS = 5;
    /**
     * These level values are read as status codes, yet they are still stored in batteryValue like
     * any other reading.
     */
    public static final int BAT_PLUGGED_VALUE = 10;
    public static final int BAT_UNPLUGGED_VALUE = 11;
    public static final int BAT_FULLYCHARGED_VALUE = 12;

    private int batteryFailureCount = 0;
    /**
     * -1 until the first value arrives; after that it is 0 to 255.
     */
    private int batteryValue = -1;
    private boolean batteryPlugged = false;
    private boolean fullyCharged = false;

    public RxOrbiBleBatteryCharacteristic(BluetoothLeWrapper wrapper) {
        super(wrapper,"00002a19-0000-1000-8000-00805f9b34fb");
    }

    @Override
    protected void onSubscribed() {
    }

    @Override
    protected void onSetupCharacteristic() {
        // Every subscription here goes into the shared composite, so base teardown releases them.
        disposable
                .add(wrapper
                        .getRxOrbiBleConnection()
                        .getConnectionObservable()
                        .flatMap(rxBleConnection -> rxBleConnection.setupNotification(uuid))
                        .doFinally(this::onSubscribed)
                        .doOnNext((obs) -> {
                            // Runs once notifications are enabled, before any value arrives; it
                            // hops to the UI thread to finish init there.
                            wrapper.getRxContext().runOnUiThread(this::batteryNotifHasBeenSetUp);
                        })
                        .flatMap((obs) -> obs)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                RxOrbiBleBatteryCharacteristic.this::batteryValueChanged,
                                RxOrbiBleBatteryCharacteristic.this::onBatteryNotifSetupFailure
                        )
                );
    }

    private void batteryValueChanged(byte[] val) {
        // The mask reads the byte as unsigned; for example, 0xC8 (signed -56) becomes 200.
        batteryValue = val[0] & 0xFF;
        // A 10 sets plugged; an 11 clears both flags only while plugged; a 12 sets fully charged
        // only while plugged. For example, the sequence 10, 12, 11 sets both flags and then clears
        // them, while a 12 that arrives before any 10 is ignored.
        if (!batteryPlugged && batteryValue == BAT_PLUGGED_VALUE) {
            batteryPlugged = true;
        }
        if (batteryPlugged && batteryValue == BAT_UNPLUGGED_VALUE) {
            batteryPlugged = false;
            fullyCharged = false;
        }
        if (batteryPlugged && batteryValue == BAT_FULLYCHARGED_VALUE) {
            fullyCharged = true;
        }
        if (emitter != null && !emitter.isDisposed()) {
            // Emits the raw signed byte, not the masked batteryValue.
            emitter.onNext(val[0]);
        }
    }

    private void batteryNotifHasBeenSetUp() {
        // Init completes as soon as notifications are set up, without waiting for the initial
        // read.
        initCompletable.complete();
        setuped = true;
        disposable.add(
                wrapper.getRxOrbiBleConnection().getConnectionObservable()
                        .take(1)
                        .flatMapSingle(rxBleConnection ->
                                rxBleConnection.readCharacteristic(characteristic)
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                RxOrbiBleBatteryCharacteristic.this::batteryValueChanged,
                                RxOrbiBleBatteryCharacteristic.this::onBatteryReadFailure
                        )
        );
    }

    private void onBatteryNotifSetupFailure(Throwable throwable) {
        Timber.e(throwable);
        setuped = false;
        // tryOnError does not throw if init has already completed or failed.
        initCompletable.tryOnError(throwable);
    }

    private void onBatteryReadFailure(Throwable throwable) {
        batteryFailureCount++;
        // The counter is incremented before this check, so failures 1 to 4 retry and the fifth
        // gives up: four retries in all.
        if (setuped && batteryFailureCount < MAX_READ_ATTEMPS) {
            disposable.add(
                    wrapper.getRxOrbiBleConnection().getConnectionObservable()
                            .take(1)
                            .flatMapSingle(rxBleConnection -> rxBleConnection
                                    .readCharacteristic(characteristic))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    RxOrbiBleBatteryCharacteristic.this::batteryValueChanged,
                                    RxOrbiBleBatteryCharacteristic.this::onBatteryReadFailure
                            )
            );
        } else {
            // batteryFailureCount is passed as the format argument of the localized message.
            Timber.e(throwable,
                    ctx.getResources().getString(R.string.ble_read_battery_failed5), batteryFailureCount);
            if (emitter != null) {
                emitter.tryOnError(throwable);
            }
        }
    }

    @Override
    public void dispose() {
        // Delegates to base teardown, which clears the subscriptions added to the composite.
        onUnsubscribed();
    }

    @Override public OrbiCharacteristicType getKey() {
        return OrbiCharacteristicType.Battery;
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    public boolean isBatteryPlugged() {
        return batteryPlugged;
    }

    public boolean isFullyCharged() {
        return fullyCharged;
    }
}
