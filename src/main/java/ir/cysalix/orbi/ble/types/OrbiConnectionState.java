/*
 * Names the app's connection states for the robot and converts them to and from the RxAndroidBle
 * connection state by ordinal position.
 */
package ir.cysalix.orbi.ble.types;

import com.polidea.rxandroidble2.RxBleConnection;

public enum OrbiConnectionState {
    CONNECTING("CONNECTING"),
    CONNECTED("CONNECTED"),
    DISCONNECTED("DISCONNECTED"),
    DISCONNECTING("DISCONNECTING"),
    BLE_OFF("BLE_OFF"), //ble stack is OFF
    LOC_OFF("LOC_OFF");

    private final String description;

    OrbiConnectionState(String description) {
        this.description = description;
    }
    /**
     * Works by position only, so the first four constants must stay in the library's order:
     * CONNECTING, CONNECTED, DISCONNECTED, DISCONNECTING.
     */
    public static OrbiConnectionState  ble2OconnectionSate(RxBleConnection.RxBleConnectionState value) {
        return OrbiConnectionState.values()[value.ordinal()];
    }

    /**
     * Only those four shared constants can be converted; BLE_OFF and LOC_OFF have ordinals past
     * the end of the library's values array.
     */
    public static RxBleConnection.RxBleConnectionState  connection2BleState(OrbiConnectionState value) {
        return RxBleConnection.RxBleConnectionState.values()[value.ordinal()];
    }

    @Override
    public String toString() {
        return "OrbiConnectionState{" + description + '}';
    }
}
