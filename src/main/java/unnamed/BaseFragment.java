/*
 * Base class for the app's screens: it requires the host activity to implement
 * OnBaseFragmentListener, creates a BatterySaverStore in onCreate, and forwards navigation and
 * header updates to the host, which it casts to MainActivity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;

import com.cdsbane.optimizer.cleaner.MainActivity;

public class BaseFragment extends Fragment {

	protected BatterySaverStore batterySaverStore;
	protected OnBaseFragmentListener listener;
    protected ProgressBar progressBar;

	public interface OnBaseFragmentListener {
		public void onTitleChanged(String title);

		public void onPageTypeChanged(MainActivity.OperationType pageType);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here at attach time, with a
			// message naming the activity, rather than later on first use.
			listener = (OnBaseFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnBaseFragmentListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		batterySaverStore = new BatterySaverStore();
	}

	protected void showFragment(Fragment fragment, boolean addOrReplace) {
		((MainActivity)getActivity()).showFragment (fragment, addOrReplace);
	}

	protected void goHome() {
		((MainActivity)getActivity()).goHome ();
	}

	protected void updateHeader(String title, MainActivity.OperationType pageType) {
		// Does nothing while no listener is set; otherwise the title is sent before the page type.
		if (listener != null) {
			listener.onTitleChanged(title);
			listener.onPageTypeChanged(pageType);
		}
	}

}
