/*
 * Hosts a three-page settings screen and keeps one settings object in step with saved preferences,
 * the page fragments and a connected robot. onCreate loads the settings, builds the pages and the
 * side navigation that switches them, and pushes the settings over BLE if a wrapper is connected.
 * The fragments report edits through the listener callbacks here. Each callback copies the changed
 * fields into settings and, when connected, forwards them to the robot. onDestroy writes settings
 * back to preferences. The support-page actions check the network, ask for storage permissions
 * before opening the update screen, or open the dialer.
 */
package ir.cysalix.orbi.activities.settings;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.OrbiRxAppCompatActivity;
import ir.cysalix.orbi.activities.dfu.UpdateActivity;
import ir.cysalix.orbi.activities.notification.ConnectionLostDialogFragment;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.services.RxOrbiBleSettingsService;
import ir.cysalix.orbi.util.Helpers.HelperStrings;
import ir.cysalix.orbi.util.Helpers.SettingHelper;
import ir.cysalix.orbi.util.views.NonScrollableViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class SettingsActivity extends OrbiRxAppCompatActivity implements
        ViewPager.OnPageChangeListener,
        SettingsOrbiFragment.OnFragmentInteractionListener,
        SettingsSupportFragment.OnFragmentInteractionListener,
        SettingsAboutFragment.OnFragmentInteractionListener {

    @Override
    protected void setName() {
        name = getClass().getSimpleName();
    }

    @BindView(R.id.back_btn)
    ImageButton back;
    @OnClick(R.id.back_btn)
    public void onBackClick(){
        // Closes the screen directly; onDestroy still saves the settings.
        finish();
    }

    /**
     * Opened in onCreate with the name from resources. onDestroy uses the same instance to save.
     */
    SharedPreferences sharedPreferences;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @BindView(R.id.root_container)
    ConstraintLayout rootView;


    /**
     * MyViewPageAdapter.getCount returns this constant rather than its list size, so
     * SetUpViewPager must add exactly this many pages.
     */
    private static final int PAGE_COUNT = 3;
    private SettingsOrbiFragment orbiSettingFragment;
    private SettingsSupportFragment supportSettingFragment;
    private SettingsAboutFragment aboutSettingFragment;

    /**
     * These indices match both the order of AddFragmentPage calls and the order of nav items. That
     * lets a tap on nav item n open page n.
     */
    private static final int ORBI_PAGE_NUMBER = 0;
    private static final int SUPPORT_PAGE_NUMBER = 1;
    private static final int ABOUT_PAGE_NUMBER = 2;

    @BindView(R.id.content_viewpager)
    NonScrollableViewPager viewPager;
    @BindView(R.id.listViewNav)
    RecyclerView recyclerView;

    private BluetoothLeWrapper wrapper;


    SettingNavigationAdapter adapter;

    /**
     * The single in-memory copy shared by all pages. The callbacks change it, and onDestroy saves
     * it.
     */
    private SettingHelper.OrbiSettingsData settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences(getResources().getString(R.string.orbi_preferences_name),MODE_PRIVATE);
        // Must come before SetUpViewPager, because the page fragments are created from these
        // values.
        settings = SettingHelper.loadSettings(this,sharedPreferences);
        SetUpViewPager(viewPager);

        customAdapterNavigationBar();

        viewPager.addOnPageChangeListener(this);

        wrapper = OrbiApplication.getBluetoothLeWrapper(this);
        // With no wrapper or no connection, nothing is subscribed or sent. Edits are then only
        // stored locally.
        if (wrapper != null && wrapper.isConnected()) {
            settingStateDisposable = wrapper
                    .observeSettingsState()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSettingsChanged, this::onSettingsChangeFailed);
            // Sends the stored settings so the robot matches what the pages show.
            SettingHelper.sendSettingToRobot(wrapper,settings);
        }
        // Page 0 is the item marked selected (true) in the nav list, so both start in agreement.
        viewPager.setCurrentItem(ORBI_PAGE_NUMBER);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The only place the accumulated edits are written to preferences.
        SettingHelper.saveSettings(this,sharedPreferences,settings);
        if (settingStateDisposable != null) settingStateDisposable.dispose();
        settingStateDisposable = null;
    }

    private void customAdapterNavigationBar() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // use a linear layout manager
        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerLayoutManager);

        // create the adapter
        adapter = new SettingNavigationAdapter();
        adapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        // Each item takes two icons and two text colors. Only the first passes true, so it is the
        // only one that starts selected.
        adapter.addNavItem("اوربی",
                R.drawable.icons_menu_orbi_active,
                R.drawable.icons_menu_orbi_inactive,
                getResources().getColor(R.color.white_text_color),
                getResources().getColor(R.color.light_blue_gray),
        true);
        adapter.addNavItem("پشتیبانی",
                R.drawable.icons_menu_support_active,
                R.drawable.icons_menu_support_inactive,
                getResources().getColor(R.color.white_text_color),
                getResources().getColor(R.color.light_blue_gray),
                false);
        adapter.addNavItem("درباره ما",
                R.drawable.icons_menu_about_active,
                R.drawable.icons_menu_about_inactive,
                getResources().getColor(R.color.white_text_color),
                getResources().getColor(R.color.light_blue_gray),
                false);

        // The tapped position is used directly as the page index, so nav order must match page
        // order.
        adapter.setOnAdapterItemClickListener((v, position) -> viewPager.setCurrentItem(position));
    }



    // view pager page
    public void SetUpViewPager(ViewPager viewpager){

        MyViewPageAdapter Adapter = new MyViewPageAdapter(getSupportFragmentManager());

        // The Orbi page is seeded with speed, handle, radio id, custom color and indoor mode from
        // the loaded settings.
        orbiSettingFragment = SettingsOrbiFragment.newInstance(settings.maxSpeed, settings.handle,settings.radioId,settings.customColor,settings.inDoor);
        // Used when the package lookup fails, so the about page always gets some text.
        String AppVersionName = "0.0.0";

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // versionName is passed as the format string, with no arguments.
            AppVersionName = String.format(new Locale("ar", "EG"), pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "find package version exception");
        }

        supportSettingFragment = SettingsSupportFragment.newInstance(settings.logAnalytic);
        aboutSettingFragment = SettingsAboutFragment.newInstance(AppVersionName);

        // The order of these calls fixes page indices 0, 1 and 2.
        Adapter.AddFragmentPage(orbiSettingFragment,"Page 1");
        Adapter.AddFragmentPage( supportSettingFragment ,"Page 2");
        Adapter.AddFragmentPage(aboutSettingFragment,"Page 3");

        viewpager.setAdapter(Adapter);
    }

    @Override
    public void onMoreButtonClicked() {
        // ACTION_VIEW with a web Uri lets the system choose a browser.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HelperStrings.ORBI_WEBSITE_URL));
        startActivity(browserIntent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Stores radio id, color and custom color, but only the color is sent to the robot.
     */
    @Override
    public void onRgbChanged(SettingHelper.OrbiSettingsData data) {
        settings.radioId = data.radioId;
        settings.color = data.color;
        settings.customColor = data.customColor;
        if(wrapper != null && wrapper.isConnected()) {
            wrapper.setColor(data.color);
        }
    }

    @Override
    public void onSpeedChanged(SettingHelper.OrbiSettingsData data) {
        // Saved locally even when no robot is connected, so the value is still sent on the next
        // launch.
        settings.maxSpeed = data.maxSpeed;
        if(wrapper != null && wrapper.isConnected()) {
            wrapper.setMaxSpeed(data.maxSpeed);
        }
    }

    @Override
    public void onHandleChanged(SettingHelper.OrbiSettingsData data) {
        settings.handle = data.handle;
        if(wrapper != null && wrapper.isConnected()) {
            wrapper.setHandle(data.handle);
        }
    }

    @Override
    public void onIndoorModeChange(SettingHelper.OrbiSettingsData data) {
        settings.inDoor = data.inDoor;
        if(wrapper != null && wrapper.isConnected()) {
            wrapper.setIndoorMode(data.inDoor);
        }
    }

    /**
     * Holds the settings-state subscription that onCreate makes only when a robot is connected.
     */
    private Disposable settingStateDisposable;
    private void onSettingsChangeFailed(Throwable throwable) {
        // Errors from the settings-state stream are only logged; the screen keeps working.
        Timber.e(throwable);
    }
    private void onSettingsChanged(Integer integer) {
        if(integer == RxOrbiBleSettingsService.SETTING_RGB_CHANGED){

        }else if(integer == RxOrbiBleSettingsService.SETTING_CR_CHANGED){

        }
    }

    /**
     * Offline, this shows the connection-lost dialog with its tag. Online, it tells the support
     * page to show its update button.
     */
    @Override
    public void onReloadClick() {
        if(!isNetworkAvailable()) {
            FragmentManager fm = getSupportFragmentManager();
            ConnectionLostDialogFragment dialogFragment = ConnectionLostDialogFragment.newInstance();
            dialogFragment.show(fm, "fragment_connection_lost");
        }else {
            supportSettingFragment.showUpdateBtn();
        }
    }

    @Override
    public void onUpdateClick() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEachCombined emits one combined result. UpdateActivity opens only if both storage
        // permissions are granted; a denial does nothing.
        rxPermissions.requestEachCombined(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(permission -> {
                    if (permission.granted) {
                        Intent intent = new Intent(this, UpdateActivity.class);
                        startActivity(intent);
                    }
                }, Timber::e);
    }
    @Override
    public void onDialClick() {
        // ACTION_DIAL only fills in the number and waits for the user, so no call permission is
        // needed.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + HelperStrings.CALL_CENTER_NUMBER));
        startActivity(dialIntent);
    }


    @Override
    public void onLogAnalyticChange(SettingHelper.OrbiSettingsData data) {
        // Stored only; nothing is sent to the robot.
        settings.logAnalytic = data.logAnalytic;
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position.
     */
    public class MyViewPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> MyFragment = new ArrayList<>();
        private List<String> MyPageTittle = new ArrayList<>();

        public MyViewPageAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Must be called before setAdapter, because the pager asks for items as soon as it is
         * attached.
         */
        public void AddFragmentPage(Fragment Frag, String Title) {
            MyFragment.add(Frag);
            MyPageTittle.add(Title);
        }

        @Override
        public Fragment getItem(int position) {
            // Throws IndexOutOfBoundsException if fewer than PAGE_COUNT pages were added.
            return MyFragment.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return MyPageTittle.get(position);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager  = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // If the connectivity service is missing, the device is treated as offline.
        if (connectivityManager == null) return false;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // An active network that is not connected also counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
