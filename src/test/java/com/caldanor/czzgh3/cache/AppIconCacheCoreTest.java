/*
 * Checks that AppIconCache.put writes a bitmap into the icon cache directory and keeps the same
 * object in memory. It then checks that a separate cache instance, with nothing in memory, decodes
 * the bitmap back from that file. The storage stats are registered first so the cache sees free
 * space on external storage.
 */
package com.caldanor.czzgh3.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.config.Constants;
import com.caldanor.czzgh3.net.ServerUrl;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** The detail screens' image cache: kept in memory and on the card, read back from the card after a restart. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppIconCacheCoreTest extends AppTest {

	@Test
	public void imageIsKeptInMemoryAndOnTheCard() {
		// A card with 100 MB free.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 25600, 25600, 25600);
		// A per-run URL, so no earlier entry in memory or on disk can answer the lookups.
		String url = ServerUrl.IMAG_URL + "/img/article-" + System.nanoTime() + ".png";
		Bitmap image = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);

		AppIconCache cache = DingDingApplication.getInstance().getAppIconCache();
		String path = cache.put(url, image, AppIconCache.PICTURE_TYPE_ICON, true);
		assertNotNull(path);
		assertTrue(new File(path).isFile());
		assertEquals(new File(Constants.ICON_CACHE_DIR), new File(path).getParentFile());
		assertSame(image, cache.get(url));

		// A new instance starts with an empty memory cache, so this get can only succeed by
		// reading the saved file.
		Bitmap fromCard = new AppIconCache().get(url);
		assertEquals(20, fromCard.getWidth());
		int pixel = fromCard.getPixel(5, 5);
		// The colour is checked within a margin rather than exactly, so small changes from writing
		// and decoding the file do not fail the test.
		assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
	}
}
