/*
 * Binds the like and comment area of one work-circle post to its WorkCircleBean and keeps the
 * views and the bean in step. The constructor finds the item's views plus the input bar and emoji
 * views that sit in the activity window, and initLikeCommentView draws likes into a FlowLayout and
 * comments into a ListView. Tapping the toggle slides the like/comment strip open or shut, and its
 * state is stored on the bean. Like, cancel and send each post to the server; on success the
 * response handler changes the bean's lists or flags and calls initLikeCommentView again so the
 * views match. The comment input box is shared by every post, and its tag remembers which post the
 * draft belongs to.
 */
package com.caldanor.czzgh3.activity.workgroup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.PersonInfoActivity;
import com.caldanor.czzgh3.adapter.WorkCircleCommentAdapter;
import com.caldanor.czzgh3.bean.user.UserBean;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleBean;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleCommentBean;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleLikeBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.widget.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkCircleCommentManager_activity implements OnClickListener {
	/**
	 * 点击控件动画时间
	 */
	private final int duringTime = 150;
	/*
	 * 点赞评论View
	 */
	private View like_comment_layout, comment_v, comment_laout, like_v,
			to_comment_v;
	/*
	 * 点赞,取消点赞控件
	 */
	private TextView like_tv;
	/*
	 * 姓名颜色
	 */
	private String nameColorString = "#576b95";

	/*
	 * 圆角背景最小高度
	 */
	int minHeight = 30;
	/*
	 * 当前操作的朋友圈实体
	 */
	private WorkCircleBean workCircleItem = null;
	/*
	 * 依附放置的父容器面板
	 */
	private BaseActivity baseActivity = null;
	/*
	 * 点赞容器
	 */
	private FlowLayout likeContainer = null;
	/*
	 * 评论容器
	 */
	private ListView comment_container = null;
	/*
	 * 点击留白区域隐藏内容View
	 */
	private View watchView;
	/*
	 * 含表情按钮
	 */
	private LinearLayout emojiIconContainer;
	/*
	 * 表情未选中按钮
	 */
	private ImageView iv_emoticons_normal;
	/*
	 * 表情选中按钮
	 */
	private ImageView iv_emoticons_checked;
	/*
	 * 点赞姓名布局params
	 */
	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * 用户信息存储
	 */
	SharedPreferencesManager sharedPreferencesManager = null;
	/**
	 * 输入框输入区域
	 */
	EditText comment_et = null;
	/**
	 * 评论输入区域布局
	 */
	View comment_content_layout;

	boolean isFirst = true;

	String type = "1";

	public WorkCircleCommentManager_activity(BaseActivity activity, View view,
			WorkCircleBean circleBean) {
		// 获取用户信息存储器
		sharedPreferencesManager = new SharedPreferencesManager(activity);
		this.workCircleItem = circleBean;
		this.baseActivity = activity;
		// minHeight is replaced by an 18dp value in pixels before initView runs, because
		// initLikeView reads it while building the name views.
		this.minHeight = Utils.dpToPixel(activity, 18);
		initView(view);
		// A touch on the item's content area collapses the strip without animation and hides the
		// keyboard and emoji panel.
		view.findViewById(R.id.fragment_content).setOnTouchListener(
				new OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						hideWithNoAnimation();
						ShowUtils.hideSoftInput(activity);

						if (emojiIconContainer.getVisibility() == View.VISIBLE) {
							emojiIconContainer.setVisibility(View.GONE);
						}
						// Returning false leaves the touch unconsumed, so clicks and scrolling
						// underneath still work.
						return false;
					}
				});
	}

	private void initView(View view) {
		// 整块点赞评论区域
		like_comment_layout = view.findViewById(R.id.like_comment_layout);
		// 整块评论布局
		comment_v = view.findViewById(R.id.comment_v);
		// 点击显示评论区域布局
		comment_laout = view.findViewById(R.id.comment_laout);
		// 点击显示点赞区域布局
		like_v = view.findViewById(R.id.like_v);
		// 点赞文本
		like_tv = (TextView) view.findViewById(R.id.like_tv);
		// 去评论
		to_comment_v = view.findViewById(R.id.to_comment_v);
		// 点赞区域
		likeContainer = (FlowLayout) view.findViewById(R.id.likeContainer);
		comment_container = (ListView) view.findViewById(R.id.comment_list);

		// 已点赞则修改文本
		if (workCircleItem.isLiked()) {
			like_tv.setText("取消");
		} else {
			like_tv.setText("赞");
		}

		// 整块评论区域点击
		comment_v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The open/closed state is read from the bean, not from the view, so it follows
				// the post.
				if (workCircleItem.isExpand()) {
					hide(comment_laout, workCircleItem);
				} else {
					expand(comment_laout, workCircleItem);
				}
			}
		});
		// 当前点赞区域点击
		like_v.setOnClickListener(this);
		// 评论框区域点击
		to_comment_v.setOnClickListener(this);

		initLikeCommentView();

		// These views are looked up in the window's decor view, not the item view, so every
		// manager on the screen reaches the same input bar.
		ViewGroup parent = (ViewGroup) baseActivity.getWindow().getDecorView();
		// 表情所在布局
		emojiIconContainer = (LinearLayout) parent
				.findViewById(R.id.ll_face_container);
		// 评论输入框
		comment_et = (EditText) parent.findViewById(R.id.comment_et);
		comment_content_layout = parent
				.findViewById(R.id.comment_content_layout);
		comment_content_layout.setVisibility(View.VISIBLE);
		// 表情切换按钮
		iv_emoticons_normal = (ImageView) parent
				.findViewById(R.id.iv_emoticons_normal);
		iv_emoticons_checked = (ImageView) parent
				.findViewById(R.id.iv_emoticons_checked);
		// 空白留存区域
		watchView = parent.findViewById(R.id.fragment_content);
		// Tapping the text field switches back to keyboard mode: the normal emoji icon shows, the
		// checked one is hidden and the emoji panel closes.
		comment_et.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				iv_emoticons_normal.setVisibility(View.VISIBLE);
				iv_emoticons_checked.setVisibility(View.INVISIBLE);
				emojiIconContainer.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * 初始化点赞评论区域视图
	 */
	private void initLikeCommentView() {
		ArrayList<WorkCircleCommentBean> comments = workCircleItem
				.getComments();
		ArrayList<WorkCircleLikeBean> likes = workCircleItem.getLikes();

		// The separator line shows only when both likes and comments exist. For example, with 2
		// likes and 0 comments the block is visible but the line is gone, and with 0 of each the
		// whole block is hidden.
		if (comments.size() == 0 && likes.size() == 0) {
			like_comment_layout.setVisibility(View.GONE);
		} else if (comments.size() > 0 && likes.size() > 0) {
			like_comment_layout.setVisibility(View.VISIBLE);
			like_comment_layout.findViewById(R.id.comment_layout_line)
					.setVisibility(View.VISIBLE);
		} else {
			like_comment_layout.setVisibility(View.VISIBLE);
			like_comment_layout.findViewById(R.id.comment_layout_line)
					.setVisibility(View.GONE);
		}
		initLikeView();
		initCommentView();
	}

	/**
	 * 初始化评论ListView
	 */
	private void initCommentView() {
		CommentClickListener tListener = new CommentClickListener();
		// 得到评论列表
		final ArrayList<WorkCircleCommentBean> commentBeans = workCircleItem
				.getComments();
		if (commentBeans.size() > 0) {
			// 如果评论列表大于0则显示
			comment_container.setVisibility(View.VISIBLE);
		} else {
			// 如果评论列表为空则隐藏
			comment_container.setVisibility(View.GONE);
		}
		// 适配数据集合
		WorkCircleCommentAdapter adapter = new WorkCircleCommentAdapter(
				baseActivity, this, commentBeans);
		// A new adapter is built on every call, so rerunning this after a comment is sent redraws
		// the list from the bean's current comments.
		comment_container.setAdapter(adapter);
		baseActivity.registerForContextMenu(comment_container);
		comment_container.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Tapping a comment row opens the input as a reply to that comment; commentBeans
				// is the bean's own list, so the position matches the adapter's order.
				showCommentLayout(commentBeans.get(position));
			}
		});
	}

	/**
	 * 评论监听器
	 */
	class CommentClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			Object object = view.getTag();
			if (object instanceof WorkCircleCommentBean) {
				WorkCircleCommentBean tag = (WorkCircleCommentBean) object;
				showCommentLayout(tag);
			}
		}
	}

	/**
	 * 初始化点赞视图
	 */
	private void initLikeView() {
		// 点赞人姓名点击事件监听器
		TagClickListener listener = new TagClickListener();
		// 得到点赞数据
		ArrayList<WorkCircleLikeBean> likes = workCircleItem.getLikes();
		if (likes.size() > 0) {
			// 如果点赞集合大于零则显示
			likeContainer.setVisibility(View.VISIBLE);
			// Old name views are cleared first so that redrawing after a like does not add the
			// names twice.
			likeContainer.removeAllViews();
		} else {
			// 否则隐藏
			likeContainer.setVisibility(View.GONE);
		}
		for (int i = 0; i < likes.size(); i++) {
			WorkCircleLikeBean likeBean = likes.get(i);
			TextView textView = new TextView(baseActivity);
			textView.setTextSize(13);
			textView.setMinHeight(this.minHeight);
			textView.setGravity(Gravity.CENTER_VERTICAL);

			textView.setTextColor(Color.parseColor(nameColorString));

			// The first name gets the heart icon and two leading spaces, and later names get a
			// comma prefix. For likes A and B this gives "  A" with the heart, then ",  B".
			if (i == 0) {
				textView.setText("  " + likeBean.getMember_name());
				textView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icon_heart_2, 0, 0, 0);
			} else {
				textView.setText(",  " + likeBean.getMember_name());
			}
			// The like bean is stored as the tag so TagClickListener can find the member without
			// an index.
			textView.setTag(likeBean);
			textView.setOnClickListener(listener);
			likeContainer.addView(textView, layoutParams);
		}
	}

	/**
	 * 点赞监听器
	 */
	class TagClickListener implements OnClickListener {
		public void onClick(View view) {
			Object object = view.getTag();
			if (object instanceof WorkCircleLikeBean) {
				WorkCircleLikeBean tag = (WorkCircleLikeBean) object;
				// Only a nick-name flag of "0" opens the person page; any other value ignores the
				// click.
				if ("0".equals(tag.getNick_name_flag())) {
					PersonInfoActivity.skipToPersonInfo(baseActivity,
							tag.getMember_id());
				}
			}
		}
	}

	/**
	 * 展开动画
	 * 
	 * @param view
	 *            被展开的控件
	 * @param cb
	 *            被展开的类
	 */
	private void expand(View view, WorkCircleBean cb) {
		view.clearAnimation();
		// X scales from 0 to 1 while Y stays at 1, with the pivot at the right and bottom edges,
		// so the strip grows leftward from its right side.
		ScaleAnimation translateAnimation = new ScaleAnimation(0, 1, 1, 1,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				1.0f);
		translateAnimation.setDuration(this.duringTime);
		view.setAnimation(translateAnimation);
		// Visibility and the bean flag change at once; the animation runs on the next draw.
		view.setVisibility(View.VISIBLE);
		cb.setExpand(true);
	}

	/**
	 * 收缩动画
	 * 
	 * @param view
	 *            收缩的视图
	 * @param cb
	 *            状态切换的实体
	 */
	private void hide(View view, WorkCircleBean cb) {
		view.clearAnimation();
		ScaleAnimation translateAnimation = new ScaleAnimation(1, 0, 1, 1,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				1.0f);
		translateAnimation.setDuration(this.duringTime);
		view.setAnimation(translateAnimation);
		view.setVisibility(View.GONE);
		cb.setExpand(false);
	}

	/**
	 * 无动画隐藏评论区域
	 */
	private void hideWithNoAnimation() {
		// Used after a like, a cancel or opening the input, and on touches on the content area, so
		// the strip closes without a scale effect.
		comment_laout.setVisibility(View.GONE);
		workCircleItem.setExpand(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.like_v:
			if (workCircleItem.isLiked()) {
				cancelLike();
			} else {
				like();
			}
			break;
		case R.id.to_comment_v:
			// A null target means the comment goes to the post itself, not a reply.
			showCommentLayout(null);
			hideWithNoAnimation();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示评论区域
	 * 
	 * @param workCircleCommentBean
	 *            被回复的评论，为空则评论朋友圈
	 */
	public void showCommentLayout(
			final WorkCircleCommentBean workCircleCommentBean) {
		ViewGroup parent = (ViewGroup) baseActivity.getWindow().getDecorView();
		iv_emoticons_normal.setVisibility(View.VISIBLE);
		iv_emoticons_checked.setVisibility(View.INVISIBLE);
		View sendBtn = comment_content_layout
				.findViewById(R.id.send_btn);
		// The send listener is replaced on every call, so Send always uses the target from the
		// most recent open.
		sendBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				comment(workCircleCommentBean);
			}
		});

		// The tag holds the int_id of the post the draft was typed for. If the tag is "12" and
		// this post is "15", the text is cleared; if it is the same post, the draft is kept.
		Object tag = comment_et.getTag();
		if (tag != null) {
			// 上一次输入框还在输入评论内容
			String int_id = (String) tag;
			if (!workCircleItem.getInt_id().equals(int_id)) {
				// 上一次输入的不是该条朋友圈
				comment_et.setText("");
			}
		}

		comment_et.setTag(workCircleItem.getInt_id());

		// The hint reads "回复" plus the name of the replied-to commenter, or the post author when
		// there is no target.
		String name = "回复"
				+ (workCircleCommentBean != null ? workCircleCommentBean
						.getFrom_member_name() : workCircleItem
						.getMember_name());
		comment_et.setHint(name);
		comment_et.requestFocus();
		InputMethodManager imm = (InputMethodManager) baseActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput switches the keyboard's visibility; it does not force it to show.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 点赞
	 */
	private void like() {
		baseActivity.showWaitingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		// The current user's id is read once and captured as final so the response handler can
		// build a matching like bean.
		final UserBean userBean = sharedPreferencesManager.readUserBean();
		params.put("member_id", userBean.getInt_id());
		params.put("member_name", Utils.getWorkCirleName());
		params.put("workcircle_int_id", workCircleItem.getInt_id());
		params.put("tip_user_id", workCircleItem.getMember_id());
		// 昵称标记
		params.put("nick_name_flag", sharedPreferencesManager.readNickNameFlag());
		String url = ServerUrl.URL_WORKCIRCLELIKE;
		baseActivity.getDataFromServer(Request.Method.POST, url, params,
				QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> arg0,
							QBStringDataModel response) {
						try {
							baseActivity.hideWaitingDialog();
							response.getData();

							// The new like is built from the same values that were sent, not
							// parsed from the response, and is appended to the bean's list.
							WorkCircleLikeBean workCircleLikeBean = new WorkCircleLikeBean();

							workCircleLikeBean.setMember_id(userBean
									.getInt_id());
							workCircleLikeBean
									.setMember_name(Utils.getWorkCirleName());
							workCircleLikeBean.setWorkcircle_int_id(workCircleItem
									.getInt_id());
							workCircleLikeBean
									.setNick_name_flag(sharedPreferencesManager
											.readNickNameFlag());

							workCircleItem.getLikes().add(
									workCircleLikeBean);
							workCircleItem.setLiked(true);

							// Redrawing after the bean changes updates the name row and the
							// separator line, for example showing the block when this is the first
							// like.
							initLikeCommentView();

							like_tv.setText("取消");

							hideWithNoAnimation();

							ShowUtils.showToast(response.getDescription());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, baseActivity.mErrorListener);
	}

	/**
	 * 取消赞
	 */
	private void cancelLike() {
		baseActivity.showWaitingDialog();
		HashMap<String, String> param = new HashMap<String, String>();
		final UserBean userBean = sharedPreferencesManager.readUserBean();
		param.put("member_id", userBean.getInt_id());
		param.put("type", "1");
		param.put("workcircle_int_id", workCircleItem.getInt_id());
		param.put("comment_int_id", "0");

		String url = ServerUrl.URL_CANCELWORKCIRCLELIKEORCOMMENT;
		baseActivity.getDataFromServer(Request.Method.POST, url, param,
				QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> arg0,
							QBStringDataModel response) {
						// The waiting dialog is hidden before the try block, so it closes even if
						// updating the views throws.
						baseActivity.hideWaitingDialog();
						try {
							ArrayList<WorkCircleLikeBean> likes = workCircleItem
									.getLikes();
							// Only the first like whose member_id equals the current user's id is
							// removed. If none matches, the list stays as it is, but liked is
							// still set to false.
							int removeIndex = -1;
							for (int i = 0; i < likes.size(); i++) {
								WorkCircleLikeBean like = likes.get(i);
								String member_id = like.getMember_id();
								if (userBean.getInt_id().equals(member_id)) {
									removeIndex = i;
									break;
								}
							}
							if (removeIndex >= 0) {
								likes.remove(removeIndex);
							}

							workCircleItem.setLiked(false);

							initLikeCommentView();

							like_tv.setText("赞");

							hideWithNoAnimation();

							ShowUtils.showToast(response.getDescription());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, baseActivity.mErrorListener);

	}

	/**
	 * 评论
	 * 
	 * @param workCircleCommentBean
	 *            被回复的评论，为空则评论朋友圈
	 */
	private void comment(final WorkCircleCommentBean workCircleCommentBean) {
		final String commentStr = comment_et.getText().toString();
		// An empty field stops here with a toast and sends no request; text made only of spaces is
		// not empty and is sent.
		if (TextUtils.isEmpty(commentStr)) {
			ShowUtils.showToast("评论内容不能为空");
			return;
		}
		baseActivity.showWaitingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		final String from_member_id = sharedPreferencesManager.readUserBean().getInt_id();
		final String from_member_name = Utils.getWorkCirleName();
		final String from_nick_name_flag = sharedPreferencesManager
				.readNickNameFlag();
		final String workcircle_int_id = workCircleItem.getInt_id();

		params.put("from_member_id", from_member_id);
		params.put("from_member_name", from_member_name);
		params.put("workcircle_int_id", workcircle_int_id);
		params.put("content", commentStr);
		params.put("from_nick_name_flag", from_nick_name_flag);

		// These defaults are used for a comment on the post: the target id is "0", the names are
		// empty and type is 1.
		String to_member_id = "0";
		String to_member_name = "";
		String to_nick_name_flag = "";
		String tip_member_id ;	
		String type = "1";// 回复类型，1-评论，2-回复评论
		if (workCircleCommentBean == null) {
			// 朋友圈发布者id
			tip_member_id = workCircleItem.getMember_id();
		} else {
			// For a reply, both the person to notify and the target member are the author of the
			// replied-to comment, and type becomes 2.
			type = "2";
			// 被回复评论的评论者id
			tip_member_id = workCircleCommentBean.getFrom_member_id();
			to_member_name = workCircleCommentBean.getFrom_member_name();
			to_nick_name_flag = workCircleCommentBean.getFrom_nick_name_flag();
			to_member_id = tip_member_id;
		}
		params.put("to_member_id", to_member_id);
		params.put("to_member_name", to_member_name);
		params.put("to_nick_name_flag", to_nick_name_flag);
		// 提醒用户id
		params.put("tip_member_id", tip_member_id);
		// 回复类型，1-评论，2-回复评论
		params.put("type", type);
		// 用户操作者昵称标记
		params.put("nick_name_flag", sharedPreferencesManager.readNickNameFlag());
		String url = ServerUrl.URL_WORKCIRCLECOMMENT;
		// Final copies are needed because the locals are reassigned above and the anonymous
		// listener can only capture final values.
		final String to_member_id_final = to_member_id;
		final String to_member_name_final = to_member_name;
		final String to_nick_name_flag_final = to_nick_name_flag;
		baseActivity.getDataFromServer(Request.Method.POST, url, params,
				QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> arg0,
							QBStringDataModel response) {
						baseActivity.hideWaitingDialog();
						try {
							// The response data is a JSON string holding the server's int_id for
							// the new comment; if it is missing, a JSONException skips the local
							// update, and the dialog is already hidden.
							String data = response.getData();
							JSONObject dataJObject = new JSONObject(data);
							String int_id = dataJObject.getString("int_id");

							WorkCircleCommentBean commentBean = new WorkCircleCommentBean();
							commentBean.setContent(commentStr);
							commentBean.setFrom_member_id(from_member_id);
							commentBean.setFrom_member_name(from_member_name);
							commentBean
									.setFrom_nick_name_flag(from_nick_name_flag);
							commentBean.setWorkcircle_int_id(workcircle_int_id);

							commentBean.setTo_member_id(to_member_id_final);
							commentBean.setTo_member_name(to_member_name_final);
							commentBean
									.setTo_nick_name_flag(to_nick_name_flag_final);
							commentBean.setInt_id(int_id);

							// The comment is appended and the views redrawn; then the input is
							// cleared and the keyboard is hidden.
							workCircleItem.getComments().add(commentBean);
							initLikeCommentView();
							comment_et.setText("");
							ShowUtils.hideSoftInput(baseActivity);
							ShowUtils.showToast(response.getDescription());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, baseActivity.mErrorListener);
	}
}
