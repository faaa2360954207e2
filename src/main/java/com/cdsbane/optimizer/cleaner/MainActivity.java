/*
 * Holds every screen in the one container view R.id.container. The home screen is added once, and
 * later screens go through showFragment, each with a back-stack entry, so Back or goHome returns
 * toward home. Fragments report their title and page type through the two listener methods, which
 * restyle the action bar.
 */
package com.cdsbane.optimizer.cleaner;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import unnamed.BaseFragment;
import unnamed.HomeFragment;

/**
 * Hosts every screen in one container, the home screen at the bottom of the back stack.
 */
public class MainActivity extends FragmentActivity implements BaseFragment.OnBaseFragmentListener {

	/**
	 * Each constant's ordinal indexes the colour array in onPageTypeChanged, so the two orders
	 * must match.
	 */
	public enum OperationType {
		TYPE_CLEAN, TYPE_BATTERY_PLAN, TYPE_CLEAN_UP
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// On recreation the fragment manager restores its fragments itself, so home is added only
		// on a first start; adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new HomeFragment()).commit();
		}
	}

	/**
	 * Adds (true) or replaces with (false) the fragment in the container, on the back stack.
	 */
	public void showFragment(Fragment fragment, boolean addOrReplace) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (addOrReplace) {
			transaction.add(R.id.container, fragment);
		} else {
			transaction.replace(R.id.container, fragment);
		}
		// Home was added without a back-stack entry, so it stays in the container when every
		// screen above it is popped.
		transaction.addToBackStack(null).commit();
	}

	/**
	 * Pops the whole back stack. Calling it again when only home is left does nothing.
	 */
	public void goHome() {
		// The null name together with POP_BACK_STACK_INCLUSIVE pops every entry, not just the top
		// one.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onTitleChanged(String title) {
		getActionBar().setTitle(title);
	}

	@Override
	public void onPageTypeChanged(OperationType pageType) {
		// E.g. TYPE_BATTERY_PLAN has ordinal 1 and so picks R.color.type_battery_plan.
		int[] colors = {R.color.type_clean, R.color.type_battery_plan, R.color.type_clean_up};
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(colors[pageType.ordinal()])));
	}

}
