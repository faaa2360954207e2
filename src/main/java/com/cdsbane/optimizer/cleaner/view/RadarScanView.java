/*
 * Self-animating view: each onDraw paints three concentric rings and a 45-degree wedge at the
 * current angle, then advances the angle and schedules the next frame, so no animator or outside
 * call drives it.
 */
package com.cdsbane.optimizer.cleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cdsbane.optimizer.cleaner.R;

/**
 * Three rings with a sweep that turns a few degrees each frame while the view is shown.
 */
public class RadarScanView extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float angle;

	public RadarScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		ringPaint.setColor(getResources().getColor(R.color.progress_fill));
		sweepPaint.setColor(getResources().getColor(R.color.radar_sweep));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The stroke width is subtracted so the outer ring stays within the view.
		float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
		for (int i = 1; i <= 3; i++) {
			canvas.drawCircle(cx, cy, radius * i / 3, ringPaint);
		}
		canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, angle, 45, true, sweepPaint);
		// At 4 degrees per frame a full turn takes 90 frames, about 1.5 s with the 16 ms delay;
		// the modulo keeps angle within 0 to 360.
		angle = (angle + 4) % 360;
		// Frames are scheduled only while shown, so the loop stops once the view is hidden and
		// restarts only when something redraws it.
		if (isShown()) {
			postInvalidateDelayed(16);
		}
	}

}
