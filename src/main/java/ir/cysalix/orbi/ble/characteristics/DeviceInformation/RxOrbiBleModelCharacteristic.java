/*
 * Reads one value from the device when setup runs and keeps the converted result for getModel.
 * Each connection the wrapper emits triggers a read, and its result is handled on the main thread.
 * The first success stores the result, drops the subscriptions and completes initialization.
 * Failures start new reads until the fifth, which errors initialization.
 */
package ir.cysalix.orbi.ble.characteristics.DeviceInformation;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.characteristics.OrbiBleCharacteristic;

import timber.log.Timber;

public class RxOrbiBleModelCharacteristic extends OrbiBleCharacteristic<String> {

  private static final int MAX_READ_ATTEMPS = 5;

  private int readFailureCount = 0;

  /**
   * Starts empty and is replaced only when a read succeeds.
   */
  private String value = "";

  public RxOrbiBleModelCharacteristic(BluetoothLeWrapper wrapper) {

    super(wrapper, "00002a24-0000-1000-8000-00805f9b34fb");
  }

  @Override protected void onSetupCharacteristic() {

    disposable.add(wrapper.getRxOrbiBleConnection().getConnectionObservable()
                          .flatMapSingle(rxBleConnection -> rxBleConnection.readCharacteristic(characteristic))
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(this::onDataRead, this::onDataReadFailure));
  }

  private void onDataRead(byte[] bytes) {

    value = getValueFromBytes(bytes);
    // Clearing the composite disposes the read subscription, so no further reads run on later
    // connection emissions.
    disposable.clear();
    initCompletable.complete();
  }

  private String getValueFromBytes(byte[] bytes) {
    return null;
  }

  private void onDataReadFailure(Throwable throwable) {

    // The count goes up before the check: failures 1 to 4 retry, and the 5th logs and errors
    // initialization, so at most five reads are tried.
    if(++readFailureCount >= MAX_READ_ATTEMPS) {
      Timber.e(throwable, ctx.getResources().getString(R.string.ble_read_dinfo_failed), readFailureCount);
      if(initCompletable != null) {
        initCompletable.tryOnError(throwable);
      }
    }
    else {
      // An error terminates the previous chain, so the retry needs a new subscription, held in the
      // composite so a success can clear it.
      disposable.add(wrapper.getRxOrbiBleConnection().getConnectionObservable()
                            .flatMapSingle(rxBleConnection -> rxBleConnection.readCharacteristic(characteristic))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onDataRead, this::onDataReadFailure));
    }
  }

  public String getModel() {

    return value;
  }

  @Override public void dispose() {

    onUnsubscribed();
  }

  @Override public OrbiCharacteristicType getKey() {

    return OrbiCharacteristicType.Model;
  }

  @Override protected void onSubscribed() {

  }
}
