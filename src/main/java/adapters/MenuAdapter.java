/*
 * Binds a list of MenuItem objects into rows inflated from the menu_item layout, each showing an
 * icon and a title. Each holder looks up its two views once. RecyclerView creates a holder, then
 * binds a position into it, and the bind step sets a click handler that passes the item and the
 * tapped view to the listener. The list is kept by reference, not copied.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import models.MenuItem;
import ru.cmp.online.R;

/**
 * Grid of menu items; a tapped item goes to the listener with its view.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ItemHolder> {
    public interface ItemClickListener {
        void onItemClick(MenuItem item, View view);
    }

    private final ArrayList<MenuItem> items;
    private final ItemClickListener listener;

    public MenuAdapter(ArrayList<MenuItem> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        MenuItem item = items.get(position);
        holder.icon.setImageResource(item.getIconRes());
        holder.title.setText(item.getTitle());
        // The handler is replaced on every bind, so a reused holder never reports the item it
        // showed before; the command is not sent here but is left to the listener.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(item, view));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.menu_item_icon);
            title = itemView.findViewById(R.id.menu_item_title);
        }
    }
}
