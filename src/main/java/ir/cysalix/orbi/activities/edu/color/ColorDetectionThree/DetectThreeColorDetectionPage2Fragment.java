/*
 * Runs the second screen of a three-color round. It shows the round's answer colors in shuffled
 * order in a horizontal list and lets the adapter record a pick on each item. When Done is
 * pressed, it orders the items by their pick and publishes them for the result screen. Data flows
 * from the static DetectThreeColorDetectionCommon.correctAnswer into Model_Check_Color items,
 * through Adapter_check_color, and out as DetectThreeColorDetectionCommon.selectedAnswer. The
 * adapter calls onClicked back, and onClicked enables Done only when the adapter's count matches
 * ITEM_COUNT.
 */
package ir.cysalix.orbi.activities.edu.color.ColorDetectionThree;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.cysalix.orbi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DetectThreeColorDetectionPage2Fragment extends Fragment implements
        Adapter_check_color.ItemClicked {

    @BindView(R.id.fragment_timer_color_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_reset)
    Button reset;
    @BindView(R.id.fragment_done)
    Button done;
    /**
     * Built in manageRecyclerCheckColor. onClicked reads its count, so it must exist before the
     * adapter can call back.
     */
    Adapter_check_color adapter;


    public static DetectThreeColorDetectionPage2Fragment newInstance() {
        return new DetectThreeColorDetectionPage2Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.detect_three_color_detection_page2_fragment, container, false);
        // Binding must come before manageRecyclerCheckColor, which uses recyclerView, reset and
        // done.
        ButterKnife.bind(this, rootView);
        manageRecyclerCheckColor();
        return rootView;
    }

    @OnClick(R.id.back_btn)
    public void backClick() {
        getActivity().finish();
    }

    private void manageRecyclerCheckColor(){


        List<Model_Check_Color> models = new ArrayList<>();
        // Adds one item per index below ITEM_COUNT, each with an opaque color from that answer's
        // R, G and B plus its name. correctAnswer must hold at least ITEM_COUNT entries.
        for (int i=0;i<DetectThreeColorDetectionCommon.ITEM_COUNT;i++) {
            models.add(new Model_Check_Color(Color.argb(255,DetectThreeColorDetectionCommon.correctAnswer.get(i).getR(),DetectThreeColorDetectionCommon.correctAnswer.get(i).getG(),DetectThreeColorDetectionCommon.correctAnswer.get(i).getB()),DetectThreeColorDetectionCommon.correctAnswer.get(i).getName()));
        }
        // Shuffling hides the answer order. The result screen recovers order from each item's
        // selected position, not its list position.
        Collections.shuffle(models);

        adapter = new Adapter_check_color(models , getContext(),DetectThreeColorDetectionPage2Fragment.this);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        reset.setOnClickListener(v -> {
            adapter.reset();
        });

        // Sorts the same list object that was handed to the adapter, then shares it as
        // selectedAnswer and moves to page three with fade animations, adding the swap to the back
        // stack.
        done.setOnClickListener(v -> {
            try {
                Collections.sort(models, new CustomComparator());
                DetectThreeColorDetectionCommon.selectedAnswer = models;
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.replace(R.id.fragment_container, new DetectThreeColorDetectionPage3Fragment());
                transaction.addToBackStack(null);
                transaction.commit();
            }
            catch (NullPointerException er){
                er.printStackTrace();
            }

        });



    }

    @Override
    public void onClicked() {
        // Done is usable only when the adapter's count equals ITEM_COUNT. With three items, a
        // count of 2 disables it and dims it to half opacity.
        if(adapter.getCount() == DetectThreeColorDetectionCommon.ITEM_COUNT){
            done.setEnabled(true);
            done.setAlpha(1.0f);
        }
        else{
            done.setEnabled(false);
            done.setAlpha(0.5f);
        }
    }

    public class CustomComparator implements Comparator<Model_Check_Color> {
        @Override
        public int compare(Model_Check_Color o1, Model_Check_Color o2) {
            // Sorts ascending by selectedItem. For picks 2 and 0 it returns 2, so the item picked
            // 2 sorts after. Items left at the default 0 from Model_Check_Color sort first.
            return (o1.getSelectedItem() - o2.getSelectedItem());
        }
    }

}
