package app.dialog;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import util.ViewHelper;

/**
 * Rows of a server dialog list. A row shows its line's tab-separated fields side by side, each as
 * wide as its visible header cell once that is laid out and with a gap after its text. The
 * first tap on a row marks it and reports it as selected; a tap on the marked row confirms it.
 */
public class PhoneListAdapter extends RecyclerView.Adapter<PhoneListAdapter.RowHolder> {
  public interface OnItemSelectedListener {
    void onItemSelected(int index, String text);
  }

  public interface OnItemConfirmListener {
    void onItemConfirm();
  }

  private static final int MARKED_COLOR = 0x55FFFFFF;

  private final ArrayList<String> rows;
  private final ArrayList<TextView> headerCells;
  private int markedIndex = -1;
  private OnItemSelectedListener selectedListener;
  private OnItemConfirmListener confirmListener;

  public PhoneListAdapter(ArrayList<String> rows, ArrayList<TextView> headerCells) {
    this.rows = rows;
    this.headerCells = headerCells;
  }

  public void setOnItemSelectedListener(OnItemSelectedListener listener) {
    selectedListener = listener;
  }

  public void setOnItemConfirmListener(OnItemConfirmListener listener) {
    confirmListener = listener;
  }

  /** Binds the rows again, so that their fields take the widths of the laid-out header cells. */
  public void refresh() {
    notifyDataSetChanged();
  }

  @Override
  public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LinearLayout row = new LinearLayout(parent.getContext());
    row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    row.setPadding(16, 12, 16, 12);
    return new RowHolder(row);
  }

  @Override
  public void onBindViewHolder(RowHolder holder, int position) {
    LinearLayout row = (LinearLayout) holder.itemView;
    row.removeAllViews();
    String[] fields = rows.get(position).split("\t");
    int gap = (int) (8 * row.getResources().getDisplayMetrics().density);
    for (int i = 0; i < fields.length; i++) {
      TextView field = new TextView(row.getContext());
      field.setTextColor(Color.WHITE);
      field.setText(ViewHelper.formatText(fields[i]));
      field.setPadding(0, 0, gap, 0);
      TextView header = i < headerCells.size() ? headerCells.get(i) : null;
      boolean sized = header != null && header.getVisibility() == View.VISIBLE && header.getWidth() > 0;
      int width = sized ? header.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
      row.addView(field, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    row.setBackgroundColor(position == markedIndex ? MARKED_COLOR : Color.TRANSPARENT);
    row.setOnClickListener(view -> onRowClick(holder.getBindingAdapterPosition()));
  }

  private void onRowClick(int index) {
    if (index == markedIndex) {
      if (confirmListener != null) {
        confirmListener.onItemConfirm();
      }
      return;
    }
    int previous = markedIndex;
    markedIndex = index;
    if (previous >= 0) {
      notifyItemChanged(previous);
    }
    notifyItemChanged(index);
    selectedListener.onItemSelected(index, rows.get(index));
  }

  @Override
  public int getItemCount() {
    return rows.size();
  }

  static class RowHolder extends RecyclerView.ViewHolder {
    RowHolder(View itemView) {
      super(itemView);
    }
  }
}
