/*
 * Drives the work-circle feed through real screens: posts are published from the form, then read,
 * liked, commented on, deleted and reached again through the message list and the detail screen.
 * Most tests publish a fresh post with unique() content under one account and open the feed under
 * another, so they depend neither on each other's data nor on feed order. row() finds a post by
 * content, loading further pages until it appears. Every check after a request waits on a toast or
 * on shown text because answers come back asynchronously.
 */
package com.caldanor.czzgh3.activity.workgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.OfficeTestBase;
import com.caldanor.czzgh3.activity.PersonInfoActivity;
import com.caldanor.czzgh3.activity.photoalbum.ImagePreviewActivity;
import com.caldanor.czzgh3.activity.photoalbum.Photo;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class WorkCircleJobsTest extends OfficeTestBase {

	private static WorkCircleListActivity openFeed(String account, String password) {
		WorkCircleListActivity feed = openTile(account, password, "工作圈", WorkCircleListActivity.class);
		// Waits for at least one post, so every caller starts with a loaded first page.
		waitFor(() -> posts(feed).size() > 0);
		return feed;
	}

	/** The posts the feed has loaded, in order. */
	private static List<WorkCircleBean> posts(WorkCircleListActivity feed) {
		ListView list = feed.findViewById(R.id.xListView);
		List<WorkCircleBean> out = new ArrayList<>();
		// The adapter may be absent before the first answer and may hold items other than posts,
		// so both are checked at each position.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof WorkCircleBean) {
				out.add((WorkCircleBean) list.getAdapter().getItem(i));
			}
		}
		return out;
	}

	/** The feed row showing this content, loading further pages (as scrolling down does) until it comes. */
	private static View row(WorkCircleListActivity feed, String content) {
		ListView list = feed.findViewById(R.id.xListView);
		// At most five pages are tried, after which the post counts as absent and the test fails
		// naming its content.
		for (int page = 0; page < 5; page++) {
			List<WorkCircleBean> loaded = posts(feed);
			for (int i = 0; i < loaded.size(); i++) {
				if (content.equals(loaded.get(i).getContent())) {
					// Scrolls the post into view, counting list headers, so childShowing can find
					// it among the laid-out children.
					list.setSelection(i + list.getHeaderViewsCount());
					return childShowing(list, content);
				}
			}
			feed.onLoadMore();
			// Waits for the list to grow past the size seen before this page was requested.
			waitFor(() -> posts(feed).size() > loaded.size());
		}
		throw new AssertionError("no post " + content);
	}

	/** Publishes a text post through the feed's publish screen; the feed reloads. */
	private static void publishOn(WorkCircleListActivity feed, String content) {
		clickShown(feed, R.id.right_image);
		NewWorkCircleActivity form = next(feed, NewWorkCircleActivity.class);
		((EditText) form.findViewById(R.id.content_et)).setText(content);
		clickShown(form, R.id.right_image);
		// The form finishes only after the server accepts the post.
		waitFor(form::isFinishing);
		assertEquals("发表成功", toast());
		// The feed never gets the form's result on its own here, so it is handed over by hand, and
		// this is what makes the feed reload and show the new post.
		shadowOf(feed).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
		waitFor(() -> texts(feed).contains(content));
	}

	private static WorkCircleListActivity publish(String account, String password, String content) {
		WorkCircleListActivity feed = openFeed(account, password);
		publishOn(feed, content);
		return feed;
	}

	@Test
	public void loadingMoreAppendsTheOlderPostsOnce() {
		WorkCircleListActivity feed = openFeed("wangwu", "Test1234");
		// One more post than a page holds makes sure there is an older one to load.
		do {
			publishOn(feed, unique("翻页测试"));
		} while (posts(feed).size() < 10);
		publishOn(feed, unique("翻页测试"));
		List<WorkCircleBean> first = posts(feed);
		// Even though the loop can leave more posts on the server, the feed shows exactly ten,
		// which is the size of one page.
		assertEquals(10, first.size());
		feed.onLoadMore();
		waitFor(() -> posts(feed).size() > 10);
		List<WorkCircleBean> all = posts(feed);
		// Loading more must append: the first ten keep their order and positions.
		assertEquals(first, all.subList(0, 10));
		// Equal sizes of the list and of a set built from it mean no post came twice, judged by
		// how WorkCircleBean compares.
		assertEquals(all.size(), new java.util.HashSet<>(all).size());
	}

	@Test
	public void feedShowsPostsWithTheirLikesAndComments() {
		WorkCircleListActivity feed = openFeed("admin", "Admin123");
		// This post, with its likes and comments, is seeded data, found by content wherever it
		// sits in the feed.
		View post = row(feed, "今天参加了职工技能大赛，收获很大！");
		List<String> t = texts(post);
		assertTrue(t.toString(), t.contains("张三"));
		// Likers are shown with two leading spaces, which tells a liker entry apart from the
		// author's plain name.
		assertTrue(t.toString(), t.contains("  王建国"));
		assertTrue(t.toString(), t.contains("小李:祝贺！"));
		// The like label reads 取消 when the viewing account has already liked the post. The delete
		// link stays hidden on a post the viewer did not write.
		assertEquals("取消", ((TextView) post.findViewById(R.id.like_tv)).getText().toString());
		assertEquals(View.GONE, post.findViewById(R.id.delete_tv).getVisibility());
	}

	@Test
	public void publishedPostShowsInTheFeedAndItsAuthorDeletesIt() {
		String content = unique("技能比武现场");
		WorkCircleListActivity feed = publish("wangwu", "Test1234", content);
		View post = row(feed, content);
		assertTrue(texts(feed).contains("王五"));
		// The delete link shows on the viewer's own post, and removal is awaited by its text
		// vanishing from the feed.
		post.findViewById(R.id.delete_tv).performClick();
		waitFor(() -> !texts(feed).contains(content));
		assertEquals("删除成功", toast());
	}

	@Test
	public void emptyPostIsRefused() {
		WorkCircleListActivity feed = openFeed("wangwu", "Test1234");
		clickShown(feed, R.id.right_image);
		NewWorkCircleActivity form = next(feed, NewWorkCircleActivity.class);
		// Publishing with empty content is refused with a toast, and the form stays open.
		clickShown(form, R.id.right_image);
		assertEquals("请输入你要发表的内容", toast());
		assertTrue(!form.isFinishing());
		// wangwu has no nickname, so the nickname box stays unticked.
		clickShown(form, R.id.is_nick_name_checked_tv);
		assertEquals("请先到个人页面设置昵称", toast());
		assertTrue(!form.findViewById(R.id.is_nick_name_checked_tv).isSelected());
	}

	@Test
	public void likeThenUnlikeAPost() {
		String content = unique("点赞测试");
		publish("wangwu", "Test1234", content);
		WorkCircleListActivity feed = openFeed("zhangsan", "Test1234");
		View post = row(feed, content);
		// The comment button opens the action pop-up, and like and comment are reached through it,
		// so each action needs this tap first.
		clickShown(post, R.id.comment_v);
		clickShown(post, R.id.like_v);
		waitFor(() -> "点赞成功".equals(toast()));
		// The row is looked up again because the list redraws after the request, and the old view
		// may no longer show this post.
		post = row(feed, content);
		List<String> t = texts(post);
		assertTrue(t.toString(), t.contains("  张三"));
		assertEquals("取消", ((TextView) post.findViewById(R.id.like_tv)).getText().toString());
		clickShown(post, R.id.comment_v);
		clickShown(post, R.id.like_v);
		waitFor(() -> "已取消赞".equals(toast()));
		t = texts(row(feed, content));
		assertTrue(t.toString(), !t.contains("  张三"));
	}

	@Test
	public void commentReplyAndDeleteOwnComment() {
		String content = unique("评论测试");
		publish("wangwu", "Test1234", content);
		WorkCircleListActivity feed = openFeed("zhangsan", "Test1234");
		View post = row(feed, content);
		clickShown(post, R.id.comment_v);
		clickShown(post, R.id.to_comment_v);
		// The comment box belongs to the feed, not to the row, and its hint names whom the comment
		// answers.
		EditText input = feed.findViewById(R.id.comment_et);
		assertEquals("回复王五", input.getHint().toString());
		input.setText("说得好");
		clickShown(feed, R.id.send_btn);
		waitFor(() -> "评论成功".equals(toast()));
		assertTrue(texts(feed).contains("张三:说得好"));

		// A tap on a comment answers its author.
		View comment = commentView(feed, "张三:说得好");
		// Tapping a comment points the box at its author, so the next comment is a reply and shows
		// as author, 回复, author, then the text.
		comment.performClick();
		assertEquals("回复张三", input.getHint().toString());
		input.setText("再补充一句");
		clickShown(feed, R.id.send_btn);
		waitFor(() -> texts(feed).contains("张三 回复 张三:再补充一句"));

		// The author of a comment deletes it with a long press.
		commentView(feed, "张三:说得好").performLongClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		// The delete button sits inside the latest dialog's own view.
		dialog.findViewById(R.id.delete_tv).performClick();
		waitFor(() -> "删除成功".equals(toast()) && !texts(feed).contains("张三:说得好"));
		// Deleting the first comment leaves the reply to it in place.
		assertTrue(texts(feed).contains("张三 回复 张三:再补充一句"));
	}

	private static View commentView(WorkCircleListActivity feed, String text) {
		// Searches the comment containers of every row, shown ones only, and returns the matching
		// child inside the container so a tap or long press reaches that one comment.
		for (View v : findAll(feed.getWindow().getDecorView(), R.id.comment_container)) {
			if (v.isShown() && texts(v).contains(text)) {
				return childShowing((ViewGroup) v, text);
			}
		}
		throw new AssertionError("no comment " + text);
	}

	@Test
	public void avatarOpensTheProfileUnlessPostedUnderANickname() {
		WorkCircleListActivity feed = openFeed("admin", "Admin123");
		row(feed, "工会组织的读书活动很有意义。").findViewById(R.id.avatar_img).performClick();
		// This seeded post was made under a nickname, so tapping its avatar starts no screen.
		assertNull(shadowOf(feed).getNextStartedActivity());
		row(feed, "今天参加了职工技能大赛，收获很大！").findViewById(R.id.avatar_img).performClick();
		Intent intent = shadowOf(feed).getNextStartedActivity();
		assertEquals(PersonInfoActivity.class.getName(), intent.getComponent().getClassName());
		// The profile screen receives the author's id as a string in the data extra, and for this
		// seeded post it is 2.
		assertEquals("2", intent.getStringExtra("data"));
	}

	@Test
	public void pictureOpensFullScreen() {
		WorkCircleListActivity feed = openFeed("admin", "Admin123");
		ViewGroup pics = row(feed, "今天参加了职工技能大赛，收获很大！").findViewById(R.id.pic_container);
		pics.getChildAt(0).performClick();
		Intent intent = shadowOf(feed).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
		// The preview receives the photos as a list under data, and the first path is the
		// server-relative path of the seeded picture.
		ArrayList<Photo> photos = (ArrayList<Photo>) intent.getExtras().get("data");
		assertEquals("/img/news.png", photos.get(0).imagePath);
	}

	@Test
	public void messagesAboutLikesAndCommentsLeadToThePost() {
		String content = unique("消息测试");
		publish("wangwu", "Test1234", content);
		WorkCircleListActivity other = openFeed("zhangsan", "Test1234");
		// Each action looks the row up again, since the list redraws after every request.
		clickShown(row(other, content), R.id.comment_v);
		clickShown(row(other, content), R.id.like_v);
		waitFor(() -> "点赞成功".equals(toast()));
		clickShown(row(other, content), R.id.comment_v);
		clickShown(row(other, content), R.id.to_comment_v);
		type(other, R.id.comment_et, "恭喜恭喜");
		clickShown(other, R.id.send_btn);
		waitFor(() -> "评论成功".equals(toast()));

		WorkCircleListActivity feed = openFeed("wangwu", "Test1234");
		// The banner appears in the list header once the feed has fetched the unread count.
		waitFor(() -> newMessagesBanner(feed) != null);
		TextView banner = newMessagesBanner(feed);
		// Any positive count passes, because earlier tests may have left other messages: 1条新消息
		// matches, 0条新消息 does not.
		assertTrue(banner.getText().toString(), banner.getText().toString().matches("[1-9]\\d*条新消息"));
		((View) banner.getParent().getParent()).performClick();
		// The banner's clickable row is two levels above the text view.
		WorkCircleMessageActivity messages = next(feed, WorkCircleMessageActivity.class);
		ListView list = messages.findViewById(R.id.xListView);
		waitFor(() -> texts(messages).contains("恭喜恭喜"));
		boolean likeShown = false;
		// A like message carries the post's text and shows an icon in content_iv, and at least one
		// such row must be shown.
		for (int i = 0; i < list.getChildCount(); i++) {
			View message = list.getChildAt(i);
			likeShown |= texts(message).contains(content) && message.findViewById(R.id.content_iv) != null
					&& message.findViewById(R.id.content_iv).isShown();
		}
		assertTrue(likeShown);
		assertTrue(texts(childShowing(list, "恭喜恭喜")).contains("张三"));
		// Tapping a comment message opens the detail of the post it belongs to.
		tapRow(list, "恭喜恭喜");
		WorkCircleDetailActivity detail = next(messages, WorkCircleDetailActivity.class);
		waitFor(() -> texts(detail).contains(content));
		// The detail shows both the two-space liker entry and the commenter's name.
		assertTrue(texts(detail).contains("  张三"));
		assertTrue(texts(detail).contains("张三"));
	}

	@Test
	public void postDetailShowsItsPictures() {
		WorkCircleListActivity feed = openFeed("zhangsan", "Test1234");
		// The seeded comment is reached through the message list, so the banner must be shown for
		// that path.
		waitFor(() -> newMessagesBanner(feed) != null);
		TextView banner = newMessagesBanner(feed);
		((View) banner.getParent().getParent()).performClick();
		WorkCircleMessageActivity messages = next(feed, WorkCircleMessageActivity.class);
		waitFor(() -> texts(messages).contains("祝贺！"));
		tapRow((ListView) messages.findViewById(R.id.xListView), "祝贺！");
		WorkCircleDetailActivity detail = next(messages, WorkCircleDetailActivity.class);
		waitFor(() -> texts(detail).contains("今天参加了职工技能大赛，收获很大！"));
		ViewGroup pics = detail.findViewById(R.id.pic_container);
		// The seeded post has exactly one picture.
		assertEquals(1, pics.getChildCount());
		pics.getChildAt(0).performClick();
		Intent preview = shadowOf(detail).getNextStartedActivity();
		assertEquals("/img/news.png", ((ArrayList<Photo>) preview.getExtras().get("data")).get(0).imagePath);
	}

	/** Opens the detail of a fresh post of wangwu's that zhangsan commented on, as wangwu. */
	private static WorkCircleDetailActivity detailWithComment(String content) {
		publish("wangwu", "Test1234", content);
		WorkCircleListActivity other = openFeed("zhangsan", "Test1234");
		clickShown(row(other, content), R.id.comment_v);
		clickShown(row(other, content), R.id.to_comment_v);
		type(other, R.id.comment_et, "来自张三");
		clickShown(other, R.id.send_btn);
		waitFor(() -> "评论成功".equals(toast()));
		// Reopening the feed as the author lets the banner count the new comment, and the message
		// row holding the post's content leads to its detail.
		WorkCircleListActivity feed = openFeed("wangwu", "Test1234");
		waitFor(() -> newMessagesBanner(feed) != null);
		TextView banner = newMessagesBanner(feed);
		((View) banner.getParent().getParent()).performClick();
		WorkCircleMessageActivity messages = next(feed, WorkCircleMessageActivity.class);
		waitFor(() -> texts(messages).contains(content));
		tapRow((ListView) messages.findViewById(R.id.xListView), content);
		WorkCircleDetailActivity detail = next(messages, WorkCircleDetailActivity.class);
		waitFor(() -> texts(detail).contains("来自张三"));
		return detail;
	}

	@Test
	public void onThePostDetailTheAuthorLikesCommentsAndDeletesHisComment() {
		String content = unique("详情测试");
		WorkCircleDetailActivity detail = detailWithComment(content);
		clickShown(detail.getWindow().getDecorView(), R.id.comment_v);
		clickShown(detail, R.id.like_v);
		waitFor(() -> "点赞成功".equals(toast()));
		// The author's own like appears with the two-space prefix.
		assertTrue(texts(detail).contains("  王五"));
		assertEquals("取消", text(detail, R.id.like_tv));

		clickShown(detail, R.id.comment_v);
		clickShown(detail, R.id.to_comment_v);
		type(detail, R.id.comment_et, "谢谢大家");
		clickShown(detail, R.id.send_btn);
		waitFor(() -> "评论成功".equals(toast()));
		ListView comments = detail.findViewById(R.id.comment_list);
		assertTrue(texts(comments).contains("谢谢大家"));

		// Long press offers 删除 for the comment pressed.
		childShowing(comments, "谢谢大家").performLongClick();
		// The long-press dialog's first list holds the 删除 action for the pressed comment.
		tapRow(firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "删除");
		waitFor(() -> "删除成功".equals(toast()));
		assertTrue(!texts(detail).contains("谢谢大家"));
		assertTrue(texts(detail).contains("来自张三"));

		// Deleting the whole post closes the detail screen, and a fresh feed under the author no
		// longer lists it.
		clickShown(detail, R.id.delete_tv);
		waitFor(detail::isFinishing);
		assertEquals("删除成功", toast());
		assertTrue(!texts(openFeed("wangwu", "Test1234")).contains(content));
	}

	@Test
	public void nicknamePostWithAPictureUploadsItAndHidesTheAuthor() throws Exception {
		String content = unique("读书分享");
		WorkCircleListActivity feed = openFeed("lisi", "Test1234");
		clickShown(feed, R.id.right_image);
		NewWorkCircleActivity form = next(feed, NewWorkCircleActivity.class);
		// This account has a nickname, so the nickname box starts ticked.
		assertTrue(form.findViewById(R.id.is_nick_name_checked_tv).isSelected());
		clickShown(form, R.id.addpic);
		Intent pick = shadowOf(form).getNextStartedActivity();
		// Picking is requested by an action intent, which the test answers with a made-up gallery
		// result instead of running a picker screen.
		assertEquals("com.caldanor.czzgh3.picture.ACTION_MULTIPLE_PICK", pick.getAction());
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, galleryPick(form, "pick.png"));
		// The picture container shows once the picked image has been added to the form.
		waitFor(() -> form.findViewById(R.id.goodspic_container).isShown());
		type(form, R.id.content_et, content);
		clickShown(form, R.id.right_image);
		waitFor(form::isFinishing);
		assertEquals("发表成功", toast());
		// As in publishOn, the feed reload is triggered by handing it the form's result.
		shadowOf(feed).receiveResult(form.getIntent(), Activity.RESULT_OK, null);
		waitFor(() -> texts(feed).contains(content));

		View post = row(feed, content);
		// Under a nickname the row shows the nickname instead of the account's name, and the
		// avatar opens no profile.
		assertTrue(texts(post).contains("小李"));
		post.findViewById(R.id.avatar_img).performClick();
		assertNull(shadowOf(feed).getNextStartedActivity());
		((ViewGroup) post.findViewById(R.id.pic_container)).getChildAt(0).performClick();
		Intent preview = shadowOf(feed).getNextStartedActivity();
		String path = ((ArrayList<Photo>) preview.getExtras().get("data")).get(0).imagePath;
		// The picture went through upload: its server path starts with /upload/ and keeps the
		// picked file name.
		assertTrue(path, path.startsWith("/upload/") && path.endsWith("pick.png"));
	}

	@Test
	public void emojiPanelInsertsAndDeletesASmiley() {
		WorkCircleListActivity feed = openFeed("admin", "Admin123");
		clickShown(row(feed, "工会组织的读书活动很有意义。"), R.id.comment_v);
		clickShown(row(feed, "工会组织的读书活动很有意义。"), R.id.to_comment_v);
		EditText input = feed.findViewById(R.id.comment_et);
		input.setText("好");
		// The cursor goes after the first character, where the smiley is inserted.
		input.setSelection(1);
		clickShown(feed, R.id.iv_emoticons_normal);
		assertTrue(feed.findViewById(R.id.ll_face_container).isShown());
		// Laying out the window gives the grid its children, which performItemClick needs.
		layout(feed.getWindow().getDecorView());
		GridView page = (GridView) findAll(feed.findViewById(R.id.vPager), R.id.gridview).get(0);
		page.performItemClick(page.getChildAt(0), 0, 0);
		// Cell 0 inserts the first smiley as its code [ee_1] at the cursor.
		assertEquals("好[ee_1]", input.getText().toString());
		// Cell 20 acts as delete: the first press removes the whole code as one unit, and the
		// second removes the remaining character.
		page.performItemClick(page.getChildAt(20), 20, 20);
		assertEquals("好", input.getText().toString());
		page.performItemClick(page.getChildAt(20), 20, 20);
		assertEquals("", input.getText().toString());
	}

	/** The shown "n条新消息" banner of the feed (the list header holds it), or null. */
	private static TextView newMessagesBanner(Activity feed) {
		List<String> shown = texts(feed);
		for (View view : findAll(feed.getWindow().getDecorView(), R.id.unread_msg_tv)) {
			// A banner view counts only if it is shown and its text is among the window's shown
			// texts, so hidden copies in the header are skipped.
			if (view.isShown() && shown.contains(((TextView) view).getText().toString())) {
				return (TextView) view;
			}
		}
		return null;
	}
}
