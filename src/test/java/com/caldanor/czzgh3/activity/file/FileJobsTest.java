/*
 * Drives the file-transfer screens end to end under Robolectric. open logs in, opens the
 * file-transfer tile, waits for the named file and checks its row, then opens its detail screen
 * for the tests to inspect. previewPath taps the detail's first picture and reads the image path
 * from the preview screen's intent, so it must run after the detail has shown its pictures.
 */
package com.caldanor.czzgh3.activity.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.OfficeTestBase;
import com.caldanor.czzgh3.activity.photoalbum.ImagePreviewActivity;
import com.caldanor.czzgh3.activity.photoalbum.Photo;

import org.junit.Test;

import java.util.ArrayList;

public class FileJobsTest extends OfficeTestBase {

	private static FileDetailActivity open(String title) {
		FileListActivity list = openTile("wangwu", "Test1234", "文件传输", FileListActivity.class);
		waitFor(() -> texts(list).contains(title));
		// The row must also show the sender before it is tapped, so a wrong row match fails here
		// rather than on the detail screen.
		assertTrue(texts(childShowing((ListView) list.findViewById(R.id.xListView), title)).contains("王建国"));
		tapRow((ListView) list.findViewById(R.id.xListView), title);
		FileDetailActivity detail = next(list, FileDetailActivity.class);
		waitFor(() -> texts(detail).contains(title));
		return detail;
	}

	private static String previewPath(FileDetailActivity detail) {
		View picture = findAll(detail.findViewById(R.id.goodspic_container), R.id.goods_pic).get(0);
		picture.performClick();
		Intent preview = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
		// The preview gets its pictures as an ArrayList of Photo under the data extra, and only
		// the first entry's path is returned.
		return ((ArrayList<Photo>) preview.getExtras().get("data")).get(0).imagePath;
	}

	@Test
	public void fileShowsItsBodyAttachmentAndPicture() {
		FileDetailActivity detail = open("2024年工会工作要点");
		waitFor(() -> texts(detail).contains("办事指南.txt"));
		assertTrue(texts(detail).stream().anyMatch(t -> t.contains("切实维护职工合法权益")));
		assertEquals("/img/news.png", previewPath(detail));
	}

	@Test
	public void plainTextFileStillShowsItsPictures() {
		FileDetailActivity detail = open("职代会现场照片");
		// Waiting for the picture block to show keeps previewPath from searching an empty
		// container.
		waitFor(() -> detail.findViewById(R.id.img_layout).isShown());
		assertTrue(texts(detail).contains("第五届职工代表大会现场照片，供各单位宣传使用。"));
		assertEquals("/img/banner.png", previewPath(detail));
	}
}
