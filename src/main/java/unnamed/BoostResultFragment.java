/*
 * Shows the result of a boost run: a frame-animated booster image lifts off, then a BoostTask runs
 * over the task list while driving the donut progress, and when the task reports it is finished
 * the booster flies off and the done image, text and button appear. The task list travels from
 * newInstance to onCreate through the fragment arguments, so the fragment must be created through
 * newInstance. Views are bound in onCreateView and the done widgets are hidden in
 * onActivityCreated, so they start hidden and are shown only at the end of the chain.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cdsbane.optimizer.cleaner.MainActivity;
import com.cdsbane.optimizer.cleaner.R;
import com.cdsbane.optimizer.cleaner.model.TaskInfo;
import com.cdsbane.optimizer.cleaner.view.DonutProgress;

import java.util.ArrayList;

public class BoostResultFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the task list and onCreate reads it back.
     */
    private static final String ARG_TASKS = "boost";
    private View rootView;

    private TextView doneText;
    private ImageView booster;
    private ImageView boostDone;
    private Button doneButton;
    private DonutProgress boostProgress;

    /**
     * Replaced in onCreate by the list from the arguments, then handed to BoostTask once the
     * lift-off animation ends.
     */
    private ArrayList<TaskInfo> taskList = new ArrayList<>();

    public static BoostResultFragment newInstance(ArrayList<TaskInfo> tasks) {
        BoostResultFragment fragment = new BoostResultFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_TASKS, tasks);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when newInstance built the fragment; otherwise getArguments()
        // returns null and this line throws.
        taskList = getArguments().getParcelableArrayList(ARG_TASKS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_boost_result, container, false);

        booster = (ImageView) rootView.findViewById(R.id.imgBooster);
        boostDone = (ImageView) rootView.findViewById(R.id.imgBoostDone);
        doneText = (TextView) rootView.findViewById(R.id.tvBoostDone);
        doneButton = (Button) rootView.findViewById(R.id.btnDone);
        boostProgress = (DonutProgress) rootView.findViewById(R.id.progressBarBoost);

        booster.setBackgroundResource(R.drawable.loader_boost);
        // The background set from loader_boost must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animDrawable = (AnimationDrawable) booster.getBackground();
        animDrawable.start();
        // Starts the chain of lift-off animation, then BoostTask, then the fly-out in
        // animateOutAndShowDone.
        animateBooster(booster);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
                goHome();
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // GONE frees the done image's space while the booster plays, while INVISIBLE keeps the
        // button and text in the layout.
        boostDone.setVisibility(View.GONE);
        doneButton.setVisibility(View.INVISIBLE);
        doneText.setVisibility(View.INVISIBLE);
    }

    public void animateBooster(View view) {
        // Moves 25 px right and 50 px up (a negative y offset is upward) over 2000 ms, and
        // fillAfter holds the view at that end point.
        TranslateAnimation anim = new TranslateAnimation(0, 25, 0, -50);
        anim.setDuration(2000);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The task starts only after the lift-off ends, and its finish callback hands
                // control to animateOutAndShowDone.
                new BoostTask(getActivity(), boostProgress, taskList, new BoostTask.OnBoostFinishedListener() {
                    @Override
                    public void onBoostFinished() {
                        animateOutAndShowDone(booster);
                    }
                }).execute();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(anim);
    }

    public void animateOutAndShowDone(View view) {
        // Offsets scale with the root view's height: at 800 px the booster moves 400 px right and
        // 800 px up within 1000 ms, carrying it off screen.
        TranslateAnimation anim = new TranslateAnimation(0, rootView.getHeight() / 2, 0, -rootView.getHeight());
        anim.setDuration(1000);
        anim.setFillAfter(true);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The done widgets appear only after the fly-out finishes.
                boostDone.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                doneText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(anim);
        view.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume, so the header is set again each time the fragment returns to the
        // foreground.
        updateHeader(getString(R.string.clean_up), MainActivity.OperationType.TYPE_CLEAN_UP);
    }
}
