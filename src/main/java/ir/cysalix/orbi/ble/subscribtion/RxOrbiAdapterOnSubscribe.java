/*
 * Completes or fails a Completable according to the outcome of a request to enable Bluetooth.
 * Subscribing only stores the emitter. The result arrives later through onEnableBt, which
 * completes on an OK result and errors otherwise, or through onEnableBtFailed, which logs the
 * cause and errors.
 */
package ir.cysalix.orbi.ble.subscribtion;

import com.evnovia.rxactivityresult.ActivityResult;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.subscribtion.base.RxOrbiBleCompletableOnSubscribe;

import timber.log.Timber;

public class RxOrbiAdapterOnSubscribe extends RxOrbiBleCompletableOnSubscribe {

    public RxOrbiAdapterOnSubscribe(BluetoothLeWrapper wrapper) {
        super(wrapper);
    }

    @Override
    protected void onSubscribed() {  }

    protected void onEnableBt (ActivityResult result){
        if (result.isOk()){
            emitter.onComplete();
        } else {
            emitter.onError(new Throwable(ctx.getResources().getString(R.string.bt_enable_canceled)));
        }
        // Clearing after either outcome drops the subscriptions held for this request.
        disposable.clear();
    }

    protected void onEnableBtFailed(Throwable throwable){
        Timber.e(throwable);
        emitter.onError(new Throwable(ctx.getResources().getString(R.string.enabling_bt_failed)));
    }

    @Override
    protected void onUnsubscribed() {
        super.onUnsubscribed();
    }
}
