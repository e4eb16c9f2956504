/*
 * Caps the memory cache by the total bytes of the held bitmaps rather than by the number of
 * entries.
 */
package com.android.bitmapfun;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Memory cache of loaded images keyed by their identification, bounded by the bytes of the
 * bitmaps it holds; the least recently used are dropped first.
 */
public class LruMemoryCache extends LruCache<String, BitmapDrawable> {

    public LruMemoryCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, BitmapDrawable value) {
        Bitmap bitmap = value.getBitmap();
        // The allocation size, so a reused larger buffer counts in full, e.g. a 100x100 ARGB_8888
        // bitmap counts 40,000; a drawable without a bitmap costs nothing.
        return bitmap == null ? 0 : bitmap.getAllocationByteCount();
    }
}
