/*
 * Shared base for the OnSubscribe classes. It holds the wrapper, the Context taken from it, and
 * one CompositeDisposable created once per instance.
 */
package ir.cysalix.orbi.ble.subscribtion.base;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

import ir.cysalix.orbi.ble.BluetoothLeWrapper;

public abstract class RxOrbiBleBaseOnSubscribe<T> {

    public RxOrbiBleBaseOnSubscribe(BluetoothLeWrapper wrapper) {
        setWrapper(wrapper);
        disposable = new CompositeDisposable();
    }

    protected BluetoothLeWrapper wrapper;
    protected Context ctx;
    protected final CompositeDisposable disposable;

    protected void setWrapper(BluetoothLeWrapper wrapper){
        this.wrapper = wrapper;
        // A null wrapper leaves ctx null as well.
        ctx = wrapper != null ? wrapper.getRxContext() : null;
    }

    protected abstract void onSubscribed();

    protected void onUnsubscribed(){
        // clear, unlike dispose, keeps the container usable for a later subscription.
        disposable.clear();
    }
}
