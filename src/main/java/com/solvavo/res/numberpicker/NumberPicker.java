package com.solvavo.res.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pickers' wheel: the platform NumberPicker with a label shown after each value.
 */
public class NumberPicker extends android.widget.NumberPicker {

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows each value followed by the label, as "8点". */
	public void setLabel(final String label) {
		setFormatter(new Formatter() {
			@Override
			public String format(int value) {
				return value + label;
			}
		});
	}
}
