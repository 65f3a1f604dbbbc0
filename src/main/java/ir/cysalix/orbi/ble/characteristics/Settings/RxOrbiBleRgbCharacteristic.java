/*
 * Writes an RGB colour to one BLE characteristic as R, G, B and a checksum byte, using the
 * write-without-response type set in onSetupCharacteristic. The last colour is kept so a failed
 * write can be resent. Success clears the failure count and emits true, and the third failure in a
 * row reports the error.
 */
package ir.cysalix.orbi.ble.characteristics.Settings;

import android.bluetooth.BluetoothGattCharacteristic;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.characteristics.OrbiBleCharacteristic;

import timber.log.Timber;

public class RxOrbiBleRgbCharacteristic extends OrbiBleCharacteristic<Boolean> {

    private static final int RGB_CHECK_SUM_INDEX = 3;
    private static final int MAX_WRITE_ATTEMPS = 2;
    private static final int RGB_B_INDEX = 2;
    private static final int RGB_G_INDEX = 1;
    private static final int RGB_R_INDEX = 0;

    /**
     * Last colour passed to setRgb; it is kept only so onSetRGBFailed can resend it.
     */
    private byte r;
    private byte g;
    private byte b;
    private int writeAttemps = 0;

    public RxOrbiBleRgbCharacteristic(BluetoothLeWrapper wrapper) {
        super(wrapper, "00001535-1212-efde-1523-785fef13d123");
    }

    @Override
    protected void onSubscribed() {

    }

    public void setRgb(byte r, byte g, byte b) {
        this.r = r;
        this.g = g;
        this.b = b;
        byte RGB[] = new byte[4];
        RGB[RGB_R_INDEX] = r;
        RGB[RGB_G_INDEX] = g;
        RGB[RGB_B_INDEX] = b;
        // & binds looser than +, so this computes (r + g + b) & 0xFF. Signed bytes give the same
        // low byte as unsigned ones: 255, 1, 0 (bytes -1, 1, 0) sum to 0, so the checksum is 0.
        RGB[RGB_CHECK_SUM_INDEX] = (byte) (r + g + b & 0xFF);

        wrapper.getRxOrbiBleConnection().getConnectionObservable()
                .firstOrError()
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(rxBleConnection -> rxBleConnection.writeCharacteristic(characteristic, RGB))
                .subscribe(bytes -> onSent(bytes),
                        throwable -> onSetRGBFailed(throwable));

    }

    private void onSetRGBFailed(Throwable throwable) {
        wrapper.getRxContext().runOnUiThread(() -> {
            // Failures 1 and 2 resend the colour. Failure 3 exceeds MAX_WRITE_ATTEMPS, is logged
            // with the count, and goes to the emitter.
            if (++writeAttemps > MAX_WRITE_ATTEMPS) {
                Timber.e(throwable, wrapper.getRxContext().getResources().getString(R.string.ble_change_rgb_failed_after_attemps), writeAttemps);
                if (emitter != null) {
                    emitter.tryOnError(throwable);
                }
            } else {
                setRgb(r, g, b);
            }
        });
    }

    private void onSent(byte[] bytes) {
        writeAttemps = 0;
        if (emitter != null) {
            emitter.onNext(true);
        }
    }

    @Override
    protected void onSetupCharacteristic() {
        setuped = true;
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        initCompletable.complete();
    }

    @Override
    public void dispose() {
        onUnsubscribed();
    }

    @Override
    public OrbiCharacteristicType getKey() {
        return OrbiCharacteristicType.Rgb;
    }
}
