/*
 * Shows the result of one round using values read from ColorDetectionCommon: the chosen color's
 * swatch and name, a right or wrong title and message, an icon and a matching sound. Its buttons
 * either draw a new question and return to the first page, close the activity, or replay the
 * chosen color's sound.
 */
package ir.cysalix.orbi.activities.edu.color.simple;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.SoundPoolManager;

public class ColorDetectionPage3Fragment extends Fragment {

    private SoundPoolManager soundPoolManager;

    @BindView(R.id.answerStateImg)
    ImageView answerStateImageView;
    @BindView(R.id.correctImg)
    ImageView correctImageView;
    @BindView(R.id.correctText)
    TextView correctTextView;
    @BindView(R.id.answer_title_txt)
    TextView answerTitleTextView;
    @BindView(R.id.answer_help_txt)
    TextView answerHelpTextView;
    @BindView(R.id.soundImg)
    ImageView soundImageView;
    @BindView(R.id.edu_start_btn)
    Button startAgainBtn;

    public static ColorDetectionPage3Fragment newInstance() {
        return new ColorDetectionPage3Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.color_detection_page3_fragment, container, false);
        ButterKnife.bind(this, rootView);

        soundPoolManager = SoundPoolManager.getInstance();

        // The swatch always shows the chosen color rather than the correct one, so in both
        // outcomes this view displays the player's answer.
        GradientDrawable d = (GradientDrawable) correctImageView.getBackground();
        d.setColor(Color.argb(255, ColorDetectionCommon.selectedAnswer.getR(), ColorDetectionCommon.selectedAnswer.getG(), ColorDetectionCommon.selectedAnswer.getB()));
        correctTextView.setText(ColorDetectionCommon.selectedAnswer.getName());

        // Equality is decided by getIndex, so the answer counts as right whenever both enum values
        // report the same index.
        if (ColorDetectionCommon.selectedAnswer.getIndex() == ColorDetectionCommon.correctAnswer.getIndex()) {
            answerTitleTextView.setText("آفرین، جوابت درسته!");
            answerHelpTextView.setText(String.format("رنگ چشم های اوربی %s هست و شما درست انتخاب کردید", ColorDetectionCommon.correctAnswer.getName()));
            answerStateImageView.setBackgroundResource(R.drawable.correct_universal);

            soundPoolManager.playSound(R.raw.answer_was_correct);
        } else {
            answerTitleTextView.setText("جوابت اشتباهه!");
            // The correct color's name fills the first placeholder and the chosen color's name
            // fills the second.
            answerHelpTextView.setText(String.format("رنگ چشم های اوربی %s هست و انتخاب رنگ %s اشتباه است", ColorDetectionCommon.correctAnswer.getName(), ColorDetectionCommon.selectedAnswer.getName()));
            answerStateImageView.setBackgroundResource(R.drawable.incorrect_universal);
            soundPoolManager.playSound(R.raw.answer_was_incorrect);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick(R.id.edu_start_btn)
    public void onStartAgainClicked() {
        // A new question must be drawn before page one is shown, because page one sends
        // correctAnswer to the device when its view is created.
        ColorDetectionCommon.guessColorMethod();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(R.id.fragment_container, ColorDetectionPage1Fragment.newInstance());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Closes the whole activity, ending the quiz instead of stepping back one page.
     */
    @OnClick(2131296379)
    public void onBackClicked() {
        getActivity().finish();
    }

    @OnClick(R.id.soundImg)
    public void playSound() {
        // Replays the sound of the chosen color, not of the correct one.
        SoundPoolManager.getInstance().playSound(ColorDetectionCommon.selectedAnswer.getSound());
    }
}
