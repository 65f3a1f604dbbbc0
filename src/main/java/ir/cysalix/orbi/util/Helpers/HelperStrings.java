/*
 * Holds shared string constants: a call-center number, an intent extra key, a website address, and
 * the BLE UUIDs used to reach the robot's services and characteristics.
 */
package ir.cysalix.orbi.util.Helpers;

public class HelperStrings {
    public static final String CALL_CENTER_NUMBER = "+15550100000";
    public static final String EXTRA_MAC_ADDRESS = "extra_mac_address";
    /**
     * The DFU, control, setting and RGB UUIDs share one vendor 128-bit base and differ only in
     * their first group. Keep that base intact when adding new ones.
     */
    public static final String NRF_DFU_CHARACHTERESTIC_UUID = "00001545-1212-efde-1523-785fef13d123";
    /**
     * These use the Bluetooth SIG base UUID with 16-bit standard characteristic numbers. The
     * 2a23–2a29 values are the Device Information fields, and 2a19 below is battery level.
     */
    public static final String MANUFACTURER_CHARACTERISTIC_UUID = "00002a29-0000-1000-8000-00805f9b34fb";
    public static final String MODEL_CHARACTERISTIC_UUID = "00002a24-0000-1000-8000-00805f9b34fb";
    public static final String SERIAL_CHARACTERISTIC_UUID = "00002a25-0000-1000-8000-00805f9b34fb";
    public static final String FIRMWARE_REV_CHARACTERISTIC_UUID = "00002a26-0000-1000-8000-00805f9b34fb";
    public static final String HARDWARE_REV_CHARACTERISTIC_UUID = "00002a27-0000-1000-8000-00805f9b34fb";
    public static final String SOFTWARE_REV_CHARACHTERISTIC_UUID = "00002a28-0000-1000-8000-00805f9b34fb";
    public static final String SYSTEM_ID_CHARACHTERISTIC_UUID = "00002a23-0000-1000-8000-00805f9b34fb";
    public static final String BATTERY_CHARACHTERESTIC_UUID = "00002a19-0000-1000-8000-00805f9b34fb";
    public static final String CONTROL_SERVICE_UUID = "00001524-1212-efde-1523-785fef13d123";
    public static final String CONTROL_CHARACHTERESTIC_UUID = "00001525-1212-efde-1523-785fef13d123";
    public static final String CR_SETTING_CHARACHTERESTIC_UUID = "00001536-1212-efde-1523-785fef13d123";
    public static final String RGB_CHARACHTERESTIC_UUID = "00001535-1212-efde-1523-785fef13d123";
    public static final String ORBI_WEBSITE_URL = "http://vendor.example";

}
