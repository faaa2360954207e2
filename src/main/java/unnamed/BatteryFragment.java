/*
 * Shows the battery level and a list of battery saver plans, letting the user expand, edit, add or
 * activate a plan. A receiver for ACTION_BATTERY_CHANGED is registered in onActivityCreated and
 * unregistered in onDestroyView, and it keeps the percentage text and progress bar current. Plans
 * live in the batterySavers list shared with the adapter; when that list is empty it is filled
 * from BatterySaverStore, or seeded with three default plans that are saved at once. Activating a
 * plan applies it through CleanerUtils, marks it as the only active plan, rewrites the stored list
 * and returns home.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cdsbane.optimizer.cleaner.MainActivity;
import com.cdsbane.optimizer.cleaner.R;
import com.cdsbane.optimizer.cleaner.adapter.BatterySaverAdapter;
import com.cdsbane.optimizer.cleaner.model.BatterySaver;

import java.util.ArrayList;
import java.util.List;

public class BatteryFragment extends BaseFragment {

    private static final String TAG = BatteryFragment.class.getName();
    private RecyclerView recyclerView;
    private FrameLayout listContainer;

    private BatterySaverAdapter adapter;
    private List<BatterySaver> batterySavers;
    /**
     * Index of the last plan passed to onSelected, or -1 when none has been; that plan is
     * collapsed before leaving for the plan editor.
     */
    private int selectedItem = -1;
    private ProgressBar progressBarBattery;
    private TextView tvPercentage;

    public BatteryFragment() {
        batterySavers = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_battery,
                viewGroup, false);

        progressBarBattery = (ProgressBar) view
                .findViewById(R.id.progressBarBattery);
        tvPercentage = (TextView) view.findViewById(R.id.tvPercentage);
        listContainer = (FrameLayout) view
                .findViewById(R.id.recyclerViewBattery);
        // The RecyclerView is built in code and placed inside the FrameLayout reserved for the
        // list.
        recyclerView = new RecyclerView(getActivity());
        listContainer.addView(recyclerView);

        Button btnAdd = (Button) view.findViewById(R.id.btnAddmode);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedItem != -1) {
                    batterySavers.get(selectedItem).setCollapsed(true);
                }
                // Opens the plan editor in new-plan mode at position 0, passing the current list
                // of plans.
                showFragment(BatteryPlanFragmentFactory.create(0, BatteryPlanFragmentFactory.TYPE_NEW, (ArrayList) batterySavers), false);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        IntentFilter batteryLevelFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
        // state and the level shows without waiting for a change.
        getActivity().registerReceiver(mBatInfoReceiver, batteryLevelFilter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BatterySaverAdapter(getActivity(), batterySavers,
                new BatterySaverAdapter.BatterySaverActionListener() {

                    @Override
                    public void onSelected(int position) {
                        // Accordion behaviour: every other plan collapses and the tapped plan
                        // toggles, so tapping an open plan closes it.
                        selectedItem = position;
                        for (int i = 0; i < batterySavers.size(); i++) {
                            if (i != position) {
                                batterySavers.get(i).setCollapsed(true);
                            } else {
                                if (batterySavers.get(i).isCollapsed()) {
                                    batterySavers.get(i).setCollapsed(false);
                                } else {
                                    batterySavers.get(i).setCollapsed(true);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onEditClicked(int position) {
                        if (selectedItem != -1) {
                            batterySavers.get(selectedItem).setCollapsed(true);
                        }
                        showFragment(
                                BatteryPlanFragmentFactory.create(position,
                                        batterySavers.get(position).getType(), (ArrayList) batterySavers), false);
                    }

                    @Override
                    public void onActivateClicked(int position) {
                        CleanerUtils.applySaver(getActivity(), batterySavers.get(position));
                        // The stored list is cleared here and saved again after the loop, so
                        // storage ends up holding the list with only the tapped plan active and
                        // every plan collapsed.
                        batterySaverStore.clearBatterySavers(getActivity());
                        for (int i = 0; i < batterySavers.size(); i++) {
                            if (i != position) {
                                batterySavers.get(i).setActive(false);
                            } else {
                                batterySavers.get(i).setActive(true);
                            }
                            batterySavers.get(i).setCollapsed(true);
                        }
                        batterySaverStore.saveBatterySavers(getActivity(), batterySavers);
                        adapter.notifyDataSetChanged();
                        goHome();
                    }
                });
        recyclerView.setAdapter(adapter);

        // The list is created in the constructor and outlives the view, so plans already present
        // after the view is rebuilt are only redrawn, not loaded again.
        if (batterySavers.size() == 0) {
            // A null result from the store means nothing has been saved yet, which leads to the
            // default plans below.
            if(batterySaverStore.loadBatterySavers(getActivity()) != null){
                batterySavers.addAll(batterySaverStore.loadBatterySavers(getActivity()));
                Log.i(TAG,""+batterySavers);
                adapter.notifyDataSetChanged();
            }
            else {
                // Seeds three default plans and saves them right away, so later loads take the
                // stored branch above.
                batterySavers.add(new BatterySaver(true,
                        getString(R.string.super_saving), true, false, 0, 15000,
                        false, false, false, false, false, 0));
                batterySavers.add(new BatterySaver(false,
                        getString(R.string.normal), true, true, 30, 60000,
                        true, false, true, false, false, 1));
                batterySavers.add(new BatterySaver(false,
                        getString(R.string.custom), true, false, 0, 15000,
                        false, false, false, false, false, 2));
                batterySaverStore.saveBatterySavers(getActivity(), batterySavers);
                adapter.notifyDataSetChanged();
            }
        } else
            adapter.notifyDataSetChanged();

    }

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Float division scales the level to a percentage, e.g. level 45 of scale 50 gives 0.9
            // and then 90; anything above 100 is capped.
            int batteryPercent = (int) (((float) level / scale) * 100);
            batteryPercent = (batteryPercent > 100) ? 100 : batteryPercent;
            tvPercentage.setText(String.valueOf(batteryPercent));
            progressBarBattery.setProgress(batteryPercent);
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        updateHeader(getString(R.string.battery_saver), MainActivity.OperationType.TYPE_BATTERY_PLAN);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, so the receiver lives exactly as long
        // as the view.
        getActivity().unregisterReceiver(mBatInfoReceiver);
    }

}
