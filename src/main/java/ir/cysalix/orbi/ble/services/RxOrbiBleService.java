/*
 * Base for the BLE services. A subclass fills the characteristics map in setupServices, and init
 * sets up each entry and merges their results into one Completable. That Completable completes
 * once a counter of finished characteristics reaches the map size, while the first failure errors
 * the shared initCompletable. The service itself is the source of its observe stream.
 */
package ir.cysalix.orbi.ble.services;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.characteristics.OrbiBleCharacteristic;
import ir.cysalix.orbi.ble.subscribtion.base.RxOrbiBleCompletableOnSubscribe;
import ir.cysalix.orbi.ble.subscribtion.base.RxOrbiBleObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

public abstract class RxOrbiBleService<T> extends RxOrbiBleObservableOnSubscribe<T> {

    /**
     * The numbers only appear in toString; for example, Battery prints as OrbiServiceType{1}.
     */
    public enum OrbiServiceType {
        Control(0),
        Battery(1),
        Settings(2),
        Status(3),
        DeviceInfo(4);

        private final Integer type;

        OrbiServiceType(Integer intType) {
            this.type = intType;
        }

        @Override
        public String toString() {
            return "OrbiServiceType{" +
                    type +
                    '}';
        }
    }

    /**
     * Package-visible so subclasses here can read and fill it. Keys come from each
     * characteristic's getKey, so a repeated key replaces the earlier entry.
     */
    Map<OrbiBleCharacteristic.OrbiCharacteristicType, OrbiBleCharacteristic> characteristics = new HashMap<>();
    private final RxOrbiBleCompletableOnSubscribe initCompletable;
    private int initCounter = 0;

    protected RxOrbiBleService(BluetoothLeWrapper wrapper) {
        super(wrapper);
        initCompletable = new RxOrbiBleCompletableOnSubscribe(wrapper) {
            @Override
            protected void onSubscribed() {

            }
        };
    }

    public Observable<T> observe() {
        return Observable.create(this);
    }

    protected abstract void setupServices();

    public abstract OrbiServiceType getKey();

    public Completable init() {
        // A second init first releases the characteristics and subscriptions of the first.
        dispose();
        // Drops subscriptions a subclass added in its previous setupServices, which would
        // otherwise keep listening to the old characteristics.
        disposable.clear();
        setupServices();
        initCounter = 0;
        for (Map.Entry<OrbiBleCharacteristic.OrbiCharacteristicType, OrbiBleCharacteristic> item : characteristics.entrySet()) {
            OrbiBleCharacteristic characteristic = item.getValue();
            Completable completable = characteristic.init();
            // Results are handled on the main thread, so initCounter is only changed there.
            completable.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    () -> onCharInited(),
                    throwable -> onCharFailed(throwable)
            );
        }
        // With no characteristics, no callback would ever complete initCompletable, so an empty
        // service finishes at once.
        if (characteristics.size() == 0) {
            return Completable.complete();
        }
        return Completable.create(initCompletable);
    }

    private void onCharFailed(Throwable throwable) {
        if (initCompletable != null) {
            initCompletable.tryOnError(throwable);
        }
    }

    private void onCharInited() {
        ++initCounter;
        // With two characteristics, the first success sets the counter to 1 and waits; the second
        // sets it to 2 and completes.
        if (initCounter >= characteristics.size()) {
            initCompletable.complete();
        }

    }

    public void dispose() {
        for (Map.Entry<OrbiBleCharacteristic.OrbiCharacteristicType, OrbiBleCharacteristic> item : characteristics.entrySet()) {
            item.getValue().dispose();
        }
    }
}
