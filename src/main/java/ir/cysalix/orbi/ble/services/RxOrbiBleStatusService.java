/*
 * A service with no characteristics. setupServices adds none, so the base init completes
 * immediately, and this class never emits on observe.
 */
package ir.cysalix.orbi.ble.services;

import ir.cysalix.orbi.ble.BluetoothLeWrapper;

public class RxOrbiBleStatusService extends RxOrbiBleService<Integer> {


    public RxOrbiBleStatusService(BluetoothLeWrapper wrapper) {
        super(wrapper);
    }

    @Override
    protected void onSubscribed() {

    }

    @Override
    protected void setupServices() {

    }

    @Override
    public OrbiServiceType getKey() {
        return OrbiServiceType.Status;
    }
}
