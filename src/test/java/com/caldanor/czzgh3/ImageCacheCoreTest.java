package com.caldanor.czzgh3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.android.bitmapfun.ImageCache;
import com.android.bitmapfun.ImageFetcher;
import com.android.bitmapfun.ImageLoadListener;
import com.android.bitmapfun.ImageWorker;
import com.caldanor.czzgh3.activity.PersonInfoActivity;
import com.caldanor.czzgh3.net.ServerUrl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** Image loading: download from the server, then memory and disk cache hits. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCacheCoreTest extends AppTest {

	private static PersonInfoActivity person(String memberId) {
		PersonInfoActivity screen = start(PersonInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class).putExtra("data", memberId));
		waitFor(() -> !text(screen, R.id.username).isEmpty());
		return screen;
	}

	@Test
	public void headImageIsDownloadedThenServedFromMemoryAndDisk() {
		String url = ServerUrl.IMAG_URL + "/img/avatar.png";
		ImageCache.getInstance(RuntimeEnvironment.getApplication(), null).clearMemoryCache();

		PersonInfoActivity first = person("1");
		ImageView head = first.findViewById(R.id.my_head_iv);
		waitFor(() -> head.getDrawable() instanceof TransitionDrawable);
		Bitmap loaded = ((BitmapDrawable) ((TransitionDrawable) head.getDrawable()).getDrawable(1)).getBitmap();
		assertEquals(48, loaded.getWidth());

		// Memory hit: the cached bitmap is set at once, no placeholder, no fade.
		PersonInfoActivity second = person("1");
		Drawable shown = ((ImageView) second.findViewById(R.id.my_head_iv)).getDrawable();
		assertTrue(shown.getClass().getName(), shown.getClass() == BitmapDrawable.class);
		assertSame(loaded, ((BitmapDrawable) shown).getBitmap());

		// Disk hit: with memory emptied the image comes back from the disk cache, not downloaded.
		ImageFetcher fetcher = new ImageFetcher(second);
		fetcher.addImageCache(second);
		fetcher.clearMemoryCache();
		AtomicInteger downloads = new AtomicInteger();
		AtomicReference<String> file = new AtomicReference<>();
		AtomicReference<Bitmap> result = new AtomicReference<>();
		AtomicReference<Drawable> placeholder = new AtomicReference<>();
		ImageView view = new ImageView(second);
		fetcher.loadImage(url, view, (Bitmap) null, new ImageLoadListener() {
			public void onLoadStarted(String u, ImageView v) {
			}

			public void onLoadProgress(String u, ImageView v, long current, long total) {
				downloads.incrementAndGet();
			}

			public void onLoadSuccess(String u, ImageView v, String filePath, Bitmap bitmap) {
				file.set(filePath);
				result.set(bitmap);
			}

			public void onLoadFailed(String u, ImageView v) {
				result.set(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
			}

			public void onSetImageDrawable(Drawable drawable, ImageView v, boolean isPlaceholder) {
				placeholder.set(drawable);
				v.setImageDrawable(drawable);
			}
		});
		assertTrue(placeholder.get() instanceof ImageWorker.AsyncDrawable);
		waitFor(() -> result.get() != null);
		assertEquals(0, downloads.get());
		assertEquals(48, result.get().getWidth());
		assertNotNull(file.get());
		assertTrue(new File(file.get()).isFile());
	}
}
