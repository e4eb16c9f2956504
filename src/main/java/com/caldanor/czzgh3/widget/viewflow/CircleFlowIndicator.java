/*
 * Sizes and paints its dots from the ViewFlow's date count and repaints on every scroll and page
 * switch the ViewFlow reports. Dots have a 4dp radius and centres four radii apart, so the row is
 * count * 4r - 2r wide: three dots with r = 8 px take 80 px.
 */
package com.caldanor.czzgh3.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per real item of the ViewFlow (its date count); the dot of the current page
 * (position modulo the count) is filled white, the others translucent.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewFlow viewFlow;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
		activePaint.setColor(0xFFFFFFFF);
		inactivePaint.setColor(0x88FFFFFF);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		// The width depends on the count, so a new flow needs a new measure as well as a redraw.
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		// Measured again on every switch in case the date count changed.
		requestLayout();
		invalidate();
	}

	private int count() {
		return viewFlow == null ? 0 : viewFlow.getDateCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = count();
		// Kept at least 0, so a count of zero gives just the padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, count * 4 * radius - 2 * radius));
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		if (count <= 0) {
			return;
		}
		// The modulo maps a repeating adapter position onto a real item: count 3 and position 7
		// light dot 1.
		int current = viewFlow.getSelectedItemPosition() % count;
		float width = count * 4 * radius - 2 * radius;
		// The row is centred in the padded width and x is the centre of the first dot, one radius
		// in from the row's left.
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2 + radius;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * 4 * radius, y, radius, i == current ? activePaint : inactivePaint);
		}
	}
}
