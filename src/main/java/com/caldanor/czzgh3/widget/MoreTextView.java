/*
 * Text block that clamps long text to three lines with a toggle label and expands it on tap. After
 * each setDesc or toggle, onLayout checks the laid-out line count once, guarded by flag. It then
 * either hides the toggle or posts InnerRunnable to apply the current state. When a WorkCircleBean
 * is attached, the state is read from and written to it instead of mState.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleBean;

public class MoreTextView extends LinearLayout implements View.OnClickListener {
    public static final int COLLAPSIBLE_STATE_NONE = 0;
    public static final int COLLAPSIBLE_STATE_SHRINKUP = 1;
    public static final int COLLAPSIBLE_STATE_SPREAD = 2;

    private final static int DEFAULT_MAX_LINE_COUNT = 3;
    private TextView desc;
    private TextView descOp;
    private boolean flag;
    /**
     * SPREAD shows three lines with the spread label, SHRINKUP shows all lines with the shrinkup
     * label, and NONE means the text fits.
     */
    private int mState = COLLAPSIBLE_STATE_SPREAD;
    private WorkCircleBean workCircleBean = null;

    private String shrinkup = "收起";
    private String spread = "全文";


    public void setData(WorkCircleBean data) {
        this.workCircleBean = data;
    }

    public void setShowTitle(String shrinkup, String spread) {
        this.shrinkup = shrinkup;
        this.spread = spread;
    }

    public MoreTextView(Context context) {
        this(context, null);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.more_text_layout, this);
        setPadding(0,-1,0,0);
        desc = (TextView) findViewById(R.id.desc_tv);
        descOp = (TextView) findViewById(R.id.desc_op_tv);
        descOp.setOnClickListener(this);
    }

    /**
     * Writes only mState. An attached bean keeps its stored state, and getState still returns
     * that.
     */
    public final void setDesc(CharSequence text) {
        flag = false;
        desc.setText(text);
        mState = COLLAPSIBLE_STATE_SPREAD;
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        flag = false;
        // Flips between SPREAD and SHRINKUP. Clearing flag makes the next onLayout apply the new
        // state.
        if (getState() == COLLAPSIBLE_STATE_SPREAD) {
            setState(COLLAPSIBLE_STATE_SHRINKUP);
        } else if (getState() == COLLAPSIBLE_STATE_SHRINKUP) {
            setState(COLLAPSIBLE_STATE_SPREAD);
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!flag) {
            flag = true;
            int maxLineCount;
            // The line count is only known after layout, which is why the check sits here rather
            // than in setDesc.
            if ((maxLineCount = desc.getLineCount()) <= DEFAULT_MAX_LINE_COUNT) {
                setState(COLLAPSIBLE_STATE_NONE);
                descOp.setVisibility(GONE);
                desc.setMaxLines(DEFAULT_MAX_LINE_COUNT + 1);
            } else {
                // Changing maxLines inside onLayout would request another layout mid-pass, so the
                // change is posted to run afterwards.
                post(new InnerRunnable());
            }
        }
    }

    private void setState(int state) {
        mState = state;
        if (workCircleBean != null)
            workCircleBean.setmState(mState);
    }

    private int getState() {
        if (workCircleBean != null)
            return workCircleBean.getmState();
        else
            return mState;
    }

    class InnerRunnable implements Runnable {

        @Override
        public void run() {
            if (getState() == COLLAPSIBLE_STATE_SPREAD) {
                desc.setMaxLines(DEFAULT_MAX_LINE_COUNT);
                descOp.setVisibility(VISIBLE);
                descOp.setText(spread);
            } else if (getState() == COLLAPSIBLE_STATE_SHRINKUP) {
                desc.setMaxLines(Integer.MAX_VALUE);
                descOp.setVisibility(VISIBLE);
                descOp.setText(shrinkup);
            }
        }
    }
}
