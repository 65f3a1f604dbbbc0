/*
 * Groups the RGB and control-setting characteristics and converts int or boolean inputs into
 * single bytes for them. Each successful write from a characteristic becomes a SETTING_RGB_CHANGED
 * or SETTING_CR_CHANGED value on this service's stream. A failure from either one is passed on as
 * that stream's error.
 */
package ir.cysalix.orbi.ble.services;

import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.characteristics.OrbiBleCharacteristic;
import ir.cysalix.orbi.ble.characteristics.Settings.RxOrbiBleControlSettingCharacteristic;
import ir.cysalix.orbi.ble.characteristics.Settings.RxOrbiBleRgbCharacteristic;

public class RxOrbiBleSettingsService extends RxOrbiBleService<Integer> {

    /**
     * Values emitted on observe to show which characteristic accepted a write, one for each
     * successful write.
     */
    public static final Integer SETTING_RGB_CHANGED = 1;
    public static final Integer SETTING_CR_CHANGED = 2;

    public RxOrbiBleSettingsService(BluetoothLeWrapper wrapper) {
        super(wrapper);
    }

    @Override
    protected void onSubscribed() {

    }

    /**
     * Only the low byte of each int is sent, so 300 becomes 44 and 256 becomes 0. Requires init to
     * have registered the Rgb entry.
     */
    public void setRgb(int r, int g, int b) {
        ((RxOrbiBleRgbCharacteristic) characteristics.get(OrbiBleCharacteristic.OrbiCharacteristicType.Rgb))
                .setRgb((byte) (r & 0xFF), (byte) (g & 0xFF), (byte) (b & 0xFF));

    }

    /**
     * Handle and speed keep only their low byte, as in setRgb. Each call also resends the current
     * speed and indoor mode, because the characteristic writes all three fields together.
     */
    public void setHandle(int handle) {
        ((RxOrbiBleControlSettingCharacteristic) characteristics.get(OrbiBleCharacteristic.OrbiCharacteristicType.Cr_Setting))
                .setHandle((byte) (handle & 0xFF));
    }

    public void setMaxSpeed(int speed) {
        ((RxOrbiBleControlSettingCharacteristic) characteristics.get(OrbiBleCharacteristic.OrbiCharacteristicType.Cr_Setting))
                .setMaxSpeed((byte) (speed & 0xFF));
    }

    /**
     * Sets the indoor-mode field to 1 or 0 and triggers a handle/speed/indoor write.
     */
    public void setIndoorMode(boolean enable) {
        ((RxOrbiBleControlSettingCharacteristic) characteristics.get(OrbiBleCharacteristic.OrbiCharacteristicType.Cr_Setting))
                .setIndoorMode((byte) ((enable ? 1 : 0) & 0xFF));
    }

    @Override
    protected void setupServices() {
        RxOrbiBleRgbCharacteristic rgbCharacteristic = new RxOrbiBleRgbCharacteristic(wrapper);
        RxOrbiBleControlSettingCharacteristic crSettingCharacteristic = new RxOrbiBleControlSettingCharacteristic(wrapper);
        characteristics.put(rgbCharacteristic.getKey(), rgbCharacteristic);
        characteristics.put(crSettingCharacteristic.getKey(), crSettingCharacteristic);
        // Both subscriptions live in disposable and are cleared by the next init along with the
        // old characteristics.
        disposable.add(rgbCharacteristic.observe()
                .subscribe(
                        bool -> rgbSettingChanged(bool),
                        throwable -> rgbSettingFailed(throwable)));

        disposable.add(crSettingCharacteristic.observe()
                .subscribe(
                        bool -> crSettingChanged(bool),
                        throwable -> crSettingFailed(throwable)));

    }

    private void crSettingChanged(Boolean aBoolean) {
        if (emitter != null) {
            emitter.onNext(SETTING_CR_CHANGED);
        }
    }

    /**
     * A failed handle/speed/indoor write reaches this only after its retries are used up, and then
     * it goes to tryOnError on the service emitter.
     */
    private void crSettingFailed(Throwable throwable) {
        if (emitter != null) {
            emitter.tryOnError(throwable);
        }
    }

    private void rgbSettingChanged(Boolean bool) {
        if (emitter != null) {
            emitter.onNext(SETTING_RGB_CHANGED);
        }
    }

    private void rgbSettingFailed(Throwable throwable) {
        if (emitter != null) {
            emitter.tryOnError(throwable);
        }
    }

    @Override
    public OrbiServiceType getKey() {
        return OrbiServiceType.Settings;
    }
}
