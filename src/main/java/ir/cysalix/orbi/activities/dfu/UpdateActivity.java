/*
 * Runs the update screen for the robot and the app. On creation it builds a two-page pager
 * (progress and failure), blurs the background once the root view is laid out, takes the shared
 * BLE wrapper and launches UpdateFile for a result. onActivityResult either asks the system to
 * install a downloaded APK or starts Nordic DFU against the connected device with a firmware zip
 * from the external cache. A progress listener, registered only between onResume and onPause,
 * sends DFU percent to the progress fragment and closes the activity when DFU completes. Retry
 * from the failure page goes back to page 0 and relaunches the download.
 */
package ir.cysalix.orbi.activities.dfu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.polidea.rxandroidble2.RxBleDevice;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.OrbiRxAppCompatActivity;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.services.DfuService;
import ir.cysalix.orbi.util.Helpers.BlurHelper;
import ir.cysalix.orbi.util.views.NonScrollableViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.internal.Helper;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class UpdateActivity extends OrbiRxAppCompatActivity implements ViewPager.OnPageChangeListener,
        UpdateFailedFragment.OnFragmentInteractionListener, UpdateProgressFragment.OnFragmentInteractionListener {

    // region Local Variable
    private static final int CONNECTION_PAGE_NUMBER = 0;
    /**
     * These are indexes passed to setCurrentItem. SetUpViewPager adds only two fragments, progress
     * at 0 and failure at 1, so index 1 shows UpdateFailedFragment.
     */
    private static final int BATTERY_PAGE_NUMBER = 1;
    private static final int CAUTIONS_PAGE_NUMBER = 2;
    private static final int PROGRESS_PAGE_NUMBER = 3;
    private static final int FAILED_PAGE_NUMBER = 4;

    /**
     * Request codes are compared with requestCode in onActivityResult, and DOWNLOAD_OK and
     * DOWNLOAD_FAILED with resultCode.
     */
    public static final int DOWNLOAD_APK_REQUEST_CODE = 1;
    public static final int DOWNLOAD_FAILED = 200;
    public static final int DOWNLOAD_OK = 100;
    public static final int DOWNLOAD_FW_REQUEST_CODE = 1;

    private static final int PAGE_COUNT = 5;
    @BindView(R.id.content_viewpager)
    NonScrollableViewPager viewPager;
    @BindView(R.id.close_btn)
    ImageButton close;
    @BindView(R.id.root_container)
    ConstraintLayout rootView;

    UpdateViewPageAdapter Adapter;
    /**
     * The progress fragment is kept as a field so the DFU listener can push percent values into
     * it.
     */
    private UpdateProgressFragment progressFragment;

    /**
     * The wrapper supplies the connected RxBleDevice and the robot firmware version that
     * startDfuService needs.
     */
    private BluetoothLeWrapper wrapper;
    private DfuServiceController controller;
    // endregion

    /**
     * this activity views are binded.
     * view pager feed by UpdateViewPageAdapter class to load specified view for buttonLess dfu
     * process.
     */
    public UpdateActivity() {
    }

    @Override
    protected void setName() {
        // This name is also the fallback device name in startDfuService when the BLE device
        // reports none.
        name = this.getClass().getSimpleName();
    }

    // region Method

    /**
     * create and handler all user interface.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        ButterKnife.bind(this);

        // The pager gets its adapter before the page listener is attached and before any result
        // can call setCurrentItem.
        SetUpViewPager(viewPager);

        // region Blur
        rootView.post(() -> {
            // This is posted to rootView so it runs after the view is attached. If BlurHelper has
            // no drawable, the background is left unchanged.
            Drawable drawable = BlurHelper.getSettingBg();
            if (drawable != null) {
                Helper.setBackground(rootView, drawable);
            }
        });
        // endregion

        // region BLE Connection
        viewPager.addOnPageChangeListener(this);

        // After the wrapper is set, UpdateFile is started for a result, and its answer arrives in
        // onActivityResult.
        wrapper = OrbiApplication.getBluetoothLeWrapper(this);
        // endregion
        startActivityForResult(new Intent(this, UpdateFile.class), DOWNLOAD_APK_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == DOWNLOAD_APK_REQUEST_CODE) {
            if (resultCode == DOWNLOAD_OK) {
                String pathToFileToBeInstalled = data.getStringExtra("file");
                Log.e("UPDATE-APK", pathToFileToBeInstalled);
                Intent promptInstall;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N on, a file URI cannot be shared with another app. The prefix
                    // is stripped to get a plain path, which is wrapped in a content URI from the
                    // FileProvider with authority packageName + ".provider".
                    pathToFileToBeInstalled = pathToFileToBeInstalled.replace("file://", "");
                    promptInstall = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    promptInstall.setDataAndType(FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(pathToFileToBeInstalled)), "application/vnd.android.package-archive");
                    // This grants the installer read access to the content URI. setFlags replaces
                    // any earlier flags.
                    promptInstall.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {

                    // Before N, a plain file URI with ACTION_VIEW is used, and no URI permission
                    // is needed.
                    Uri fileToBeInstalledAsUri = Uri.fromFile(new File(pathToFileToBeInstalled));
                    promptInstall = new Intent(Intent.ACTION_VIEW).setDataAndType(fileToBeInstalledAsUri, "application/vnd.android.package-archive");
                    promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                startActivity(promptInstall);
            } else if (resultCode == DOWNLOAD_FAILED) {
                // On failure the pager jumps to index 1, which is the failure page.
                viewPager.setCurrentItem(BATTERY_PAGE_NUMBER, false);
            }
        }
        if (requestCode == DOWNLOAD_FW_REQUEST_CODE) {
            if (resultCode == DOWNLOAD_OK) {
                // An OK result starts DFU. startDfuService returns without doing anything if no
                // device is connected or no suitable zip is found.
                startDfuService();
            } else if (resultCode == DOWNLOAD_FAILED) {
                viewPager.setCurrentItem(BATTERY_PAGE_NUMBER, false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // disable default back
    }

    private void closeActivity() {
        this.finish();
        overridePendingTransition(R.anim.slide_nothing, R.anim.slide_up);
    }

    /**
     * Closes the Activity with a slide animation.
     */
    @OnClick(R.id.close_btn)
    public void onCloseClicked() {
        closeActivity();
    }

    // region ViewPager Feeder
    public void SetUpViewPager(ViewPager viewpager) {
        // Pages are shown in the order they are added: the progress page at 0 and the failure page
        // at 1.
        Adapter = new UpdateViewPageAdapter(getSupportFragmentManager());

        // The progress instance is kept in progressFragment before it is handed to the adapter.
        progressFragment = UpdateProgressFragment.newInstance();
        Adapter.AddFragmentPage(progressFragment, "Page 1");
        Adapter.AddFragmentPage(UpdateFailedFragment.newInstance(), "Page 4");
        viewpager.setAdapter(Adapter);

        // Index 0 is the progress page.
        viewPager.setCurrentItem(CONNECTION_PAGE_NUMBER, false);
    }
    // endregion

    public class UpdateViewPageAdapter extends FragmentPagerAdapter {

        /**
         * These are parallel lists, so the fragment and title at the same index belong to one
         * page. getCount reads only the fragment list.
         */
        private List<Fragment> MyFragment = new ArrayList<>();
        private List<String> MyPageTittle = new ArrayList<>();

        public UpdateViewPageAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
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
            return MyFragment.size();
        }
    }

    //region  DFU
    private void startDfuService() {
        // With no connected device there is no address to update, so the method returns silently.
        RxBleDevice connectedDevice = wrapper.getConnectedDevice();
        if (connectedDevice == null) {
            return;
        }
        // cDir is the external cache. findFirmware searches cDir itself, not the ORBI_FW subfolder
        // created below.
        final File cDir = getBaseContext().getExternalCacheDir();
        File fwFolder = new File(cDir, "ORBI_FW");
        if (!fwFolder.exists()) {
            fwFolder.mkdirs();
        }
        // This returns null when no zip is at least as new as the robot's firmware, and then
        // nothing is started.
        final File fwFile = findFirmware(cDir, wrapper.getFirmwareVersion());

        if (fwFile != null) {
            // Let's initiate DFU service
            String name = connectedDevice.getName() == null ? (this.name != null ? this.name : getString(R.string.not_available)) : connectedDevice.getName();
            String filePath = fwFile.getPath();
            String deviceAddress = connectedDevice.getMacAddress();
            // Keep-bond and buttonless secure DFU are enabled, so the library can switch the
            // device into DFU mode itself and keep its bond.
            DfuServiceInitiator starter = new DfuServiceInitiator(deviceAddress)
                    .setDeviceName(name)
                    .setKeepBond(true)
                    .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)
                    .setZip(filePath);
            // start launches DfuService. Progress then comes back only through
            // mDfuProgressListener.
            controller = starter.start(this, DfuService.class);
        }
    }

    /**
     * A downloaded firmware zip in cDir (orbi_firmware_V + hex revision + .zip) that is not older
     * than the robot's firmware revision fwVersion ("major.minor"), or null.
     */
    static File findFirmware(File cDir, String fwVersion) {
        // convert firmware rev to number
        String[] parts = fwVersion.split("[.]");
        // Each part goes through Integer.decode and is masked to a byte, with the major number in
        // the high byte. For example, "1.2" gives (1<<8 & 0xFF00) + 2 = 258, which is 0x102. A
        // version with fewer than two parts throws.
        int fwRev = ((Integer.decode(parts[0]) << 8) & 0xFF00) + (Integer.decode(parts[1]) & 0xFF);

        // Look for a downloaded firmware that is not older than the current one
        final String prefix = "orbi_firmware_V";
        final String postfix = ".zip";
        // The filter keeps names of the form prefix + hex + postfix whose revision is not older
        // than fwRev.
        File[] matchingFiles = cDir.listFiles(file -> {
            if (file.getName().startsWith(prefix) && file.getName().endsWith(postfix) &&
                    file.getName().length() > prefix.length()) {
                // "orbi_firmware_V103.zip" becomes "0x103", which is 259. That is at least 258, so
                // the file matches "1.2".
                String revStr = "0x" + file.getName().substring(prefix.length(), file.getName().length() - postfix.length());
                // A middle part that is not hex makes Integer.decode throw NumberFormatException
                // inside the filter.
                int rev = Integer.decode(revStr);
                return rev >= fwRev;
            }
            return false;
        });

        // File.listFiles guarantees no order, so the first match is not necessarily the newest.
        return matchingFiles.length > 0 ? matchingFiles[0] : null;
    }

    /**
     * The listener is registered in onResume and removed in onPause, so events that arrive while
     * the activity is paused are not received. Only progress and completion have handlers here.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            // Only the percent is used. Speed and part counts are ignored.
            progressFragment.setProgress(percent);
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            // The listener may be called off the main thread, so finish is posted to the UI
            // thread.
            UpdateActivity.this.runOnUiThread(() -> {
                UpdateActivity.this.finish();
            });
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
        }

    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //endregion
    @Override
    protected void onResume() {
        super.onResume();
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    @Override
    public void onRetryPressed() {
        // Retry shows page 0 again and repeats the same download request as onCreate.
        viewPager.setCurrentItem(CONNECTION_PAGE_NUMBER, false);
        startActivityForResult(new Intent(this, UpdateFile.class), DOWNLOAD_APK_REQUEST_CODE);
    }

    // endregion

}
