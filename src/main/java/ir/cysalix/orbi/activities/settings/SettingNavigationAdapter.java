/*
 * Keeps an ordered list of navigation entries and one selected position, which binding and clicks
 * both use. addNavItem appends entries, and the last one added with isSelected true wins the
 * selection. A click looks up the tapped row's position through the RecyclerView passed to
 * setRecyclerView, moves the selection, rebinds every row and then calls the listener.
 * setRecyclerView has to be called before taps can select anything, because without it every click
 * is dropped.
 */
package ir.cysalix.orbi.activities.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.cysalix.orbi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Side list of the settings screen. One item is selected at a time: it shows its active icon and
 * text colour, the others their inactive ones. A tap selects the item and reports its position.
 */
public class SettingNavigationAdapter extends RecyclerView.Adapter<SettingNavigationAdapter.Holder> {

    /**
     * Called after the selection has already moved and the rows have been told to rebind, with the
     * tapped row view and its adapter position.
     */
    public interface OnAdapterItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Holds the values as given; onBindViewHolder picks one icon and one colour from each pair for
     * every row.
     */
    private static class NavItem {
        final String title;
        final int activeIcon;
        final int inactiveIcon;
        final int activeColor;
        final int inactiveColor;

        NavItem(String title, int activeIcon, int inactiveIcon, int activeColor, int inactiveColor) {
            this.title = title;
            this.activeIcon = activeIcon;
            this.inactiveIcon = inactiveIcon;
            this.activeColor = activeColor;
            this.inactiveColor = inactiveColor;
        }
    }

    private final List<NavItem> items = new ArrayList<>();
    /**
     * NO_POSITION until an item is added as selected, so until then no row matches it and all rows
     * draw inactive.
     */
    private int selected = RecyclerView.NO_POSITION;
    /**
     * Needed to turn a clicked view back into its position; it stays null unless setRecyclerView
     * is called.
     */
    private RecyclerView recyclerView;
    private OnAdapterItemClickListener listener;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener listener) {
        this.listener = listener;
    }

    public void addNavItem(String title, int activeIcon, int inactiveIcon, int activeColor, int inactiveColor, boolean isSelected) {
        items.add(new NavItem(title, activeIcon, inactiveIcon, activeColor, inactiveColor));
        // A later selected item replaces an earlier one: adding A as selected and then B as
        // selected leaves selected at 1.
        if (isSelected) selected = items.size() - 1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_nav_item, parent, false);
        // One listener is set per created view and reused when the holder is recycled, so the
        // position is looked up at tap time rather than captured here.
        view.setOnClickListener(this::onItemClicked);
        return new Holder(view);
    }

    private void onItemClicked(View v) {
        // Gives NO_POSITION when no RecyclerView was set or the view is not an attached child of
        // it, and such a tap is ignored.
        int position = recyclerView != null ? recyclerView.getChildAdapterPosition(v) : RecyclerView.NO_POSITION;
        if (position == RecyclerView.NO_POSITION) return;
        selected = position;
        // Every row is rebound, so the old selection turns inactive and the new one active before
        // the listener runs.
        notifyDataSetChanged();
        if (listener != null) listener.onItemClick(v, position);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        NavItem item = items.get(position);
        // The text colour, the icon and the view's selected state all come from this one
        // comparison, so anything in the row that depends on the selected state agrees with them.
        boolean active = position == selected;
        holder.title.setText(item.title);
        holder.title.setTextColor(active ? item.activeColor : item.inactiveColor);
        holder.icon.setImageResource(active ? item.activeIcon : item.inactiveIcon);
        holder.itemView.setSelected(active);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Holder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.setting_nav_item_icon);
            title = itemView.findViewById(R.id.setting_nav_item_title);
        }
    }
}
