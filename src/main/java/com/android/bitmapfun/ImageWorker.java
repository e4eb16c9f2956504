package com.android.bitmapfun;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class wraps up completing some arbitrary long running work when loading a bitmap to an
 * ImageView. It handles things like using a memory and disk cache, running the work in a background
 * thread and setting a placeholder image.
 */
public abstract class ImageWorker {

	/**
	 * 
	 * get the bitmap with the identification 
	 * 
	 * @param data The data to identify which image to
	 * load.
	 * @param bitmapInfo Receives extra information about the loaded bitmap, such as its type
	 * @param imageLoadListener The listener of the current load, may be null
	 * @param bitmapWorkerTask The task running this work
	 * @return the decoded bitmap, or null if it could not be loaded
	 */
    protected abstract Bitmap processBitmap(Object data, BitmapInfo bitmapInfo, ImageLoadListener imageLoadListener, BitmapWorkerTask bitmapWorkerTask);

    private static final int FADE_IN_TIME = 200;
	/**
	 * Static, so locks are shared by all ImageWorker instances. Keys are weak: an entry can vanish
	 * once nothing else references that key string, while a task keeps its own reference to the
	 * lock.
	 */
	private static final Map<String, ReentrantLock> mUriLocks = new WeakHashMap<String, ReentrantLock>();

    private ImageCache mImageCache;
    private Bitmap mLoadingBitmap;
    private boolean mFadeInBitmap = true;
    private boolean mExitTasksEarly = false;
    protected boolean mPauseWork = false;
    private boolean add2DiskCache = true;
    private final Object mPauseWorkLock = new Object();

    protected Context mContext;
    protected Resources mResources;

    protected int mImageWidth;
    protected int mImageHeight;

    protected ImageWorker(Context context, int imageWidth, int imageHeight) {
        mContext = context;
        mResources = context.getResources();
        setImageSize(imageWidth, imageHeight);
    }

    protected ImageWorker(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }

    /**
     * Load an image specified by the data parameter into an ImageView (override
     * {@link ImageWorker#processBitmap(Object, BitmapInfo, ImageLoadListener, BitmapWorkerTask)} to define the processing logic). A memory and 
     * disk cache will be used if an {@link ImageCache} has been added using 
     * {@link ImageWorker#addImageCache(android.support.v4.app.FragmentManager, ImageCache.ImageCacheParams, LruMemoryCache)}. If the
     * image is found in the memory cache, it is set immediately, otherwise an AsyncTask
     * will be created to asynchronously load the bitmap.
     * 
     * 
     * 
     * @param bitmapIdentification The data to identify which image to
     * load.
     * @param imageView The ImageView to bind the loaded image to.
     * @param resId The id of the drawable resource to display while the image is loading.
     */
    public void loadImage(Object bitmapIdentification, ImageView imageView, int resId) {
    	loadImage(bitmapIdentification, imageView, resId, null);
    }
    
    /**
     * Load an image specified by the data parameter into an ImageView (override
     * {@link ImageWorker#processBitmap(Object, BitmapInfo, ImageLoadListener, BitmapWorkerTask)} to define the processing logic). A memory and 
     * disk cache will be used if an {@link ImageCache} has been added using 
     * {@link ImageWorker#addImageCache(android.support.v4.app.FragmentManager, ImageCache.ImageCacheParams, LruMemoryCache)}. If the
     * image is found in the memory cache, it is set immediately, otherwise an AsyncTask
     * will be created to asynchronously load the bitmap.
     * 
     * 
     * 
     * @param bitmapIdentification The data to identify which image to
     * load.
     * @param imageView The ImageView to bind the loaded image to.
     * @param defaultImage The bitmap to display while the image is loading.
     * Can <code> null </code>
     */
    public void loadImage(Object bitmapIdentification, ImageView imageView, Bitmap defaultImage) {
    	loadImage(bitmapIdentification, imageView, defaultImage, null);
    }
    
    /**
     * Load an image specified by the data parameter into an ImageView (override
     * {@link ImageWorker#processBitmap(Object, BitmapInfo, ImageLoadListener, BitmapWorkerTask)} to define the processing logic). A memory and 
     * disk cache will be used if an {@link ImageCache} has been added using 
     * {@link ImageWorker#addImageCache(android.support.v4.app.FragmentManager, ImageCache.ImageCacheParams, LruMemoryCache)}. If the
     * image is found in the memory cache, it is set immediately, otherwise an AsyncTask
     * will be created to asynchronously load the bitmap.
     * 
     * 
     * 
     * @param bitmapIdentification The data to identify which image to
     * load.
     * @param imageView The ImageView to bind the loaded image to.
     * @param resId The id of the drawable resource to display while the image is loading.
     * @param imageLoadListener The listener to notify, can <code> null </code>
     */
    public void loadImage(Object bitmapIdentification, ImageView imageView, int resId, ImageLoadListener imageLoadListener) {
    	// The resource is decoded on the calling thread at every call.
    	loadImage(bitmapIdentification, imageView, BitmapFactory.decodeResource(mResources, resId), imageLoadListener);
    }
    
    public void loadImage(Object bitmapIdentification, ImageView imageView, Bitmap defaultImage, ImageLoadListener imageLoadListener) {
        if (bitmapIdentification == null) {
        	// A null identification only shows the default image and starts no task. A null
        	// default image gives a drawable with no bitmap.
        	BitmapDrawable curDrawable = new BitmapDrawable(mResources, defaultImage); 
			if (imageLoadListener != null) {
				imageLoadListener.onSetImageDrawable(curDrawable , imageView, true);
			} else {
				imageView.setImageDrawable(curDrawable);
			}
            return;
        }

        BitmapDrawable bitmapDrawable = null;

        if (mImageCache != null) {
            // Keys are String.valueOf(identification), the same key the worker task caches under.
            bitmapDrawable = mImageCache.getBitmapDrawableFromMemCache(String.valueOf(bitmapIdentification));
        }

        if (bitmapDrawable != null) {
            // Bitmap found in memory cache
        	if (imageLoadListener != null) {
				// A listener gets a new drawable over the cached bitmap, with false marking it as
				// the final image.
				imageLoadListener.onSetImageDrawable(new BitmapDrawable(mResources, bitmapDrawable.getBitmap()), imageView, false);
			} else {
				imageView.setImageDrawable(bitmapDrawable);
			}
        } else if (cancelPotentialWork(bitmapIdentification, imageView)) {
        	
			final ReentrantLock uriLock = getLockForUri(String.valueOf(bitmapIdentification));
        	final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
        	task.imageLoadListener = imageLoadListener;
        	task.loadFromUriLock = uriLock;
        	
        	final AsyncDrawable asyncDrawable;
        	// A per-call default image takes precedence over the worker-wide loading image.
        	if (defaultImage == null) {
                asyncDrawable = new AsyncDrawable(mResources, mLoadingBitmap, task);
        	} else {
        		asyncDrawable = new AsyncDrawable(mResources, defaultImage, task);
        	}
        	if (imageLoadListener != null) {
				imageLoadListener.onSetImageDrawable(asyncDrawable, imageView, true);
			} else {
				// The AsyncDrawable must be on the view before the task starts. The worker's
				// getAttachedImageView() and later cancelPotentialWork() find the task only
				// through it.
				imageView.setImageDrawable(asyncDrawable);
			}

            task.executeOnExecutor(BitmapAsyncTask.FOUR_THREAD_EXECUTOR, bitmapIdentification);
        }
    }

    /**
     * Set placeholder bitmap that shows when the the background thread is running.
     *
     * @param bitmap
     */
    public void setLoadingImage(Bitmap bitmap) {
        mLoadingBitmap = bitmap;
    }

    /**
     * Set placeholder bitmap that shows when the the background thread is running.
     *
     * @param resId
     */
    public void setLoadingImage(int resId) {
        mLoadingBitmap = BitmapFactory.decodeResource(mResources, resId);
    }

    /**
     * Adds an {@link ImageCache} to this {@link ImageWorker} to handle disk and memory bitmap
     * caching.
     *
     * @param fragmentManager
     * @param cacheParams The cache parameters to use for the image cache.
     */
    public void addImageCache(FragmentManager fragmentManager,
            ImageCache.ImageCacheParams cacheParams, LruMemoryCache lruMemoryCache) {
        mImageCache = ImageCache.getInstance(fragmentManager, cacheParams, lruMemoryCache);
        // Disk cache setup runs on a background task right after the cache is created.
        new CacheAsyncTask().execute(MESSAGE_INIT_DISK_CACHE);
    }
    
    public void addImageCache(Activity activity) {
        addImageCache(activity, null);
    }

    public void addImageCache(Activity activity, LruMemoryCache lruMemoryCache) {
        mImageCache = ImageCache.getInstance(activity, lruMemoryCache);
        new CacheAsyncTask().execute(MESSAGE_INIT_DISK_CACHE);
    }

    public void addImageCache(ImageCache.ImageCacheParams cacheParams, LruMemoryCache lruMemoryCache) {
    	mImageCache = ImageCache.getInstance(cacheParams, lruMemoryCache);
    	new CacheAsyncTask().execute(MESSAGE_INIT_DISK_CACHE);
    }

    /**
     * If set to true, the image will fade-in once it has been loaded by the background thread.
     */
    public void setImageFadeIn(boolean fadeIn) {
        mFadeInBitmap = fadeIn;
    }
    
    public void setAdd2DiskCache(boolean add2DiskCache) {
    	this.add2DiskCache = add2DiskCache;
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
        // Wakes paused tasks so they reach the exit-early checks instead of waiting.
        setPauseWork(false);
    }

    public ImageCache getImageCache() {
        return mImageCache;
    }
    /**
     * Cancels any pending worker tasks tied to the image view.
     *
     * @param imageView
     */
    public static void cancelWork(ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            bitmapWorkerTask.cancel(true);
        }
    }

    /**
     * Cancels the work tied to the ImageView unless it is already loading the same data.
     *
     * @param data
     * @param imageView
     * @return false if current data is same as old data, which previous ImageView is loading;
     * true otherwise
     */
    public static boolean cancelPotentialWork(Object data, ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            final Object bitmapData = bitmapWorkerTask.data;
            // Compared with equals(). ContentUriParam and SqliteUriParam don't override it, so
            // only the very same instance counts as the same work.
            if (bitmapData == null || !bitmapData.equals(data)) {
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress.
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled
        return true;
    }

    /**
     * @param imageView Any imageView
     * @return Retrieve the currently active work task (if any) associated with this imageView.
     * null if there is no such task.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * Called when the processing is complete and the final drawable should be
     * set on the ImageView.
     *
     * @param imageView
     * @param drawable
     */
	private void setImageDrawable(ImageView imageView, Drawable drawable) {
        if (mFadeInBitmap) {
            // Transition drawable with a transparent drawable and the final drawable
        	Drawable currentDrawable = imageView.getDrawable();
            // A view without a drawable fades in from a ColorDrawable.
            if (currentDrawable == null) {
            	currentDrawable = new ColorDrawable(android.R.color.transparent);
            }
			final TransitionDrawable transition = new TransitionDrawable(
	            		new Drawable[]{currentDrawable,drawable});
            imageView.setImageDrawable(transition);
            // Fades from the current drawable, usually the placeholder, to the result over
            // FADE_IN_TIME milliseconds.
            transition.startTransition(FADE_IN_TIME);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Pause any ongoing background work. This can be used as a temporary
     * measure to improve performance. For example background work could
     * be paused when a ListView or GridView is being scrolled using a
     * {@link android.widget.AbsListView.OnScrollListener} to keep
     * scrolling smooth.
     * <p>
     * If work is paused, be sure setPauseWork(false) is called again
     * before your fragment or activity is destroyed (for example during
     * {@link android.app.Activity#onPause()}), or there is a risk the
     * background thread will never finish.
     */
    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseWorkLock) {
            mPauseWork = pauseWork;
            if (!mPauseWork) {
                // Waiters are woken only when unpausing. Pausing just makes new tasks block in
                // doInBackground.
                mPauseWorkLock.notifyAll();
            }
        }
    }

    protected void initDiskCacheInternal() {
        if (mImageCache != null) {
            mImageCache.initDiskCache();
        }
    }

    protected void clearCacheInternal() {
        if (mImageCache != null) {
            mImageCache.clearCache();
        }
    }

    protected void flushCacheInternal() {
        if (mImageCache != null) {
            mImageCache.flush();
        }
    }

    protected void closeCacheInternal() {
        if (mImageCache != null) {
            mImageCache.close();
        }
		// Later loads create fresh locks on demand.
		mUriLocks.clear();
    }

    public void clearCache() {
        new CacheAsyncTask().execute(MESSAGE_CLEAR);
    }

    public void flushCache() {
        new CacheAsyncTask().execute(MESSAGE_FLUSH);
    }

    public void closeCache() {
        new CacheAsyncTask().execute(MESSAGE_CLOSE);
    }

    public void clearMemoryCache() {
        if (mImageCache != null) {
        	mImageCache.clearMemoryCache();
        }
    }
    
    public void switch2DefaultMemoryCache() {
    	if (mImageCache != null) {
    		mImageCache.switch2DefaultMemoryCache();
    	}
    }
    /**
     * @param imageWidth Image width to load at
     * @param imageHeight Image height to load at
     */
    public void setImageSize(int imageWidth, int imageHeight) {
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    /**
     * @param imageSize Image width and to load at
     */
    public void setImageSize(int imageSize) {
        setImageSize(imageSize, imageSize);
    }

    /**
     * Returns the lock shared by all loads of the given identification, creating it if needed.
     */
    ReentrantLock getLockForUri(String uri) {
        ReentrantLock lock = mUriLocks.get(uri);
        if (lock == null) {
            lock = new ReentrantLock();
            mUriLocks.put(uri, lock);
        }
        return lock;
    }

    void removeLock(String uri) {
        mUriLocks.remove(uri);
    }

    protected class CacheAsyncTask extends BitmapAsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            // The message arrives boxed as an Integer. Unknown codes do nothing.
            switch ((Integer)params[0]) {
                case MESSAGE_CLEAR:
                    clearCacheInternal();
                    break;
                case MESSAGE_INIT_DISK_CACHE:
                    initDiskCacheInternal();
                    break;
                case MESSAGE_FLUSH:
                    flushCacheInternal();
                    break;
                case MESSAGE_CLOSE:
                    closeCacheInternal();
                    break;
                default :
                	break;
            }
            return null;
        }
    }

    /**
     * The actual AsyncTask that will asynchronously process the image.
     */
    public class BitmapWorkerTask extends BitmapAsyncTask<Object, Void, BitmapDrawable> {
        private Object data;
        private final WeakReference<ImageView> imageViewReference;
        private ImageLoadListener imageLoadListener;
        private String bitmapFilePath;
        private ReentrantLock loadFromUriLock;
        
        public BitmapWorkerTask(ImageView imageView) {
            // Weak, so a pending task does not keep a discarded view alive.
            imageViewReference = new WeakReference<ImageView>(imageView);
            // A RecyclingImageView also gets a reference to its task.
            if (imageView instanceof RecyclingImageView) {
				RecyclingImageView mRecyclingImageView = (RecyclingImageView)imageView;
				mRecyclingImageView.setBitmapWorkerTask(this);
			}
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (imageLoadListener != null) {
                imageLoadListener.onLoadStarted(String.valueOf(data), imageViewReference.get());
            }
        }

        /**
         * Background processing.
         */
		@Override
        protected BitmapDrawable doInBackground(Object... params) {
            
        	data = params[0];
            final String bitmapIdentification = String.valueOf(data);
            BitmapDrawable bitmapDrawable = null;

            // Wait here if work is paused and the task is not cancelled
            synchronized (mPauseWorkLock) {
				// Loops because wait() can return without setPauseWork(false). An interrupt is
				// swallowed and only leads to a recheck of both conditions.
				while (mPauseWork && !isCancelled()) {
					try {
						mPauseWorkLock.wait();
					} catch (InterruptedException e) {
					}
				}
			}
            loadFromUriLock.isLocked();
            
            // The lock is shared by every task for the same identification, so a second load of
            // one image waits here until the first has finished and cached it.
            loadFromUriLock.lock();
            try {
				// Checked again under the lock: a task that held it may have just put this image
				// in the memory cache, which saves decoding it twice.
				if (mImageCache != null) {
					bitmapDrawable = mImageCache
							.getBitmapDrawableFromMemCache(bitmapIdentification);
				}
				if (bitmapDrawable != null) {
					return bitmapDrawable;
				}
				
				Bitmap bitmap = null;
				
				if (data instanceof ContentUriParam) {
					// Each source is gated on cancellation, the view still being bound to this
					// task and the exit flag, so a rebound view stops the chain early.
					if (!isCancelled() && getAttachedImageView() != null
	                        && !mExitTasksEarly) {
						ContentUriParam contentUriParam = (ContentUriParam)data;
						// With queryThumbnail false there is no MediaStore lookup and imagePath is
						// decoded directly.
						Uri queryUri = contentUriParam.queryThumbnail ? contentUriParam.uri : null;
						if (queryUri != null && UriFileUtils.isMediaUri(queryUri)) {
							long id = ContentUris.parseId(queryUri);
							// Only positive ids are queried; otherwise the image file itself is
							// decoded below.
							if (id > 0) {
								bitmap = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, null);
							}
						}
						if (bitmap == null) {
							bitmap = BitmapDecoder.decodeSampledBitmapFromFile(
								contentUriParam.imagePath,contentUriParam.width, 
								contentUriParam.height, mImageCache);
						}
						
						if (bitmap != null) {
							bitmapDrawable = addBitmapToCache(
									bitmapIdentification, null, bitmap, false);
							return bitmapDrawable;
						}
					}
				}
				
				if (bitmap == null && bitmapIdentification.startsWith("sqlite://") 
						&& !isCancelled() && getAttachedImageView() != null
						&& !mExitTasksEarly) {
					SqliteUriParam sqliteUriParam = (SqliteUriParam)data;
					bitmap = BitmapDecoder.decodeSampledBitmapFromDB(mContext, sqliteUriParam.uri, sqliteUriParam.projection,
							sqliteUriParam.where);
				}
				
				if (bitmap == null && bitmapIdentification.startsWith("android.resource://") 
						&& !isCancelled() && getAttachedImageView() != null
						&& !mExitTasksEarly) {
					try {
						Uri resourceUri = Uri.parse(bitmapIdentification);
						// The last path segment must be a numeric resource id. Otherwise the
						// exception is swallowed and the later sources are tried.
						int resId = Integer.valueOf(resourceUri.getLastPathSegment());
						bitmap = BitmapDecoder.decodeSampledBitmapFromResource(mResources, resId,
	                           mImageWidth, mImageHeight, mImageCache);
					} catch (Exception e) {
						// 有这种情况, res id并不是资源类型的, 这时候异常忽略. use bimap instead
					}
				}
				
				if (bitmap == null && bitmapIdentification.startsWith("file://") 
						&& !isCancelled() && getAttachedImageView() != null
						&& !mExitTasksEarly) {
					final String filePath = bitmapIdentification.substring(7, bitmapIdentification.length());
					bitmap = BitmapDecoder.decodeSampledBitmapFromFile(filePath,
			                   mImageWidth, mImageHeight, mImageCache);
				}
				
				if (bitmap == null && bitmapIdentification.startsWith("http://") || bitmapIdentification.startsWith("https://")) {
					// 网络图片不在这里下载
				} else {
					// Any other identification is tried as a plain file path.
					if (bitmap == null && !isCancelled() && getAttachedImageView() != null
							&& !mExitTasksEarly) {
						bitmap = BitmapDecoder.decodeSampledBitmapFromFile(
			                   bitmapIdentification, mImageWidth,
			                   mImageHeight, mImageCache);
					}
				}

				// The disk cache is consulted only after every local source has failed.
				if (bitmap == null && mImageCache != null && !isCancelled()
						&& getAttachedImageView() != null && !mExitTasksEarly) {
					bitmap = mImageCache
							.getBitmapFromDiskCache(bitmapIdentification);
				}

				if (bitmap != null) {
					// Bitmaps from direct sources always go to the memory cache only
					// (add2DiskCache false). Only processBitmap results below honour add2DiskCache
					// and carry a type.
					bitmapDrawable = addBitmapToCache(bitmapIdentification, null, bitmap, false);
					return bitmapDrawable;
				}
				
	            final BitmapInfo bitmapInfo = new BitmapInfo();
				if (bitmap == null && !isCancelled() && getAttachedImageView() != null
		                && !mExitTasksEarly) {
		            bitmap = processBitmap(params[0], bitmapInfo, imageLoadListener, this);
		        }

		        if (bitmap != null) {
		        	bitmapDrawable = addBitmapToCache(bitmapIdentification, bitmapInfo.type, bitmap, add2DiskCache);
		        }
		        return bitmapDrawable;
			} catch (Exception e) {
                return null;
            } finally {
            	// Always released, even on early returns and exceptions, so later loads of the
            	// same identification are not blocked.
            	loadFromUriLock.unlock();
            }

        }

		/**
         * Once the image is processed, associates it to the imageView
         */
        @Override
        protected void onPostExecute(BitmapDrawable value) {
            // if cancel was called on this task or the "exit early" flag is set then we're done
            if (isCancelled() || mExitTasksEarly) {
                // A cancelled task, or the exit flag, turns a loaded result into the failure path.
                value = null;
            }

            final ImageView imageView = getAttachedImageView();
            // Nothing is reported once the view is collected or rebound to another task.
            if (imageView != null) {
            	if (value != null) {
            		if (imageLoadListener != null) {
    	        		imageLoadListener.onLoadSuccess(String.valueOf(data), imageView, bitmapFilePath, value.getBitmap());
    	    		} else {
    	    			setImageDrawable(imageView, value);
    	    		}
				} else {
					if (imageLoadListener != null) {
	            		// Failure is reported only to a listener; without one the placeholder
	            		// stays.
	            		imageLoadListener.onLoadFailed(String.valueOf(data), imageView);
	            	}
				}
            }
        }
        
        @Override
        protected void onCancelled(BitmapDrawable value) {
            super.onCancelled(value);
            synchronized (mPauseWorkLock) {
                // Wakes every task waiting on the pause lock so each rechecks its own state.
                mPauseWorkLock.notifyAll();
            }
        }

        /**
         * Returns the ImageView associated with this task as long as the ImageView's task still
         * points to this task as well. Returns null otherwise.
         */
        private ImageView getAttachedImageView() {
            final ImageView imageView = imageViewReference.get();
            final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

            // Only the task the view's current AsyncDrawable points to may bind. A recycled view
            // rebound to another load makes this task's result be dropped.
            if (this == bitmapWorkerTask) {
                return imageView;
            }

            return null;
        }
        
		private BitmapDrawable addBitmapToCache(String bitmapIdentification, String bitmapType, Bitmap bitmap, boolean add2DiskCache) {
        	BitmapDrawable drawable = null;
        	if (bitmap != null) {
                // Pre-Honeycomb devices get a RecyclingBitmapDrawable so the bitmap can be
                // recycled.
                if (AndroidSDKVersionUtils.hasHoneycomb()) {
                    // Running on Honeycomb or newer, so wrap in a standard BitmapDrawable
                    drawable = new BitmapDrawable(mResources, bitmap);
                } else {
                    // Running on Gingerbread or older, so wrap in a RecyclingBitmapDrawable
                    // which will recycle automagically
                    drawable = new RecyclingBitmapDrawable(mResources, bitmap);
                }

                if (mImageCache != null) {
					// bitmapFilePath stays null without a cache and is handed to onLoadSuccess as
					// is.
					bitmapFilePath = mImageCache.addBitmapToCache(bitmapIdentification,
	                        bitmapType, drawable, add2DiskCache);
				}
            }
        	return drawable;
        }
    }

    /**
     * A custom Drawable that will be attached to the imageView while the work is in progress.
     * Contains a reference to the actual worker task, so that it can be stopped if a new binding is
     * required, and makes sure that only the last started worker task can bind its result.
     */
    public static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap,
                BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            // Weak, so the placeholder does not keep a finished task alive. Once collected, the
            // view counts as having no work.
            bitmapWorkerTaskReference =
                new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }
    
	/**
	 * Message codes handled by CacheAsyncTask.doInBackground.
	 */
	private static final int MESSAGE_CLEAR = 0;
	private static final int MESSAGE_INIT_DISK_CACHE = 1;
	private static final int MESSAGE_FLUSH = 2;
	private static final int MESSAGE_CLOSE = 3;

	public static class ContentUriParam {
		// Image content uri
		Uri uri;
		
		String imagePath;
		
		int width;
		
		int height;
		
		// 是否需要读取图片的缩略图
		boolean queryThumbnail;
		
		public ContentUriParam(Uri uri, String imagePath) {
			this.uri = uri;
			this.imagePath = imagePath;
			// Largest possible bounds, passed as the requested width and height when decoding
			// imagePath.
			this.width = Integer.MAX_VALUE;
			this.height = Integer.MAX_VALUE;
		}
		
		/**
		 * 
		 * @param contentUri as a identification
		 * @param imagePath real image path
		 * @param thumbType MINI or MICIR_MINI or else
		 */
		public ContentUriParam(Uri contentUri, String imagePath, int thumbType) {
			this(contentUri, imagePath, thumbType, false);
		}
		
		/**
		 * 
		 * @param contentUri as a identification
		 * @param imagePath real image path
		 * @param thumbType MINI or MICIR_MINI or else
		 * @param queryThumbnail whether query image thumbnail use MediaStore.Images.Thumbnails class
		 * before decoding the image file
		 */
		public ContentUriParam(Uri contentUri, String imagePath, int thumbType, boolean queryThumbnail) {
			this.uri = contentUri;
			this.imagePath = imagePath;
			// MICRO_KIND asks for 200x200, MINI_KIND for 450x450, and any other value for 600x600.
			switch (thumbType) {
			case MediaStore.Images.Thumbnails.MICRO_KIND:
				width = 200;
				height = width;
				break;
			case MediaStore.Images.Thumbnails.MINI_KIND:
				width = 450;
				height = width;
				break;
			default:
				width = 600;
				height = 600;
				break;
			}
			this.queryThumbnail = queryThumbnail;
		}
		
		/**
		 * A call with two ints picks this overload, not the thumbType one, and leaves
		 * queryThumbnail false.
		 */
		public ContentUriParam(Uri contentUri, String imagePath, int width, int height) {
			this.uri = contentUri;
			this.imagePath = imagePath;
			this.width = width;
			this.height = height;
		}
		
		@Override
		public String toString() {
			String id = "";
			if (imagePath != null) {
				// This string is the cache and lock key, e.g. imagePath "/a.jpg" with MINI_KIND
				// gives "/a.jpg_thumbnail_450x450". Both fields null give an empty key.
				id = imagePath + "_thumbnail_" + width + "x" + height;
			} else if (uri != null) {
				id =  uri.toString() + "_thumbnail_" + width + "x" + height;
			}
			return id;
		}
	}
	
	public static class SqliteUriParam {
		Uri uri;
		
		String projection;
		
		String where;
		
		public SqliteUriParam(Uri uri, String projection, String where) {
			this.uri = uri;
			this.projection = projection;
			this.where = where;
		}
		
		@Override
		public String toString() {
			return "sqlite://" + uri.toString() + "," + projection + "," + where;
		}
	}
	
	public static class BitmapInfo {
		Bitmap bitmap;
		String type;
	}
}
