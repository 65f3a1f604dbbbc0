/*
 * Repeatedly sends a five-byte control packet to the BLE device, built from speed, steering angle
 * and on/off flags that the setters update between runs. start fetches the BLE wrapper from the
 * application, passes CORE_POOL_SIZE and DELAY to PausableRunnable's start, then resets the drive
 * values. Each run packs the flags byte, the angle as two little-endian bytes, the speed byte and
 * a checksum into one reused array and hands it to the wrapper.
 */
package ir.cysalix.orbi;

import android.content.Context;
import android.util.Log;

import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.util.PausableRunnable;

import timber.log.Timber;

public class OrbiControlLooper extends PausableRunnable {

    private static final int CORE_POOL_SIZE = 1;
    private static final long FREQ = 20;
    public static final long DELAY = 50;

    private BluetoothLeWrapper bleWrapper;

    private final Context context;

    private double speed = 0;
    private int angle = 0;



    //packet items
    private byte brake = 0;
    private byte calibrate = 0;
    private byte nitro = 0;
    private byte nitroLong = 0;
    private byte reverse = 0;
    private byte relative = 0;
    private byte drift = 0;

    private static final byte BLE_PACKET_CONFIG_RELATIVE = 0x06;
    private static final byte BLE_PACKET_CONFIG_BRAKE_POS = 0;
    private static final byte BLE_PACKET_CONFIG_CALIB_POS = 1;
    private static final byte BLE_PACKET_CONFIG_NITRO_POS = 2;
    private static final byte BLE_PACKET_CONFIG_DRIFT_POS = 3;
    private static final byte BLE_PACKET_CONFIG_LONG_NITRO_POS = 4;
    private static final byte BLE_PACKET_CONFIG_REVERSE_POS = 5;

    private static final int BLE_PACKET_CONFIG_INDEX = 0;
    private static final int BLE_PACKET_ANGLE_LOW_INDEX = 1;
    private static final int BLE_PACKET_ANGLE_HIGH_INDEX = 2;
    private static final int BLE_PACKET_VELOCITY_INDEX = 3;
    private static final int BLE_PACKET_CHECKSUM_INDEX = 4;

    public OrbiControlLooper(Context context) {
        this.context = context;
    }

    public void start() {
        bleWrapper = OrbiApplication.getBluetoothLeWrapper(context);
        start(CORE_POOL_SIZE, DELAY);
        clear();
    }

    public void clear() {
        speed = 0;
        angle = 0;
        // calibrate and relative are not reset here, so they keep their last values across clear
        // and start.
        brake =
        nitro = nitroLong = reverse = drift = 0;
    }

    /**
     * Every run reuses this one array and rewrites all five bytes before sending.
     */
    byte [] data = new byte[5];
    @Override
    public void run() {
        try {
            // Flags byte: bit 0 brake, bit 1 calibrate, bit 2 nitro, bit 3 drift, bit 4 long
            // nitro, bit 5 reverse, bit 6 relative. For example, brake and nitro give 0b101 = 5.
            data[BLE_PACKET_CONFIG_INDEX] = (byte) (
                    ((brake & 0xff) << BLE_PACKET_CONFIG_BRAKE_POS) |
                            ((calibrate & 0xff) << BLE_PACKET_CONFIG_CALIB_POS) |
                            ((nitro & 0xff) << BLE_PACKET_CONFIG_NITRO_POS) |
                            ((drift & 0xff) << BLE_PACKET_CONFIG_DRIFT_POS) |
                            ((nitroLong & 0xff) << BLE_PACKET_CONFIG_LONG_NITRO_POS) |
                            ((reverse & 0xff) << BLE_PACKET_CONFIG_REVERSE_POS) |
                            ((relative & 0xff) << BLE_PACKET_CONFIG_RELATIVE)
            );
            // The angle is split with the low byte first: 300 gives 0x2C (44) at index 1 and 0x01
            // at index 2.
            data[BLE_PACKET_ANGLE_LOW_INDEX] = (byte) (angle & 0xFF);
            data[BLE_PACKET_ANGLE_HIGH_INDEX] = (byte) ((angle >> 8) & 0xFF);
            // Narrowing the double drops the fraction, so 20.7 sends 20.
            data[BLE_PACKET_VELOCITY_INDEX] = (byte) speed;
            int sum = checkSum(data);       // Todo: check this sum what is the length of this ammount
            // Keeps the low eight bits of the sum of the first four bytes. For example, flags 5,
            // angle bytes 44 and 1, and speed 20 give 70.
            data[BLE_PACKET_CHECKSUM_INDEX] = (byte) (sum & 0xFF);
            Log.e("mMyLog",angle+" | "+speed+" | "+brake+" | "+calibrate+" | "+nitro+" | "+drift+" | "+nitroLong+" | "+reverse+" | "+relative);
            bleWrapper.sendControlData(data);

            // log the loop counter every 20 iterations
            int loopCount = loopCounter++;
            if (loopCount % FREQ == 0)
                Timber.d("loop counter: %d", (loopCount)/FREQ);
        } catch (Exception e) {
            // Exceptions from building or sending the packet are caught and logged here instead of
            // being thrown out of run.
            Timber.e(e, context.getResources().getString(R.string.send_control_data_to_device_failed));
        }
    }

    /**
     * Adds the bytes as signed values and skips the last slot, where the checksum goes. After
     * truncation the low byte is the same as an unsigned sum would give.
     */
    private int checkSum(final byte[] data){
        int checksum = 0;
        for (int i = 0; i < data.length - 1; i++){
            checksum += data[i];
        }
        return checksum;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setAngle(int angle) {
        Log.e("angle_Status",angle + " |");
        this.angle = angle;
    }

    public int getAngle() {
        return angle;
    }

    /**
     * Each flag is stored as 0 or 1 so that it shifts into a single bit of the flags byte.
     */
    public void setBrake(boolean brake) {
        this.brake = (byte) (brake ? 1 : 0);
    }

    public void setCalibrate(boolean calibrate) {
        this.calibrate = (byte) (calibrate ? 1 : 0);
    }

    public void setReverse(boolean reverse) {
        this.reverse = (byte) (reverse ? 1 : 0);
    }

    public void setNitro(boolean nitro) { this.nitro = (byte) (nitro ? 1 : 0);   }

    public void setDrift(boolean drift) { this.drift = (byte) (drift ? 1 : 0); }

    public void setLongNitro(boolean longNitro) {
        this.nitroLong = (byte) (longNitro ? 1 : 0);
    }

    public void setRelative(boolean relative) {
        this.relative = (byte) (relative ? 1 : 0);
    }

    int loopCounter = 0;
}
