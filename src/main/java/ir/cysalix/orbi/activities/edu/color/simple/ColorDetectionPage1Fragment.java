/*
 * Shows the correct color on the device, then counts down before moving to the choice page. On
 * view creation it sends correctAnswer's RGB through the Bluetooth wrapper on a new thread, and
 * closes the activity if every attempt fails. On success a four-second timer updates a fa-IR
 * formatted digit and a progress wheel each second, and when it finishes this page is replaced
 * with ColorDetectionPage2Fragment.
 */
package ir.cysalix.orbi.activities.edu.color.simple;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.util.views.ProgressWheel;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Single;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ColorDetectionPage1Fragment extends Fragment {
  
  private static final long EYE_CONCENTRATION_TIMEOUT = 4_000;
  @BindView(R.id.progressWheel)
  ProgressWheel progressWheel;
  @BindView(R.id.countDownTextView)
  TextView countDownTextView;
  private CountDownTimer cdt = new CountDownTimer(EYE_CONCENTRATION_TIMEOUT, 1_000) {
    
    @Override
    public void onTick(long millisUntilFinished) {
      // Seconds are floored, so 2500 ms left shows 2 and sets the wheel to 2 / 4.0 = 0.5.
      long seconds = millisUntilFinished / 1_000;
      float progress = seconds / 4.0f;
      countDownTextView.setText(nf.format(seconds));
  
      progressWheel.setProgress(progress);
    }
    
    @Override
    public void onFinish() {
      countDownTextView.setText("۰");
      progressWheel.setInstantProgress(0);
      try {
        // The NullPointerException catch below means that when this call finds no manager because
        // the fragment is no longer attached, the timer's finish quietly does nothing.
        FragmentManager fmx = getFragmentManager();
        FragmentTransaction fragmentTransaction = fmx.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(R.id.fragment_container, ColorDetectionPage2Fragment.newInstance());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
      } catch (NullPointerException ignore) {
      }
    }
  };
  /**
   * Although declared after cdt, this is static, so it is initialized before any instance exists
   * and onTick can use it.
   */
  private static final NumberFormat nf = NumberFormat.getInstance(new Locale("fa", "IR"));
  
  
  public static ColorDetectionPage1Fragment newInstance() {
    return new ColorDetectionPage1Fragment();
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    
    ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.color_detection_page1_fragment, container, false);
    ButterKnife.bind(this, rootView);
    
    progressWheel.setInstantProgress(1.0f);
    countDownTextView.setText(nf.format(4));
    bleWrapper = OrbiApplication.getBluetoothLeWrapper(getActivity());
    // retry(2) resubscribes after a failure, giving at most three sends. Because doOnError comes
    // after retry, it sees only the final failure.
    Single.fromCallable(this::sendCorrectColor).retry(2).doOnError(new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        Timber.tag("BLU.SEND").v("Try Count %s", numberOfSubscribeCalls.get());
        getActivity().finish();
      }
    }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.trampoline()).subscribe(aBoolean -> {
      // Only a true result starts the countdown, and sendCorrectColor returns true whenever it does
      // not throw.
      if (aBoolean)
        cdt.start();
    }, throwable -> {
      // already handled by doOnError
    });
    
    
    return rootView;
  }
  
  private BluetoothLeWrapper bleWrapper;
  final AtomicInteger numberOfSubscribeCalls = new AtomicInteger(0);
  
  private boolean sendCorrectColor() throws InterruptedException {
    numberOfSubscribeCalls.incrementAndGet();
    // For the color whose name equals this fixed string, 30 is sent as red instead of the enum's R
    // value. Every other color sends its own R, G and B.
    bleWrapper.setRgb(ColorDetectionCommon.correctAnswer.getName().equals("بنفش") ? 30 : ColorDetectionCommon.correctAnswer.getR(),
            ColorDetectionCommon.correctAnswer.getG(), ColorDetectionCommon.correctAnswer.getB());
    Thread.sleep(2000);
    return true;
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }
}
