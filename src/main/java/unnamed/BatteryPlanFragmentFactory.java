/*
 * Builds BatteryPlanFragment with an arguments bundle whose keys the fragment reads back in
 * onCreate.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Makes the plan screen for the mode at a position of the list, or for a new mode when the type is
 * TYPE_NEW.
 */
public class BatteryPlanFragmentFactory {

	/**
	 * Only compared against the type argument; 3 lies past the mode types 0 to 2, so it never
	 * marks an existing mode.
	 */
	public static final int TYPE_NEW = 3;
	static final String ARG_POSITION = "position";
	static final String ARG_TYPE = "type";
	static final String ARG_SAVERS = "savers";

	public static BatteryPlanFragment create(int position, int type, ArrayList savers) {
		BatteryPlanFragment fragment = new BatteryPlanFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		args.putInt(ARG_TYPE, type);
		args.putSerializable(ARG_SAVERS, savers);
		fragment.setArguments(args);
		return fragment;
	}

}
