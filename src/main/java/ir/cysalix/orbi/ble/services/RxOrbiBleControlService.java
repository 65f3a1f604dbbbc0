/*
 * Registers the control characteristic and forwards outgoing control bytes to it. Its data stream
 * is subscribed during setup; incoming values are ignored and only errors reach this service's
 * emitter.
 */
package ir.cysalix.orbi.ble.services;

import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.characteristics.Control.RxOrbiBleControlCharacteristic;
import ir.cysalix.orbi.ble.characteristics.OrbiBleCharacteristic;

public class RxOrbiBleControlService extends RxOrbiBleService<Integer> {

    public RxOrbiBleControlService(BluetoothLeWrapper wrapper) {
        super(wrapper);
    }

    @Override
    protected void onSubscribed() {


    }

    @Override
    protected void setupServices() {
        RxOrbiBleControlCharacteristic controlCharacteristic = new RxOrbiBleControlCharacteristic(wrapper);
        characteristics.put(controlCharacteristic.getKey(), controlCharacteristic);
        // Kept in disposable so the next init clears this subscription before a new characteristic
        // is created.
        disposable.add(
                controlCharacteristic.observe()
                        .subscribe(
                                integer -> controlSuccess(integer),
                                throwable -> controlFailed(throwable)
                        )
        );
    }

    private void controlFailed(Throwable throwable) {
        if (emitter != null){
            emitter.tryOnError(throwable);
        }
    }

    private void controlSuccess(Integer integer) {

    }

    /**
     * Works only after init has registered the Control entry; otherwise the lookup returns null
     * and the call throws.
     */
    public void sendControlData(byte[] data) {
        ((RxOrbiBleControlCharacteristic) characteristics.get(OrbiBleCharacteristic.OrbiCharacteristicType.Control))
            .sendControlData(data);
    }

    @Override
    public OrbiServiceType getKey() {
        return OrbiServiceType.Control;
    }
}
