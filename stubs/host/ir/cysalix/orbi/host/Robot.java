package ir.cysalix.orbi.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.SystemClock;

import ir.cysalix.orbi.util.Helpers.HelperStrings;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * Stands in for a device: the BLE robot ball. A plain stand-in, not a library replacement: the
 * app's BLE code and RxAndroidBle stay real and reach it through Robolectric's own Bluetooth
 * shadows. It advertises the control service and its name while held near or far (one scan result
 * per active scan on each {@link #pump()}), serves the GATT table that the app's UUIDs name
 * (control, settings, battery with notifications, device information), keeps and logs every
 * write, answers RSSI, notifies battery levels and drops the link on command.
 */
public class Robot {
    public static final String MAC = "C4:64:E3:0B:1A:2C";
    public static final String NAME = "Orbi";
    public static final String FIRMWARE = "1.0";
    /** RSSI of a robot held close (the app wants above about -52 dBm) and of one across the room. */
    public static final int NEAR_RSSI = -40;
    public static final int FAR_RSSI = -90;

    private static final String BASE = "-1212-efde-1523-785fef13d123";
    // The app names no settings service (it finds characteristics by UUID in any service): the
    // one before its characteristics 1535 and 1536, as the control service 1524 comes before 1525.
    private static final UUID SETTINGS_SERVICE = UUID.fromString("00001534" + BASE);
    private static final UUID BATTERY_SERVICE = sig(0x180f);
    private static final UUID DEVICE_INFO_SERVICE = sig(0x180a);
    private static final UUID CCCD = sig(0x2902);

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final BluetoothGattCharacteristic battery;
    private final Map<String, byte[]> lastWritten = new LinkedHashMap<>();
    private final StringBuilder log = new StringBuilder();
    private String lastLine = "";   // the latest write, with how many times in a row it came
    private int repeats;
    private volatile BluetoothGatt gatt;
    private volatile Integer rssi; // null: not advertising

    public Robot(Context context) {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

        BluetoothGattService control = service(UUID.fromString(HelperStrings.CONTROL_SERVICE_UUID));
        writable(control, HelperStrings.CONTROL_CHARACHTERESTIC_UUID);
        BluetoothGattService settings = service(SETTINGS_SERVICE);
        writable(settings, HelperStrings.RGB_CHARACHTERESTIC_UUID);
        writable(settings, HelperStrings.CR_SETTING_CHARACHTERESTIC_UUID);

        BluetoothGattService batteryService = service(BATTERY_SERVICE);
        battery = readable(batteryService, HelperStrings.BATTERY_CHARACHTERESTIC_UUID, new byte[] {80},
                BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        battery.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));

        BluetoothGattService info = service(DEVICE_INFO_SERVICE);
        readable(info, HelperStrings.SYSTEM_ID_CHARACHTERISTIC_UUID, new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
        readable(info, HelperStrings.MODEL_CHARACTERISTIC_UUID, text("Ball"));
        readable(info, HelperStrings.SERIAL_CHARACTERISTIC_UUID, text("000001"));
        readable(info, HelperStrings.FIRMWARE_REV_CHARACTERISTIC_UUID, text(FIRMWARE));
        readable(info, HelperStrings.HARDWARE_REV_CHARACTERISTIC_UUID, text("1.0"));
        readable(info, HelperStrings.SOFTWARE_REV_CHARACHTERISTIC_UUID, text("1.0"));
        readable(info, HelperStrings.MANUFACTURER_CHARACTERISTIC_UUID, text("Stand-in"));

        // The adapter caches remote devices, so RxAndroidBle's getRemoteDevice(MAC) gets this one.
        device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName(NAME);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
    }

    /** Held close to the phone: advertises strongly enough for the app to connect. */
    public void near() {
        setRssi(NEAR_RSSI);
    }

    /** Across the room: still advertising, but too weak for the app to connect. */
    public void far() {
        setRssi(FAR_RSSI);
    }

    /**
     * Call often from the main thread: one advertisement per active scan whose filters let it
     * through, as the OS would, while near or far and not connected.
     */
    public void pump() {
        BluetoothLeScanner scanner = adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (rssi == null || scanner == null || isConnected()) {
            return;
        }
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), rssi,
                SystemClock.elapsedRealtimeNanos());
        // Scans start and stop on RxAndroidBle's queue thread, in the shadow's plain list: copy it,
        // and skip a pump that races a change.
        List<ShadowBluetoothLeScanner.ScanParams> scans;
        try {
            scans = new ArrayList<>(shadowOf(scanner).getActiveScans());
        } catch (RuntimeException raced) {
            return;
        }
        for (ShadowBluetoothLeScanner.ScanParams scan : scans) {
            ScanCallback callback = scan == null ? null : scan.scanCallback();
            if (callback != null && matches(scan.scanFilters(), result)) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    /** Sets the battery level (or charge status byte) and notifies it to a subscribed phone. */
    public void battery(int level) {
        BluetoothGatt g = gatt;
        battery.setValue(new byte[] {(byte) level});
        BluetoothGattDescriptor cccd = battery.getDescriptor(CCCD);
        if (isConnected() && Arrays.equals(cccd.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            shadowOf(g).getGattCallback().onCharacteristicChanged(g, battery, battery.getValue());
        }
    }

    /** Drops the link, as when the robot is switched off or goes out of range. */
    public void drop() {
        BluetoothGatt g = gatt;
        if (g != null) {
            shadowOf(g).notifyDisconnection(MAC);
        }
    }

    public boolean isConnected() {
        BluetoothGatt g = gatt;
        return g != null && shadowOf(g).isConnected();
    }

    /**
     * What the robot received, one line per write: the characteristic's short UUID, then hex bytes
     * (the same write repeated in a row, as the control looper sends every 50 ms, is one line "xN").
     */
    public synchronized String log() {
        return log + logLine();
    }

    private String logLine() {
        return repeats == 0 ? "" : lastLine + (repeats > 1 ? " x" + repeats : "") + "\n";
    }

    /** The last bytes written to a characteristic, by its short UUID ("1525", "1535", "1536"). */
    public synchronized byte[] last(String shortUuid) {
        return lastWritten.get(shortUuid);
    }

    private void setRssi(int value) {
        rssi = value;
        BluetoothGatt g = gatt;
        if (g != null) {
            shadowOf(g).setRssi(value);
        }
    }

    /** A new GATT client connection from the phone: serve the table and accept it. */
    private void onConnect(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
        }
        shadow.allowCharacteristicNotification(battery);
        battery.getDescriptor(CCCD).setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        shadow.setRssi(rssi == null ? FAR_RSSI : rssi);
        shadow.setGattCallback(new Recorder(shadow.getGattCallback()));
        gatt = newGatt;
        shadow.notifyConnection(MAC);
    }

    private synchronized void written(BluetoothGattCharacteristic characteristic, byte[] value) {
        String shortUuid = characteristic.getUuid().toString().substring(4, 8);
        lastWritten.put(shortUuid, value.clone());
        StringBuilder line = new StringBuilder(shortUuid);
        for (byte b : value) {
            line.append(String.format(" %02x", b));
        }
        if (!line.toString().equals(lastLine)) {
            log.append(logLine());
            lastLine = line.toString();
            repeats = 0;
        }
        repeats++;
    }

    /** Flags, the complete list of 128-bit services (the control service) and the complete name. */
    private static byte[] advertisement() {
        UUID uuid = UUID.fromString(HelperStrings.CONTROL_SERVICE_UUID);
        byte[] name = text(NAME);
        byte[] bytes = new byte[3 + 18 + 2 + name.length];
        bytes[0] = 2;
        bytes[1] = 0x01;
        bytes[2] = 0x06;
        bytes[3] = 17;
        bytes[4] = 0x07;
        for (int i = 0; i < 8; i++) { // little endian
            bytes[5 + i] = (byte) (uuid.getLeastSignificantBits() >>> (8 * i));
            bytes[13 + i] = (byte) (uuid.getMostSignificantBits() >>> (8 * i));
        }
        bytes[21] = (byte) (name.length + 1);
        bytes[22] = 0x09;
        System.arraycopy(name, 0, bytes, 23, name.length);
        return bytes;
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    private BluetoothGattService service(UUID uuid) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(service);
        return service;
    }

    private static BluetoothGattCharacteristic writable(BluetoothGattService service, String uuid) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(c);
        return c;
    }

    private static BluetoothGattCharacteristic readable(BluetoothGattService service, String uuid, byte[] value,
            int... more) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                BluetoothGattCharacteristic.PROPERTY_READ | (more.length > 0 ? more[0] : 0),
                BluetoothGattCharacteristic.PERMISSION_READ);
        c.setValue(value); // a readable characteristic without a value never answers a read
        service.addCharacteristic(c);
        return c;
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static UUID sig(int shortUuid) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    /** Hands every GATT event on to RxAndroidBle's callback, noting each write on the way. */
    private final class Recorder extends BluetoothGattCallback {
        private final BluetoothGattCallback inner;

        Recorder(BluetoothGattCallback inner) {
            this.inner = inner;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            written(c, c.getValue());
            inner.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            inner.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            inner.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            inner.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            inner.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            inner.onCharacteristicChanged(g, c, value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            inner.onCharacteristicChanged(g, c);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] value) {
            inner.onDescriptorRead(g, d, status, value);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            inner.onDescriptorRead(g, d, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            inner.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int value, int status) {
            inner.onReadRemoteRssi(g, value, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            inner.onMtuChanged(g, mtu, status);
        }
    }
}
