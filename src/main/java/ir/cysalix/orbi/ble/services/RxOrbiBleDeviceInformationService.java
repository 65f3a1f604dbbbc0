/*
 * Gathers seven device-information characteristics into one service: firmware, hardware and
 * software revisions, model, serial, manufacturer and system ID. setupServices registers them by
 * key so the base init sets them all up. getDeviceInfo then reads each one's value into a single
 * OrbiDeviceInformation, which is built once and reused.
 */
package ir.cysalix.orbi.ble.services;

import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.characteristics.DeviceInformation.RxOrbiBleFirmwareRevCharacteristic;
import ir.cysalix.orbi.ble.characteristics.DeviceInformation.RxOrbiBleHardWareRevCharacteristic;
import ir.cysalix.orbi.ble.characteristics.DeviceInformation.RxOrbiBleManufacturerCharacteristic;
import ir.cysalix.orbi.ble.characteristics.DeviceInformation.RxOrbiBleModelCharacteristic;
import ir.cysalix.orbi.ble.characteristics.DeviceInformation.RxOrbiBleSerialCharacteristic;
import ir.cysalix.orbi.ble.characteristics.DeviceInformation.RxOrbiBleSoftwareRevCharacteristic;
import ir.cysalix.orbi.ble.characteristics.DeviceInformation.RxOrbiBleSystemIDCharacteristic;
import ir.cysalix.orbi.ble.characteristics.OrbiBleCharacteristic;

public class RxOrbiBleDeviceInformationService extends RxOrbiBleService<String> {

    /**
     * Non-static inner class holding one string per characteristic; each instance belongs to this
     * service.
     */
    public class OrbiDeviceInformation {
        public String FirmwareRev;
        public String HardwareRev;
        public String SoftwareRev;
        public String Serial;
        public String Model;
        public String ManufacturerID;
        public String SysID;
    }

    /**
     * Cache for getDeviceInfo. It is null until the first call and is never reset, not even by a
     * later init.
     */
    private OrbiDeviceInformation deviceInfo = null;

    public RxOrbiBleDeviceInformationService(BluetoothLeWrapper wrapper) {
        super(wrapper);

    }

    @Override
    protected void onSubscribed() {

    }

    /**
     * Each characteristic goes in under its own getKey value, which getDeviceInfo uses to find it
     * again. The base init sets up every entry and completes only after all seven report done.
     */
    @Override
    protected void setupServices() {
        RxOrbiBleFirmwareRevCharacteristic fwCharacteristic = new RxOrbiBleFirmwareRevCharacteristic(wrapper);
        RxOrbiBleHardWareRevCharacteristic hwCharacteristic = new RxOrbiBleHardWareRevCharacteristic(wrapper);
        RxOrbiBleSoftwareRevCharacteristic swCharacteristic = new RxOrbiBleSoftwareRevCharacteristic(wrapper);
        RxOrbiBleModelCharacteristic modelCharacteristic = new RxOrbiBleModelCharacteristic(wrapper);
        RxOrbiBleSerialCharacteristic serialCharacteristic = new RxOrbiBleSerialCharacteristic(wrapper);
        RxOrbiBleManufacturerCharacteristic manufacturerCharacteristic = new RxOrbiBleManufacturerCharacteristic(wrapper);
        RxOrbiBleSystemIDCharacteristic systemCharacteristic = new RxOrbiBleSystemIDCharacteristic(wrapper);
        characteristics.put(fwCharacteristic.getKey(), fwCharacteristic);
        characteristics.put(hwCharacteristic.getKey(), hwCharacteristic);
        characteristics.put(swCharacteristic.getKey(), swCharacteristic);
        characteristics.put(modelCharacteristic.getKey(), modelCharacteristic);
        characteristics.put(serialCharacteristic.getKey(), serialCharacteristic);
        characteristics.put(manufacturerCharacteristic.getKey(), manufacturerCharacteristic);
        characteristics.put(systemCharacteristic.getKey(), systemCharacteristic);
    }

    /**
     * Reads the getters only on the first call and returns the same object afterwards, so callers
     * always see the values present at that first call. Requires init to have run, since a missing
     * map entry makes the cast call throw.
     */
    public OrbiDeviceInformation getDeviceInfo(){
        if (deviceInfo == null) {
            deviceInfo = new OrbiDeviceInformation();
            deviceInfo.FirmwareRev = ((RxOrbiBleFirmwareRevCharacteristic) characteristics.get(OrbiBleCharacteristic.OrbiCharacteristicType.FirmwareRev)).getFirmwareRev();
            deviceInfo.HardwareRev = ((RxOrbiBleHardWareRevCharacteristic) characteristics.get(OrbiBleCharacteristic.OrbiCharacteristicType.HardwareRev)).getHardwareRev();
            deviceInfo.SoftwareRev = ((RxOrbiBleSoftwareRevCharacteristic) characteristics.get(OrbiBleCharacteristic.OrbiCharacteristicType.SoftwareRev)).getSoftwareRev();
            deviceInfo.Serial = ((RxOrbiBleSerialCharacteristic) characteristics.get(OrbiBleCharacteristic.OrbiCharacteristicType.Serial)).getSerial();
            deviceInfo.Model = ((RxOrbiBleModelCharacteristic) characteristics.get(OrbiBleCharacteristic.OrbiCharacteristicType.Model)).getModel();
            deviceInfo.ManufacturerID = ((RxOrbiBleManufacturerCharacteristic) characteristics.get(OrbiBleCharacteristic.OrbiCharacteristicType.Manufacturer)).getManufacturerID();
            deviceInfo.SysID = ((RxOrbiBleSystemIDCharacteristic) characteristics.get(OrbiBleCharacteristic.OrbiCharacteristicType.SystemID)).getSysID();
        }
        return deviceInfo;
    }

    @Override
    public OrbiServiceType getKey() {
        return OrbiServiceType.DeviceInfo;
    }
}
