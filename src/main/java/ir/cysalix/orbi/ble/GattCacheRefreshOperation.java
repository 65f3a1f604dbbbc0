/*
 * Runs as a custom RxAndroidBle operation on the library's scheduler. It invokes the public
 * refresh method of the connected BluetoothGatt through reflection. Completion is delayed by 500
 * ms on the computation scheduler. A refresh that returns false is only logged and still
 * completes; a reflection failure becomes an error on the stream.
 */
package ir.cysalix.orbi.ble;

import android.bluetooth.BluetoothGatt;

import com.polidea.rxandroidble2.RxBleCustomOperation;
import com.polidea.rxandroidble2.internal.connection.RxBleGattCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/* Clears the Android GATT cache of the connected device by calling the hidden
BluetoothGatt.refresh() method through reflection.
 */
public class GattCacheRefreshOperation implements RxBleCustomOperation<Object> {


    @Override
    public Observable<Object> asObservable(BluetoothGatt bluetoothGatt, RxBleGattCallback rxBleGattCallback, Scheduler scheduler) throws Throwable {
        // delay holds back the completion 500 ms before later queued operations see it.
        return Observable.create((emitter) -> refreshDeviceCache(emitter,bluetoothGatt))
                .delay(500, TimeUnit.MILLISECONDS, Schedulers.computation())
                .subscribeOn(scheduler);
    }

    private void refreshDeviceCache(ObservableEmitter<Object> subscriber, BluetoothGatt gatt) {
        try {
            // getMethod throws NoSuchMethodException when refresh is absent, and the catch below
            // reports that.
            Method refreshMethod = gatt.getClass().getMethod("refresh");
            if (refreshMethod != null) {
                final boolean result = ((Boolean) refreshMethod.invoke(gatt)).booleanValue();
                if (result) {
                    Timber.d("Gatt cache refresh successful");
                } else {
                    Timber.w("Gatt cache refresh not successful");
                }
                    subscriber.onComplete();
            }
        } catch (Exception exception) {
            Timber.e(exception);
            // tryOnError does not throw when the subscriber has already gone away.
            subscriber.tryOnError(exception);
        }
    }
}
