/*
 * Covers the staff reading feature: the shelf, the store with its categories and new books, book
 * details, shelving and removal, and reading a downloaded file. openShelf and openStore wait for
 * their content before they return. shelve walks from the store through a category list to the
 * detail screen and adds the book, so later steps rely on shelves that the server keeps for each
 * account. Reading needs a reader app that Robolectric's package manager can resolve, so the test
 * registers one first.
 */
package com.caldanor.czzgh3.activity.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.OfficeTestBase;
import com.caldanor.czzgh3.activity.photoalbum.ImagePreviewActivity;
import com.caldanor.czzgh3.activity.photoalbum.Photo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BooksJobsTest extends OfficeTestBase {

	private static BooksActivity openShelf(String account) {
		// The shelf heading must show before the screen is used, which means its content has been
		// drawn.
		BooksActivity shelf = openTile(account, "Test1234", "职工阅读", BooksActivity.class);
		waitFor(() -> texts(shelf).contains("我的书架"));
		return shelf;
	}

	private static BookMarkActivity openStore(BooksActivity shelf) {
		clickShown(shelf, R.id.right_txt);
		BookMarkActivity store = next(shelf, BookMarkActivity.class);
		// Both a category name and a book title must show, so both the categories and the new
		// books have loaded.
		waitFor(() -> texts(store).contains("职业技能") && texts(store).contains("平凡的世界"));
		return store;
	}

	/** Opens a book of a category from the store, adds it to the shelf and returns its screen. */
	private static BookDetailActivity shelve(BookMarkActivity store, String category, String title) {
		// The category grid may still be loading, so its row is waited for before it is tapped.
		GridView categories = store.findViewById(R.id.gridview);
		waitFor(() -> texts(categories).contains(category));
		tapRow(categories, category);
		BookListActivity list = next(store, BookListActivity.class);
		waitFor(() -> texts(list).contains(title));
		tapRow((ListView) list.findViewById(R.id.xListView), title);
		BookDetailActivity detail = next(list, BookDetailActivity.class);
		waitFor(() -> texts(detail).contains(title) && texts(detail).contains("添加到我的书架"));
		// ope_layout toggles shelving: it reads add-to-shelf before the tap and remove-from-shelf
		// once the change is accepted, with a confirming toast.
		clickShown(detail, R.id.ope_layout);
		waitFor(() -> texts(detail).contains("从书架移除"));
		assertEquals("已加入书架", toast());
		return detail;
	}

	/**
	 * Counts exact matches, so a book shelved twice would count 2.
	 */
	private static int count(List<String> texts, String text) {
		return Collections.frequency(texts, text);
	}

	@Test
	public void storeShowsCategoriesAndNewBooksAndShelvesABook() {
		BooksActivity shelf = openShelf("wangwu");
		BookMarkActivity store = openStore(shelf);
		List<String> shown = texts(store);
		// The store front lists new books, but a book found only in the skills category does not
		// appear there.
		assertTrue(shown.contains("中国工人运动史") && shown.contains("钳工实用手册"));
		assertFalse(shown.contains("电工技能入门"));

		// See-all opens the full new-books list under its own heading.
		clickShown(store, R.id.see_all_tv);
		BookListActivity all = next(store, BookListActivity.class);
		waitFor(() -> texts(all).contains("钳工实用手册"));
		assertEquals("新书推荐", text(all, R.id.middle_txt));

		tapRow((GridView) store.findViewById(R.id.gridview), "职业技能");
		BookListActivity skills = next(store, BookListActivity.class);
		waitFor(() -> texts(skills).contains("电工技能入门"));
		assertFalse(texts(skills).contains("平凡的世界"));

		// A freshly opened shelf must list the book shelved here exactly once.
		BookDetailActivity detail = shelve(store, "职业技能", "电工技能入门");
		assertTrue(texts(detail).contains("电工基础知识与实操。"));
		BooksActivity again = openShelf("wangwu");
		waitFor(() -> texts(again).contains("电工技能入门"));
		assertEquals(1, count(texts(again), "电工技能入门"));
	}

	@Test
	public void shelfEditModeRemovesTheSelectedBooks() {
		BookMarkActivity store = openStore(openShelf("lisi"));
		shelve(store, "文学", "平凡的世界");
		shelve(store, "历史", "中国工人运动史");
		BooksActivity shelf = openShelf("lisi");
		GridView grid = shelf.findViewById(R.id.gridview);
		waitFor(() -> texts(shelf).contains("平凡的世界") && texts(shelf).contains("中国工人运动史"));
		View book = childShowing(grid, "平凡的世界");
		// The long press is delivered by calling the grid's listener directly with the book's view
		// and position; it puts the shelf in edit mode and shows the bottom bar.
		grid.getOnItemLongClickListener().onItemLongClick(grid, book, grid.indexOfChild(book), 0);
		assertTrue(shelf.findViewById(R.id.bottom_layout).isShown());
		tapRow(grid, "平凡的世界");
		// In edit mode a tap selects a book instead of opening it, and the delete label counts the
		// selected books, here one.
		assertEquals("删除(1)", text(shelf, R.id.ope_tv));
		clickShown(shelf, R.id.ope_layout);
		waitFor(() -> "已移出书架".equals(toast()) && !texts(shelf).contains("平凡的世界"));
		assertTrue(texts(shelf).contains("中国工人运动史"));
		// read_layout leaves edit mode and hides the bottom bar again.
		clickShown(shelf, R.id.read_layout);
		assertFalse(shelf.findViewById(R.id.bottom_layout).isShown());
	}

	/** A book named by an old notice but gone from the store: its details never come, and taps do nothing. */
	@Test
	public void detailWithoutItsDetailsTakesTaps() {
		loginAs("zhangsan", "Test1234");
		// The detail screen is opened for book id "0", and taps on read and cover before any
		// details exist must neither crash nor close it.
		BookDetailActivity detail = start(BookDetailActivity.class,
				BookDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "0"));
		waitForAnswers();
		detail.findViewById(R.id.read_layout).performClick();
		detail.findViewById(R.id.vacate_head_img).performClick();
		assertFalse(detail.isFinishing());
	}

	@Test
	public void readingDownloadsTheBookAndOpensItInAReader() {
		// A reader app on the device takes local files.
		ComponentName reader = new ComponentName("org.example.reader", "org.example.reader.Read");
		// The package manager is given an activity with a file-scheme ACTION_VIEW filter, so the
		// app's intent to open a local book can resolve.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(reader);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("file");
		try {
			filter.addDataType("*/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new AssertionError(e);
		}
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(reader, filter);

		BookMarkActivity store = openStore(openShelf("zhangsan"));
		tapRow((ListView) store.findViewById(R.id.listview), "钳工实用手册");
		BookDetailActivity detail = next(store, BookDetailActivity.class);
		waitFor(() -> texts(detail).contains("钳工常用工艺。"));
		// The read button is tapped again on each wait round until the screen starts an activity,
		// since earlier taps may start nothing while the book is not ready.
		waitFor(() -> {
			clickShown(detail, R.id.read_layout);
			return shadowOf(detail).peekNextStartedActivity() != null;
		});
		Intent read = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, read.getAction());
		// The intent's data is a file path, and the file must exist with content, which shows the
		// download was saved.
		File book = new File(read.getData().getPath());
		assertTrue(book + " downloaded", book.isFile() && book.length() > 0);

		// Tapping the cover opens ImagePreviewActivity with a list whose first Photo holds the
		// cover's relative image path.
		clickShown(detail, R.id.vacate_head_img);
		Intent cover = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName(), cover.getComponent().getClassName());
		assertEquals("/img/book.png", ((ArrayList<Photo>) cover.getExtras().get("data")).get(0).imagePath);
	}
}
