/*
 * Exercises the app's own picture gallery and image previews against a ContentProvider registered
 * under MediaStore.AUTHORITY. PHOTOS is static because Robolectric builds the provider itself and
 * the provider reads that list. photosOnDevice refills the list before each test, writes a real
 * PNG for each entry under external storage, and then registers the provider. openGallery resolves
 * the app's implicit pick action to its activity and waits until the grid holds the camera tile
 * plus one cell per photo, so grid positions 1 to 3 are ids 11 to 13. Child screens are started
 * from recorded intents, and their results are handed back with receiveResult.
 */
package com.caldanor.czzgh3.activity.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.android.bitmapfun.ImageWorker;
import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.mine.MyPointsActivity;
import com.caldanor.czzgh3.bean.UserDetailBean;
import com.caldanor.czzgh3.utils.TakePicture;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoAlbumJobsTest extends AppTest {
	/** The device's pictures: id, bucket id, bucket name, file. */
	private static final List<String[]> PHOTOS = new ArrayList<>();

	/** Stands in for the device's media store, which Robolectric lacks: answers the gallery's two queries. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Two query shapes are told apart by whether the projection names bucket_id. A folder
		 * query gets one row per bucket in first-seen order: photo count, bucket id, bucket name,
		 * and the first photo's id and path. With the photos set up before each test, that gives
		 * (2, 1, Camera, 11, …/a.png) and (1, 2, Screenshots, 13, …/c.png). An image query gets
		 * id, path and image/png for every photo, or for one bucket's photos when the selection
		 * starts with bucket_id=.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			boolean folders = Arrays.asList(projection).contains("bucket_id");
			MatrixCursor c = new MatrixCursor(folders ? new String[] { "length", "bucket_id", "bucket_display_name", "_id", "_data" }
					: new String[] { "_id", "_data", "mime_type" });
			List<String> buckets = new ArrayList<>();
			for (String[] p : PHOTOS) {
				if (folders && !buckets.contains(p[1])) {
					buckets.add(p[1]);
					long n = PHOTOS.stream().filter(q -> q[1].equals(p[1])).count();
					c.addRow(new Object[] { n, p[1], p[2], p[0], p[3] });
				} else if (!folders && (!selection.startsWith("bucket_id=") || selection.startsWith("bucket_id=" + p[1] + " "))) {
					c.addRow(new Object[] { p[0], p[3], "image/png" });
				}
			}
			return c;
		}

		/** The camera's output file is registered like any new picture. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Whatever method is called, the answer is a Bundle whose EXTRA_STREAM is an images
			// Uri numbered 20 plus the photo count; with three photos that is 23, clear of ids 11
			// to 13.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, uri(String.valueOf(20 + PHOTOS.size())));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		/**
		 * Writes are not kept: insert gives null, and delete and update report no rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void photosOnDevice() throws Exception {
		// The list is static and outlives a test, so it is cleared first. Photos 11 and 12 go in
		// bucket 1 (Camera) and 13 in bucket 2 (Screenshots). Each relative path is replaced by
		// the absolute file path, which the provider returns as _data.
		PHOTOS.clear();
		String[][] photos = { { "11", "1", "Camera", "DCIM/Camera/a.png" }, { "12", "1", "Camera", "DCIM/Camera/b.png" },
				{ "13", "2", "Screenshots", "Pictures/Screenshots/c.png" } };
		for (String[] p : photos) {
			File f = new File(Environment.getExternalStorageDirectory(), p[3]);
			writePng(f);
			p[3] = f.getPath();
			PHOTOS.add(p);
		}
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	private static void writePng(File f) throws IOException {
		// Writes a blank 40 by 30 PNG, making parent folders first; the camera test also uses it
		// for the file the camera would have written.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The gallery as an implicit pick intent of the app opens it. */
	private static CustomGalleryActivity openGallery(Intent pick) {
		// The package manager resolves the implicit action to the activity declaring it. The copy
		// keeps the action and extras such as max_count and only gains an explicit class. With
		// three photos the wait ends at 4 cells.
		ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(pick, 0).activityInfo;
		Intent resolved = new Intent(pick).setClassName(target.packageName, target.name);
		CustomGalleryActivity gallery = start(CustomGalleryActivity.class, resolved);
		waitFor(() -> cells(gallery).getCount() == 1 + PHOTOS.size());
		return gallery;
	}

	/** The grid's cells: the camera tile, then the photos (the grid pads them into rows and adds a footer). */
	private static ListAdapter cells(CustomGalleryActivity gallery) {
		// The wrapped adapter's count leaves out the grid's padding and footer; cell() asks the
		// outer adapter using the same positions.
		return ((WrapperListAdapter) ((GridView) gallery.findViewById(R.id.gridGallery)).getAdapter()).getWrappedAdapter();
	}

	private static View cell(CustomGalleryActivity gallery, int position) {
		GridView grid = gallery.findViewById(R.id.gridGallery);
		return grid.getAdapter().getView(position, null, grid);
	}

	private static Uri uri(String id) {
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
	}

	@Test
	public void singlePickReturnsTappedPhotoOrCameraPicture() throws Exception {
		CustomGalleryActivity gallery = openGallery(new Intent("com.caldanor.czzgh3.picture.ACTION_PICK"));
		assertEquals(View.GONE, cell(gallery, 1).findViewById(R.id.img_checked).getVisibility());
		GridView grid = gallery.findViewById(R.id.gridGallery);
		// Position 2 is photo 12, since position 0 is the camera tile; a single pick finishes at
		// once with that Uri.
		grid.performItemClick(null, 2, 2);
		assertTrue(gallery.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		assertEquals(uri("12"), shadowOf(gallery).getResultIntent().getParcelableExtra(Intent.EXTRA_STREAM));

		// The camera tile: the picture taken is the one returned.
		gallery = openGallery(new Intent("com.caldanor.czzgh3.picture.ACTION_PICK"));
		cell(gallery, 0).findViewById(R.id.img_camera_mask).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(gallery).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri taken = TakePicture.getInstance().getImageUri();
		// The camera is not run; the file is written at TakePicture's Uri path so the gallery
		// finds a picture there when RESULT_OK arrives.
		writePng(new File(taken.getPath()));
		shadowOf(gallery).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertTrue(gallery.isFinishing());
		assertEquals(taken, shadowOf(gallery).getResultIntent().getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void multiPickKeepsToLimitAndFiltersByFolder() {
		CustomGalleryActivity gallery = openGallery(new Intent("com.caldanor.czzgh3.picture.ACTION_MULTIPLE_PICK").putExtra("max_count", 2));
		for (int i = 1; i <= 3; i++) {
			cell(gallery, i).findViewById(R.id.img_checked).performClick();
		}
		assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
		// The ids carry each other's label: right_image shows 预览(count) and preview shows
		// 完成(count/limit). The third tick was refused, so both read 2.
		assertEquals("预览(2)", text(gallery, R.id.right_image));
		assertEquals("完成(2/2)", text(gallery, R.id.preview));
		cell(gallery, 1).findViewById(R.id.img_checked).performClick();
		assertEquals("完成(1/2)", text(gallery, R.id.preview));

		clickShown(gallery, R.id.folder);
		ListView folders = gallery.findViewById(R.id.photoFolderList);
		// 3 rows: the 所有图片 entry, then one per bucket.
		waitFor(() -> folders.getAdapter().getCount() == 3);
		assertEquals("所有图片", ((PhotoFolder) folders.getAdapter().getItem(0)).name);
		assertEquals(2, ((PhotoFolder) folders.getAdapter().getItem(1)).count);
		folders.performItemClick(null, 2, 2);
		assertEquals("Screenshots", ((TextView) gallery.findViewById(R.id.folder).findViewById(R.id.folderName)).getText().toString());
		GridView grid = gallery.findViewById(R.id.gridGallery);
		// The camera tile stays in a folder's grid, so one Screenshots photo makes 2 cells.
		waitFor(() -> cells(gallery).getCount() == 2);
		cell(gallery, 1).findViewById(R.id.img_checked).performClick();

		clickShown(gallery, R.id.preview);
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		Intent result = shadowOf(gallery).getResultIntent();
		// The selection survives the folder switch: 12 from Camera, then 13 from Screenshots, in
		// tick order.
		assertEquals(Arrays.asList(uri("12"), uri("13")), result.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		assertEquals(2, result.getParcelableArrayListExtra("photo_data").size());
	}

	@Test
	public void previewUntickedGoesBackAndTickedFinishes() {
		CustomGalleryActivity gallery = openGallery(new Intent("com.caldanor.czzgh3.picture.ACTION_MULTIPLE_PICK"));
		cell(gallery, 1).findViewById(R.id.img_checked).performClick();
		cell(gallery, 2).findViewById(R.id.img_checked).performClick();
		clickShown(gallery, R.id.right_image);
		ShadowActivity.IntentForResult open = shadowOf(gallery).getNextStartedActivityForResult();
		// Built through a controller so this preview can be paused, stopped and destroyed before
		// the second one opens.
		ActivityController<PhotoPreviewActivity> first = Robolectric.buildActivity(PhotoPreviewActivity.class, open.intent).setup();
		PhotoPreviewActivity preview = first.get();
		assertEquals("1/2", text(preview, R.id.middle_name));
		// Without max_count the limit shown is 9.
		assertEquals("完成(2/9)", text(preview, R.id.finish));
		clickShown(preview, R.id.right_image);
		assertEquals("完成(1/9)", text(preview, R.id.finish));
		clickShown(preview, R.id.left_image);
		// The preview's result code and intent are handed back unchanged; the untick done there
		// brings the gallery down to 预览(1).
		shadowOf(gallery).receiveResult(open.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		assertEquals("预览(1)", text(gallery, R.id.right_image));
		first.pause().stop().destroy();

		// A tap on a photo previews the whole folder from that photo.
		GridView grid = gallery.findViewById(R.id.gridGallery);
		// Position 3 is photo 13, the third of three in 所有图片, so the preview opens on 3/3.
		grid.performItemClick(null, 3, 3);
		open = shadowOf(gallery).getNextStartedActivityForResult();
		preview = start(PhotoPreviewActivity.class, open.intent);
		assertEquals("3/3", text(preview, R.id.middle_name));
		clickShown(preview, R.id.right_image);
		clickShown(preview, R.id.finish);
		shadowOf(gallery).receiveResult(open.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		assertTrue(gallery.isFinishing());
		assertEquals(Arrays.asList(uri("12"), uri("13")), shadowOf(gallery).getResultIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * MyPointsActivity gets a UserDetailBean whose head_url is a server path. Tapping the head
	 * opens ImagePreviewActivity on that single picture, and a tap on the loaded picture closes
	 * it.
	 */
	@Test
	public void serverImageOpensFullScreenAndTapCloses() {
		UserDetailBean me = new UserDetailBean();
		me.setHead_url("/img/avatar.png");
		MyPointsActivity points = start(MyPointsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyPointsActivity.class).putExtra("bean", me));
		clickShown(points, R.id.my_head_iv);
		ImagePreviewActivity preview = next(points, ImagePreviewActivity.class);
		assertEquals("1/1", text(preview, R.id.middle_name));
		ImageView photo = (ImageView) findAll(preview.getWindow().getDecorView(), R.id.photo).get(0);
		// The loading placeholder gives way to the picture from the server.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && !(photo.getDrawable() instanceof ImageWorker.AsyncDrawable));

		// A down and an up 50 ms apart at one point make a single tap; idling the main looper for
		// a second runs what the tap posted with a delay, after which the preview is finishing.
		long t = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(preview.isFinishing());
	}
}
