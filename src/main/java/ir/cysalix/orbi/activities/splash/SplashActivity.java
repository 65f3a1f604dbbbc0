/*
 * Shows the splash logo with its animation, then opens HomeActivity after a fixed delay and closes
 * itself. The wait runs on a background thread so the UI thread stays free to draw the animation,
 * and the switch to the home screen is posted back to the UI thread.
 */
package ir.cysalix.orbi.activities.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.HomeActivity;
import ir.cysalix.orbi.activities.OrbiRxAppCompatActivity;

import timber.log.Timber;

public class SplashActivity extends OrbiRxAppCompatActivity {

    /**
     * 3 * 1000 = 3000 ms, so the logo stays up for three seconds before the home screen opens.
     */
    private static final long SPLASH_LOGO_WAIT_TIME = 3 * 1000; // ms

    @BindView(R.id.splash_logo)
    ImageView image;

    @Override
    protected void setName() {
        // Fills the inherited fields: name becomes the simple class name "SplashActivity", and
        // logAnalytics is switched off for this screen.
        name = this.getClass().getSimpleName();
        logAnalytics = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        image = findViewById(R.id.splash_logo);

        SharedPreferences mPrefs = getSharedPreferences(getResources().getString(R.string.orbi_preferences_name),MODE_PRIVATE);


        Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_logo_animation);
        image.startAnimation(logoAnimation);

        final Intent intent = new Intent(this, HomeActivity.class);

        // Sleeping here, not on the UI thread, keeps the animation running during the wait.
        Thread timer = new Thread() {
            public void run() {
                try {
                    sleep(SPLASH_LOGO_WAIT_TIME);
                } catch (InterruptedException e){
                    Timber.e(e);
                } finally {
                    runOnUiThread(() -> {
                        // Not once the user has left, nor from a splash that was recreated (the
                        // new one opens HomeActivity itself).
                        if (isFinishing() || isDestroyed()) return;
                        startActivity(intent);
                        // Finishing removes the splash from the back stack, so Back from
                        // HomeActivity does not return here.
                        SplashActivity.this.finish();
                    });
                }
            }
        };
        timer.start();

        mPrefs.getAll();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
