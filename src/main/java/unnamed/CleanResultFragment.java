/*
 * Shows a cleanup result screen: a radar scan and a frame-animated loader play for three seconds,
 * then the radar is hidden, the loader turns into a done icon and a done button appears. No
 * cleanup work starts here, and the countdown timer alone decides when the done state appears.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.cdsbane.optimizer.cleaner.MainActivity;
import com.cdsbane.optimizer.cleaner.R;
import com.cdsbane.optimizer.cleaner.view.RadarScanView;

public class CleanResultFragment extends BaseFragment {

    private static final String TAG = CleanResultFragment.class.getName();

    private RadarScanView radarView;
    private ImageView loader;
    private Button doneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_clean_result, container, false);

        radarView = (RadarScanView) view.findViewById(R.id.radarScanView);
        loader = (ImageView) view.findViewById(R.id.loader);
        loader.setBackgroundResource(R.drawable.loader);
        AnimationDrawable animDrawable = (AnimationDrawable) loader.getBackground();
        animDrawable.start();

        doneButton = (Button) view.findViewById(R.id.btnDone);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
                goHome();
            }
        });

        // GONE keeps the button out of the layout until the timer finishes.
        doneButton.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onFinish runs once after 3000 ms, and the 1000 ms ticks do nothing. The timer starts in
        // onActivityCreated, after onCreateView has bound the views it changes.
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                radarView.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                // Setting a new background replaces the running frame animation with the static
                // done icon.
                loader.setBackgroundResource(R.drawable.ic_done);
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume, so the cleanup header is set again each time the fragment returns to
        // the foreground.
        updateHeader(getString(R.string.clean_up), MainActivity.OperationType.TYPE_CLEAN_UP);
    }

}
