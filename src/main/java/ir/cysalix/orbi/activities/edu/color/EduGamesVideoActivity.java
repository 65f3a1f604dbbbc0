/*
 * Plays a video bundled with the app in full screen: the int extra "videoAddress" is read as a
 * resource id, turned into an android.resource URI for this package, and playback starts at once.
 * Tapping the view bound by the raw id on click() closes the screen.
 */
package ir.cysalix.orbi.activities.edu.color;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.cysalix.orbi.R;

public class EduGamesVideoActivity  extends AppCompatActivity {

    @BindView(R.id.edu_game_media)
    VideoView mediaView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The full-screen flags are set before the content view is inflated, so the window starts
        // without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_games_video);
        ButterKnife.bind(this);
        mediaView = findViewById(R.id.edu_game_media);
        findViewById(R.id.edu_game_media).setOnClickListener(v -> click());

        // A missing extra gives 0, so the URI then ends in "/0".
        int path = getIntent().getIntExtra("videoAddress", 0);

        mediaView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + path));
        mediaView.start();

    }

    @OnClick(2131296435)
    public void click() {
        finish();
    }
}
