/*
 * Shows white-list candidates as rows of icon, label and checkbox, and reports row taps to a
 * WhiteListItemListener. The checkbox only mirrors WhiteListEntry.isChecked on bind, and the
 * adapter never changes an entry, so a toggle appears once the entry is updated and the row is
 * bound again.
 */
package com.cdsbane.optimizer.cleaner.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cdsbane.optimizer.cleaner.R;
import com.cdsbane.optimizer.cleaner.model.WhiteListEntry;

import java.util.List;

/**
 * Rows of apps that can be white-listed. Tapping a row reports its current checked state.
 */
public class WhiteListAdapter extends RecyclerView.Adapter<WhiteListAdapter.ViewHolder> {

	public interface WhiteListItemListener {
		void onItemToggled(boolean active, int position);
	}

	private List<WhiteListEntry> entries;
	private WhiteListItemListener listener;

	public WhiteListAdapter(List<WhiteListEntry> entries, WhiteListItemListener listener) {
		this.entries = entries;
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_white_list, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		WhiteListEntry entry = entries.get(position);
		holder.ivIcon.setImageDrawable(entry.getIcon());
		holder.tvLabel.setText(entry.getLabel());
		holder.cbChecked.setChecked(entry.isChecked());
	}

	@Override
	public int getItemCount() {
		return entries.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		ImageView ivIcon;
		TextView tvLabel;
		CheckBox cbChecked;

		ViewHolder(View itemView) {
			super(itemView);
			ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
			tvLabel = (TextView) itemView.findViewById(R.id.tvLabel);
			cbChecked = (CheckBox) itemView.findViewById(R.id.cbChecked);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					// Passes the state as it was before the tap; e.g. tapping an unchecked row
					// reports false together with that row's position.
					listener.onItemToggled(entries.get(position).isChecked(), position);
				}
			});
		}

	}

}
