/*
 * Limits an EditText to numeric input of at most LENGTH characters and draws that text itself, one
 * character centred in each of LENGTH rounded boxes, since onDraw never calls super. The
 * constructor sets the filter, input type and paints once. onSelectionChanged pins the caret to
 * the end, so input can only be appended or removed from the end. onDraw recomputes the box layout
 * from the current size, text, text colour and focus on every frame.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input for a six-digit code: digits only, at most six, drawn one per box. The box for the next
 * digit is outlined in the text colour. getText() holds the typed digits.
 */
public class PayEditText extends EditText {
	private static final int LENGTH = 6;
	private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF box = new RectF();

	public PayEditText(Context context) {
		this(context, null);
	}

	public PayEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		setInputType(InputType.TYPE_CLASS_NUMBER);
		setCursorVisible(false);
		setLongClickable(false);
		setBackgroundColor(Color.TRANSPARENT);
		boxPaint.setStyle(Paint.Style.STROKE);
		// One density pixel wide; the gap between boxes and the corner radius are derived from
		// this stroke width.
		boxPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		// The caret always stays after the last digit.
		int end = getText() == null ? 0 : getText().length();
		// Any other caret or range is replaced by setSelection(end), which calls back here with
		// both ends equal to end and then reaches super.
		if (selStart != end || selEnd != end) {
			setSelection(end);
			return;
		}
		super.onSelectionChanged(selStart, selEnd);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = boxPaint.getStrokeWidth();
		float gap = 4 * stroke;
		float left = getPaddingLeft();
		// Box side is the padded width minus five gaps, split six ways: e.g. width 360, no
		// padding, stroke 2 gives gaps of 8 and sides of (360 - 40) / 6, about 53.3.
		float size = (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (LENGTH - 1)) / LENGTH;
		// Top and bottom are inset by half the stroke so the outline is not clipped at the view's
		// edges.
		float top = getPaddingTop() + stroke / 2, bottom = getHeight() - getPaddingBottom() - stroke / 2;
		CharSequence text = getText();
		textPaint.setColor(getCurrentTextColor());
		textPaint.setTextSize(getTextSize());
		// ascent is negative and descent positive, so subtracting their mean puts the glyph's
		// middle on the box's middle.
		float baseline = (top + bottom) / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
		for (int i = 0; i < LENGTH; i++) {
			float l = left + i * (size + gap);
			box.set(l + stroke / 2, top, l + size - stroke / 2, bottom);
			// The box at index text.length() is the next to fill; with all six digits typed no box
			// matches, so none is highlighted.
			boxPaint.setColor(i == text.length() && isFocused() ? getCurrentTextColor() : Color.LTGRAY);
			canvas.drawRoundRect(box, 3 * stroke, 3 * stroke, boxPaint);
			if (i < text.length()) {
				canvas.drawText(text, i, i + 1, l + size / 2, baseline, textPaint);
			}
		}
	}
}
