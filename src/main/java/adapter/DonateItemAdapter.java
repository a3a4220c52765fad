/*
 * Binds a list of DonateItem objects into rows inflated from the donate_item layout. Each holder
 * finds its icon, title and price views once. RecyclerView calls onCreateViewHolder and then
 * onBindViewHolder for each position, which fills those views and sets a click handler. The list
 * is held by reference, so changes to it show only after the adapter is notified.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.DonateItem;
import ru.cmp.online.R;

/**
 * Grid of shop items; a tapped item goes to the listener with its view.
 */
public class DonateItemAdapter extends RecyclerView.Adapter<DonateItemAdapter.ItemHolder> {
	public interface OnItemClickListener {
		void onItemClick(DonateItem item, View view);
	}

	private final ArrayList<DonateItem> items;
	private final OnItemClickListener listener;

	public DonateItemAdapter(ArrayList<DonateItem> items, OnItemClickListener listener) {
		this.items = items;
		this.listener = listener;
	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.donate_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ItemHolder holder, int position) {
		DonateItem item = items.get(position);
		holder.icon.setImageResource(item.getIconRes());
		holder.title.setText(item.getTitle());
		holder.price.setText(item.getPrice());
		// The lambda captures this bind's item, and a recycled holder gets a new handler on every
		// bind, so a tap always reports the item now shown in that row.
		holder.itemView.setOnClickListener(view -> listener.onItemClick(item, view));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	static class ItemHolder extends RecyclerView.ViewHolder {
		final ImageView icon;
		final TextView title;
		final TextView price;

		ItemHolder(View itemView) {
			super(itemView);
			icon = itemView.findViewById(R.id.donate_item_icon);
			title = itemView.findViewById(R.id.donate_item_title);
			price = itemView.findViewById(R.id.donate_item_price);
		}
	}
}
