/*
 * Form screen for one battery saver mode, built by BatteryPlanFragmentFactory. onCreate reads the
 * mode list and picks either the mode at the given position or a fresh custom default;
 * onCreateView copies that mode into the form; save builds a new mode from the form, puts it into
 * the list, stores the whole list and pops back. The view fields are set in onCreateView and read
 * only by save, so save needs the view to exist.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.cdsbane.optimizer.cleaner.MainActivity;
import com.cdsbane.optimizer.cleaner.R;
import com.cdsbane.optimizer.cleaner.model.BatterySaver;

import java.util.ArrayList;

/**
 * Edits one battery saver mode, or a new custom mode, and stores the whole list on save.
 */
public class BatteryPlanFragment extends BaseFragment {

	private ArrayList<BatterySaver> savers;
	private BatterySaver saver;
	/**
	 * The edited mode's index, or -1 for a new mode.
	 */
	private int position = -1;

	private EditText etName;
	private CheckBox cbAutoBrightness;
	private SeekBar sbBrightness;
	private EditText etTimeout;
	private CheckBox cbWifi;
	private CheckBox cbBluetooth;
	private CheckBox cbAutoSync;
	private CheckBox cbHaptic;
	private CheckBox cbAutoRotate;

	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list comes from the arguments set by the factory and is the one save changes and
		// stores.
		savers = (ArrayList<BatterySaver>) getArguments().getSerializable(BatteryPlanFragmentFactory.ARG_SAVERS);
		// The position argument is read only for existing modes, so for a new one position stays
		// -1 whatever was passed.
		if (getArguments().getInt(BatteryPlanFragmentFactory.ARG_TYPE) != BatteryPlanFragmentFactory.TYPE_NEW) {
			position = getArguments().getInt(BatteryPlanFragmentFactory.ARG_POSITION);
		}
		// A new mode starts inactive and collapsed, with manual brightness 0, a 15000 ms (15 s)
		// timeout, every switch off and type 2.
		saver = position < 0 ? new BatterySaver(false, getString(R.string.custom), true, false, 0, 15000,
				false, false, false, false, false, 2) : savers.get(position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_battery_plan, container, false);
		etName = (EditText) view.findViewById(R.id.etName);
		cbAutoBrightness = (CheckBox) view.findViewById(R.id.cbAutoBrightness);
		sbBrightness = (SeekBar) view.findViewById(R.id.sbBrightness);
		etTimeout = (EditText) view.findViewById(R.id.etTimeout);
		cbWifi = (CheckBox) view.findViewById(R.id.cbWifi);
		cbBluetooth = (CheckBox) view.findViewById(R.id.cbBluetooth);
		cbAutoSync = (CheckBox) view.findViewById(R.id.cbAutoSync);
		cbHaptic = (CheckBox) view.findViewById(R.id.cbHaptic);
		cbAutoRotate = (CheckBox) view.findViewById(R.id.cbAutoRotate);

		etName.setText(saver.getName());
		cbAutoBrightness.setChecked(saver.isAutoBrightness());
		sbBrightness.setProgress(saver.getBrightness());
		// The field shows seconds, the mode keeps milliseconds.
		etTimeout.setText(String.valueOf(saver.getScreenTimeout() / 1000));
		cbWifi.setChecked(saver.isWifi());
		cbBluetooth.setChecked(saver.isBluetooth());
		cbAutoSync.setChecked(saver.isAutoSync());
		cbHaptic.setChecked(saver.isHapticFeedback());
		cbAutoRotate.setChecked(saver.isAutoRotate());

		view.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		return view;
	}

	private void save() {
		// A blank field keeps the old timeout; otherwise seconds become milliseconds, e.g. "30"
		// gives 30000.
		String timeout = etTimeout.getText().toString();
		// The new object keeps the old mode's active flag and type and is always stored collapsed.
		BatterySaver edited = new BatterySaver(saver.isActive(), etName.getText().toString(), true,
				cbAutoBrightness.isChecked(), sbBrightness.getProgress(),
				timeout.length() > 0 ? Integer.parseInt(timeout) * 1000 : saver.getScreenTimeout(),
				cbWifi.isChecked(), cbBluetooth.isChecked(), cbAutoSync.isChecked(), cbHaptic.isChecked(),
				cbAutoRotate.isChecked(), saver.getType());
		// position -1 appends the mode; any other value replaces the mode at that index.
		if (position < 0) {
			savers.add(edited);
		} else {
			savers.set(position, edited);
		}
		// The whole list is stored, not just the changed mode, and only then is the screen left.
		batterySaverStore.saveBatterySavers(getActivity(), savers);
		getFragmentManager().popBackStack();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateHeader(getString(R.string.battery_saver), MainActivity.OperationType.TYPE_BATTERY_PLAN);
	}

}
