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
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.activity.photoalbum.Photo;
import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.utils.Utils;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the office tests (work circle, notices, documents, files, books, to-dos, app grid). */
public abstract class OfficeTestBase extends AppTest {

	/** Logs in and opens a tile of the work grid the way its tap does. */
	protected static <T extends Activity> T openTile(String account, String password, String tile, Class<T> screen) {
		MainActivity_new home = loginAs(account, password);
		Utils.handleSkip(new WorkBean(tile, 0, ""), home);
		return next(home, screen);
	}

	/** Lays the window out, tall enough for long lists (rows exist only after layout), and lists the texts shown. */
	protected static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	protected static List<String> texts(View root) {
		layout(root.getRootView());
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && !(v instanceof EditText)) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	protected static void layout(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 8000);
	}

	/** The shown child of the group (a list row) whose texts include this one. */
	protected static View childShowing(ViewGroup group, String text) {
		List<String> all = texts(group);
		for (int i = 0; i < group.getChildCount(); i++) {
			if (texts(group.getChildAt(i)).contains(text)) {
				return group.getChildAt(i);
			}
		}
		throw new AssertionError("nothing shows " + text + " in " + all);
	}

	/** Taps the list row showing this text, as a finger does (the list's item click). */
	protected static void tapRow(AbsListView list, String text) {
		View row = childShowing(list, text);
		int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	/** The first list under the view, e.g. of a context-menu dialog. */
	protected static ListView firstList(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = firstList(((ViewGroup) v).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	/** Clicks the shown view with this id under root. */
	protected static void click(View root, int id) {
		for (View v : findAll(root, id)) {
			if (v.isShown()) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no shown view " + root.getResources().getResourceEntryName(id));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** What the app's gallery returns for one picked picture: a new PNG file in the device's media store. */
	protected static Intent galleryPick(Activity activity, String name) throws Exception {
		File png = new File(activity.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreOf(png));
		ArrayList<Photo> photos = new ArrayList<>();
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
		return prefix + " " + Long.toString(System.nanoTime() % 100000000L, 36);
	}
}
