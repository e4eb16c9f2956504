/*
 * Tab-style button made of an icon, a label and a count badge, inflated from bottom_button_layout
 * and styled from the Bottom_button attributes given in XML. setCount drives the badge afterward.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldanor.czzgh3.R;

public class BottomButton extends LinearLayout {
    private Context mContext = null;

    private ImageView mImageView = null;

    private TextView mTextView = null;
    private TextView mCountTextView = null;

    /**
     * Inflates nothing, so the child views stay null and setCount returns early.
     */
    public BottomButton(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * 初始化: 导入xml布局
     *
     * @param context
     * @param attrs
     */
    public BottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View thisView = mInflater.inflate(R.layout.bottom_button_layout, this, true);
        mImageView = (ImageView) thisView.findViewById(R.id.image_iamge_text);
        mTextView = (TextView) thisView.findViewById(R.id.text_iamge_text);
        mCountTextView = (TextView) thisView.findViewById(R.id.count_tv);
        readStyleParameters(mContext, attrs);
    }

    /**
     * 设置个数
     *
     * @param count
     */
    public void setCount(int count) {
        if (mCountTextView == null) {
            return;
        }
        // Counts above 99 are capped, so 150 shows "99+" and 42 shows "42"; 0 or a negative count
        // hides the badge with GONE.
        if (count > 0) {
            if (count > 99) {
                mCountTextView.setText("99+");
            } else {
                mCountTextView.setText(count + "");
            }
            mCountTextView.setVisibility(View.VISIBLE);
        } else {

            mCountTextView.setVisibility(View.GONE);
        }

    }

    /**
     * 获取控件属性
     *
     * @param context
     * @param attrs
     */
    private void readStyleParameters(Context context, AttributeSet attrs) {
        // Attributes are read by index within the Bottom_button styleable: 0 icon drawable, 1
        // label text, 2 text color, 3 text size in pixels (0 when absent).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Bottom_button);
        try {
            int textSize = a.getDimensionPixelSize(3, 0);
            mImageView.setImageDrawable(a.getDrawable(0));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mTextView.setText(a.getString(1));
            mTextView.setTextColor(a.getColor(2, R.color.white));
        } finally {
            // Recycle in finally so the TypedArray is returned even if a setter throws.
            a.recycle();
        }
    }
}
