/*
 * Reuses all of ArcProgress's drawing and only overwrites its two angle fields after the parent
 * constructor has set up the paints.
 */
package com.cdsbane.optimizer.cleaner.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A closed ring filled from the top to its progress of 100, with the percentage in the middle.
 */
public class DonutProgress extends ArcProgress {

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		startAngle = -90;
		totalAngle = 360;
	}

}
