/*
 * Single counterpart of the other base adapters, storing a SingleEmitter<T> through which
 * subclasses deliver one result or an error.
 */
package ir.cysalix.orbi.ble.subscribtion.base;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import ir.cysalix.orbi.ble.BluetoothLeWrapper;

public abstract class RxOrbiBleSingleOnSubscribe<T> extends RxOrbiBleBaseOnSubscribe implements SingleOnSubscribe<T> {

    protected RxOrbiBleSingleOnSubscribe(BluetoothLeWrapper wrapper) {
        super(wrapper);
    }

    protected SingleEmitter<T> emitter;

    @Override
    public void subscribe(SingleEmitter<T> emitter) throws Exception {
        // Subscribing again while the stored emitter is live does nothing.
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
