/*
 * Drives the like and comment area of one work-circle post row: it toggles a small action popup
 * with a scale animation, sends like, cancel-like, comment and delete requests through the owning
 * activity, and on success edits the post bean's like and comment lists before rebuilding their
 * views. The comment input bar, emoji panel and watched list view live in the activity's window,
 * so every instance on a screen shares them. The static curShowCommentManager records whose popup
 * was opened last, so opening another row or touching the list closes it. A global layout listener
 * watches the list height to notice when the keyboard closes, then hides the input bar.
 */
package com.caldanor.czzgh3.activity.workgroup;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response.Listener;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.PersonInfoActivity;
import com.caldanor.czzgh3.bean.user.UserBean;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleBean;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleCommentBean;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleLikeBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.SmileUtils;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.widget.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkCircleCommentManagerActivity implements OnClickListener {
	/**
	 * Length in milliseconds, shared by the expand and hide scale animations.
	 */
	private final int duringTime = 150;// 动画的时长
	/**
	 * Views from the row: like_comment_layout holds the likes and comments, comment_laout is the
	 * popup holding the like and comment buttons, and comment_v toggles that popup.
	 */
	private View like_comment_layout, comment_v, comment_laout, like_v, to_comment_v;
	private WorkCircleBean workCircleItem = null;
	private BaseActivity baseFragmentActivity = null;
	private TextView like_tv;
	private FlowLayout likeContainer = null;
	private LinearLayout comment_container = null;
	private String nameColorString = "#576b95";
	/**
	 * Wrap-content params reused for every like TextView added to likeContainer.
	 */
	LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	/**
	 * The 30 here is only a default; the constructor overwrites it with 18 dp converted to pixels
	 * before any row text is built.
	 */
	int minHeight = 30;
	SharedPreferencesManager sharedPreferencesManager = null;
	/**
	 * The input bar and its EditText come from the window, not the row, so every instance on the
	 * screen points at the same views.
	 */
	View comment_content_layout;
	EditText comment_et;
	private ImageView iv_emoticons_normal;
	private ImageView iv_emoticons_checked;
	private LinearLayout emojiIconContainer;
	private View watchView;
	/**
	 * Lets globalLayoutListener skip the first keyboard-hidden layout pass after it is registered.
	 */
	boolean isFirst = true;
	String type = "1";
	/**
	 * Instance whose popup was toggled most recently; hideWithNoAnimation always closes this one,
	 * whichever instance calls it.
	 */
	public static WorkCircleCommentManagerActivity curShowCommentManager;

	/**
	 * The activity window must contain ll_face_container, comment_et, comment_content_layout, both
	 * emoji icons and xListView, because initView calls methods on them straight away.
	 */
	public WorkCircleCommentManagerActivity(BaseActivity ctx, View like_comment_layout, WorkCircleBean workCircleItem, ListView listView) {
		this.sharedPreferencesManager = new SharedPreferencesManager(ctx);
		this.workCircleItem = workCircleItem;
		this.baseFragmentActivity = ctx;
		minHeight = Utils.dpToPixel(baseFragmentActivity, 18);
		initView(like_comment_layout);
		final BaseActivity baseFragmentActivity = ctx;
		// setOnTouchListener replaces any earlier listener, so the instance created last owns the
		// list's touch handling; it closes the open popup, keyboard, input bar and emoji panel,
		// and returns false so the list still scrolls.
		listView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideWithNoAnimation();
				ShowUtils.hideSoftInput(baseFragmentActivity);
				if (comment_content_layout.getVisibility() == View.VISIBLE) {
					comment_content_layout.setVisibility(View.GONE);
				}
				if (emojiIconContainer.getVisibility() == View.VISIBLE) {
					emojiIconContainer.setVisibility(View.GONE);
				}
				return false;
			}
		});
	}

	private void initView(View likeLayout) {
		like_comment_layout = likeLayout.findViewById(R.id.like_comment_layout);
		comment_v = likeLayout.findViewById(R.id.comment_v);
		comment_laout = likeLayout.findViewById(R.id.comment_laout);
		like_v = likeLayout.findViewById(R.id.like_v);
		like_tv = (TextView) likeLayout.findViewById(R.id.like_tv);
		to_comment_v = likeLayout.findViewById(R.id.to_comment_v);
		likeContainer = (FlowLayout) likeLayout.findViewById(R.id.likeContainer);
		comment_container = (LinearLayout) likeLayout.findViewById(R.id.comment_container);
		// Starts the popup's like label from the bean: "取消" (cancel) when already liked, otherwise
		// "赞" (like).
		if (workCircleItem.isLiked()) {
			like_tv.setText("取消");
		} else {
			like_tv.setText("赞");
		}
		this.comment_v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Post ids are compared so that an open popup on another post closes at once; a
				// second tap on the same post falls through and toggles normally.
				if (curShowCommentManager != null && curShowCommentManager.workCircleItem.getInt_id().equals(WorkCircleCommentManagerActivity.this.workCircleItem.getInt_id()) == false) {
					hideWithNoAnimation();
				}
				// The expanded state lives on the bean, not on this object, and
				// hideWithNoAnimation resets it there.
				if (workCircleItem.isExpand()) {
					hide(comment_laout, workCircleItem);
				} else {
					expand(comment_laout, workCircleItem);
				}
				curShowCommentManager = WorkCircleCommentManagerActivity.this;
			}
		});
		this.like_v.setOnClickListener(this);
		this.to_comment_v.setOnClickListener(this);
		initLikeCommentView();

		ViewGroup decorView = (ViewGroup) baseFragmentActivity.getWindow().getDecorView();
		emojiIconContainer = (LinearLayout) decorView.findViewById(R.id.ll_face_container);
		comment_et = (EditText) decorView.findViewById(R.id.comment_et);
		comment_content_layout = decorView.findViewById(R.id.comment_content_layout);
		iv_emoticons_normal = (ImageView) decorView.findViewById(R.id.iv_emoticons_normal);
		iv_emoticons_checked = (ImageView) decorView.findViewById(R.id.iv_emoticons_checked);
		watchView = decorView.findViewById(R.id.xListView);
		// Tapping the text field switches from the emoji panel back to the keyboard and starts
		// watching for the keyboard to close.
		comment_et.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_emoticons_normal.setVisibility(View.VISIBLE);
				iv_emoticons_checked.setVisibility(View.INVISIBLE);
				emojiIconContainer.setVisibility(View.GONE);
				watchView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
			}
		});
	}

	/**
	 * The block is hidden when there are no likes and no comments, and the divider shows only when
	 * both exist; for example 2 likes and 0 comments gives a visible block with no divider.
	 */
	private void initLikeCommentView() {
		ArrayList<WorkCircleCommentBean> comments = workCircleItem.getComments();
		ArrayList<WorkCircleLikeBean> likes = workCircleItem.getLikes();
		if (comments.size() == 0 && likes.size() == 0) {
			like_comment_layout.setVisibility(View.GONE);
		} else if (comments.size() > 0 && likes.size() > 0) {
			like_comment_layout.setVisibility(View.VISIBLE);
			like_comment_layout.findViewById(R.id.comment_layout_line).setVisibility(View.VISIBLE);
		} else {
			like_comment_layout.setVisibility(View.VISIBLE);
			like_comment_layout.findViewById(R.id.comment_layout_line).setVisibility(View.GONE);
		}
		initLikeView();
		initCommentView();
	}

	/**
	 * Old views are removed only when comments exist; with none, the container is hidden instead,
	 * so its leftover children are never seen.
	 */
	private void initCommentView() {
		CommentClickListener commentClickListener = new CommentClickListener();
		ArrayList<WorkCircleCommentBean> comments = workCircleItem.getComments();
		if (comments.size() > 0) {
			comment_container.setVisibility(View.VISIBLE);
			comment_container.removeAllViews();
		} else {
			comment_container.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (final WorkCircleCommentBean label : comments) {
			TextView comment_tv = new TextView(baseFragmentActivity);
			comment_tv.setTextSize(13);
			comment_tv.setMinHeight(minHeight);
			comment_tv.setGravity(Gravity.CENTER_VERTICAL);
			comment_tv.setTextColor(Color.parseColor("#333333"));
			CharSequence s = formatCommentContent(label);
			comment_tv.setText(SmileUtils.getSmiledText(baseFragmentActivity, s));
			// LinkMovementMethod lets the name spans from formatCommentContent take taps; a tap
			// elsewhere on the line reaches commentClickListener and opens a reply.
			comment_tv.setMovementMethod(LinkMovementMethod.getInstance());
			comment_tv.setTag(label);
			comment_tv.setOnClickListener(commentClickListener);
			comment_tv.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					final SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(baseFragmentActivity);
					// Delete is offered only for comments written by the current user; returning
					// true consumes the long press so no click follows it.
					if (sharedPreferencesManager.readUserId().equals(label.getFrom_member_id())) {
						showDeleteDialog(label);
					}
					return true;
				}

			});
			comment_container.addView(comment_tv, layoutParams);
		}
	}

	private void showDeleteDialog(final WorkCircleCommentBean workCircleCommentBean) {
		// The custom delete_workcircle_comment layout replaces the dialog's content, and its
		// delete_tv closes the dialog before sending the delete.
		final AlertDialog dialog = new AlertDialog.Builder(baseFragmentActivity, R.style.BankListDialog).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.delete_workcircle_comment);
		View tv_delete = window.findViewById(R.id.delete_tv);
		tv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				deleteComment(workCircleCommentBean);
			}
		});
	}

	/**
	 * Shares the cancel endpoint with cancelLike: type "2" plus a comment id deletes a comment,
	 * while cancelLike sends type "1" with comment id "0".
	 */
	private void deleteComment(final WorkCircleCommentBean workCircleCommentBean) {
		baseFragmentActivity.showWaitingDialog();
		HashMap<String, String> params = new HashMap<>();
		params.put("member_id", sharedPreferencesManager.readUserBean().getInt_id());
		params.put("type", "2");
		params.put("workcircle_int_id", workCircleItem.getInt_id());
		params.put("comment_int_id", workCircleCommentBean.getInt_id());
		String url = ServerUrl.URL_CANCELWORKCIRCLELIKEORCOMMENT;
		baseFragmentActivity.getDataFromServer(Request.Method.POST, url, params, QBStringDataModel.class, new Listener<QBStringDataModel>() {
			@Override
			public void onResponse(Request<?> request, QBStringDataModel t) {
				try {
					baseFragmentActivity.hideWaitingDialog();
					// Removes the first local comment with the same id; if none matches, the list
					// stays as it is but the views are still rebuilt.
					ArrayList<WorkCircleCommentBean> comments = workCircleItem.getComments();
					int index = -1;
					for (int i = 0; i < comments.size(); i++) {
						WorkCircleCommentBean workCircleCommentBeanItem = comments.get(i);
						if (workCircleCommentBean.getInt_id().equals(workCircleCommentBeanItem.getInt_id())) {
							index = i;
							break;
						}
					}
					if (index >= 0) {
						comments.remove(index);
					}
					initLikeCommentView();
					ShowUtils.showToast(t.getDescription());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, baseFragmentActivity.mErrorListener);
	}

	/**
	 * Builds "from:content" for a comment on the post, or "from 回复 to:content" for a reply,
	 * putting a colour span and a click span over each name. With from "abc" and to "de", the
	 * first name covers 0 to 3, and " 回复 " adds 4 characters, so the second name covers 7 to 9.
	 */
	private CharSequence formatCommentContent(final WorkCircleCommentBean label) {
		String fromMemberName = label.getFrom_member_name();
		String toMemberName = label.getTo_member_name();
		String fromMemberId = label.getFrom_member_id();
		String toMemberId = label.getTo_member_id();
		String content = label.getContent();
		SpannableStringBuilder spannableStringBuilder;
		// A null or empty to-name marks a comment on the post itself rather than a reply.
		if (TextUtils.isEmpty(toMemberName)) {
			spannableStringBuilder = new SpannableStringBuilder(fromMemberName + ":" + content);
			// The click span is EXCLUSIVE_INCLUSIVE, so text typed right after the name would join
			// it, while the colour span is EXCLUSIVE_EXCLUSIVE and would not.
			spannableStringBuilder.setSpan(new NoLineClickSpan(fromMemberId, label.getFrom_nick_name_flag()), 0, fromMemberName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(nameColorString)), 0, fromMemberName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			spannableStringBuilder = new SpannableStringBuilder(fromMemberName + " 回复 " + toMemberName + ":" + content);
			spannableStringBuilder.setSpan(new NoLineClickSpan(fromMemberId, label.getFrom_nick_name_flag()), 0, fromMemberName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(nameColorString)), 0, fromMemberName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			spannableStringBuilder.setSpan(new NoLineClickSpan(toMemberId, label.getTo_nick_name_flag()), (fromMemberName + " 回复 ").length(), (fromMemberName + " 回复 " + toMemberName).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(nameColorString)), (fromMemberName + " 回复 ").length(), (fromMemberName + " 回复 " + toMemberName).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableStringBuilder;
	}

	/**
	 * Likes [A, B, C] become three views, "  A", ",  B" and ",  C", and only the first carries the
	 * heart icon, so the flow layout reads as one list.
	 */
	private void initLikeView() {
		TagClickListener tagClickListener = new TagClickListener();
		ArrayList<WorkCircleLikeBean> likes = workCircleItem.getLikes();
		if (likes.size() > 0) {
			likeContainer.setVisibility(View.VISIBLE);
			likeContainer.removeAllViews();
		} else {
			likeContainer.setVisibility(View.GONE);
		}
		for (int i = 0; i < likes.size(); i++) {
			WorkCircleLikeBean workCircleLikeBean = likes.get(i);
			TextView like_tv = new TextView(baseFragmentActivity);
			like_tv.setTextSize(13);
			like_tv.setMinHeight(minHeight);
			like_tv.setGravity(Gravity.CENTER_VERTICAL);
			like_tv.setTextColor(Color.parseColor(nameColorString));
			if (i == 0) {
				like_tv.setText("  " + workCircleLikeBean.getMember_name());
				like_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_heart_2, 0, 0, 0);
			} else {
				like_tv.setText(",  " + workCircleLikeBean.getMember_name());
			}
			like_tv.setTag(workCircleLikeBean);
			like_tv.setOnClickListener(tagClickListener);
			likeContainer.addView(like_tv, layoutParams);
		}
	}

	/**
	 * 展开
	 */
	private void expand(View view, WorkCircleBean workCircleBean) {
		// Cancels any running scale so that quick repeated taps restart it from a known state.
		view.clearAnimation();
		// Scales X from 0 to 1 while Y stays at 1, pivoting on the view's right edge, so the popup
		// grows leftward.
		ScaleAnimation expandAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
		expandAnimation.setDuration(duringTime);
		view.setAnimation(expandAnimation);
		view.setVisibility(View.VISIBLE);
		workCircleBean.setExpand(true);
	}

	/**
	 * 隐藏
	 */
	private void hide(View view, WorkCircleBean workCircleBean) {
		view.clearAnimation();
		// The mirror of expand: X goes from 1 to 0 around the same right-edge pivot, and the view
		// is set to GONE at once.
		ScaleAnimation hideAnimation = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
		hideAnimation.setDuration(duringTime);
		view.setAnimation(hideAnimation);
		view.setVisibility(View.GONE);
		workCircleBean.setExpand(false);
	}

	/**
	 * Acts on the tracked instance, which may belong to another row, and clears that bean's
	 * expanded flag; curShowCommentManager itself keeps pointing at it.
	 */
	private void hideWithNoAnimation() {
		if (curShowCommentManager != null) {
			curShowCommentManager.comment_laout.setVisibility(View.GONE);
			curShowCommentManager.workCircleItem.setExpand(false);
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		// The bean's liked flag chooses the request, and each success handler flips the flag and
		// the label.
		case R.id.like_v:
			if (workCircleItem.isLiked()) {
				cancelLike();
			} else {
				like();
			}
			break;
		case R.id.to_comment_v:
			// Null means a comment on the post itself, not a reply.
			showCommentLayout(null);
			hideWithNoAnimation();
			break;
		default:
			break;
		}
	}

	/**
	 * The send listener is set again on each call so that it captures this instance and the
	 * current reply target.
	 */
	private void showCommentLayout(final WorkCircleCommentBean workCircleCommentBean) {
		ViewGroup decorView = (ViewGroup) baseFragmentActivity.getWindow().getDecorView();
		comment_content_layout.setVisibility(View.VISIBLE);
		iv_emoticons_normal.setVisibility(View.VISIBLE);
		iv_emoticons_checked.setVisibility(View.INVISIBLE);
		comment_content_layout.findViewById(R.id.send_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				comment(workCircleCommentBean);
			}
		});
		// The tag holds the id of the post the field was last opened for, so a draft survives
		// reopening on the same post but is cleared when the user moves to another; for example,
		// text typed for post 5 is cleared on opening post 7.
		Object tag = comment_et.getTag();
		if (tag != null) {
			String workId = (String) tag;
			if (workCircleItem.getInt_id().equals(workId) == false) {
				comment_et.setText("");
			}
		}
		// The hint shows "回复" followed by the replied comment's author, or the post author when
		// there is no reply target.
		String commentTitle = "回复";
		if (workCircleCommentBean != null) {
			commentTitle += workCircleCommentBean.getFrom_member_name();
		} else {
			commentTitle += workCircleItem.getMember_name();
		}
		comment_et.setHint(commentTitle);
		comment_et.setTag(workCircleItem.getInt_id());

		comment_et.requestFocus();
		InputMethodManager im = (InputMethodManager) baseFragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput opens the keyboard when it is hidden.
		im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		watchView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
	}

	private void hideCommentLayout() {
		comment_content_layout.setVisibility(View.GONE);
	}

	/**
	 * On success the like is added locally from the current user's data, not reloaded, so the new
	 * name appears without another request.
	 */
	private void like() {
		baseFragmentActivity.showWaitingDialog();
		HashMap<String, String> params = new HashMap<>();
		final UserBean userBean = sharedPreferencesManager.readUserBean();
		params.put("member_id", userBean.getInt_id());
		params.put("member_name", Utils.getWorkCirleName());
		params.put("workcircle_int_id", workCircleItem.getInt_id());
		params.put("tip_user_id", workCircleItem.getMember_id());
		params.put("nick_name_flag", sharedPreferencesManager.readNickNameFlag());
		String url = ServerUrl.URL_WORKCIRCLELIKE;
		baseFragmentActivity.getDataFromServer(Request.Method.POST, url, params, QBStringDataModel.class, new Listener<QBStringDataModel>() {
			@Override
			public void onResponse(Request<?> request, QBStringDataModel t) {
				try {
					baseFragmentActivity.hideWaitingDialog();
					String data = t.getData();
					WorkCircleLikeBean workCircleLikeBean = new WorkCircleLikeBean();
					workCircleLikeBean.setMember_id(userBean.getInt_id());
					workCircleLikeBean.setMember_name(Utils.getWorkCirleName());
					workCircleLikeBean.setWorkcircle_int_id(workCircleItem.getInt_id());
					workCircleLikeBean.setNick_name_flag(sharedPreferencesManager.readNickNameFlag());
					// Appended to the end, so the new name shows last in the flow layout.
					workCircleItem.getLikes().add(workCircleLikeBean);
					workCircleItem.setLiked(true);
					initLikeCommentView();
					like_tv.setText("取消");
					hideWithNoAnimation();
					ShowUtils.showToast(t.getDescription());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, baseFragmentActivity.mErrorListener);
	}

	/**
	 * On success the first like whose member id equals the current user's id is removed; if none
	 * matches, only the flag and label change.
	 */
	private void cancelLike() {
		baseFragmentActivity.showWaitingDialog();
		HashMap<String, String> params = new HashMap<>();
		final UserBean userBean = sharedPreferencesManager.readUserBean();
		params.put("member_id", userBean.getInt_id());
		params.put("type", "1");
		params.put("workcircle_int_id", workCircleItem.getInt_id());
		params.put("comment_int_id", "0");
		String url = ServerUrl.URL_CANCELWORKCIRCLELIKEORCOMMENT;
		baseFragmentActivity.getDataFromServer(Request.Method.POST, url, params, QBStringDataModel.class, new Listener<QBStringDataModel>() {
			@Override
			public void onResponse(Request<?> request, QBStringDataModel t) {
				try {
					baseFragmentActivity.hideWaitingDialog();
					String data = t.getData();
					ArrayList<WorkCircleLikeBean> likes = workCircleItem.getLikes();
					int index = -1;
					for (int i = 0; i < likes.size(); i++) {
						WorkCircleLikeBean workCircleLikeBean = likes.get(i);
						if (userBean.getInt_id().equals(workCircleLikeBean.getMember_id())) {
							index = i;
							break;
						}
					}
					if (index >= 0) {
						likes.remove(index);
					}
					workCircleItem.setLiked(false);
					initLikeCommentView();
					like_tv.setText("赞");
					hideWithNoAnimation();
					ShowUtils.showToast(t.getDescription());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, baseFragmentActivity.mErrorListener);
	}

	/**
	 * Only zero-length text is rejected, and the toast says the comment cannot be empty.
	 */
	private void comment(WorkCircleCommentBean workCircleCommentBean) {
		final String commentStr = comment_et.getText().toString();
		if (TextUtils.isEmpty(commentStr)) {
			ShowUtils.showToast("评论内容不能为空");
			return;
		}
		baseFragmentActivity.showWaitingDialog();
		HashMap<String, String> params = new HashMap<>();
		final String from_member_id = sharedPreferencesManager.readUserBean().getInt_id();
		final String from_member_name = Utils.getWorkCirleName();
		final String from_nick_name_flag = sharedPreferencesManager.readNickNameFlag();
		final String workcircle_int_id = workCircleItem.getInt_id();
		params.put("from_member_id", from_member_id);
		params.put("from_member_name", from_member_name);
		params.put("workcircle_int_id", workcircle_int_id);
		params.put("content", commentStr);
		params.put("from_nick_name_flag", from_nick_name_flag);
		// Defaults are for a comment on the post: to_member_id "0", empty names, type "1", and a
		// tip to the post author; a reply switches to type "2" and aims both the tip and to_member
		// at the replied comment's author.
		String to_member_id = "0", to_member_name = "", to_nick_name_flag = "";
		String o_tip_member_id = null;
		String type = "1";
		if (workCircleCommentBean == null) {
			o_tip_member_id = workCircleItem.getMember_id();
		} else {
			type = "2";
			o_tip_member_id = workCircleCommentBean.getFrom_member_id();
			to_member_id = o_tip_member_id;
			to_member_name = workCircleCommentBean.getFrom_member_name();
			to_nick_name_flag = workCircleCommentBean.getFrom_nick_name_flag();
		}
		// Final copies so that the response callback can capture the values chosen above.
		final String to_member_id_final = to_member_id;
		final String to_member_name_final = to_member_name;
		final String to_nick_name_flag_final = to_nick_name_flag;
		params.put("to_member_id", to_member_id_final);
		params.put("to_member_name", to_member_name_final);
		params.put("to_nick_name_flag", to_nick_name_flag_final);
		params.put("tip_member_id", o_tip_member_id);
		params.put("type", type);
		params.put("nick_name_flag", sharedPreferencesManager.readNickNameFlag());
		String url = ServerUrl.URL_WORKCIRCLECOMMENT;
		baseFragmentActivity.getDataFromServer(Request.Method.POST, url, params, QBStringDataModel.class, new Listener<QBStringDataModel>() {
			@Override
			public void onResponse(Request<?> request, QBStringDataModel t) {
				baseFragmentActivity.hideWaitingDialog();
				try {
					String data = t.getData();
					// The response data must be a JSON object with "int_id"; that id is stored on
					// the local bean so that a later delete can match it. If parsing fails, the
					// exception is caught, nothing is added and the input bar stays open.
					JSONObject jsonObject = new JSONObject(data);
					String int_id = jsonObject.getString("int_id");
					WorkCircleCommentBean workCircleCommentBean = new WorkCircleCommentBean();
					workCircleCommentBean.setContent(commentStr);
					workCircleCommentBean.setFrom_member_id(from_member_id);
					workCircleCommentBean.setFrom_member_name(from_member_name);
					workCircleCommentBean.setFrom_nick_name_flag(from_nick_name_flag);
					workCircleCommentBean.setWorkcircle_int_id(workcircle_int_id);
					workCircleCommentBean.setTo_member_id(to_member_id_final);
					workCircleCommentBean.setTo_member_name(to_member_name_final);
					workCircleCommentBean.setTo_nick_name_flag(to_nick_name_flag_final);
					workCircleCommentBean.setInt_id(int_id);
					workCircleItem.getComments().add(workCircleCommentBean);
					initLikeCommentView();
					// Clearing the text also means the next showCommentLayout opens with an empty
					// draft.
					comment_et.setText("");
					ShowUtils.hideSoftInput(baseFragmentActivity);
					if (comment_content_layout.getVisibility() == View.VISIBLE) {
						comment_content_layout.setVisibility(View.GONE);
					}
					if (emojiIconContainer.getVisibility() == View.VISIBLE) {
						emojiIconContainer.setVisibility(View.GONE);
					}
					ShowUtils.showToast(t.getDescription());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, baseFragmentActivity.mErrorListener);
	}

	/**
	 * Handles taps on like names, ignoring views whose tag is not a like bean.
	 */
	class TagClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (!(obj instanceof WorkCircleLikeBean)) {
				return;
			}
			WorkCircleLikeBean workCircleLikeBean = (WorkCircleLikeBean) obj;
			if ("0".equals(workCircleLikeBean.getNick_name_flag())) {// 未使用昵称时才可以查看个人信息页面
				PersonInfoActivity.skipToPersonInfo(baseFragmentActivity, workCircleLikeBean.getMember_id());
			}
		}
	}

	/**
	 * A tap on a comment line opens the input as a reply to that comment's author.
	 */
	class CommentClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (!(obj instanceof WorkCircleCommentBean)) {
				return;
			}
			WorkCircleCommentBean workCircleCommentBean = (WorkCircleCommentBean) obj;
			showCommentLayout(workCircleCommentBean);
		}
	}

	/**
	 * Click span for names in comment text; the profile opens only when the stored flag is "0".
	 */
	private class NoLineClickSpan extends ClickableSpan {
		String userId;
		String nick_name_flag;

		public NoLineClickSpan(String userId, String nick_name_flag) {
			this.userId = userId;
			this.nick_name_flag = nick_name_flag;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Not calling super skips the link colour and underline that ClickableSpan would
			// apply, so the ForegroundColorSpan colour shows instead.
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			if ("0".equals(nick_name_flag)) {// 未使用昵称时才可以查看个人信息页面
				PersonInfoActivity.skipToPersonInfo(baseFragmentActivity, userId);
			}
		}
	}

	/**
	 * Treats a gap of 150 px or less between the root height and the list height as a hidden
	 * keyboard; for example, root 1920 and list 1700 give 220, so the keyboard counts as shown and
	 * nothing happens. The first hidden pass is skipped, since the keyboard may not have opened
	 * yet; the next one closes the input bar unless the emoji panel is showing, removes the
	 * listener and resets isFirst for the next registration.
	 */
	ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			int heightDiff = watchView.getRootView().getHeight() - watchView.getHeight();
			if (heightDiff <= 150) { // 这种状态代表键盘隐藏
				if (isFirst) {
					isFirst = false;
				} else {
					if (emojiIconContainer.getVisibility() == View.GONE) {
						comment_content_layout.setVisibility(View.GONE);
					}
					watchView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
					isFirst = true;
				}
			}
		}
	};
}
