package com.android.bitmapfun;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that keeps the worker task currently loading into it. ImageWorker's
 * AsyncDrawable only holds the task weakly.
 */
public class RecyclingImageView extends ImageView {

    private ImageWorker.BitmapWorkerTask mBitmapWorkerTask;

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmapWorkerTask(ImageWorker.BitmapWorkerTask bitmapWorkerTask) {
        mBitmapWorkerTask = bitmapWorkerTask;
    }
}
