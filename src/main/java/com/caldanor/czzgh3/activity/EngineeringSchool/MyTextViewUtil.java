/*
 * A TextView that shrinks its own font when the trimmed text is wider than the space inside its
 * padding. onMeasure remembers the width it is offered, and onDraw uses that width to check the
 * text.
 */
package com.caldanor.czzgh3.activity.EngineeringSchool;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class MyTextViewUtil extends TextView{
    private int measureWidht;
    public MyTextViewUtil(Context context) {
        super(context);
    }
    public MyTextViewUtil(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MyTextViewUtil(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }
    /**
     * 重写onMeasure方法
     */
    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the size part of the width spec, whatever the measure mode, for the width check in
        // onDraw.
        measureWidht = MeasureSpec.getSize(widthMeasureSpec);
    }
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        String test = getText().toString().trim();
        if (!TextUtils.isEmpty(test)){
            //获取字体大小
            TextPaint paint = getPaint();
            // The size is scaled in proportion: a 40 px font whose text measures 500 px in a 250
            // px space becomes 20 px. setTextSize asks for a new layout and draw, and once the
            // text fits, the check no longer changes the size.
            float textSize = paint.getTextSize();
            //获取字符串宽度
            float textWidht = paint.measureText(test);
            //获取TextView宽度
            float viewWidht = measureWidht - getPaddingLeft() - getPaddingRight();
            //如果字符串宽度比TextView宽度长，则重新设置字体大小
            if (textWidht > viewWidht){
                //计算合适的字体大小
                float newTextSize = textSize / textWidht *viewWidht;
                //设置字体大小
                setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
            }
        }
    }

}
