/*
 * Decodes images from files, app resources and content-provider blobs into bitmaps. The file and
 * resource decoders make two passes: a bounds-only decode fills outWidth and outHeight,
 * calculateInSampleSize turns those into a power-of-two factor, and the second decode loads the
 * reduced pixels. The database decoder reads one blob and decodes it at full size.
 */
package com.android.bitmapfun;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Decodes bitmaps scaled down by a power of two so that they are not much larger than the
 * requested size. The ImageCache argument is not used by these decoders.
 */
public class BitmapDecoder {

    public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight, ImageCache cache) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode allocates no pixels and fills only the out
        // fields, so even a huge image costs little here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be cleared before the real decode, or that decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, options);
    }

    /**
     * Same two-pass scheme as the file decoder, reading a resource id instead of a path.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight, ImageCache cache) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Decodes the image stored as a blob in column {@code projection} of the first row that
     * {@code where} selects from {@code uri}; null if there is no such row.
     */
    public static Bitmap decodeSampledBitmapFromDB(Context context, Uri uri, String projection, String where) {
        // Only the one column is requested, so the blob is at index 0 of the row.
        Cursor cursor = context.getContentResolver().query(uri, new String[] {projection}, where, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            byte[] data = cursor.getBlob(0);
            return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        } finally {
            // Closing in finally releases the cursor on every return, including the early null for
            // an empty result.
            cursor.close();
        }
    }

    /**
     * The largest power of two that keeps both sides of the decoded image at or above the
     * requested size, e.g. 2000x1000 asked at 400x400 gives 2 (1000x500).
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image no larger than the request on both sides keeps factor 1 and is decoded at full
        // size.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Testing the halves stops the loop before a doubling would take either side below the
            // request; e.g. 3000x3000 asked at 300x300: halves 1500, 1500/1, 1500/2 and 1500/4 are
            // at least 300, giving 2, 4 and 8, then 1500/8=187 stops, so the image decodes at
            // 375x375.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
