/*
 * Lets the user pick one or several images from the device's media store, or take a new one with
 * the camera, and hands the choice back to the caller as a result intent. A PhotoLoader task fills
 * the PhotoAdapter grid in chunks for the selected folder. Alongside it, a CursorLoader builds the
 * folder list, with a count for each bucket and an "all" entry on top. Choosing another folder
 * cancels the running PhotoLoader and queues a fresh one on a single-thread pool. Selections go to
 * PhotoPreviewActivity through extras and the static mDatas list, and come back through
 * onActivityResult, which either finishes with the result or restores the check list.
 */
package com.caldanor.czzgh3.activity.photoalbum;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.InitViews;
import com.caldanor.czzgh3.utils.QBAsyncTask;
import com.caldanor.czzgh3.utils.TakePicture;
import com.caldanor.czzgh3.widget.GridViewWithHeaderAndFooter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as both the LoaderCallbacks for the folder cursor and an InitViews implementation;
 * onCreate depends on InitViews order, because the views and adapter must exist before listeners
 * and data are bound.
 */
public class CustomGalleryActivity extends Activity implements
		LoaderManager.LoaderCallbacks<Cursor>, InitViews {
	/**
	 * PhotoLoader maps this id to a query with no bucket filter; real folder ids come from
	 * String.valueOf on an int bucket id, so they can never equal it.
	 */
	public static final String ALL_PHOTO_FOLDER_ID = "all_folder";
	/**
	 * Used when the launching intent carries no max_count extra.
	 */
	public static final int DEFAULT_MAX_PHOTO_COUNT = 9;

	/**
	 * Request codes that onActivityResult tells apart.
	 */
	private static final int REQUEST_CAMERA = 2457;
	private static final int REQUEST_ALBUM = 4096;
	private static final int OPEN_PREVIEW = 4660;
	private Context mContext = null;
	private TextView titleTV;
	private TextView rightTV;
	private TextView finish;
	private GridViewWithHeaderAndFooter gridGallery;
	private FrameLayout wraper;
	private RelativeLayout photoFolderWraper;
	private RelativeLayout folder;
	private TextView folderName;
	private ListView photoFolderList;

	private PhotoAdapter adapter;
	private PhotoFolderAdapter photoFolderAdapter;

	private MenuItem mMenuItem;
	/**
	 * Upper bound on checked photos, checked against the check list size before the camera may
	 * open.
	 */
	private int maxLimit = DEFAULT_MAX_PHOTO_COUNT;
	/**
	 * PhotoLoader reads this when it builds its query, so it must be set before a new loader is
	 * started.
	 */
	private String mSelectedFolderId = ALL_PHOTO_FOLDER_ID;
	/**
	 * A single worker thread, so PhotoLoader runs and ImageScanTask runs are queued one after
	 * another.
	 */
	private ExecutorService mThreadPool;
	private boolean isMultiplePick;
	private PhotoLoader mPhotoLoader;

	/**
	 * The "length" alias carries the per-bucket row count that onLoadFinished reads, and the GROUP
	 * BY in the selection turns the result into one row per bucket.
	 */
	final String[] PHOTO_DIR_PROJECTION = new String[] {
			"count(1) length",
			"bucket_id",
			"bucket_display_name",
			"_id",
			"_data",
			"mime_type" };

	final String[] PHOTO_PROJECTION = new String[] {
			"_id",
			"_data",
			"mime_type" };

	final int color = 0xbb000000;
	final Drawable drawable = new ColorDrawable(color);
	/**
	 * Static, so it outlives this instance; it is cleared and refilled with the set
	 * PhotoPreviewActivity opens on just before each launch, and cleared again in onDestroy.
	 */
	protected static final ArrayList<Photo> mDatas = new ArrayList<Photo>();
	private static final int PHOTO_DIR_LOADER = 0;
	private ImageFetcher mImageFetcher;
	/**
	 * File location for the camera output; saved in onSaveInstanceState so it survives recreation
	 * while the camera app is in front.
	 */
	private Uri mCamearPicUri = null;
	private Bitmap defaultBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(getLayoutId());
		initDelImage(mContext);
		initActionBar();
		// initViews must run before bindListener and initData, because both use the views and the
		// adapter it creates.
		initViews(this, null);
		bindListener();
		initData();
		// Runs after initData has loaded the intent's check list, so a saved check list replaces
		// it on recreation.
		if (savedInstanceState != null) {
			mCamearPicUri = savedInstanceState.getParcelable("cameraUri");
			ArrayList<Photo> back = savedInstanceState.getParcelableArrayList("checklist");
			adapter.setCheckList(back);
		}

	}

	// Forces the overflow menu to show even on devices with a hardware menu key.
	private void initActionBar() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField(
					"sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void initViews(Context context, View view) {
		titleTV = (TextView) findViewById(R.id.middle_name);
		rightTV = (TextView) findViewById(R.id.right_image);
		wraper = (FrameLayout) findViewById(R.id.wraper);
		finish = (TextView) findViewById(R.id.preview);
		// Stays disabled until updateTitle receives a positive count.
		finish.setEnabled(false);
		photoFolderWraper = (RelativeLayout) findViewById(R.id.photoFolderWraper);
		folder = (RelativeLayout) findViewById(R.id.folder);
		folderName = (TextView) findViewById(R.id.folderName);

		LayoutInflater inflater = LayoutInflater.from(context);
		View footer = inflater.from(context).inflate(
				R.layout.gallery_footer_view, null);
		gridGallery = (GridViewWithHeaderAndFooter) findViewById(R.id.gridGallery);
		gridGallery.addFooterView(footer);
		// The same listener is shared with the folder list, so image loading pauses during a fling
		// in either list.
		gridGallery.setOnScrollListener(mOnScrollListener);
		adapter = new PhotoAdapter(this);
		gridGallery.setAdapter(adapter);

		photoFolderList = (ListView) findViewById(R.id.photoFolderList);
		photoFolderList.setOnScrollListener(mOnScrollListener);
		photoFolderAdapter = new PhotoFolderAdapter(this);
		photoFolderList.setAdapter(photoFolderAdapter);
	}



	private OnClickListener onFinishClickListener = new OnClickListener() {
		public void onClick(View v) {
			// Builds two extras in the same order: the image URIs under EXTRA_STREAM and the Photo
			// objects under photo_data.
			ArrayList<Photo> checkList = adapter.getCheckList();
			ArrayList<Uri> mTempSelectedImages = new ArrayList<Uri>();
			for (Photo photo : checkList) {
				mTempSelectedImages.add(photo.getImageUri());
			}
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
					mTempSelectedImages);
			intent.putParcelableArrayListExtra("photo_data", checkList);
			setResult(Activity.RESULT_OK, intent);
			CustomGalleryActivity.this.finish();
		}
	};

	private OnClickListener onFolderClickListener = new OnClickListener() {
		public void onClick(View v) {
			tooglePhotoFolder();
		}
	};

	private AdapterView.OnItemClickListener mOnPhotoFolderItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			tooglePhotoFolder();
			PhotoFolder folderInfo = (PhotoFolder) parent.getAdapter()
					.getItem(position);
			// Picking the folder that is already shown only closes the panel and keeps the grid
			// and any running load.
			if (folderInfo.id.equals(mSelectedFolderId)) {
				return;
			}
			mSelectedFolderId = folderInfo.id;
			folderName.setText(folderInfo.name);
			photoFolderAdapter.setSelectedFolderId(mSelectedFolderId);
			adapter.clear();
			updateTitle(0);
			// Stops the previous folder's load before queuing the new one, so the old folder's
			// chunks are not appended to the emptied grid.
			if (mPhotoLoader != null && !mPhotoLoader.isCancelled()) {
				mPhotoLoader.cancel(true);
			}
			mPhotoLoader = new PhotoLoader();
			mPhotoLoader.executeOnExecutor(mThreadPool);

		}
	};

	@Override
	public void bindListener() {
		finish.setOnClickListener(onFinishClickListener);
		folder.setOnClickListener(onFolderClickListener);
		photoFolderList.setOnItemClickListener(mOnPhotoFolderItemListener);
		adapter.setOnCheckListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter passes the current check count as the view tag.
				int checkCount = (Integer) v.getTag();
				updateTitle(checkCount);
			}
		});
		adapter.setOnCamearListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera opens only while there is room for one more photo; with maxLimit 9
				// and 9 checked, the hint toast is shown instead.
				if (maxLimit > adapter.getCheckList().size()) {
					mCamearPicUri = TakePicture.getInstance()
							.takePictureFromCamare(CustomGalleryActivity.this,
									REQUEST_CAMERA);
				} else {
					String warringStr = getString(R.string.sns_max_pic_count_hint,
							maxLimit);
					Toast.makeText(mContext, warringStr, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		rightTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
				intent.putExtra("max_count", maxLimit);
				intent.putExtra("index", 0);
				intent.putParcelableArrayListExtra("select", adapter.getCheckList());
				// Here the preview opens on the checked photos only, starting at the first.
				mDatas.clear();
				mDatas.addAll(adapter.getCheckList());
				startActivityForResult(intent, OPEN_PREVIEW);
			}
		});
		findViewById(R.id.left_image).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onStart() {
		// Re-attaches the cache that onStop flushed and lets fetch tasks run again.
		super.onStart();
		if (mImageFetcher != null) {
			mImageFetcher.addImageCache(this);
			mImageFetcher.setExitTasksEarly(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mImageFetcher != null) {
			mImageFetcher.setExitTasksEarly(true);
			mImageFetcher.flushCache();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCamearPicUri != null)
			outState.putParcelable("cameraUri", mCamearPicUri);
		if (adapter != null)
			outState.putParcelableArrayList("checklist", adapter.getCheckList());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown refuses new tasks but lets queued ones finish, so a pending ImageScanTask still
		// runs after this activity is gone.
		if (mThreadPool != null) {
			mThreadPool.shutdown();
		}
		try {
			// Id 0 is PHOTO_DIR_LOADER.
			getLoaderManager().destroyLoader(0);
		} catch (Throwable e) {
		}

		if (mImageFetcher != null) {
			mImageFetcher.closeCache();
			mImageFetcher.clearCache();
		}
		mDatas.clear();
	}

	@Override
	public void startActivity(Intent intent) {
		// Every activity started from here carries FLAG_ACTIVITY_NO_USER_ACTION, which suppresses
		// onUserLeaveHint on this activity when the new one comes to the front.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Decodes the raw default_pic resource and closes the stream afterward.
	 */
	private void initDelImage(Context context) {
		InputStream is = context.getResources().openRawResource(
				R.drawable.default_pic);
		defaultBitmap = BitmapFactory.decodeStream(is);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	public Bitmap getDefaultBitmap() {
		// Decodes again through the application context if the bitmap is missing.
		if (defaultBitmap == null) {
			initDelImage(DingDingApplication.getInstance());
		}
		return defaultBitmap;
	}

	public void updateTitle(int count) {
		String right = "预览";
		String finishRight = "完成";
		// Example: count 3 with maxLimit 9 gives the labels "(3)" and "(3/9)" and enables the
		// finish button; a count of 0 restores the plain labels and disables it.
		if (count > 0) {
			rightTV.setClickable(true);
			right = String.format("预览(%s)", count);
			finishRight = String.format("完成(%s/%s)", count, maxLimit);
		} else {
			rightTV.setClickable(false);
		}
		updateSendBtnState(count > 0 ? true : false, finishRight);
		rightTV.setText(right);
	}

	@Override
	public void initData() {
		String action = getIntent().getAction();
		// Without an action the activity finishes and mImageFetcher stays null, which the null
		// checks in onStart and onStop allow for.
		if (action == null) {
			finish();
			return;
		}
		maxLimit = getIntent().getIntExtra("max_count", DEFAULT_MAX_PHOTO_COUNT);
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);
		mImageFetcher.setImageFadeIn(true);
		// Only this action, compared case-insensitively, turns on multiple pick; any other
		// non-null action means single pick with the finish button hidden.
		isMultiplePick = action.equalsIgnoreCase("com.caldanor.czzgh3.picture.ACTION_MULTIPLE_PICK");
		if (!isMultiplePick) {
			finish.setVisibility(View.GONE);
		}

		adapter.setMaxLimit(maxLimit);
		adapter.setMultiplePick(isMultiplePick);
		gridGallery.setOnItemClickListener(mOnPhotoItemClickListner);
		ArrayList<Photo> checkList = getIntent().getParcelableArrayListExtra(
				"select");
		adapter.setCheckList(checkList);
		mThreadPool = Executors.newFixedThreadPool(1);
		mPhotoLoader = new PhotoLoader();
		mPhotoLoader.executeOnExecutor(mThreadPool);
		// Folder data comes from LoaderManager, while the photo grid comes from PhotoLoader on the
		// pool.
		getLoaderManager().initLoader(PHOTO_DIR_LOADER, null, this);
		titleTV.setText("照片");
		if (isMultiplePick) {
			rightTV.setText("预览");
			rightTV.setClickable(false);
		}
	}

	AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			// Image loading is paused only while flinging and resumes on touch scroll or idle.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				mImageFetcher.setPauseWork(true);
			} else {
				mImageFetcher.setPauseWork(false);
			}
		}

		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	AdapterView.OnItemClickListener mOnPhotoItemClickListner = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Grid position 0 is the camera cell that PhotoLoader puts first; the adapter's camera
			// listener handles it.
			if (position == 0) {
				return;
			}
			if (isMultiplePick) {
				Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
				intent.putExtra("max_count", maxLimit);
				// The index is offset by one so that it skips the camera cell.
				intent.putExtra("index", position - 1);
				intent.putParcelableArrayListExtra("select", adapter.getCheckList());
				mDatas.clear();
				mDatas.addAll(adapter.getDatas());
				startActivityForResult(intent, OPEN_PREVIEW);
			} else {
				// Single pick returns one URI and closes at once.
				Photo photo = (Photo) parent.getAdapter().getItem(position);
				Intent intent = new Intent().putExtra(Intent.EXTRA_STREAM,
						photo.getImageUri());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Back closes the folder panel first and leaves the activity only when the panel is
		// hidden.
		if (photoFolderWraper.getVisibility() == View.VISIBLE) {
			tooglePhotoFolder();
		} else {
			super.onBackPressed();
		}
	}

	private void tooglePhotoFolder() {
		// The current visibility picks the slide direction; the drawable covers the wraper only
		// while the panel is open.
		if (photoFolderWraper.getVisibility() == View.VISIBLE) {
			tooglePhotoFolder(false);
			photoFolderWraper.setVisibility(View.GONE);
			wraper.setForeground(null);
		} else {
			tooglePhotoFolder(true);
			photoFolderWraper.setVisibility(View.VISIBLE);
			wraper.setForeground(drawable);
		}
	}

	private void tooglePhotoFolder(boolean show) {
		TranslateAnimation animation;
		// The slide distance is the panel's own height: with h = 600, showing moves it from 600 px
		// below up to its place, and hiding moves it back down by 600.
		int h = photoFolderWraper.getHeight();

		if (show) {
			animation = new TranslateAnimation(0, 0, h, 0);
		} else {
			animation = new TranslateAnimation(0, 0, 0, h);
		}

		animation.setDuration(300);
		animation.setStartOffset(0);
		photoFolderWraper.startAnimation(animation);

	}

	public ImageFetcher getImageFetcher() {
		return mImageFetcher;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// OK forwards both preview extras to the caller and finishes; CANCELED takes back the
		// check list edited in the preview and refreshes the labels.
		if (requestCode == OPEN_PREVIEW) {
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<Uri> stream = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, stream);
				intent.putParcelableArrayListExtra("photo_data",
						data.getParcelableArrayListExtra("photo_data"));
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				ArrayList<Photo> checkList = data.getParcelableArrayListExtra("select");
				adapter.setCheckList(checkList);
				updateTitle(checkList.size());
			}
		} else if (requestCode == REQUEST_CAMERA) {
			if (mCamearPicUri != null) {
				String picLoc = mCamearPicUri.getPath();
				File file = new File(picLoc);
				// Only a file that exists and is not empty counts as a taken photo; otherwise the
				// result is ignored.
				if (file.exists() && file.length() > 0) {
					if (isMultiplePick) {
						Photo currentPhoto = new Photo(null, null, picLoc, mCamearPicUri);
						ArrayList<Photo> selectPhotos = new ArrayList<Photo>(1);
						selectPhotos.add(currentPhoto);
						// The new photo goes to the front of the check list and, if the grid has
						// loaded, to grid position 1, just after the camera cell.
						adapter.addCheckList(0, currentPhoto);
						if (adapter.getCount() > 0) {
							adapter.addData(1, currentPhoto);
						}
						Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
						intent.putExtra("max_count", maxLimit);
						intent.putExtra("index", 0);
						intent.putParcelableArrayListExtra("select", adapter.getCheckList());
						mDatas.clear();
						mDatas.addAll(adapter.getCheckList());
						startActivityForResult(intent, OPEN_PREVIEW);
					} else {
						setResult(Activity.RESULT_OK,
								new Intent().putExtra(Intent.EXTRA_STREAM,
										mCamearPicUri));
						finish();
					}
					// Both branches queue a media scan so the new file gets into the media store.
					new ImageScanTask().executeOnExecutor(mThreadPool, picLoc);
				}
			}
		} else if (requestCode == REQUEST_ALBUM) {
			if (data != null && resultCode == Activity.RESULT_OK) {
				ArrayList<Uri> selectUris = data
						.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				Intent result = new Intent().putParcelableArrayListExtra(
						Intent.EXTRA_STREAM, selectUris);
				// The received intent is passed back unchanged.
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
	}

	private void updateSendBtnState(boolean enable, String title) {
		// Guards against calls made before initViews has set the button.
		if (finish != null) {
			finish.setEnabled(enable);
			finish.setText(title);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cursorLoader = null;
		switch (id) {
		case PHOTO_DIR_LOADER:
			// The selection closes the WHERE parenthesis itself to append a GROUP BY per bucket.
			cursorLoader = new CursorLoader(
					this,
					Images.Media.EXTERNAL_CONTENT_URI,
					PHOTO_DIR_PROJECTION,
					"mime_type in ('image/jpeg','image/png')) GROUP BY (bucket_id",
					null, "date_modified DESC");
			// Content changes are delivered to onLoadFinished at most once a second.
			cursorLoader.setUpdateThrottle(1000);
			break;
		}
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		int loaderId = loader.getId();
		switch (loaderId) {
		case PHOTO_DIR_LOADER:
			// An empty or missing cursor leaves the folder list as it was.
			if (data != null && data.getCount() > 0) {
				ArrayList<PhotoFolder> folders = new ArrayList<PhotoFolder>();
				// Rewinds first, because a loader can deliver the same cursor again, possibly
				// positioned at its end.
				data.moveToPosition(-1);
				int total = 0;
				while (data.moveToNext()) {

					int bucketId = data.getInt(data.getColumnIndex("bucket_id"));
					String imageId = data.getString(data
							.getColumnIndex(Images.Media._ID));
					String imagePath = data.getString(data
							.getColumnIndex(Images.Media.DATA));
					PhotoFolder folder = new PhotoFolder();
					folder.id = String.valueOf(bucketId);
					folder.name = data.getString(data
							.getColumnIndex("bucket_display_name"));
					folder.imageId = imageId;
					folder.imagePath = imagePath;
					folder.count = data.getInt(data.getColumnIndex("length"));
					folders.add(folder);
					// The "all" entry's count is the sum of the bucket counts: buckets of 120 and
					// 30 give 150.
					total += folder.count;
				}
				// Inserted at index 0 so it heads the list, using the first folder row's image as
				// its cover.
				folders.add(0, new PhotoFolder(ALL_PHOTO_FOLDER_ID, "所有图片",
						total, folders.get(0).imageId, folders.get(0).imagePath));
				photoFolderAdapter.setData(folders);
			}
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	class PhotoLoader extends QBAsyncTask<Void, ArrayList<Photo>, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// The first entry is a placeholder for the camera cell.
			ArrayList<Photo> chunk = new ArrayList<Photo>();
			// Chunk sizes follow from this: with 450 readable files, chunks of 200 (the
			// placeholder plus 199), 200 and 51 are published.
			chunk.add(new Photo());
			Cursor cursor = null;
			try {
				cursor = getContentResolver().query(
						Images.Media.EXTERNAL_CONTENT_URI,
						PHOTO_PROJECTION,
						ALL_PHOTO_FOLDER_ID.equals(mSelectedFolderId) ? "mime_type in ('image/jpeg','image/png')"
								: "bucket_id=" + mSelectedFolderId
										+ " and mime_type in ('image/jpeg','image/png')",
						null,
						"date_modified DESC");

				// A null or empty cursor, or an exception, still publishes the chunk holding the
				// placeholder, so the camera cell always appears.
				if (cursor != null && cursor.getCount() != 0) {
					while (cursor.moveToNext()) {
						int imageId = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
						String dataPath = cursor.getString(cursor.getColumnIndex(Images.Media.DATA));
						// Rows whose file path is null or missing on disk are skipped.
						if (dataPath != null && new File(dataPath).exists()) {
							chunk.add(new Photo(String.valueOf(imageId), null, dataPath));
						}
						// Flushes every 200 entries so the grid fills while the query is still
						// being read.
						if (chunk.size() % 200 == 0) {
							publishProgress(chunk);
							chunk = new ArrayList<Photo>();
						}
					}
					publishProgress(chunk);
				} else {
					publishProgress(chunk);
				}
			} catch (Exception e) {
				publishProgress(chunk);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(ArrayList<Photo>... values) {
			// Each chunk is appended in the order it arrives.
			adapter.addData(values[0]);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Passes a single file path to MediaScannerConnection.scanFile with no MIME type and no
	 * callback, so the file is registered with the media store.
	 */
	class ImageScanTask extends QBAsyncTask<String, Uri, Void> {

		@Override
		protected Void doInBackground(String... arg0) {
			String imagePath = arg0[0];
			MediaScannerConnection.scanFile(mContext, new String[] { imagePath },
					null, null);
			return null;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.gallery;
	}
}
