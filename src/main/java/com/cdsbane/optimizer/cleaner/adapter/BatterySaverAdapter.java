/*
 * Binds a list of BatterySaver to RecyclerView rows and routes the three clickable parts of a row
 * to a BatterySaverActionListener by adapter position. The adapter never changes a saver: it only
 * reflects isActive and isCollapsed on each bind, so a new state shows once the saver is changed
 * and its row is bound again.
 */
package com.cdsbane.optimizer.cleaner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cdsbane.optimizer.cleaner.R;
import com.cdsbane.optimizer.cleaner.model.BatterySaver;

import java.util.List;

/**
 * Rows of battery saver modes. A row that is not collapsed also shows the mode's settings and its
 * Edit and Activate buttons.
 */
public class BatterySaverAdapter extends RecyclerView.Adapter<BatterySaverAdapter.ViewHolder> {

	public interface BatterySaverActionListener {
		void onSelected(int position);

		void onEditClicked(int position);

		void onActivateClicked(int position);
	}

	private Context context;
	private List<BatterySaver> batterySavers;
	private BatterySaverActionListener listener;

	public BatterySaverAdapter(Context context, List<BatterySaver> batterySavers,
							   BatterySaverActionListener listener) {
		this.context = context;
		this.batterySavers = batterySavers;
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_battery_saver, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		BatterySaver saver = batterySavers.get(position);
		holder.tvName.setText(saver.getName());
		// Both flags set visibility in both directions, since a recycled holder may still show the
		// state of another saver.
		holder.tvActive.setVisibility(saver.isActive() ? View.VISIBLE : View.GONE);
		holder.details.setVisibility(saver.isCollapsed() ? View.GONE : View.VISIBLE);
		// Fills the saver_settings format with seven values: brightness as the auto text or a
		// percent, the timeout in whole seconds, then on/off text for wifi, bluetooth, sync,
		// haptic feedback and rotation; e.g. brightness 40 with auto off gives "40%" and a timeout
		// of 15000 gives 15.
		holder.tvSettings.setText(context.getString(R.string.saver_settings,
				saver.isAutoBrightness() ? context.getString(R.string.auto) : saver.getBrightness() + "%",
				saver.getScreenTimeout() / 1000, onOff(saver.isWifi()), onOff(saver.isBluetooth()),
				onOff(saver.isAutoSync()), onOff(saver.isHapticFeedback()), onOff(saver.isAutoRotate())));
	}

	private String onOff(boolean on) {
		return context.getString(on ? R.string.on : R.string.off);
	}

	@Override
	public int getItemCount() {
		return batterySavers.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		TextView tvName;
		TextView tvActive;
		TextView tvSettings;
		View details;

		ViewHolder(View itemView) {
			super(itemView);
			tvName = (TextView) itemView.findViewById(R.id.tvSaverName);
			tvActive = (TextView) itemView.findViewById(R.id.tvSaverActive);
			tvSettings = (TextView) itemView.findViewById(R.id.tvSaverSettings);
			details = itemView.findViewById(R.id.viewSaverDetails);
			itemView.findViewById(R.id.viewSaverHeader).setOnClickListener(this);
			itemView.findViewById(R.id.btnEdit).setOnClickListener(this);
			itemView.findViewById(R.id.btnActivate).setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The position is read at click time, not captured at bind, so it follows rows that
			// have moved since.
			int position = getAdapterPosition();
			if (v.getId() == R.id.btnEdit) {
				listener.onEditClicked(position);
			} else if (v.getId() == R.id.btnActivate) {
				listener.onActivateClicked(position);
			} else {
				// Only the header, Edit and Activate carry this listener, so any other view
				// reaching here is the header, which selects the row.
				listener.onSelected(position);
			}
		}

	}

}
