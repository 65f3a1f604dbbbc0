/*
 * Adapts the base to RxJava's CompletableOnSubscribe and keeps the emitter from the latest live
 * subscription, so subclasses can signal it later.
 */
package ir.cysalix.orbi.ble.subscribtion.base;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import ir.cysalix.orbi.ble.BluetoothLeWrapper;

public abstract class RxOrbiBleCompletableOnSubscribe extends RxOrbiBleBaseOnSubscribe implements CompletableOnSubscribe {

    public RxOrbiBleCompletableOnSubscribe(BluetoothLeWrapper wrapper) {
        super(wrapper);
    }

    protected CompletableEmitter emitter;

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        // While the stored emitter is still live, another subscription is ignored and its emitter
        // is never signalled.
        if (this.emitter == null  || this.emitter.isDisposed()) {
            this.emitter = emitter;
            onSubscribed();
        }
    }

    /**
     * complete and error need a prior subscribe; tryOnError below checks for a missing emitter.
     */
    public void complete(){
        emitter.onComplete();
    }

    public void error(Throwable t){
        emitter.onError(t);
    }

    @Override
    protected  void onUnsubscribed(){
        super.onUnsubscribed();
    }

    public void tryOnError(Throwable throwable) {
        if (emitter != null) {
            emitter.tryOnError(throwable);
        }
    }
}
