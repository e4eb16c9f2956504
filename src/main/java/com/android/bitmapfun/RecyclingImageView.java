/*
 * An ImageView that holds a strong reference to its current worker task and can lay itself out as
 * a square. The field keeps the task reachable for as long as the view is.
 */
package com.android.bitmapfun;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that keeps the worker task currently loading into it. ImageWorker's
 * AsyncDrawable only holds the task weakly.
 */
public class RecyclingImageView extends ImageView {

    /**
     * Replaced by each setBitmapWorkerTask call; the view never clears it itself.
     */
    private ImageWorker.BitmapWorkerTask mBitmapWorkerTask;
    private boolean mForceSquare;

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmapWorkerTask(ImageWorker.BitmapWorkerTask bitmapWorkerTask) {
        mBitmapWorkerTask = bitmapWorkerTask;
    }

    /** Square cells: the height follows the measured width. */
    public void setForceSquare(boolean forceSquare) {
        mForceSquare = forceSquare;
        // requestLayout so the new rule takes effect on the next measure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Gives both dimensions the same constraint, e.g. an exact 300 px width spec yields a
        // 300x300 view.
        super.onMeasure(widthMeasureSpec, mForceSquare ? widthMeasureSpec : heightMeasureSpec);
    }
}
