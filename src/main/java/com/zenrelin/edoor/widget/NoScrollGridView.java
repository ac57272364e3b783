package com.zenrelin.edoor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A grid that takes the full height of its rows, for grids inside a scrolling page: MyGridView
 * under the name other layouts use.
 */
public class NoScrollGridView extends MyGridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
