/*
 * Shared helpers for the office screen tests, built on AppTest. openTile logs in and opens a work
 * tile from the resulting screen. firstList searches a view tree depth-first for a ListView, for
 * example inside a context-menu dialog. galleryPick imitates the gallery's answer: it writes a
 * real PNG, registers MediaStoreOf under the media store authority so that lookups resolve to that
 * file, and builds the result intent. unique adds a base-36 suffix taken from the clock to a
 * title.
 */
package com.caldanor.czzgh3.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.activity.photoalbum.Photo;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Helpers of the office tests (work circle, notices, documents, files, books, to-dos, app grid). */
public abstract class OfficeTestBase extends AppTest {

	/** Logs in and opens a tile of the work grid the way its tap does. */
	protected static <T extends Activity> T openTile(String account, String password, String tile, Class<T> screen) {
		// loginAs returns the screen reached after login, and tile() opens the named tile from
		// that screen.
		return tile(loginAs(account, password), tile, screen);
	}

	/** The first list under the view, e.g. of a context-menu dialog. */
	protected static ListView firstList(View v) {
		// A ListView is returned as itself and is not searched further.
		if (v instanceof ListView) {
			return (ListView) v;
		}
		// The instanceof check in the condition ends the loop at once for leaf views; children are
		// searched in order, so the first list found depth-first wins, and null means none at any
		// depth.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = firstList(((ViewGroup) v).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	/** What the app's gallery returns for one picked picture: a new PNG file in the device's media store. */
	protected static Intent galleryPick(Activity activity, String name) throws Exception {
		// The file lives in the activity's cache directory under the given name, replacing any
		// earlier file of that name.
		File png = new File(activity.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(png)) {
			// A 40-by-30 ARGB bitmap compressed as PNG at quality 100 gives a real, decodable
			// image file.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Media store lookups made through the content resolver now reach MediaStoreOf and get
		// this file's path.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreOf(png));
		ArrayList<Photo> photos = new ArrayList<>();
		// The photo gets id "77", the file name and the full path; its image URI becomes the
		// EXTRA_STREAM entry.
		photos.add(new Photo("77", png.getName(), png.getPath()));
		ArrayList<Uri> uris = new ArrayList<>();
		uris.add(photos.get(0).getImageUri());
		return new Intent().putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris).putParcelableArrayListExtra("photo_data", photos);
	}

	/** The device's media store, holding one picture. */
	private static class MediaStoreOf extends ContentProvider {
		private final File file;

		MediaStoreOf(File file) {
			this.file = file;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The URI, projection, selection and order are ignored; every query returns one row
			// whose DATA column holds the file path.
			MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
			c.addRow(new Object[]{file.getPath()});
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert gives null, and delete and update report zero rows.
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

	/** A title no other run has used. */
	protected static String unique(String prefix) {
		// The clock value is reduced modulo 100000000 and written in base 36; for example, a
		// remainder of 36 gives the prefix followed by " 10".
		return prefix + " " + Long.toString(System.nanoTime() % 100000000L, 36);
	}
}
