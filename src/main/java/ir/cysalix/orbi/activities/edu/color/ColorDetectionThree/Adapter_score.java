/*
 * The score grid of the detect-three result page: one card per pick, in pick order, with the
 * picked colour, its name, its pick number and a mark telling whether it was the colour the robot
 * showed at that place (the same rule the result page scores by).
 */
package ir.cysalix.orbi.activities.edu.color.ColorDetectionThree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ir.cysalix.orbi.R;

import java.util.List;

public class Adapter_score extends RecyclerView.Adapter<Adapter_score.Holder> {

    private List<Model_Check_Color> models;

    public Adapter_score(List<Model_Check_Color> models) {
        this.models = models;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_recycler_score, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Model_Check_Color item = models.get(position);
        int place = item.getSelectedItem();
        boolean correct = place < DetectThreeColorDetectionCommon.correctAnswer.size()
                && item.getColor() == DetectThreeColorDetectionCommon.correctAnswer.get(place).getColor();

        holder.cardView.setCardBackgroundColor(item.getColor());
        holder.tv_color.setText(item.getNameColor());
        holder.tv_count.setText(String.valueOf(place + 1));
        holder.icon.setImageResource(correct ? R.drawable.correct_universal : R.drawable.incorrect_universal);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView tv_color;
        TextView tv_count;
        ImageView icon;

        public Holder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.ui_recycler_score_cardView);
            tv_color = itemView.findViewById(R.id.ui_recycler_score_tv_color);
            tv_count = itemView.findViewById(R.id.ui_recycler_score_tv_count);
            icon = itemView.findViewById(R.id.ui_recycler_score_icon);
        }
    }
}
