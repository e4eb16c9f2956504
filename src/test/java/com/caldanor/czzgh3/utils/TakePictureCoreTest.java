/*
 * Drives the avatar change end to end: log in, open the mine tab and then the edit form, tap the
 * head image, answer the pick request with a real PNG file, check the square crop request that
 * follows, then answer it with a 300x300 bitmap and wait for the upload toast. No real activities
 * run, so each result is handed back through receiveResult and the next started request is read
 * from the form's shadow.
 */
package com.caldanor.czzgh3.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.MainActivity_new;
import com.caldanor.czzgh3.activity.mine.ModifyMineInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Picking a new avatar: the picked picture goes to a square crop, the cropped picture is saved and uploaded. */
public class TakePictureCoreTest extends AppTest {

	@Test
	public void pickedPictureIsCroppedSquareAndUploaded() throws Exception {
		MainActivity_new home = loginAs("wangwu", "Test1234");
		clickShown(home, R.id.main_tab_mine);
		// The edit button opens the form once the user's details have arrived.
		waitFor(() -> {
			// Clicked again on every poll, since a click before the details arrive starts nothing.
			clickShown(home, R.id.right_title);
			return shadowOf(home).peekNextStartedActivity() != null;
		});
		ModifyMineInfoActivity form = next(home, ModifyMineInfoActivity.class);

		form.findViewById(R.id.my_head_iv).performClick();
		IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		assertEquals("com.caldanor.czzgh3.picture.ACTION_PICK", pick.intent.getAction());
		// The nanoTime suffix gives each run its own file, so an older picture is never picked up.
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo-" + System.nanoTime() + ".png");
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A real 640x480 PNG, not square, so the file exists for the path lookup and the 1:1
			// crop has work to do.
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Uri picked = Uri.fromFile(photo);
		// The picked picture comes back as EXTRA_STREAM, as a gallery would return it.
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_STREAM, picked));

		IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
		assertEquals(1, crop.intent.getIntExtra("aspectY", 0));
		assertEquals(300, crop.intent.getIntExtra("outputX", 0));
		assertEquals(300, crop.intent.getIntExtra("outputY", 0));
		assertTrue(crop.intent.getBooleanExtra("return-data", false));
		// TakePicture keeps the picked Uri in its singleton and resolves it back to the same file
		// path.
		assertEquals(photo.getPath(), TakePicture.getInstance().getImagePath(TakePicture.getInstance().getImageUri()));

		shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		// Waits for either toast, so a failed upload stops the wait at once and fails on the next
		// line instead of timing out.
		waitFor(() -> "头像上传成功！".equals(ShadowToast.getTextOfLatestToast()) || "文件上传失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("头像上传成功！", ShadowToast.getTextOfLatestToast());
	}
}
