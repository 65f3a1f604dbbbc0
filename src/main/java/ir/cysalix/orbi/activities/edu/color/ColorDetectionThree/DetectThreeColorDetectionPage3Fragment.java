/*
 * Runs the result screen of the three-color round. It compares each picked item in
 * DetectThreeColorDetectionCommon.selectedAnswer with the correctAnswer entry at its selected
 * position. It then shows a correct or incorrect icon, title and sound, a sentence built from the
 * answer names, and a two-column grid of the picks through Adapter_score. It relies on page two
 * having filled selectedAnswer before this view is built. Repeat and close both call
 * DetectThreeColorDetectionCommon.guessColorMethod first, then either return to page one or end
 * the activity.
 */
package ir.cysalix.orbi.activities.edu.color.ColorDetectionThree;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.SoundPoolManager;

public class DetectThreeColorDetectionPage3Fragment extends Fragment {

    @BindView(R.id.three_detection_page3_recycler)
    RecyclerView recycler;
    @BindView(R.id.three_detection_page3_icon)
    ImageView icon;
    @BindView(R.id.three_detection_page3_title)
    TextView title;
    @BindView(R.id.three_detection_page3_content)
    TextView content;
    @BindView(R.id.three_detection_page3_next_game)
    Button next_game;

    private SoundPoolManager soundPoolManager;
    /**
     * Set true each time the view is built and only then flips to false, so one mismatch marks the
     * whole round wrong.
     */
    private boolean status = true;


    public static DetectThreeColorDetectionPage3Fragment newInstance() {
        return new DetectThreeColorDetectionPage3Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.detect_three_color_detection_page3_fragment, container, false);
        ButterKnife.bind(this, rootView);

        soundPoolManager = SoundPoolManager.getInstance();
        // The sentence opens with a fixed prefix, gets names and separators appended per item, and
        // ends with a fixed suffix.
        StringBuilder builder = new StringBuilder();
        builder.append("\u0631\u0646\u06af \u0686\u0634\u0645 \u0647\u0627\u06cc \u0627\u0648\u0631\u0628\u06cc \u0628\u0647 \u062a\u0631\u062a\u06cc\u0628 ");
        status = true;
        for(int i=0 ; i<DetectThreeColorDetectionCommon.selectedAnswer.size() ; i++){
            // Names come from correctAnswer in index order. Every name but the last gets the
            // separator, so with three items the first two names are followed by it and the last
            // takes a plain space.
            builder.append(DetectThreeColorDetectionCommon.correctAnswer.get(i).getName() + ((i != DetectThreeColorDetectionCommon.selectedAnswer.size() - 1)? " \u0648 ": " "));
            int position = DetectThreeColorDetectionCommon.selectedAnswer.get(i).getSelectedItem();
            // Sorted picks 0, 1, 2 each compare with correctAnswer at that same index, and any
            // item whose color differs from the entry at its own position clears status.
            // selectedItem must be a valid index into correctAnswer.
            if(DetectThreeColorDetectionCommon.selectedAnswer.get(i).getColor() != DetectThreeColorDetectionCommon.correctAnswer.get(position).getColor()){
                status = false;
            }
        }
        builder.append("\u0628\u0648\u062f.");
        if(status) {
            soundPoolManager.playSound(R.raw.congrat_you_win);
        }else{
            soundPoolManager.playSound(R.raw.no_matter_try_again);
        }
        // Status selects the drawable, the title string and the sound, so all three agree.
        icon.setBackground(getResources().getDrawable(status? R.drawable.correct_universal : R.drawable.incorrect_universal));
        title.setText( getResources().getString(status ? R.string.detectThreeColor_answer_correct : R.string.detectThreeColor_answer_incorrect));
        content.setText(builder.toString());
        Adapter_score adapter = new Adapter_score(DetectThreeColorDetectionCommon.selectedAnswer);
        recycler.setLayoutManager(new GridLayoutManager(getContext() , 2 ,GridLayoutManager.VERTICAL , false));
        recycler.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick(R.id.three_detection_page3_repeat)
    public void onStartAgainClicked(){
        // guessColorMethod runs before page one replaces this screen, and the swap is added to the
        // back stack.
        DetectThreeColorDetectionCommon.guessColorMethod();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.fragment_container, new DetectThreeColorDetectionPage1Fragment());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @OnClick(R.id.three_detection_page3_close)
    public void onBackClicked(){
        // Close also calls guessColorMethod before finishing, as repeat does.
        DetectThreeColorDetectionCommon.guessColorMethod();
        getActivity().finish();
    }
}
