/*
 * Shows a list of colored cards and lets the user pick them in order. The first tap on an unpicked
 * card shrinks its inner layout, marks it as picked and labels it with a 1-based pick number taken
 * from one counter shared by all cards. Every tap, and every reset, is reported to the ItemClicked
 * listener, which can call getCount to learn how many cards are picked. The models are held by
 * reference, so picks are written straight into the caller's list.
 */
package ir.cysalix.orbi.activities.edu.color.ColorDetectionThree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.cysalix.orbi.R;

import java.util.List;

public class Adapter_check_color extends RecyclerView.Adapter<Adapter_check_color.Holder> {

    private List<Model_Check_Color> models;
    private ItemClicked itemClicked;
    private Context context;
    /**
     * Holds both the index the next pick will get and the number of cards picked so far.
     */
    private int count = 0;


    public Adapter_check_color(List<Model_Check_Color> models, Context context,ItemClicked itemClicked) {
        this.models = models;
        this.context = context;
        this.itemClicked = itemClicked;
    }


    public int getCount(){
        return count;
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.ui_recycler_check_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {

        final Model_Check_Color item = models.get(position);

        holder.cardView.setCardBackgroundColor(item.getColor());
        holder.tv_color.setText(item.getNameColor());
        // An unpicked card, a reset one too, shows no pick number and its full height.
        if (item.getState() == 0) {
            holder.tv_count.setText("");
            holder.relativeLayout.clearAnimation();
        }
        // Example: tapping card C and then card A gives C selectedItem 0, shown as "1", and A
        // selectedItem 1, shown as "2", leaving count at 2. A second tap on a card that is already
        // picked changes nothing, but it still notifies the listener.
        holder.cardView.setOnClickListener(v -> {

            if (item.getState() == 0){
                Animation_helper.scaleViewY(holder.relativeLayout,1f,0.7f);
                item.setState(1);
                item.setSelectedItem(count++);
                holder.tv_count.setText(String.valueOf(item.getSelectedItem()+1));
            }

            itemClicked.onClicked();


        });

    }

    /**
     * Sets every model back to unpicked with index 0 and zeroes the counter. It then notifies the
     * listener and rebinds all rows so their views are drawn again.
     */
    public void reset(){
        for (int i = 0 ; i<models.size() ; i++){
            models.get(i).setState(0);
            models.get(i).setSelectedItem(0);
        }
        count = 0;
        itemClicked.onClicked();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    class Holder extends RecyclerView.ViewHolder{


        @BindView(R.id.ui_recycler_check_color_cardView)
        CardView cardView;

        @BindView(R.id.ui_recycler_check_color_view_white)
        View view;

        @BindView(R.id.ui_recycler_check_color_tv_color)
        TextView tv_color ;

        @BindView(R.id.ui_recycler_check_color_tv_count)
        TextView tv_count ;

        @BindView(R.id.ui_recycler_check_color_relative)
        RelativeLayout relativeLayout ;

        public Holder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);

        }
    }

    /**
     * Called after each card tap and after each reset.
     */
    interface ItemClicked{
        void onClicked();
    }



}
