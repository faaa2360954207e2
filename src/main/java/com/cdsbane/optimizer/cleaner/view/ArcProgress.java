/*
 * Custom view drawing a track arc, a filled arc over it and a centred percentage, all inside a
 * square fitted to the smaller side. setMax and setProgress store a value and call invalidate, so
 * onDraw recomputes everything from the current fields. Subclasses reshape the arc by setting
 * startAngle and totalAngle.
 */
package com.cdsbane.optimizer.cleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cdsbane.optimizer.cleaner.R;

/**
 * An open arc filled to progress / max, with the percentage in its middle.
 */
public class ArcProgress extends View {

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	/**
	 * Angles follow Canvas.drawArc: 0 is three o'clock and positive turns clockwise, so 135
	 * through 135 + 270 leaves the open gap at the bottom.
	 */
	protected float startAngle = 135;
	protected float totalAngle = 270;
	private int max = 100;
	private int progress;

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = 8 * getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(stroke);
		trackPaint.setColor(getResources().getColor(R.color.progress_track));
		progressPaint.set(trackPaint);
		progressPaint.setColor(getResources().getColor(R.color.progress_fill));
		textPaint.setColor(getResources().getColor(R.color.text_dark));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(3 * stroke);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Inset by half the stroke because the stroke is drawn centred on the oval's edge and
		// would otherwise be clipped by the view.
		float inset = trackPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight()) - inset;
		oval.set(inset, inset, size, size);
		canvas.drawArc(oval, startAngle, totalAngle, false, trackPaint);
		// E.g. progress 50 of max 100 sweeps 270 * 50 / 100 = 135 degrees, and the label is 50 *
		// 100 / 100 = "50%".
		canvas.drawArc(oval, startAngle, totalAngle * progress / max, false, progressPaint);
		// ascent is negative, so subtracting half of ascent + descent lowers the baseline until
		// the glyphs sit centred on the oval.
		canvas.drawText(progress * 100 / max + "%", oval.centerX(),
				oval.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
	}

}
