/*
 * Handles the adapter and location side of the BLE setup: the location permission, the
 * location-settings check, enabling Bluetooth through the system dialog, and status checks for
 * support, enablement and permission. It uses the context, wrapper and disposable composite it
 * inherits from RxOrbiAdapterOnSubscribe. The completion of enableBt is driven by the inherited
 * onEnableBt callbacks.
 */
package ir.cysalix.orbi.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.patloew.rxlocation.RxLocation;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.ble.subscribtion.RxOrbiAdapterOnSubscribe;

public class RxOrbiBleAdapter extends RxOrbiAdapterOnSubscribe {




    public RxOrbiBleAdapter(BluetoothLeWrapper wrapper) {
        super(wrapper);


    }

    /**
     * The stream emits whether the user granted coarse location, which Android requires for BLE
     * scans from Android 6 on. The context must be a FragmentActivity, or the cast fails.
     */
    public Observable<Boolean> grantLocationPermission(Context ctx) {
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) ctx);
        return rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * In airplane mode, fails at once with an AirPlaneModeException that carries a localized
     * message. Otherwise it asks Play Services to check the location settings and, where possible,
     * prompts the user to fix them. The request asks for high accuracy with a 10000 ms interval
     * and a 5000 ms fastest interval.
     */
    public Single<Boolean> enableLocation() {

        if (OrbiApplication.isAirplaneModeOn(ctx)) {
            return Single.error(new AirPlaneModeException(ctx.getResources().getString(R.string.airplane_mode_location_error)));
        }

        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest).setAlwaysShow(true);


        RxLocation rxLocation = OrbiApplication.getRxLocation(ctx);
        return rxLocation.settings().checkAndHandleResolution(builder.build());

    }

    /**
     * Extends Throwable rather than Exception. As a non-static inner class, each instance is bound
     * to an adapter instance.
     */
    public class AirPlaneModeException extends Throwable {
        public AirPlaneModeException(String message) {
            super(message);
        }
    }

    public boolean isBleSupported() {

        // Needs both a Bluetooth adapter and the BLE system feature; a device with classic
        // Bluetooth only counts as unsupported.
        return (OrbiApplication.getBtAdapter(wrapper.getRxContext()) != null && ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE));
    }

    public Completable enableBt() {
        if (!isBleSupported()) {
            return Completable.error(new Throwable(ctx.getResources().getString(R.string.bt_not_supported)));
        }

        Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Opens the system enable-Bluetooth dialog. Its result goes to the inherited onEnableBt
        // callbacks, and the inherited cleanup runs once the result stream ends.
        Disposable disposable = wrapper.getRxActivityResult()
                .start(enableBluetoothIntent)
                .doAfterTerminate(this::onUnsubscribed)
                .subscribe((r) -> this.onEnableBt(r), (t) -> this.onEnableBtFailed(t));
        this.disposable.add(disposable);

        // This object is the subscribe handler, so the Completable finishes when the dialog result
        // arrives.
        return Completable.create(this);

    }

    public boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;


        // Checks the GPS provider only. An exception counts as disabled, so the method returns
        // false.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        return gps_enabled;
    }

    public boolean isBtEnabled() {
        // Returns false when there is no Bluetooth adapter at all.
        if (OrbiApplication.getBtAdapter(wrapper.getRxContext()) != null) {
            return OrbiApplication.getBtAdapter(wrapper.getRxContext()).isEnabled();
        }
        return false;
    }

    @Override
    public void onUnsubscribed() {
        super.onUnsubscribed();

    }
    public boolean isPermissionGranted(Context ctx) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) { // in api 21 permission granted by default
            return true;
        }

        // Checks the coarse-location permission as it stands now, without prompting. The context
        // must be a FragmentActivity.
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) ctx);
        return rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);

    }


}
