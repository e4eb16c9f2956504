/*
 * Turns an http or https address into a bitmap for the image worker. processBitmap streams the
 * response into a temp file, reporting progress to the listener and checking the task for
 * cancellation after each chunk, then decodes the file sampled to mImageWidth by mImageHeight. The
 * content type and bitmap are left in bitmapInfo, and the temp file and connection are released on
 * every path.
 */
package com.android.bitmapfun;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageWorker that also loads http(s) images: it downloads one into a temporary file in the
 * "http" cache directory, decodes it sampled to the fetcher's size and deletes the file; the
 * worker then keeps the bitmap in the ImageCache (memory and disk).
 */
public class ImageFetcher extends ImageWorker {

    private static final String HTTP_CACHE_DIR = "http";
    /**
     * 30,000 ms, applied separately to connecting and to each read, not to the whole download.
     */
    private static final int TIMEOUT = 30 * 1000;

    /** Decodes images no smaller than needed to fill the screen. */
    public ImageFetcher(Context context) {
        // The sizes come from the screen's pixel metrics in its current orientation.
        this(context, context.getResources().getDisplayMetrics());
    }

    private ImageFetcher(Context context, DisplayMetrics metrics) {
        this(context, metrics.widthPixels, metrics.heightPixels);
    }

    public ImageFetcher(Context context, int imageWidth, int imageHeight) {
        super(context, imageWidth, imageHeight);
    }

    /**
     * Downloads an http(s) image and decodes it; sets the response's content type as the
     * bitmap's type and reports the bytes read to the listener. Null for other ids, a failed
     * download, or a cancelled task.
     */
    @Override
    protected Bitmap processBitmap(Object data, BitmapInfo bitmapInfo, ImageLoadListener imageLoadListener,
            BitmapWorkerTask bitmapWorkerTask) {
        final String url = String.valueOf(data);
        // Any other value of data, including null (which becomes the text "null"), gives null.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return null;
        }
        File file = null;
        HttpURLConnection connection = null;
        try {
            File dir = ImageCache.getDiskCacheDir(mContext, HTTP_CACHE_DIR);
            // The mkdirs result is ignored; if the directory cannot be made, createTempFile throws
            // and the load returns null.
            dir.mkdirs();
            // A unique name per call, so concurrent downloads on the pool's threads never share a
            // file.
            file = File.createTempFile("download", null, dir);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Any status other than 200 fails the load.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // -1 when the server sends no length; passed to the listener as is.
            final long total = connection.getContentLength();
            long current = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked per 8 KB chunk, so a cancelled task stops within one read; the
                    // finally blocks still close the streams, disconnect and delete the file.
                    if (bitmapWorkerTask.isCancelled()) {
                        return null;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    if (imageLoadListener != null) {
                        // Called on the worker thread with a null view; current grows by each
                        // chunk read, e.g. 8192, then 16384.
                        imageLoadListener.onLoadProgress(url, null, current, total);
                    }
                }
            } finally {
                // out is closed first so the file is complete before it is decoded.
                out.close();
                in.close();
            }
            // Null when the response has no Content-Type header.
            bitmapInfo.type = connection.getContentType();
            // Decoded before the finally block deletes the file; a file that is not an image gives
            // a null bitmap.
            bitmapInfo.bitmap = BitmapDecoder.decodeSampledBitmapFromFile(file.getPath(), mImageWidth, mImageHeight,
                    getImageCache());
            return bitmapInfo.bitmap;
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (file != null) {
                // Runs on success, failure and cancellation alike, so the download does not stay
                // in the http directory.
                file.delete();
            }
        }
    }
}
