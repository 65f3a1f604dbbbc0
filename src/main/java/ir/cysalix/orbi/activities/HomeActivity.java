/*
 * Shows the home screen as a carousel of menu items in a ViewPager, where tapping the current item
 * opens the matching screen. onCreate binds the views, loads the sound pool and sizes the carousel
 * from the screen width. It also registers, fetches and initialises the shared Bluetooth LE
 * wrapper, which onDestroy disposes along with the sound pool. The drive and education items open
 * ConnectActivity instead of their own screen whenever the wrapper's state is anything but
 * CONNECTED. The openning flag is set on a handled tap and cleared in onResume, which stops
 * repeated taps from starting several screens.
 */
package ir.cysalix.orbi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.viewpagerindicator.LinePageIndicator;

import ir.cysalix.orbi.ISoundPoolLoaded;
import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.SoundPoolManager;
import ir.cysalix.orbi.activities.drive.DriveActivity;
import ir.cysalix.orbi.activities.edu.EduGamesActivity;
import ir.cysalix.orbi.activities.help.HelpActivity;
import ir.cysalix.orbi.activities.home.HomeItem;
import ir.cysalix.orbi.activities.settings.SettingsActivity;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.types.OrbiConnectionState;
import ir.cysalix.orbi.util.views.CarouselPager.CarouselPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class HomeActivity extends OrbiRxAppCompatActivity {
    @BindView(R.id.myviewpager)
    ViewPager pager;

    @BindView(R.id.tabDots)
    LinePageIndicator tabLayout;

    @BindView(R.id.root_container)
    RelativeLayout rootView;

    private CarouselPagerAdapter adapter;


    BluetoothLeWrapper wrapper;
    /**
     * Stays true from a handled tap until this activity resumes again; while it is set, taps are
     * ignored.
     */
    private boolean openning = false;

    @Override
    protected void setName() {
        name = this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        initSoundPool();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The negative page margin pulls neighbouring pages into view. For example, a 1080 px wide
        // screen gives (int)(1080 * 0.5625) = 607, so adjacent pages overlap by 607 px.
        int margin = (int) (metrics.widthPixels * 0.5625f);

        pager.setPageMargin(-margin);


        // The adapter builds its pages from the item class and the item count. The big/small scale
        // and front/back alpha values below set how the pages are drawn.
        adapter = new CarouselPagerAdapter(pager, HomeItem.class, getSupportFragmentManager(), HomeItem.HOME_ITEM_COUNT);
        adapter.setBigPosition(1f);
        adapter.setBigScale(0.67f);
        adapter.setSmallScale(0.53f);
        adapter.setBackAlfa(0.5f);
        adapter.setFrontAlfa(1f);
        pager.setAdapter(adapter);

        tabLayout.setViewPager(pager);
        adapter.notifyDataSetChanged();
        // The adapter is also a page-change listener, so it sees each scroll step of the pager it
        // styles.
        pager.addOnPageChangeListener(adapter);
        // Opens on item 1 rather than 0. An offscreen limit of 4 keeps up to four pages on each
        // side alive, so the side items stay drawn.
        pager.setCurrentItem(1);
        pager.setOffscreenPageLimit(4);
        // The wrapper must be registered with the application before it is fetched and
        // initialised; onDestroy disposes it.
        OrbiApplication.setBluetoothLeWrapper(this);
        wrapper = OrbiApplication.getBluetoothLeWrapper(this);
        wrapper.init();

        initSoundPool();

        // A tap on a side page does nothing; only the item the pager currently shows opens a
        // screen.
        adapter.setCarouselItemClickListener(position -> {
            if (pager.getCurrentItem() == position && !openning) {
                openning = true;
                Intent intent;
                switch (position) {
                    case HomeItem.HOME_ITEM_DRIVE_IDX:
                        if (wrapper.getRxOrbiBleConnectionState().getConnectionState() != OrbiConnectionState.CONNECTED) {
                            intent = new Intent(HomeActivity.this, ConnectActivity.class);
                        } else {
                            intent = new Intent(HomeActivity.this, DriveActivity.class);
                        }
                        startActivity(intent);
                        break;
                    case HomeItem.HOME_ITEM_EDU_IDX:
                        if (wrapper.getRxOrbiBleConnectionState().getConnectionState() != OrbiConnectionState.CONNECTED) {
                            intent = new Intent(HomeActivity.this, ConnectActivity.class);
                            // Adds the extra state = 1, which the drive path does not send, so the
                            // connection screen can tell which item led there.
                            intent.putExtra("state", 1);
                        } else {
                            intent = new Intent(HomeActivity.this, EduGamesActivity.class);
                        }
                        startActivity(intent);
                        break;
                    case HomeItem.HOME_ITEM_HELP_IDX:

                        intent = new Intent(HomeActivity.this, HelpActivity.class);
                        startActivity(intent);
                        break;

                    case HomeItem.HOME_ITEM_SETTING_IDX:
                        intent = new Intent(HomeActivity.this, SettingsActivity.class);
                        startActivity(intent);
                        break;

                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wrapper.dispose();

        SoundPoolManager.getInstance().release();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the carousel when the user comes back from the screen it opened.
        openning = false;

    }


    public ViewPager getPager() {
        return pager;
    }

    public CarouselPagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Creates the sound pool singleton, registers the raw sound resources in list order and starts
     * loading them. A failure to initialise is only logged, and the success callback does nothing.
     */
    private void initSoundPool() {
        SoundPoolManager.CreateInstance();
        List<Integer> songs = new ArrayList<>();
        songs.add(R.raw.answer_was_correct);
        songs.add(R.raw.answer_was_incorrect);
        songs.add(R.raw.blue);
        songs.add(R.raw.congrat_you_win);
        songs.add(R.raw.no_matter_try_again);
        songs.add(R.raw.dark_blue);
        songs.add(R.raw.dark_green);
        songs.add(R.raw.light_blue);
        songs.add(R.raw.light_green);
        songs.add(R.raw.orange);
        songs.add(R.raw.pink);
        songs.add(R.raw.green);
        songs.add(R.raw.purple);
        songs.add(R.raw.red);
        songs.add(R.raw.yellow);
        songs.add(R.raw.tormoz);
        songs.add(R.raw.gaz);
        songs.add(R.raw.drift);
        songs.add(R.raw.bogh);
        SoundPoolManager.getInstance().setSounds(songs);
        try {
            SoundPoolManager.getInstance().InitializeSoundPool(this, new ISoundPoolLoaded() {
                @Override
                public void onSuccess() {
                }
            });

        } catch (Exception e) {
            Timber.e(e);
        }
    }

}
