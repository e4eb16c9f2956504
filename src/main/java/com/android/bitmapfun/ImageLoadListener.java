/*
 * Lets a caller follow one image load and draw its images itself. Progress arrives on the worker
 * thread with no view; the start and the drawables to show come on the main thread.
 */
package com.android.bitmapfun;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Callbacks of one {@link ImageWorker#loadImage} call. With a listener the worker never sets a
 * drawable on the view itself: the listener must do it.
 */
public interface ImageLoadListener {

    /** Before the background load starts (main thread). */
    void onLoadStarted(String url, ImageView imageView);

    /** While an image downloads (worker thread); the view is not known there and is null. */
    void onLoadProgress(String url, ImageView imageView, long current, long total);

    /** The final bitmap; filePath is its disk cache file, or null if it is not on disk. */
    void onLoadSuccess(String url, ImageView imageView, String filePath, Bitmap bitmap);

    /**
     * The load ended without a bitmap.
     */
    void onLoadFailed(String url, ImageView imageView);

    /**
     * A drawable to show now: the placeholder (isPlaceholder true) or, on a memory cache hit,
     * the final image (false).
     */
    void onSetImageDrawable(Drawable drawable, ImageView imageView, boolean isPlaceholder);
}
