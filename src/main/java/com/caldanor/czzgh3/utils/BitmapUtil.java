/*
 * Decodes, shrinks and reshapes bitmaps for upload and display. Photo compression and image
 * thumbnails share decodeSampled, which first reads only the picture's bounds and then decodes at
 * a power-of-two sample size. imageCompress then scales exactly and lowers the JPEG quality before
 * writing a uniquely named file under Constants.ICON_THUMB_DIR. The placeholder bitmap is the only
 * shared state and is created once under the class lock.
 */
package com.caldanor.czzgh3.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;

import com.caldanor.czzgh3.config.Constants;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * Bitmap helpers: compression of picked photos for upload, thumbnails and display shapes.
 */
public class BitmapUtil {
	/**
	 * Created lazily by getDefaultBitmap, then reused by every caller.
	 */
	private static Bitmap defaultBitmap;

	/**
	 * Decodes the picture at path scaled down to fit width x height, then writes it as JPEG into
	 * Constants.ICON_THUMB_DIR, lowering the quality until the file is at most maxKb kilobytes
	 * (or the quality reaches 10). requestFlag tells camera from album (TakePicture); both are
	 * handled alike. Returns the written file's path, or null when the picture cannot be read or
	 * written.
	 */
	public static String imageCompress(String path, int requestFlag, int maxKb, int width, int height) {
		Bitmap bitmap = decodeSampled(path, width, height);
		if (bitmap == null) {
			return null;
		}
		// Sampling only halves, so the decoded picture can still be up to twice too large. A
		// 4000x3000 photo with a 1000x1000 target decodes at sample size 2 as 2000x1500, and is
		// scaled here by 0.5 to 1000x750, keeping its aspect ratio.
		if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
			float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality steps down 90, 80, … 10, re-encoding into the emptied buffer each time. At most
		// nine encodings run, and at quality 10 the result is kept even if it is still larger than
		// maxKb * 1024 bytes.
		while (out.size() > maxKb * 1024 && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		FileUtil.ensureAppPath(Constants.ICON_THUMB_DIR);
		String target = Constants.ICON_THUMB_DIR + "/" + FileUtil.getUniqueName(".jpg", "thumb");
		// Only the final encoding reaches the disk; a failed write is logged and gives null.
		try (FileOutputStream file = new FileOutputStream(target)) {
			out.writeTo(file);
			return target;
		} catch (Exception e) {
			LogX.getInstance().e("BitmapUtil", "compress " + path + ": " + e);
			return null;
		}
	}

	public static String imageCompress(String path, int width, int height) {
		// Treated as an album pick, with a 300 KB limit.
		return imageCompress(path, TakePicture.REQUEST_ALBUM, 300, width, height);
	}

	/**
	 * The light grey placeholder shown while a picture loads.
	 */
	public static synchronized Bitmap getDefaultBitmap() {
		if (defaultBitmap == null) {
			defaultBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			defaultBitmap.eraseColor(Color.rgb(0xe5, 0xe5, 0xe5));
		}
		return defaultBitmap;
	}

	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		return Utils.toRoundBitmap(bitmap);
	}

	/**
	 * The bitmap with its corners rounded to the given radius in pixels.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// Draws a filled rounded rectangle, then draws the source with SRC_IN only where that
		// rectangle is opaque, so the corners outside it stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Other drawables are drawn onto a new canvas of their intrinsic size. Math.max(1, …)
		// covers drawables that report no intrinsic size, such as plain colors.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * A frame of the video cut to width x height; kind is a MediaStore.Images.Thumbnails kind.
	 * Null when the video cannot be read.
	 */
	public static Bitmap getVideoThumbnail(String path, int width, int height, int kind) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
		return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	public static Bitmap getImageThumbnail(String path, int width, int height) {
		Bitmap bitmap = decodeSampled(path, width, height);
		return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * Decodes with the largest power-of-two sample size that keeps the picture at least
	 * width x height.
	 */
	private static Bitmap decodeSampled(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass allocates no pixels and only fills outWidth and
		// outHeight for the loop below.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles while the next size would still cover both targets. For a 1000x1000 picture and
		// a 300x300 target it stops at 2, since 1000/4 = 250 is below 300.
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
