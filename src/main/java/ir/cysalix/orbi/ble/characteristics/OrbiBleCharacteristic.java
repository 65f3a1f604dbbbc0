/*
 * Base class for device characteristics. init looks up the characteristic by UUID among the
 * services found by the connection, stores it, and calls the subclass's onSetupCharacteristic. The
 * Completable that init returns is driven by initCompletable, which the subclass completes or
 * fails. observe gives each subscriber an Observable backed by this object, which subclasses push
 * values into. getServices must already be non-null when init is called.
 */
package ir.cysalix.orbi.ble.characteristics;

import android.bluetooth.BluetoothGattCharacteristic;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.subscribtion.base.RxOrbiBleCompletableOnSubscribe;
import ir.cysalix.orbi.ble.subscribtion.base.RxOrbiBleObservableOnSubscribe;

import java.util.UUID;

import timber.log.Timber;

public abstract class OrbiBleCharacteristic<T> extends RxOrbiBleObservableOnSubscribe<T>{
    protected boolean setuped = false;
    protected BluetoothGattCharacteristic characteristic;
    protected UUID uuid;
    protected RxOrbiBleCompletableOnSubscribe initCompletable;

    public OrbiBleCharacteristic(BluetoothLeWrapper wrapper, String uuidStr) {
        super(wrapper);
        this.uuid = UUID.fromString(uuidStr);

        // A single instance is created here, so every init call on this characteristic returns a
        // Completable backed by the same object.
        initCompletable = new RxOrbiBleCompletableOnSubscribe(wrapper) {
            @Override
            protected void onSubscribed() {
            }
        };
    }

    public Observable<T> observe() {
        return Observable.create(this);
    }

    public abstract void dispose();

    protected abstract OrbiCharacteristicType getKey();

    public Completable init() {
        // The result is observed on the main thread, so onSetupCharacteristic runs there.
        wrapper
                .getRxOrbiBleConnection()
                .getServices()
                .getCharacteristic(uuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onCharacteristicReceived,
                        this::onCharacteristicRecieveFailure
                );
        // Returned at once; the Completable finishes only when the subclass, or the lookup failure
        // handler, signals initCompletable.
        return Completable.create(initCompletable);
    }

    private void onCharacteristicReceived(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        characteristic = bluetoothGattCharacteristic;

        onSetupCharacteristic();

    }

    private void onCharacteristicRecieveFailure(Throwable throwable) {
        Timber.e(throwable);
        // When the lookup fails, init fails and onSetupCharacteristic is never called.
        initCompletable.error(throwable);
    }


    protected abstract void onSetupCharacteristic();

    @Override
    public void onUnsubscribed() {
        super.onUnsubscribed();
    }

    public enum OrbiCharacteristicType {
        /**
         * The numbers appear only in toString; for example, Battery prints
         * "OrbiCharacteristicType{1}".
         */
        Control(0), Battery(1), Rgb(2), Cr_Setting(3),
        SystemID(4), SoftwareRev(5), Serial(6), Model(7), Manufacturer(8), HardwareRev(9), FirmwareRev(
                10);

        private final Integer type;

        OrbiCharacteristicType(Integer type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "OrbiCharacteristicType{" +
                    type +
                    '}';
        }
    }

}
