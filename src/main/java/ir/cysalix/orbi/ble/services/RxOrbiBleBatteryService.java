/*
 * Wraps a single battery characteristic. setupServices registers it, and observe and the three
 * getters cast it from the map and forward to it.
 */
package ir.cysalix.orbi.ble.services;

import io.reactivex.Observable;

import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.characteristics.Battery.RxOrbiBleBatteryCharacteristic;
import ir.cysalix.orbi.ble.characteristics.OrbiBleCharacteristic;

public class RxOrbiBleBatteryService extends RxOrbiBleService<Byte> {


    public RxOrbiBleBatteryService(BluetoothLeWrapper wrapper) {
        super(wrapper);
    }

    @Override
    protected void onSubscribed() {

    }

    @Override
    public Observable<Byte> observe() {
        // Overrides the base stream, so subscribers get the characteristic's battery values
        // directly rather than this service's emitter.
        return ((RxOrbiBleBatteryCharacteristic) characteristics.get(OrbiBleCharacteristic.OrbiCharacteristicType.Battery)).observe();
    }

    @Override
    protected void setupServices() {
        RxOrbiBleBatteryCharacteristic battCharacteristic = new RxOrbiBleBatteryCharacteristic(wrapper);
        characteristics.put(battCharacteristic.getKey(), battCharacteristic);
    }

    public int getBatteryValue() {
        // Requires init to have run first. Before setupServices the map has no Battery entry, and
        // calling a method on the null lookup throws NullPointerException.
        return ((RxOrbiBleBatteryCharacteristic) characteristics.get(OrbiBleCharacteristic.OrbiCharacteristicType.Battery)).getBatteryValue();
    }

    public boolean isBatteryPlugged() {
        return ((RxOrbiBleBatteryCharacteristic) characteristics.get(OrbiBleCharacteristic.OrbiCharacteristicType.Battery)).isBatteryPlugged();
    }

    public boolean isFullyCharged() {
        return ((RxOrbiBleBatteryCharacteristic) characteristics.get(OrbiBleCharacteristic.OrbiCharacteristicType.Battery)).isFullyCharged();
    }


    @Override
    public OrbiServiceType getKey() {
        return OrbiServiceType.Battery;
    }
}
