/*
 * Drives the new home screen's tab fragments, found by the tags work, member, message and
 * contacts, against the test server. Each test logs in, takes a tab's view from the fragment
 * manager, acts on it, and checks either the views it fills from the server's answers or the
 * intent it starts, which Robolectric records instead of running. Where the started screen
 * matters, the test starts it from that intent itself and passes any result back by hand with
 * receiveResult. List rows are read in several ways: by their inflated title views, by adapter
 * count less header and footer, or by each data item's to-do type.
 */
package com.caldanor.czzgh3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.activity.MainActivity;
import com.caldanor.czzgh3.activity.MainActivity_new;
import com.caldanor.czzgh3.activity.CreateAmortgageLoan.CreateAMortgageLoan;
import com.caldanor.czzgh3.activity.HerFamily.HerFamilyActivity;
import com.caldanor.czzgh3.activity.PrattAndWhitenStation.PrattAndWhitenStation;
import com.caldanor.czzgh3.activity.chat.NewGroupActivity;
import com.caldanor.czzgh3.activity.news.NewsListActivity;
import com.caldanor.czzgh3.activity.newperspective.NewPerspectiveActivity;
import com.caldanor.czzgh3.activity.petition.PetitionListActivity;
import com.caldanor.czzgh3.activity.todo.ToDoManagerActivity;
import com.caldanor.czzgh3.activity.tradeUnionCard.TradeUnionCardActivity;
import com.caldanor.czzgh3.activity.workgroup.WorkCircleListActivity;
import com.caldanor.czzgh3.activity.workmanager.WorkManagerActivity;
import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.bean.event.EventLocal;
import com.caldanor.czzgh3.utils.DataUtils;
import com.caldanor.czzgh3.widget.viewflow.ViewFlow;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The home screen's tabs: home (news, pictures, adverts, tiles, search), messages, member services, contacts. */
public class HomeJobsTest extends AppTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static View tab(MainActivity_new home, String tag) {
		// An unknown tag gives null and the next line throws, so a tab must exist before its view
		// is asked for.
		Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
		return f.getView();
	}

	private static String startedClass(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Null when nothing was started, so the assertEquals against a class name fails with a
		// plain value.
		return i == null ? null : i.getComponent().getClassName();
	}

	/** The titles of a news list's rows, in order (the list shows all its rows). */
	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		// Only inflated title views are collected, in view order, which is why the list must show
		// all of its rows.
		for (View v : findAll(list, R.id.title)) out.add(((TextView) v).getText().toString());
		return out;
	}

	@Test
	public void homeShowsTheServersNewsAndWeatherAndOpensAnArticle() {
		MainActivity_new home = loginAs("zhangsan", "Test1234");
		View work = tab(home, "work");
		ListView news = work.findViewById(R.id.qingdan_listview);
		// Waits for both the news rows and the weather before reading the temperature.
		waitFor(() -> news.getCount() > 0 && "晴".equals(text(work, R.id.weather_name)));
		assertEquals("18℃", text(work, R.id.weather_temperature));
		assertEquals("常州工人", text(work, R.id.middle_name));
		assertTrue(titles(news).contains("市总工会召开全委会议"));

		int count = news.getCount();
		SwipeRefreshLayout swipe = work.findViewById(R.id.swipeLayout1);
		// The spinner is turned on by hand, as a swipe would, so its turning off marks the end of
		// the refresh.
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) home.getSupportFragmentManager().findFragmentByTag("work")).onRefresh();
		waitFor(() -> !swipe.isRefreshing());
		// An unchanged count after refresh shows the rows were replaced, not appended.
		assertEquals("a refresh replaces the rows", count, news.getCount());

		news.performItemClick(null, titles(news).indexOf("市总工会召开全委会议"), 0);
		BasTextActivity detail = next(home, BasTextActivity.class);
		assertEquals("详情", ((TextView) detail.findViewById(R.id.middle_name)).getText().toString());
		// The article's text is read from the page the detail shows.
		assertTrue(page(detail).contains("市总工会召开全委会议相关工作"));
	}

	/** The picture flow opens a text article or a web page by the item's show type; the advert banner opens its item list. */
	@Test
	public void picturesAndAdvertOpenTheirPages() {
		MainActivity_new home = loginAs("zhangsan", "Test1234");
		View work = tab(home, "work");
		ViewFlow flow = work.findViewById(R.id.viewflow);
		ViewPager adverts = (ViewPager) findFirst(work.findViewById(R.id.banner), ViewPager.class);
		// Waits until the flow stands at position 40 and the banner has built its pages; 40 and
		// its neighbour 41 are then opened.
		waitFor(() -> flow.getSelectedItemPosition() == 40 && adverts.getChildCount() > 0);
		flow.onItemClick();
		BasTextActivity article = next(home, BasTextActivity.class);
		assertTrue(page(article).contains("职工创新成果展示会开幕"));
		// The next item has a show type that opens a web page instead of a text article.
		flow.setSelection(41);
		flow.onItemClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(BaseHtmlActivity.class.getName(), page.getComponent().getClassName());
		// The url is the page path made absolute on the test server.
		assertEquals(server.baseUrl() + "/czgh-web/doc/page.html", page.getStringExtra("url"));

		adverts.getChildAt(0).performClick();
		AdvertisementListActivity ads = next(home, AdvertisementListActivity.class);
		// The advert list is titled with the advert's name.
		assertEquals("工会会员服务卡", text(ads.getWindow().getDecorView(), R.id.middle_txt));
		ListView list = ads.findViewById(R.id.listview);
		waitFor(() -> list.getCount() == 2);
		assertTrue(titles(list).contains("会员服务卡办理说明"));
		list.performItemClick(null, 0, 0);
		Intent item = shadowOf(ads).getNextStartedActivity();
		assertEquals(BaseHtmlActivity.class.getName(), item.getComponent().getClassName());
		// Items open the same web page as the search results.
		assertEquals(server.baseUrl() + "/czgh-web/doc/page.html", item.getStringExtra("url"));
	}

	private static View findFirst(View root, Class<?> type) {
		// Depth-first and pre-order: the root itself wins, then children from first to last, so
		// the first match in layout order is returned, or null when there is none.
		if (type.isInstance(root)) return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = findFirst(((ViewGroup) root).getChildAt(i), type);
				if (v != null) return v;
			}
		return null;
	}

	@Test
	public void tilesOpenTheirModulesAndAllOpensTheMemberTab() {
		MainActivity_new home = loginAs("zhangsan", "Test1234");
		View work = tab(home, "work");
		// Each pair holds a tile's view id and the activity it must start; startedClass consumes
		// one started intent per click, so each check sees only its own tile's launch.
		Object[][] tiles = {{R.id.more, NewPerspectiveActivity.class}, {R.id.niangjiaren, HerFamilyActivity.class},
				{R.id.gonghuika, TradeUnionCardActivity.class}, {R.id.chuangbaodai, CreateAMortgageLoan.class},
				{R.id.puhuizhan, PrattAndWhitenStation.class}};
		for (Object[] t : tiles) {
			work.findViewById((Integer) t[0]).performClick();
			assertEquals(((Class<?>) t[1]).getName(), startedClass(home));
		}

		GridView grid = work.findViewById(R.id.gridview);
		// Positions are looked up by name, so the grid's order can change without breaking the
		// test.
		int news = -1, all = -1;
		for (int i = 0; i < grid.getCount(); i++) {
			String name = ((WorkBean) grid.getItemAtPosition(i)).getWorkName();
			if (name.equals("新闻")) news = i;
			if (name.equals("全部")) all = i;
		}
		grid.performItemClick(null, news, 0);
		assertEquals(NewsListActivity.class.getName(), startedClass(home));
		// 全部 starts the older MainActivity with the member tab shown and selected and the work tab
		// hidden.
		grid.performItemClick(null, all, 0);
		MainActivity main = next(home, MainActivity.class);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("member").isVisible());
		assertFalse(main.getSupportFragmentManager().findFragmentByTag("work").isVisible());
		assertTrue(main.findViewById(R.id.main_tab_member).isSelected());

		// The older screen also hosts the "me" placeholder page.
		MoreFragment more = new MoreFragment();
		// commitNow attaches the page at once, so its view can be read on the next line.
		main.getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_container, more).commitNow();
		assertEquals("我", text(more.getView(), R.id.middle_name));
	}

	/** Home's 全部 lists the whole catalogue: each module opens, and 全部 there opens the app manager, whose return reloads the list. */
	@Test
	public void allListsEveryModuleAndItsAllOpensTheAppManager() {
		MainActivity_new home = loginAs("wangwu", "Test1234");
		tapRow((GridView) tab(home, "work").findViewById(R.id.gridview), "全部");
		MainActivity main = next(home, MainActivity.class);
		GridView grid = tab(main, "member").findViewById(R.id.gridview);
		List<String> names = new ArrayList<>();
		// The expected catalogue is DataUtils.getAddedLabels, ending with 全部, and the grid shows
		// it in the same order.
		for (WorkBean tile : DataUtils.getAddedLabels()) names.add(tile.getWorkName());
		assertEquals("全部", names.get(names.size() - 1));
		assertEquals(names, rowTexts(grid, R.id.name_tv));
		// Every module but the final 全部 must start some activity; the message names the one that
		// did not.
		for (String name : names.subList(0, names.size() - 1)) {
			tapRow(grid, name);
			assertNotNull(name + " opens nothing", shadowOf(main).getNextStartedActivity());
		}

		tapRow(grid, "工作圈");
		WorkCircleListActivity circle = next(main, WorkCircleListActivity.class);
		ListView feed = circle.findViewById(R.id.xListView);
		// The circle's feed must load a dated row, so the module works beyond just starting.
		waitFor(() -> !rowTexts(feed, R.id.date_tv).isEmpty());

		// Keeps the first item object so a reload can be told by identity: the names stay equal
		// but the object is new.
		Object before = grid.getItemAtPosition(0);
		tapRow(grid, "全部");
		IntentForResult manager = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(WorkManagerActivity.class.getName(), manager.intent.getComponent().getClassName());
		WorkManagerActivity apps = start(WorkManagerActivity.class, manager.intent);
		apps.onBackPressed();
		// Backing out of the manager and delivering its result by hand is what makes main read the
		// list again.
		shadowOf(main).receiveResult(manager.intent, shadowOf(apps).getResultCode(), shadowOf(apps).getResultIntent());
		assertNotSame("the list is read again", before, grid.getItemAtPosition(0));
		assertEquals(names, rowTexts(grid, R.id.name_tv));
	}

	@Test
	public void searchFindsNewsByTitlePageByPage() {
		MainActivity_new home = loginAs("zhangsan", "Test1234");
		EditText box = tab(home, "work").findViewById(R.id.query);
		// A touch down on the box opens the search screen instead of taking text.
		box.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		NewsSearchActivity search = next(home, NewsSearchActivity.class);
		ListView list = search.findViewById(R.id.qingdan_listview_ghrd);
		EditText query = search.findViewById(R.id.query);
		query.requestFocus();
		shadowOf(search).setCurrentFocus(query); // Robolectric's activity reports focus only as told
		query.setText("没有这样的标题");
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A search that matches nothing shows the no-more-data toast and leaves no rows.
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(list));

		query.setText("政策解读");
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> rows(list) == 5);
		// The footer loads the next page: five rows become six, a full first page and one more.
		search.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rows(list) == 6);
		// Every title across both pages contains the keyword.
		for (String title : titles(list)) assertTrue(title, title.contains("政策解读"));

		list.performItemClick(null, 1, 0);
		// A result opens the same web page as the picture flow.
		Intent page = shadowOf(search).getNextStartedActivity();
		assertEquals(BaseHtmlActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/czgh-web/doc/page.html", page.getStringExtra("url"));
	}

	/** The search list's own rows, without its header and footer. */
	private static int rows(ListView list) {
		// getCount includes header and footer views, so they are taken off: with one of each, a
		// count of 7 means 5 results.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void memberSectionsOpenOneAtATimeAndTheirLabelsOpenModules() {
		MainActivity_new home = loginAs("zhangsan", "Test1234");
		home.findViewById(R.id.main_tab_member).performClick();
		// Idling the main looper runs the pending tab switch, so the member fragment is visible
		// before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("member").isVisible());
		View member = tab(home, "member");
		MemberItemView help = member.findViewById(R.id.item_view_2), petition = member.findViewById(R.id.item_view_3);
		assertEquals("信访援助", text(petition, R.id.name_tv));
		// Clicking a section's image opens its label grid; opening another section closes the
		// first, and clicking again closes it.
		help.findViewById(R.id.image).performClick();
		assertEquals(View.VISIBLE, help.findViewById(R.id.gridview).getVisibility());
		petition.findViewById(R.id.image).performClick();
		assertEquals(View.GONE, help.findViewById(R.id.gridview).getVisibility());
		GridView labels = petition.findViewById(R.id.gridview);
		assertEquals(View.VISIBLE, labels.getVisibility());
		// The petition section has three labels.
		assertEquals(3, labels.getCount());
		labels.performItemClick(null, 1, 0); // 网上信访
		assertEquals(PetitionListActivity.class.getName(), startedClass(home));
		petition.findViewById(R.id.image).performClick();
		assertEquals(View.GONE, labels.getVisibility());
	}

	private static int unreadOnServer() throws Exception {
		// Reads the unread count straight from the server for user 1 through withToken; the \\A
		// delimiter makes Scanner return the whole answer as one token.
		try (InputStream in = withToken(server.baseUrl() + "/czgh-ws/v1/appTodo/noReadTodoNum?user_int_id=1").openStream();
				Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return new JSONObject(s.next()).getInt("data");
		}
	}

	private static int rowOfType(ListView list, String type) {
		for (int i = 0; i < list.getCount(); i++) {
			EventLocal e = (EventLocal) list.getItemAtPosition(i);
			// Rows whose event bean is null are skipped, and -1 means no row of that type.
			if (e.getEventBean() != null && type.equals(e.getEventBean().getTodo_type())) return i;
		}
		return -1;
	}

	/** Long-presses a row and picks an entry of its menu. */
	private static void menu(ListView list, int row, String entry) {
		// getChildAt takes an index among the children on screen, so the position is made relative
		// to the first visible one; the row must be showing.
		list.getChildAt(row - list.getFirstVisiblePosition()).performLongClick();
		android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		for (int i = 0; i < items.getCount(); i++)
			if (entry.equals(String.valueOf(items.getItemAtPosition(i)))) {
				shadowOf(menu).clickOnItem(i);
				return;
			}
		// An absent entry fails the test instead of clicking nothing.
		throw new AssertionError("no menu entry " + entry);
	}

	@Test
	public void messagesListTheToDosWhichCanBeMarkedReadAndDeleted() throws Exception {
		// A fresh registration makes sure admin has an unread 1001 to-do.
		registrationToApprove("孙待审");
		MainActivity_new home = loginAs("admin", "Admin123");
		TextView badge = home.findViewById(R.id.main_unread_tv);
		int unread = unreadOnServer();
		// The badge must match the server's count read just before.
		waitFor(() -> String.valueOf(unread).equals(badge.getText().toString()));
		home.findViewById(R.id.main_tab_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View messages = tab(home, "message");
		ListView list = messages.findViewById(R.id.list);
		waitFor(() -> rowOfType(list, "1001") >= 0);
		EventLocal row = (EventLocal) list.getItemAtPosition(rowOfType(list, "1001"));
		// Isread "0" marks the to-do as unread.
		assertEquals("0", row.getEventBean().getIsread());
		int all = list.getCount();
		EditText query = messages.findViewById(R.id.query);
		query.setText("孙待审");
		// The list filters as the text changes, without any submit.
		waitFor(() -> list.getCount() == 1);
		query.setText("");
		waitFor(() -> list.getCount() == all);

		list.performItemClick(null, rowOfType(list, "1001"), 0);
		Intent todo = shadowOf(home).getNextStartedActivity();
		assertEquals(ToDoManagerActivity.class.getName(), todo.getComponent().getClassName());
		// A to-do row opens the list for its type, passed as data.
		assertEquals("1001", todo.getStringExtra("data"));

		menu(list, rowOfType(list, "1001"), "设为已读");
		waitFor(() -> "1".equals(((EventLocal) list.getItemAtPosition(rowOfType(list, "1001"))).getEventBean().getIsread()));
		int after = unreadOnServer();
		// A lower server count shows that marking as read was saved there.
		assertTrue(after < unread);
		waitFor(() -> String.valueOf(after).equals(badge.getText().toString()));

		menu(list, rowOfType(list, "1001"), "删除事件");
		// Deleting removes the row and toasts success.
		waitFor(() -> rowOfType(list, "1001") < 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactsTabListsAndFiltersAndOffersANewGroup() {
		MainActivity_new home = loginAs("zhangsan", "Test1234");
		home.findViewById(R.id.main_tab_contacts).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View contacts = tab(home, "contacts");
		// Waits until the tab holds exactly one contacts_list and it shows five contacts.
		waitFor(() -> findAll(contacts, R.id.contacts_list).size() == 1
				&& ((ListView) contacts.findViewById(R.id.contacts_list)).getCount() == 5);
		ListView list = contacts.findViewById(R.id.contacts_list);
		((EditText) contacts.findViewById(R.id.query)).setText("天宁");
		waitFor(() -> list.getCount() == 1);
		// While text is typed the clear button is visible; clicking it brings all five back.
		assertEquals(View.VISIBLE, contacts.findViewById(R.id.search_clear).getVisibility());
		contacts.findViewById(R.id.search_clear).performClick();
		waitFor(() -> list.getCount() == 5);

		// The new-group action stays hidden until qunzhu_layout is selected.
		assertEquals(View.GONE, contacts.findViewById(R.id.add_group_chat_tv).getVisibility());
		contacts.findViewById(R.id.qunzhu_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(contacts.findViewById(R.id.qunzhu_layout).isSelected());
		contacts.findViewById(R.id.add_group_chat_tv).performClick();
		assertEquals(NewGroupActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
