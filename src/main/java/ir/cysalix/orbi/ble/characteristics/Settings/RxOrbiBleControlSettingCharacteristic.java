/*
 * Builds a four-byte frame and writes it to one BLE characteristic over the first connection the
 * wrapper offers. Each of the three setters stores its byte and writes at once. A successful write
 * resets the failure counter and emits true on the emitter. A failed write is retried on the UI
 * thread with the stored values until the counter passes MAX_WRITE_ATTEMPS, and then the error is
 * reported.
 */
package ir.cysalix.orbi.ble.characteristics.Settings;

import android.bluetooth.BluetoothGattCharacteristic;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.characteristics.OrbiBleCharacteristic;

import timber.log.Timber;

/**
 * Holds the last handle, max-speed and indoor-mode bytes and rewrites them together, so changing
 * one value resends the others unchanged.
 */
public class RxOrbiBleControlSettingCharacteristic extends OrbiBleCharacteristic<Boolean> {

    /**
     * Number of failures allowed before giving up. The counter is checked after it is incremented
     * (1, 2, then 3 > 2), so with 2 a write is tried at most three times.
     */
    private static final int MAX_WRITE_ATTEMPS = 2;

    private byte handle = 0;
    private byte maxSpeed = 0;
    private byte indoorEnabled = 0;
    /**
     * Counts consecutive failed writes; every successful write sets it back to 0.
     */
    private int writeAttemps = 0;

    public RxOrbiBleControlSettingCharacteristic(BluetoothLeWrapper wrapper) {
        super(wrapper, "00001536-1212-efde-1523-785fef13d123");
    }

    @Override
    protected void onSetupCharacteristic() {
        // Write-without-response means later writes do not wait for a device acknowledgement.
        // Completing initCompletable signals that this characteristic is ready.
        setuped = true;
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        initCompletable.complete();
    }

    @Override
    protected void onSubscribed() {

    }

    @Override
    public void dispose() {
        onUnsubscribed();
    }

    /**
     * Each setter sends a whole frame. Setting handle and then speed makes two writes, and the
     * first one still carries the old speed.
     */
    public void setHandle(byte handle) {
        this.handle = handle;
        setSetting();
    }

    public void setMaxSpeed(byte maxSpeed) {
        this.maxSpeed = maxSpeed;
        setSetting();
    }

    public void setIndoorMode(byte enabled) {
        this.indoorEnabled = enabled;
        setSetting();
    }

    /**
     * Four-byte frame: handle, max speed, indoor mode, then the low byte of their sum. For example,
     * handle 200, speed 100 and indoor 0 give a sum of 300, which becomes checksum byte 44.
     */
    private void setSetting() {
        byte handle_max_speed_data[] = new byte[4];
        handle_max_speed_data[0] = handle;
        handle_max_speed_data[1] = maxSpeed;
        handle_max_speed_data[2] = indoorEnabled;
        // last byte is a checksum of the preceding bytes
        handle_max_speed_data[3] = (byte) ((handle + maxSpeed + indoorEnabled)& 0xFF);

        // firstOrError takes one connection and ends, so each call makes exactly one write. If the
        // stream ends with no connection, the error goes to the retry path.
        wrapper.getRxOrbiBleConnection().getConnectionObservable()
                .firstOrError()
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(rxBleConnection -> rxBleConnection.writeCharacteristic(characteristic, handle_max_speed_data))
                .subscribe(bytes -> onSent(bytes),
                        throwable -> onSetSettingFailed(throwable));
    }

    private void onSent(byte[] bytes) {
        writeAttemps = 0;
        if (emitter != null) {
            emitter.onNext(true);
        }
    }

    private void onSetSettingFailed(Throwable throwable) {
        // The count and the retry run on the UI thread. A retry calls setSetting again, so it
        // sends the fields as they are at that moment, including any setter called in the
        // meantime.
        wrapper.getRxContext().runOnUiThread(() -> {
            if (++writeAttemps > MAX_WRITE_ATTEMPS) {
                Timber.e(throwable,wrapper.getRxContext().getResources().getString(R.string.ble_change_cr_setting_failed_after_attemps) ,writeAttemps);
                if (emitter != null) {
                    emitter.tryOnError(throwable);
                }
            } else {
                setSetting();
            }
        });
    }

    @Override
    public OrbiCharacteristicType getKey() {
        return OrbiCharacteristicType.Cr_Setting;
    }
}
