/*
 * Guides the user through the Bluetooth LE prerequisites (support, radio on, location permission,
 * location on) as pages of a pager, then scans for and connects to a nearby device. Each
 * connection-state update from the shared BluetoothLeWrapper sends the pager to the first unmet
 * prerequisite in onUpdateTask. Landing on the connect page starts a scan filtered by service UUID
 * and guarded by a 20 s timer. A device is picked only after many readings put it very close, and
 * on connect the activity opens the drive or education screen unless the flow was canceled. The
 * connecting field keeps pause, page changes, close and the async callbacks consistent.
 */
package ir.cysalix.orbi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.connect.BluetoothConnectFragment;
import ir.cysalix.orbi.activities.connect.ConnectFailedFragment;
import ir.cysalix.orbi.activities.connect.ConnectOrbiFragment;
import ir.cysalix.orbi.activities.connect.LocationFragment;
import ir.cysalix.orbi.activities.connect.LocationPermisionFragment;
import ir.cysalix.orbi.activities.drive.DriveActivity;
import ir.cysalix.orbi.activities.edu.EduGamesActivity;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.RxOrbiBleAdapter;
import ir.cysalix.orbi.ble.types.OrbiConnectionState;
import ir.cysalix.orbi.util.Helpers.FireBaseAnalyticHelper;
import ir.cysalix.orbi.util.Helpers.HelperStrings;
import ir.cysalix.orbi.util.views.NonScrollableViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import timber.log.Timber;

public class ConnectActivity extends OrbiRxAppCompatActivity
        implements ViewPager.OnPageChangeListener,
        ConnectFailedFragment.OnFragmentInteractionListener,
        BluetoothConnectFragment.OnFragmentInteractionListener,
        LocationFragment.OnFragmentInteractionListener,
        LocationPermisionFragment.OnFragmentInteractionListener {
    /**
     * Kept so onLocaFailed can show an airplane-mode message on this page.
     */
    LocationFragment locFragment;
    /**
     * PAGE_COUNT must equal the six AddFragmentPage calls in SetUpViewPager, and each page
     * constant is a position in that order of adds.
     */
    private static final int PAGE_COUNT = 6;
    private static final int BLE_PAGE_NUMBER = 0;
    private static final int BLE_NOT_SUPPORT_PAGE_NUMBER = 1;
    private static final int LOC_PERMISSION_PAGE_NUMBER = 2;
    private static final int LOC_ENABLE_PAGE_NUMBER = 3;
    private static final int ORBI_PAGE_NUMBER = 4;
    private static final int ORBI_CONNECT_FAILED_NUMBER = 5;

    /**
     * Values of connecting: DC is idle and free to scan, CONNECTING has a scan or connect in
     * flight, CONNECTED keeps the link across pause, and CANCELED means the user left, so no next
     * screen may open.
     */
    private static final int BLE_CONN_DC = 0;
    private static final int BLE_CONN_CONNECTING = 1;
    private static final int BLE_CONN_CONNECTED = 2;
    private static final int BLE_CONN_CANCELED = 3;

    @BindView(R.id.content_viewpager)
    NonScrollableViewPager viewPager;
    ConnectViewPageAdapter Adapter;

    @BindView(R.id.close_btn)
    ImageButton close;

    private Disposable scanTimer;

    BluetoothLeWrapper wrapper;
    private Disposable bleStateDisposable;
    /**
     * Read from the "state" intent extra: 1 sends a successful connect to EduGamesActivity, any
     * other value to DriveActivity.
     */
    private int state=0;
    private int connecting=BLE_CONN_DC;
    /**
     * Read from the "dfu" extra: 0 opens the next screen after connecting, 1 only marks the link
     * connected and closes.
     */
    private int dfu=0;

    public class ConnectViewPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> MyFragment = new ArrayList<>();
        private List<String> MyPageTittle = new ArrayList<>();

        public ConnectViewPageAdapter(FragmentManager fm) {
            super(fm);

        }

        public void AddFragmentPage(Fragment Frag, String Title) {
            MyFragment.add(Frag);
            MyPageTittle.add(Title);

        }

        @Override
        public Fragment getItem(int position) {
            return MyFragment.get(position);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return MyPageTittle.get(position);
        }

        @Override
        public int getCount() {
            // Returns the fixed constant, not the list size, so all six pages must be added before
            // the adapter is set on the pager.
            return PAGE_COUNT;
        }
    }

    @Override
    protected void setName() {
        name = this.getClass().getSimpleName();
    }

    @Override
    protected void setType() {
        type = ActivityType.Dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        state = getIntent().getIntExtra("state", 0);
        // Binding must come before SetUpViewPager, which uses the bound viewPager field.
        ButterKnife.bind(this);
        SetUpViewPager(viewPager);
        dfu = getIntent().getIntExtra("dfu",0);
        wrapper = OrbiApplication.getBluetoothLeWrapper(this);

        viewPager.addOnPageChangeListener(this);
    }

    /**
     * The checks run in priority order and the first match wins: with BLE off and permission also
     * missing, the BLE page is shown, and the permission page appears only once the radio is on.
     */
    private void onUpdateTask(final OrbiConnectionState state) {
        int page;

        if (!wrapper.getRxOrbiBleAdapter().isBleSupported())
            page = BLE_NOT_SUPPORT_PAGE_NUMBER;
        else if (state == OrbiConnectionState.BLE_OFF) {
            page = BLE_PAGE_NUMBER;
        } else if (!wrapper.getRxOrbiBleAdapter().isPermissionGranted(this)) {
            page = LOC_PERMISSION_PAGE_NUMBER;
        } else if (state == OrbiConnectionState.LOC_OFF) {
            page = LOC_ENABLE_PAGE_NUMBER;
        } else page = ORBI_PAGE_NUMBER;

        // Switching without animation still fires onPageSelected when the page changes, which
        // starts or stops scanning through invalidateTasks.
        viewPager.setCurrentItem(page, false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // State updates stop while paused; onResume attaches a new listener.
        if(wrapper!=null &&bleStateDisposable!=null)wrapper.detach(bleStateDisposable);

        // Stops the scan timeout with the scan, which ends at pause too.
        if(scanTimer!=null)scanTimer.dispose();

        // Drops any link that is not fully connected, and resets the flag so onResume can start a
        // fresh scan; a canceled flow stays canceled.
        if(connecting!=BLE_CONN_CONNECTED && wrapper!=null)wrapper.disconnect();
        if(connecting!=BLE_CONN_CANCELED)connecting = BLE_CONN_DC;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached again on every resume; invalidateTasks then restarts the scan if the connect
        // page is showing and onPause has reset connecting to DC.
        bleStateDisposable = wrapper.attach(this::onBleConnectionStateChanged, this::onBleConnectionStateAttachFailed);
        invalidateTasks(viewPager.getCurrentItem());
    }

    private void onBleConnectionStateChanged(OrbiConnectionState st) {
        runOnUiThread(() -> onUpdateTask(st));
    }

    private void onBleConnectionStateAttachFailed(Throwable throwable) {
        Timber.e(throwable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FireBaseAnalyticHelper.logUxClickEvent(this, "back", "button");

        // Set to canceled before finishing so a connect that completes late opens no next screen.
        connecting = BLE_CONN_CANCELED;
        closeActivity();
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.slide_nothing, R.anim.slide_up);
    }

    @OnClick(R.id.close_btn)
    public void onCloseClicked() {
        connecting = BLE_CONN_CANCELED;
        closeActivity();
    }

    public void SetUpViewPager(ViewPager viewpage) {
        Adapter = new ConnectViewPageAdapter(getSupportFragmentManager());

        Adapter.AddFragmentPage(BluetoothConnectFragment.newInstance(9), "Page 1");
        Adapter.AddFragmentPage(BluetoothConnectFragment.newInstance(BluetoothConnectFragment.TYPE_NOT_SUPPORTED), "Page 2");
        Adapter.AddFragmentPage(LocationPermisionFragment.newInstance(), "Page 3");
        locFragment = LocationFragment.newInstance();
        Adapter.AddFragmentPage(locFragment, "Page 4");
        Adapter.AddFragmentPage(ConnectOrbiFragment.newInstance(), "Page 5");
        Adapter.AddFragmentPage(ConnectFailedFragment.newInstance(), "Page 6");

        viewpage.setAdapter(Adapter);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        invalidateTasks(position);
    }

    public void invalidateTasks(int position) {
        // Ignores positions that are no longer current, such as a stale page event.
        if (position != viewPager.getCurrentItem()) return;


        if (position == ORBI_PAGE_NUMBER) {
            if(connecting==BLE_CONN_DC){
                connecting = BLE_CONN_CONNECTING;
                scan();
            }
        } else {
            // Leaving the connect page drops any scan and link and returns to DC, so coming back
            // starts a fresh scan.
            wrapper.stopScan();
            wrapper.disconnect();
            connecting = BLE_CONN_DC;
        }
    }


    private void scan() {
        // The scan ends on pause through the lifecycle binding, and results arrive on the main
        // thread, where this class's state is read and written.
        wrapper.scan(new ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString(HelperStrings.CONTROL_SERVICE_UUID))
                .build())
                .compose(this.bindUntilEvent(ActivityEvent.PAUSE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onScanResult, this::onScanFailed);

        // Disposing the old timer keeps retries from onConnectionFailed from leaving several
        // timeouts running.
        if (scanTimer != null && !scanTimer.isDisposed()) {
            scanTimer.dispose();
        }
        scanTimer = Completable.timer(20, TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onScanFailed(new TimeoutException("scan timeout")));

    }

    /**
     * Per MAC address counts of close readings; cleared once a device is chosen.
     */
    Map<String,RssiMeanData> rssi_mean = new HashMap<String, ConnectActivity.RssiMeanData>();
    public class RssiMeanData{
        public float mean_tx = 0;
        public float mean_rssi = 0;
        public  int count = 0;
    }

    private void onScanResult(ScanResult scanResult) {
        if(scanResult==null)
            return;

            String addr = scanResult.getBleDevice().getMacAddress();
            if (!rssi_mean.containsKey(addr)) {
                RssiMeanData rssi = new RssiMeanData();
                rssi.mean_rssi = 0;
                rssi_mean.put(addr, rssi);
            }
            RssiMeanData mean = rssi_mean.get(addr);
            // Only the latest RSSI is kept, against a fixed reference power of -59; the count is
            // what builds up over time.
            mean.mean_rssi = scanResult.getRssi();
            mean.mean_tx = -59;

            // With rssi -50: ratio 0.847, distance 0.847^10 ≈ 0.19, counted. With rssi -55: ratio
            // 0.932, distance ≈ 0.49, not counted. Only readings stronger than about -52 dBm pass.
            if(calculateDistance(mean.mean_tx, mean.mean_rssi) <0.3)
                mean.count++;
            // Needs 31 close readings from one address, not necessarily in a row; the scan and
            // timeout stop before connecting.
            if(mean.count >30) {
                wrapper.stopScan();
                scanTimer.dispose();
                wrapper.connect(scanResult.getBleDevice().getMacAddress())
                        .subscribe(this::onConnected, this::onConnectionFailed);
                // Clearing lets a later attempt start counting from zero.
                rssi_mean.clear();

            }



    }

    // Estimates distance from the RSSI relative to the reference TX power
    protected double calculateDistance(float txPower, double rssi) {

        // A zero RSSI returns -1, which also passes the < 0.3 test in onScanResult.
        if (rssi == 0) {
            return -1.0;
        }

        // Both values are negative, so the ratio is positive. At rssi equal to txPower (ratio 1)
        // the second branch gives 0.89976 + 0.111 ≈ 1.01.
        double ratio = rssi*1.0/txPower;
        if (ratio < 1.0) {
            return  Math.pow(ratio,10);
        }
        else {
            return (0.89976)*Math.pow(ratio,7.7095) + 0.111;
        }
    }

    private void onConnected() {
        runOnUiThread(() -> {
            // The screen chosen by state opens only for a non-dfu flow the user has not canceled;
            // marking CONNECTED first keeps onPause from disconnecting.
            if(dfu==0 && connecting!=BLE_CONN_CANCELED) {
                connecting = BLE_CONN_CONNECTED;
                Intent intent ;
                if(state!=1)
                    intent = new Intent(this, DriveActivity.class);
                else
                    intent = new Intent(this, EduGamesActivity.class);

                intent.putExtra("connectedNow", true);
                startActivity(intent);
            }

            // A dfu flow keeps the link across pause without opening a new screen; every path then
            // closes.
            if(dfu==1)  connecting = BLE_CONN_CONNECTED;

            closeActivity();
        });
    }



    /**
     * A failed connection goes back to scanning, which also restarts the 20 s timeout, unless the
     * screen has been paused or closed since.
     */
    private void onConnectionFailed(final Throwable throwable) {
        Timber.e(throwable);
        if(connecting==BLE_CONN_CONNECTING) scan();
    }

    /**
     * The 20 s timer reports a TimeoutException, which shows the failed page; any other scan error
     * closes the activity.
     */
    private void onScanFailed(Throwable throwable) {
        Timber.e(throwable);
        if (throwable instanceof TimeoutException)
            viewPager.setCurrentItem(ORBI_CONNECT_FAILED_NUMBER, false);
        else
            closeActivity();
    }

    private void grantPermission() {
        wrapper.grantLocationPermission(this).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPermissionGranted,this::onPermisionGrantFailed);

    }

    /**
     * When permission is granted, the next page depends on whether location is on; when refused,
     * only a log entry is made and the page stays.
     */
    private void onPermissionGranted(Boolean accept) {
        if (accept) {
            if (!wrapper.getRxOrbiBleAdapter().isLocationEnabled()) {
                viewPager.setCurrentItem(LOC_ENABLE_PAGE_NUMBER, false);
            } else {
                viewPager.setCurrentItem(ORBI_PAGE_NUMBER, false);
            }
        }
        else{
            Timber.e(new Throwable(getResources().getString(R.string.location_permission_missing)));
        }
    }

    /**
     * A failed request closes the whole flow.
     */
    private void onPermisionGrantFailed(Throwable throwable){
        Timber.e(throwable);
        closeActivity();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * After a timeout, showing the failed page ran invalidateTasks, which reset connecting to DC;
     * returning here runs it again and starts a new scan.
     */
    @Override
    public void onRetryClicked() {
        viewPager.setCurrentItem(ORBI_PAGE_NUMBER, false);
    }

    @Override
    public void onTurnBleOnClicked() {
        // Success needs no handling: the page changes only when a new state reaches onUpdateTask.
        wrapper.enableBt().observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> { }, this::enableBtFailed);
    }

    private void enableBtFailed(Throwable throwable) {
        Timber.e(throwable);
    }

    private void onLocEnabled(Boolean accept) {
    }

    /**
     * Only the airplane-mode failure is shown to the user; other failures are dropped.
     */
    private void onLocaFailed(Throwable throwable) {

        if(throwable instanceof RxOrbiBleAdapter.AirPlaneModeException && locFragment!=null)
        {
            locFragment.setErrorString(throwable.getMessage());
        }
    }

    @Override
    public void onTurnLocOnClicked() {
        wrapper.enableLocation().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLocEnabled,this::onLocaFailed);
    }

    @Override
    public void onGrantPermissionClicked() {
        grantPermission();
    }
}
