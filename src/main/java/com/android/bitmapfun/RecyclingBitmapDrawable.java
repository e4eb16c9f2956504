/*
 * A BitmapDrawable subtype that adds no behavior of its own; it differs from its parent only in
 * type.
 */
package com.android.bitmapfun;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The drawable ImageWorker wraps loaded bitmaps in before Android 3.0 (API 11); newer systems
 * get a plain BitmapDrawable.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
