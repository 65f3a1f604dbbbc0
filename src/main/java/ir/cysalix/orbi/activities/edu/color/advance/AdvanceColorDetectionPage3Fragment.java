/*
 * Shows the score once all ten questions are done. It compares each recorded answer with the
 * correct color at the same index and shows the counts and a percentage. The progress ring is
 * colored by whether the score is above half. Its buttons regenerate the questions and then either
 * restart from the intro page or close the exercise.
 */
package ir.cysalix.orbi.activities.edu.color.advance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.SoundPoolManager;

import java.text.NumberFormat;
import java.util.Locale;

public class AdvanceColorDetectionPage3Fragment extends Fragment {

    public static AdvanceColorDetectionPage3Fragment newInstance() {
        return new AdvanceColorDetectionPage3Fragment();
    }

    private final NumberFormat nf = NumberFormat.getInstance(new Locale("fa","IR"));

    private float correctCount = 0;

    private int incorrectCount = 0;

    @BindView(R.id.fragment_detection3_circularProgressBar) CircularProgressBar circularProgressBar;
    @BindView(R.id.advanced_color_percent) TextView percent;
    @BindView(R.id.advanced_color_correct) TextView correct;
    @BindView(R.id.advanced_color_incorrect) TextView incorrect;
    private SoundPoolManager soundPoolManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.advancedcolor_detection_page3_fragment, container, false);
        ButterKnife.bind(this, rootView);
        soundPoolManager = SoundPoolManager.getInstance();
        // Answers and correct colors are matched by index and compared by their getColor value; a
        // null answer from a timed-out question always counts as incorrect. A rebuilt view counts
        // afresh.
        correctCount = 0;
        incorrectCount = 0;
        for (int i = 0; i < AdvanceColorDetectionCommon.selectedAnswer.size(); i++) {
            if ( AdvanceColorDetectionCommon.selectedAnswer.get(i) != null &&
                AdvanceColorDetectionCommon.correctAnswer.get(i).getColor() == AdvanceColorDetectionCommon.selectedAnswer.get(i).getColor()) {
                correctCount += 1;
            } else {
                incorrectCount ++;
            }
        }
        correct.setText(nf.format(correctCount));
        incorrect.setText(nf.format(incorrectCount));
        // Example: 7 correct out of 10 gives 0.7, so the ring gets 70 and the text shows 70; the
        // percent is cut to an int only for the text.
        float mPercent = correctCount / AdvanceColorDetectionCommon.selectedAnswer.size() * 100f;
        percent.setText(nf.format((int)mPercent) + " % ");

        // Only a score strictly above 50 uses n2_08, so exactly half gets colorAccent.
        if (mPercent > 50)
            circularProgressBar.setProgressBarColor(ContextCompat.getColor(getContext(), R.color.n2_08));
        else
            circularProgressBar.setProgressBarColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        circularProgressBar.setProgress(mPercent);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick(R.id.advanced_color_repeat)
    public void onStartAgainClicked() {
        // New questions are generated before the intro page takes this one's place, so the next
        // round starts at question 0 with no answers.
        AdvanceColorDetectionCommon.guessColorMethod();
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.fragment_container, new AdvanceColorDetectionPage1Fragment());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @OnClick(R.id.advanced_color_close)
    public void onBackClicked() {
        // Regenerating also empties selectedAnswer and resets the counter before the activity
        // closes.
        AdvanceColorDetectionCommon.guessColorMethod();
        getActivity().finish();
    }
}
