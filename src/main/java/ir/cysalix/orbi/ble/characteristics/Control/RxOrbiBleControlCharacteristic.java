/*
 * Sends raw control bytes to the device by writing one characteristic without waiting for a
 * response. Setup needs no read, so it completes initialization at once; each send uses the
 * current connection for a single write, and failures from all sends add to one shared counter.
 */
package ir.cysalix.orbi.ble.characteristics.Control;

import android.bluetooth.BluetoothGattCharacteristic;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.characteristics.OrbiBleCharacteristic;

import timber.log.Timber;

public class RxOrbiBleControlCharacteristic extends OrbiBleCharacteristic<Integer> {

  private static final int MAX_WRITE_ATTEMPS = 10;

  private int writeAttemps = 0;

  public RxOrbiBleControlCharacteristic(BluetoothLeWrapper wrapper) {

    super(wrapper, "00001525-1212-efde-1523-785fef13d123");
  }

  @Override protected void onSetupCharacteristic() {

    setuped = true;
    // A no-response write does not wait for the device to acknowledge each packet.
    characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    initCompletable.complete();
  }

  @Override protected void onSubscribed() {

  }

  public void sendControlData(byte[] bytes) {

    // firstOrError takes only the connection available now, so each call writes once, or fails at
    // once if the connection stream ends without emitting.
    wrapper.getRxOrbiBleConnection()
      .getConnectionObservable()
      .firstOrError()
      .flatMap(rxBleConnection -> rxBleConnection.writeCharacteristic(characteristic, bytes))
      .subscribe(this::onSent, this::onControlWriteFailure);
  }

  private void onSent(byte[] bytes) {

  }

  private void onControlWriteFailure(Throwable throwable) {

    // The counter is not reset after a success, so failures from all sends add up: the 11th
    // failure is the first that logs and errors the emitter, and every later failure does so as
    // well.
    if(++writeAttemps > MAX_WRITE_ATTEMPS) {
      Timber.e(throwable, wrapper.getRxContext().getResources().getString(R.string.ble_write_data_failed), writeAttemps);
      if(emitter != null) {
        emitter.tryOnError(throwable);
      }
    }
  }

  @Override public void dispose() {

    onUnsubscribed();
  }

  @Override public OrbiCharacteristicType getKey() {

    return OrbiCharacteristicType.Control;
  }
}
