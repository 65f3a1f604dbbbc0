/*
 * Adapts the base to ObservableOnSubscribe<T> and stores the emitter for subclasses to push values
 * into.
 */
package ir.cysalix.orbi.ble.subscribtion.base;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import ir.cysalix.orbi.ble.BluetoothLeWrapper;

public abstract class RxOrbiBleObservableOnSubscribe<T> extends RxOrbiBleBaseOnSubscribe<T> implements ObservableOnSubscribe<T> {

    protected RxOrbiBleObservableOnSubscribe(BluetoothLeWrapper wrapper) {
        super(wrapper);
    }

    protected ObservableEmitter<T> emitter;

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        // A new emitter replaces the stored one only once that one is disposed, and onSubscribed
        // runs only in that case.
        if (this.emitter == null  || this.emitter.isDisposed()) {
            this.emitter = emitter;
            onSubscribed();
        }
    }

    @Override
    protected  void onUnsubscribed(){
        super.onUnsubscribed();
    }
}
