/*
 * Plays the four colors in DetectThreeColorDetectionCommon.correctAnswer on the device LED one
 * after another, showing a circular countdown and a counter for each. It then replaces itself with
 * DetectThreeColorDetectionPage2Fragment and turns the LED off. An RxJava interval drives the
 * sequence: subscribing shows the first color, each tick shows the next one, and completion moves
 * to the next page. correctAnswer must already hold four entries when the view is created.
 */
package ir.cysalix.orbi.activities.edu.color.ColorDetectionThree;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DetectThreeColorDetectionPage1Fragment extends Fragment {

    @BindView(R.id.fragment_timer_color_circularProgressBar)
    CircularProgressBar circularProgressBar;

    @BindView(R.id.fragment_timer_color_slider)
    TextView tv_slide;

    @BindView(R.id.fragment_timer_color_close)
    ImageButton im_close ;

    @BindView(R.id.fragment_timer_color_color_count)
    TextView color_count;

    View rootView;

    private BluetoothLeWrapper bleWrapper;

    /**
     * slid is the index in correctAnswer of the color now on the LED, and current is the
     * milliseconds elapsed in the present countdown, fed to the progress bar.
     */
    int slid = 0;
    int current = 0;
    /**
     * TIME must stay declared above countDownTimer. Field initializers run in order, so the timer
     * is built with 5500 ms; if TIME were moved below, the timer would get 0.
     */
    int TIME = 5500;

    private static final long EYE_CONCENTRATION_TIMEOUT = 4000;
    private static final NumberFormat nf = NumberFormat.getInstance(new Locale("fa","IR"));

    public static DetectThreeColorDetectionPage1Fragment newInstance() {
        return new DetectThreeColorDetectionPage1Fragment();
    }

    /**
     * Ticks every 50 ms and adds 50 to current, so the bar fills in about 110 ticks. It finishes
     * 500 ms before the next 6 s interval tick, which puts the bar back at 0 before the next color
     * starts.
     */
    CountDownTimer countDownTimer = new CountDownTimer(TIME, 50) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (getActivity() == null) countDownTimer.cancel();
            current+=50;

            circularProgressBar.setProgress(current);
        }

        @Override
        public void onFinish() {
            circularProgressBar.setProgress(0f);
            current=0;
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                                         ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.detect_three_color_detection_page1_fragment,
                container, false);
        ButterKnife.bind(this ,rootView);
        // Progress is counted in milliseconds, matching current.
        circularProgressBar.setProgressMax(TIME);

        bleWrapper = OrbiApplication.getBluetoothLeWrapper(getActivity());

        // Timeline: color 0 is shown on subscribing, and ticks 0, 1 and 2 at 6, 12 and 18 s show
        // colors 1, 2 and 3. Tick 3 at 24 s fails takeWhile, which completes the stream. The
        // stream also completes early if the fragment has left its activity.
        Observable.interval(6, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .takeWhile(aLong -> aLong < 3 && getActivity()!=null)
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Runs synchronously inside subscribe, on the thread calling onCreateView, with
                // slid at 0. This makes the first color light up at once instead of after 6 s.
                Log.e("[[[[[[[[[["
                        , DetectThreeColorDetectionCommon.correctAnswer.get(slid).getName()+" } |  "+
                                (DetectThreeColorDetectionCommon.correctAnswer.get(slid).getName().equals("بنفش")? 30 :DetectThreeColorDetectionCommon.correctAnswer.get(slid).getR())+" | "+
                                DetectThreeColorDetectionCommon.correctAnswer.get(slid).getG()+" | "+
                                DetectThreeColorDetectionCommon.correctAnswer.get(slid).getB()
                );
                // When the color's name equals the fixed string compared here, red is sent as 30
                // instead of its stored value; green and blue are sent unchanged.
                bleWrapper.setRgb(
                        !DetectThreeColorDetectionCommon.correctAnswer.get(slid).getName().equals("بنفش") ?DetectThreeColorDetectionCommon.correctAnswer.get(slid).getR() : 30 ,DetectThreeColorDetectionCommon.correctAnswer.get(slid).getG(),
                        DetectThreeColorDetectionCommon.correctAnswer.get(slid).getB());
                countDownTimer.start();
            }

            @Override
            public void onNext(Long aLong) {

                // Cancelling before the restart keeps one timer running per color.
                countDownTimer.cancel();
                // Ticks 0 to 2 map to slid 1 to 3, which stays inside the four answers.
                slid = aLong.intValue()+1;
                Log.e("[[[[[[[[[["
                        , DetectThreeColorDetectionCommon.correctAnswer.get(slid).getName()+" } |  "+
                                (DetectThreeColorDetectionCommon.correctAnswer.get(slid).getName().equals("بنفش")? 30 :DetectThreeColorDetectionCommon.correctAnswer.get(slid).getR())+" | "+
                                DetectThreeColorDetectionCommon.correctAnswer.get(slid).getG()+" | "+
                                DetectThreeColorDetectionCommon.correctAnswer.get(slid).getB()
                );
                bleWrapper.setRgb(
                        !DetectThreeColorDetectionCommon.correctAnswer.get(slid).getName().equals("بنفش") ?DetectThreeColorDetectionCommon.correctAnswer.get(slid).getR() : 30 ,DetectThreeColorDetectionCommon.correctAnswer.get(slid).getG(),
                        DetectThreeColorDetectionCommon.correctAnswer.get(slid).getB());
                countDownTimer.start();
                // Both counters are 1-based and formatted with the fa-IR number format; for
                // example, slid 2 shows as the third of four.
                tv_slide.setText(nf.format(slid + 1)+" / "+nf.format(DetectThreeColorDetectionCommon.ITEM_COUNT));
                color_count.setText("رنگ شماره "+nf.format(slid + 1));
            }

            // Errors are swallowed, so the sequence just stops without moving to the next page.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Any NullPointerException raised while getting the manager or building the
                // transaction, such as a null manager after detaching, is printed. The LED then
                // stays lit, because setRgb(0, 0, 0) comes after the commit.
                try {
                FragmentManager manager = getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.replace(R.id.fragment_container, new DetectThreeColorDetectionPage2Fragment());
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                    bleWrapper.setRgb(0, 0, 0);
                } catch (NullPointerException er){
                    er.printStackTrace();
                }
            }
        });

        return rootView;
    }

    /**
     * Closes the whole host activity, which needs the fragment to still be attached.
     */
    @OnClick(R.id.fragment_timer_color_close)
    public void backClick() {
        getActivity().finish();
    }
}
