/*
 * Runs one question of the exercise. When the page starts it lights the robot's LED in the
 * question's correct color and then counts down five seconds while the user picks a color name
 * from a three-card carousel. A choice, or the end of the countdown, appends one entry to
 * selectedAnswer, advances ADVANCED_COLOR_COUNTER and swaps in a fresh instance of this page, or
 * after the tenth question adds the results page. All progress lives in
 * AdvanceColorDetectionCommon, so each new instance finds its question through the counter alone.
 */
package ir.cysalix.orbi.activities.edu.color.advance;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.LinePageIndicator;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.SoundPoolManager;
import ir.cysalix.orbi.activities.edu.color.simple.OrbiDefinedLEDColor;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.util.views.CarouselPager.CarouselPagerAdapter;
import ir.cysalix.orbi.util.views.ProgressWheel;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Single;
import rx.schedulers.Schedulers;

public class AdvanceColorDetectionPage2Fragment extends Fragment {

    private static final long EYE_CONCENTRATION_TIMEOUT = 5000; // 5 seconds
    private static final NumberFormat nf = NumberFormat.getInstance(new Locale("fa","IR"));
    /**
     * Set when a card is chosen or the time runs out. The timer is not cancelled then, so this flag
     * is what stops a second tap or onFinish from recording a second answer for the same question.
     */
    public boolean ISFINISHED = false;
    private BluetoothLeWrapper bleWrapper;
    private CountDownTimer cdt = new CountDownTimer(EYE_CONCENTRATION_TIMEOUT, 1000) {

        @Override
        public void onTick(long l) {
            // Whole seconds left, divided by 5 for the wheel: with l = 3400 the integer division
            // gives 3, so the wheel gets 0.6 and the text shows 3 in the fa-IR digits.
            final float seconds = l / 1000;
            final float progress = seconds / 5f;
            countDownTextView.setText(nf.format(l / 1000));
            progressWheel.setProgress(progress);
        }

        @Override
        public void onFinish() {

            countDownTextView.setText("۰");
            progressWheel.setInstantProgress(0);
            try {
                // no answer was picked in time: record it as unanswered and move on
                if (!ISFINISHED) {
                    ISFINISHED = true;
                    // ITEM_COUNT-2 is 8, so questions 0 to 8 lead to another question page and
                    // question 9, the tenth, leads to the results.
                    if ( AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER <= AdvanceColorDetectionCommon.ITEM_COUNT-2) {
                        // A null entry marks a timed-out question, and the results page counts it
                        // as incorrect.
                        AdvanceColorDetectionCommon.selectedAnswer.add(null);
                        AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER++;
                        FragmentManager manager = getFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        transaction.replace(R.id.fragment_container, new AdvanceColorDetectionPage2Fragment());
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();
                    } else {
                        AdvanceColorDetectionCommon.selectedAnswer.add(null);
                        AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER++;
                        // The results page is added on top of this one rather than replacing it.
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.slide_down, R.anim.slide_up)
                                .add(R.id.fragment_container, new AdvanceColorDetectionPage3Fragment())
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    }

                }
            } catch (NullPointerException e) {}
        }
    };


    @BindView(R.id.progressWheel) ProgressWheel progressWheel;
    @BindView(R.id.countDownTextView) TextView countDownTextView;
    @BindView(R.id.myviewpager) ViewPager pager;
    @BindView(R.id.tabDots) LinePageIndicator tabLayout;

    private CarouselPagerAdapter adapter;

    public static AdvanceColorDetectionPage2Fragment newInstance() {
        return new AdvanceColorDetectionPage2Fragment();
    }

    /**
     * Counts every call of sendCorrectColor, retries included.
     */
    final AtomicInteger numberOfSubscribeCalls = new AtomicInteger(0);


    private boolean sendCorrectColor() throws InterruptedException {

        numberOfSubscribeCalls.incrementAndGet();

        // Red is forced to 30 when the correct color's name equals that one fixed name; otherwise
        // all three channels come straight from the color.
        int r = AdvanceColorDetectionCommon.correctAnswer.get(AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER).getName().equals("بنفش") ? 30 :
                AdvanceColorDetectionCommon.correctAnswer.get(AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER).getR();
        bleWrapper.setRgb(r,
                AdvanceColorDetectionCommon.correctAnswer.get(AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER).getG(),
                AdvanceColorDetectionCommon.correctAnswer.get(AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER).getB());
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Started again when the user comes back mid-question: the LED and the countdown go on.
        if (bleWrapper != null) return;

        bleWrapper = OrbiApplication.getBluetoothLeWrapper(getActivity());
        // The LED write runs on a new thread, and retry(2) allows up to three attempts; if all of
        // them fail, the hosting activity is finished. The countdown starts only after a
        // successful write, so the five seconds begin once the color has been sent.
        Single.fromCallable(this::sendCorrectColor)
                .retry(2)
                .doOnError((Throwable throwable) -> {
                    Activity activity = getActivity();
                    if (activity != null) activity.finish();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.trampoline())
                .subscribe(o -> {
                    if(o)  {
                        cdt.start();
                    }
                }, throwable -> {
                    // already handled by doOnError
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.advanced_color_detection_page2_fragment, container, false);
        ButterKnife.bind(this, rootView);
        progressWheel = rootView.findViewById(R.id.progressWheel);
        countDownTextView = rootView.findViewById(R.id.countDownTextView);
        pager = rootView.findViewById(R.id.myviewpager);
        tabLayout = rootView.findViewById(R.id.tabDots);
        rootView.findViewById(R.id.back).setOnClickListener(v -> back());

        // The wheel and the text start full, at five, before the timer's first tick.
        progressWheel.setInstantProgress(1);
        countDownTextView.setText(nf.format(5));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // A negative margin of 70% of the screen width pulls the neighbouring cards in, so all
        // three sit close around the centre one.
        final int margine = (int) (displayMetrics.widthPixels * 0.7f);
        pager.setPageMargin(-margine);
        // There are three cards, one for each color of the current triple. Slot 1 is the big one,
        // but both scales are 0.73, so all cards are the same size and fully opaque.
        adapter = new CarouselPagerAdapter(pager, AdvanceCD1ResultItemFragment.class, getChildFragmentManager(), 3);
        adapter.setBigPosition(1);
        adapter.setBigScale(0.73f);
        adapter.setSmallScale(0.73f);
        adapter.setBackAlfa(1f);
        adapter.setFrontAlfa(1f);
        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager);
        adapter.notifyDataSetChanged();
        pager.addOnPageChangeListener(adapter);
        // Starting on the middle card and keeping three pages offscreen leaves every card built at
        // once.
        pager.setCurrentItem(1);
        pager.setOffscreenPageLimit(3);

        getAdapter().setCarouselItemClickListener((position) -> {

            if (ISFINISHED) return;
            ISFINISHED = true;
            FragmentManager manager = getFragmentManager();

            // This is the same boundary as the timer's. commit only schedules the transaction, so
            // the new page reads the counter after the increment below.
            if (AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER <= AdvanceColorDetectionCommon.ITEM_COUNT-2) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.replace(R.id.fragment_container, new AdvanceColorDetectionPage2Fragment());
                transaction.addToBackStack(null);
                transaction.commit();
                // The recorded answer is the color named at the clicked slot, which may differ
                // from the ink color that card was drawn in.
                AdvanceColorDetectionCommon.selectedAnswer.add (OrbiDefinedLEDColor.values()[AdvanceColorDetectionCommon.randomColors.get(AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER)[position]]);
                AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER++;
            } else {
                AdvanceColorDetectionCommon.selectedAnswer.add (OrbiDefinedLEDColor.values()[AdvanceColorDetectionCommon.randomColors.get(AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER)[position]]);
                AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER++;
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_down, R.anim.slide_up)
                        .add(R.id.fragment_container, new AdvanceColorDetectionPage3Fragment())
                        .addToBackStack(null)
                        .commit();
            }

        });

        getAdapter().setCarouselSoundItemClickListener((position) -> {
            // Plays the sound of the color named on the tapped card.
            SoundPoolManager.getInstance().playSound(OrbiDefinedLEDColor.values()[AdvanceColorDetectionCommon.randomColors.get(AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER)[position]].getSound());
        });

        return rootView;
    }

    public ViewPager getPager() {
        return pager;
    }

    public CarouselPagerAdapter getAdapter() {
        return adapter;
    }

    @OnClick(R.id.back)
    public void back() {
        // Leaving mid-quiz discards all shared state, and the next launch of the activity
        // regenerates the questions.
        AdvanceColorDetectionCommon.clear();
        getActivity().finish();
    }

}
