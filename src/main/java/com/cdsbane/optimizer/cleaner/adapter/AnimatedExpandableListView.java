/*
 * Subclass of ExpandableListView adding two wrappers that expand or collapse one group, each
 * returning the list's own boolean result.
 */
package com.cdsbane.optimizer.cleaner.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups open with the list's expand animation.
 */
public class AnimatedExpandableListView extends ExpandableListView {

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean expandGroupAnimated(int groupPosition) {
		// The true argument asks the list to animate the opening.
		return expandGroup(groupPosition, true);
	}

	public boolean collapseGroupAnimated(int groupPosition) {
		return collapseGroup(groupPosition);
	}

}
