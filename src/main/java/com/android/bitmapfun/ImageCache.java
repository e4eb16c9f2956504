/*
 * Keeps decoded images in a two-level cache shared by the whole process. Lookups try the memory
 * LRU first and fall back to the disk LRU, whose hits are copied into memory; writes always go to
 * memory and, when asked, to disk. Every disk access is serialized on mDiskCacheLock, and
 * mDiskCacheStarting makes disk readers block until initDiskCache has run once. The memory cache
 * can be swapped for a caller-supplied one through getInstance and restored with
 * switch2DefaultMemoryCache.
 */
package com.android.bitmapfun;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.FragmentManager;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.caldanor.czzgh3.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The process-wide image cache: a memory LRU of drawables plus a disk LRU of encoded bitmaps,
 * both keyed by the image's identification (e.g. its URL). The disk cache opens in
 * {@link #initDiskCache()}, which ImageWorker runs in the background right after getInstance;
 * disk reads wait for it.
 */
public class ImageCache {

    /** Directory name, under the app's cache directory, of the disk cache. */
    private static final String DISK_CACHE_DIR = "icon";
    /**
     * Each disk entry is opened with a single value, so index 0 is its only file.
     */
    private static final int DISK_CACHE_INDEX = 0;
    /**
     * Quality for JPEG output; PNG is lossless and ignores it.
     */
    private static final int COMPRESS_QUALITY = 100;

    /**
     * Created by the first getInstance call and kept for the life of the process; guarded by the
     * class lock of the synchronized getInstance.
     */
    private static ImageCache sInstance;

    private final ImageCacheParams mCacheParams;
    /**
     * Kept so that switch2DefaultMemoryCache and a null argument to getInstance can go back to the
     * cache built from the params.
     */
    private final LruMemoryCache mDefaultMemoryCache;
    /**
     * volatile because getInstance and switch2DefaultMemoryCache replace it while worker threads
     * read it without a lock.
     */
    private volatile LruMemoryCache mMemoryCache;
    /**
     * Null until initDiskCache succeeds, and again after close or a failed open; read and written
     * only under mDiskCacheLock.
     */
    private DiskLruCache mDiskLruCache;
    private final Object mDiskCacheLock = new Object();
    /**
     * Starts true so readers block until the first initDiskCache; it is set false once and never
     * back, so after close a read returns null at once instead of waiting.
     */
    private boolean mDiskCacheStarting = true;

    private ImageCache(ImageCacheParams cacheParams) {
        mCacheParams = cacheParams;
        mDefaultMemoryCache = new LruMemoryCache(cacheParams.memCacheSize);
        mMemoryCache = mDefaultMemoryCache;
    }

    /**
     * Returns the shared cache, created with cacheParams on the first call. It then uses
     * lruMemoryCache as its memory cache, or its default one when that is null.
     */
    public static synchronized ImageCache getInstance(ImageCacheParams cacheParams, LruMemoryCache lruMemoryCache) {
        if (sInstance == null) {
            sInstance = new ImageCache(cacheParams);
        }
        // Runs on every call, not only the first, so the memory cache of the most recent caller is
        // the one all users share.
        sInstance.mMemoryCache = lruMemoryCache != null ? lruMemoryCache : sInstance.mDefaultMemoryCache;
        return sInstance;
    }

    /** The cache is process-wide, so it outlives configuration changes without a fragment. */
    public static ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams cacheParams,
            LruMemoryCache lruMemoryCache) {
        // The fragment manager is not used.
        return getInstance(cacheParams, lruMemoryCache);
    }

    public static ImageCache getInstance(Context context, LruMemoryCache lruMemoryCache) {
        // A disk cache directory named by DISK_CACHE_DIR, with the default sizes of
        // ImageCacheParams.
        return getInstance(new ImageCacheParams(context, DISK_CACHE_DIR), lruMemoryCache);
    }

    /** Opens the disk cache if it is not open, then wakes the readers waiting for it. */
    public void initDiskCache() {
        synchronized (mDiskCacheLock) {
            // An open cache is kept as it is, so a second call reopens nothing; a closed or
            // missing one is opened.
            if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
                try {
                    // Version 1 with one value per entry; the library evicts entries once their
                    // total size passes diskCacheSize.
                    mDiskLruCache = DiskLruCache.open(mCacheParams.diskCacheDir, 1, 1, mCacheParams.diskCacheSize);
                } catch (IOException e) {
                    // A failed open leaves the cache without disk: writes skip it and reads return
                    // null.
                    mDiskLruCache = null;
                }
            }
            // Set even when the open failed, so waiting readers are released and see a null cache
            // instead of blocking forever.
            mDiskCacheStarting = false;
            mDiskCacheLock.notifyAll();
        }
    }

    /**
     * Puts the drawable in the memory cache and, if toDisk and it is not on disk yet, writes
     * it to the disk cache (PNG for an "image/png" type, else JPEG).
     *
     * @return the disk cache file of the key, or null if it has none
     */
    public String addBitmapToCache(String key, String type, BitmapDrawable drawable, boolean toDisk) {
        if (key == null || drawable == null) {
            return null;
        }
        // The memory cache is filled even when the disk cache is closed or toDisk is false.
        mMemoryCache.put(key, drawable);
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
                return null;
            }
            // The disk cache is keyed by FileUtil.hashKeyForDisk of the key, not by the key
            // itself.
            final String diskKey = FileUtil.hashKeyForDisk(key);
            try {
                DiskLruCache.Value value = mDiskLruCache.get(diskKey);
                // An existing entry is never rewritten; with toDisk false only the path of an
                // existing entry is returned.
                if (value == null && toDisk) {
                    // edit returns null while another editor has the entry open; then nothing is
                    // written and the returned path is null.
                    DiskLruCache.Editor editor = mDiskLruCache.edit(diskKey);
                    if (editor != null) {
                        try {
                            OutputStream out = new FileOutputStream(editor.getFile(DISK_CACHE_INDEX));
                            try {
                                drawable.getBitmap().compress("image/png".equals(type)
                                        ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
                            } finally {
                                // The stream is closed before commit so the whole file is written
                                // when the entry becomes readable.
                                out.close();
                            }
                            editor.commit();
                        } finally {
                            // Does nothing after a successful commit; if compress or close threw,
                            // it aborts the edit so the half-written file is discarded and the
                            // entry can be edited again.
                            editor.abortUnlessCommitted();
                        }
                        // Read back so the returned path is that of the committed file.
                        value = mDiskLruCache.get(diskKey);
                    }
                }
                // Null when the key has no entry on disk.
                return value == null ? null : value.getFile(DISK_CACHE_INDEX).getPath();
            } catch (IOException e) {
                return null;
            }
        }
    }

    public BitmapDrawable getBitmapDrawableFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    /** Decodes the key's image from the disk cache, waiting for the cache to open; null if absent. */
    public Bitmap getBitmapFromDiskCache(String key) {
        final String diskKey = FileUtil.hashKeyForDisk(key);
        synchronized (mDiskCacheLock) {
            // Loops because wait can return without a notify; an interrupt is dropped and the wait
            // resumes.
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {
                }
            }
            if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
                return null;
            }
            try {
                DiskLruCache.Value value = mDiskLruCache.get(diskKey);
                // Decoded at full size, with no sampling.
                return value == null ? null : BitmapFactory.decodeFile(value.getFile(DISK_CACHE_INDEX).getPath());
            } catch (IOException e) {
                return null;
            }
        }
    }

    /** The key's image from memory or else from disk (then kept in memory too); null if absent. */
    public Bitmap getBitmapFromCache(Resources res, String key) {
        BitmapDrawable drawable = getBitmapDrawableFromMemCache(key);
        if (drawable != null) {
            return drawable.getBitmap();
        }
        Bitmap bitmap = getBitmapFromDiskCache(key);
        if (bitmap != null) {
            // Wrapped with res so the drawable takes the density of the resources; the next lookup
            // of this key is then a memory hit.
            mMemoryCache.put(key, new BitmapDrawable(res, bitmap));
        }
        return bitmap;
    }

    /** Empties the memory cache and deletes the disk cache, which is opened again empty. */
    public void clearCache() {
        // Memory is cleared first, outside the disk lock.
        clearMemoryCache();
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                try {
                    // Closes the cache and removes all of its stored entries.
                    mDiskLruCache.delete();
                } catch (IOException e) {
                }
                mDiskLruCache = null;
                // Reentrant under the held lock; opens a fresh, empty cache in the same directory.
                // A cache that was closed or never opened is left alone.
                initDiskCache();
            }
        }
    }

    public void flush() {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                try {
                    // Forces the cache's buffered operations to the filesystem.
                    mDiskLruCache.flush();
                } catch (IOException e) {
                }
            }
        }
    }

    /** Closes the disk cache; it is used again after the next {@link #initDiskCache()}. */
    public void close() {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                try {
                    mDiskLruCache.close();
                } catch (IOException e) {
                }
            }
            // Nulled so later writes and reads skip the disk until initDiskCache opens it again;
            // reads do not wait, as mDiskCacheStarting stays false.
            mDiskLruCache = null;
        }
    }

    public void clearMemoryCache() {
        // Evicts from whichever memory cache is current; a swapped-out one keeps its entries.
        mMemoryCache.evictAll();
    }

    public void switch2DefaultMemoryCache() {
        // Later puts and gets use the default cache again; entries put into the caller's cache are
        // not copied across.
        mMemoryCache = mDefaultMemoryCache;
    }

    /** The directory uniqueName in the app's external cache directory, or its internal one. */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // External storage is used only when it is mounted and getExternalCacheDir returns a
        // directory; otherwise the internal cache directory.
        File cacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        return new File(cacheDir != null ? cacheDir : context.getCacheDir(), uniqueName);
    }

    /** Where and how large the caches are. */
    public static class ImageCacheParams {
        public File diskCacheDir;
        /** Memory cache size in bytes: an eighth of the heap limit. */
        public int memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        /**
         * 20 * 1024 * 1024 = 20,971,520 bytes, the most the disk cache holds before evicting.
         */
        public long diskCacheSize = 20 * 1024 * 1024;

        public ImageCacheParams(Context context, String diskCacheDirectoryName) {
            // Only the location is chosen here; the disk cache is opened there later by
            // initDiskCache.
            diskCacheDir = getDiskCacheDir(context, diskCacheDirectoryName);
        }
    }
}
