/*
 * Drives the like and comment area of one work-circle post: it builds the likes row and the
 * comment list from the post's bean, opens and closes the animated action popup, and sends like,
 * unlike, comment and delete requests. Each successful response edits the post's own lists in
 * place and then rebuilds both views through initLikeCommentView. The comment input bar, emoji
 * panel and edit text are looked up in the activity's decor view, so every manager on screen
 * shares them. The static curShowCommentManager records whose popup is open, so opening another
 * post's popup closes the earlier one. A global layout listener on the fragment content hides the
 * input bar once the soft keyboard has closed.
 */
package com.caldanor.czzgh3.activity.workgroup;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.BaseFragmentActivity;
import com.caldanor.czzgh3.R;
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

public class WorkCircleCommentManager implements View.OnClickListener {
    /**
     * Duration in milliseconds of the scale animations run by expand and hide.
     */
    private static final int duringTime = 150;
    /**
     * The post shown by this manager. Its comment and like lists are changed in place by the
     * network callbacks, and its expand flag records whether this post's action popup is open.
     */
    private WorkCircleBean workCircleItem = null;

    private ImageView iv_emoticons_normal;
    private ImageView iv_emoticons_checked;

    /**
     * 表情布局
     */
    private LinearLayout emojiIconContainer;

    private Fragment shouyeFragment;
    private BaseFragmentActivity baseFragmentActivity = null;

    private TextView like_tv;
    private FlowLayout likeContainer = null;
    private LinearLayout comment_container = null;
    private View like_comment_layout = null;
    private EditText comment_et;
    /**
     * The fragment_content view. Its height is compared with the root view's height to tell
     * whether the soft keyboard is open.
     */
    private View watchView;

    /**
     * workCircleItem must be assigned before initView runs, because initView reads the liked state
     * and the lists. Any touch on the list view closes the open popup, the keyboard, the input bar
     * and the emoji panel.
     */
    public WorkCircleCommentManager(final BaseFragmentActivity baseFragmentActivity, Fragment fragment, View rootView, WorkCircleBean workCircleItem, ListView listView) {
        sharedPreferencesManager = new SharedPreferencesManager(baseFragmentActivity);
        this.shouyeFragment = fragment;
        this.workCircleItem = workCircleItem;
        this.baseFragmentActivity = baseFragmentActivity;
        // Replaces the default minimum row height of 30 with 18dp converted to pixels. It is set
        // before initView so the first rows built already use it.
        minHeight = Utils.dpToPixel(baseFragmentActivity, 18);
        initView(rootView);
        listView.setOnTouchListener(new View.OnTouchListener() {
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

                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles taps.
                return false;
            }
        });
    }

    /**
     * Link colour applied to names in comments and to every liker's name.
     */
    private String nameColorString = "#576b95";

    private View comment_v;
    private View like_v;
    private View comment_laout;
    private View to_comment_v;

    private void initView(View rootView) {
        like_comment_layout = rootView.findViewById(R.id.like_comment_layout);
        comment_v = rootView.findViewById(R.id.comment_v);
        comment_laout = rootView.findViewById(R.id.comment_laout);
        like_v = rootView.findViewById(R.id.like_v);
        like_tv = (TextView) rootView.findViewById(R.id.like_tv);
        to_comment_v = rootView.findViewById(R.id.to_comment_v);

        likeContainer = (FlowLayout) rootView.findViewById(R.id.likeContainer);
        comment_container = (LinearLayout) rootView.findViewById(R.id.comment_container);

        // The like button's label follows the current liked state. like and cancelLike update it
        // again after a successful request.
        boolean isLiked = workCircleItem.isLiked();
        if (isLiked) {
            like_tv.setText("取消");
        } else {
            like_tv.setText("赞");
        }

        comment_v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes another post's open popup without animation. When the open popup belongs
                // to this same post it is skipped, so the toggle below can still close it.
                if (curShowCommentManager != null && !curShowCommentManager.workCircleItem.getInt_id().equals(workCircleItem.getInt_id())) {
                    hideWithNoAnimation();
                }

                if (workCircleItem.isExpand()) {
                    hide(comment_laout, workCircleItem);
                } else {
                    expand(comment_laout, workCircleItem);
                }
                // Recorded whether the popup was just opened or closed, so this manager becomes
                // the one that later list touches and other popups will close.
                curShowCommentManager = WorkCircleCommentManager.this;

            }
        });

        like_v.setOnClickListener(this);
        to_comment_v.setOnClickListener(this);

        initLikeCommentView();

        // The input widgets are found in the window's decor view rather than in the item's
        // rootView, so every manager shares one input bar and one edit text.
        ViewGroup view = (ViewGroup) baseFragmentActivity.getWindow()
                .getDecorView();

        emojiIconContainer = (LinearLayout) view.findViewById(R.id.ll_face_container);
        comment_et = (EditText) view.findViewById(R.id.comment_et);
        comment_content_layout = view.findViewById(R.id.comment_content_layout);

        iv_emoticons_normal = (ImageView) view.findViewById(R.id.iv_emoticons_normal);
        iv_emoticons_checked = (ImageView) view.findViewById(R.id.iv_emoticons_checked);

        watchView = view.findViewById(R.id.fragment_content);

        comment_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the edit text switches from the emoji panel back to the keyboard. It
                // shows the plain emoji icon, hides the panel and starts watching for the keyboard
                // to close.
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.INVISIBLE);
                emojiIconContainer.setVisibility(View.GONE);
                watchView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            }
        });

    }

    /**
     * While true, the first layout pass with a small height difference is skipped. Only a later
     * such pass hides the input bar. showCommentLayout resets it each time the bar opens.
     */
    boolean isFirst = true;
    // 软键盘收起后，若表情面板未显示则隐藏评论输入布局
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The difference is the space taken from the content by the keyboard, in pixels. For
            // example, root 1920 and content 1100 give 820, so the keyboard counts as open.
            // Content 1850 gives 70, which is at most 150, so it counts as closed.
            int heightDifference = watchView.getRootView().getHeight() - watchView.getHeight();
            if (heightDifference <= 150) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    // The input bar stays visible when the emoji panel is showing, since the
                    // keyboard then closed to make room for the panel.
                    if (emojiIconContainer.getVisibility() == View.GONE) {
                        comment_content_layout.setVisibility(View.GONE);
                    }

                    // The listener removes itself after acting, so later layout passes no longer
                    // hide the bar until showCommentLayout registers it again.
                    watchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
            }
        }
    };

    /**
     * Shows the whole like and comment block only when at least one list is non-empty, and shows
     * the divider line only when both are. For example, 2 comments and 0 likes leave the block
     * visible and the line gone. It then rebuilds both lists, and it runs after every successful
     * request.
     */
    private void initLikeCommentView() {
        ArrayList<WorkCircleCommentBean> comments = workCircleItem.getComments();
        ArrayList<WorkCircleLikeBean> likes = workCircleItem.getLikes();
        int commentSize = comments.size();
        int likeSize = likes.size();

        if (commentSize == 0 && likeSize == 0) {
            like_comment_layout.setVisibility(View.GONE);
        } else if (commentSize > 0 && likeSize > 0) {
            like_comment_layout.setVisibility(View.VISIBLE);
            like_comment_layout.findViewById(R.id.comment_layout_line).setVisibility(View.VISIBLE);
        } else {
            like_comment_layout.setVisibility(View.VISIBLE);
            like_comment_layout.findViewById(R.id.comment_layout_line).setVisibility(View.GONE);
        }

        initLikeView();
        initCommentView();

    }

    int minHeight = 30;

    /**
     * Builds one TextView per comment. When the list is empty the container is only hidden and its
     * existing children are left in place.
     */
    private void initCommentView() {
        CommentClickListener commentClickListener = new CommentClickListener();
        ArrayList<WorkCircleCommentBean> comments = workCircleItem.getComments();
        int size = comments.size();
        if (size > 0) {
            comment_container.setVisibility(View.VISIBLE);
            comment_container.removeAllViews();
        } else {
            comment_container.setVisibility(View.GONE);
        }
        for (final WorkCircleCommentBean label : comments) {
            TextView tv = new TextView(baseFragmentActivity);
            tv.setTextSize(13);
            tv.setMinHeight(minHeight);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(Color.parseColor("#333333"));

            // The plain text with name spans is passed through SmileUtils before display, and the
            // result becomes the row's text.
            CharSequence commentContent = formatCommentContent(label);
            tv.setText(SmileUtils.getSmiledText(baseFragmentActivity, commentContent));

            // LinkMovementMethod is what lets the ClickableSpan on each name react to taps inside
            // the text.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            // The tag holds the comment bean, which CommentClickListener reads back to reply to
            // that comment.
            tv.setTag(label);
            tv.setOnClickListener(commentClickListener);
            tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Deletion is offered only when the stored user id equals the comment's author
                    // id. Returning true consumes the long press either way.
                    String userId = new SharedPreferencesManager(baseFragmentActivity).readUserId();
                    String fromMemberId = label.getFrom_member_id();
                    if (userId.equals(fromMemberId)) {
                        showDeleteDialog(label);
                    }

                    return true;
                }
            });
            // One shared wrap_content LayoutParams object is reused for every child added here and
            // in initLikeView.
            comment_container.addView(tv, layoutParams);
        }
    }

    private void showDeleteDialog(final WorkCircleCommentBean workCircleCommentBean) {

        // The dialog is shown before its window's content is replaced, because AlertDialog
        // installs its own layout when first shown. Setting the content earlier would be
        // overwritten, and delete_tv would not be found.
        final AlertDialog ab = new AlertDialog.Builder(baseFragmentActivity, R.style.BankListDialog).create();
        ab.show();
        Window window = ab.getWindow();
        window.setContentView(R.layout.delete_workcircle_comment);
        View delete_tv = window.findViewById(R.id.delete_tv);

        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ab.dismiss();
                deleteComment(workCircleCommentBean);
            }
        });
    }


    /**
     * Posts to the shared cancel endpoint with type "2" to delete a comment. cancelLike uses type
     * "1" on the same endpoint. On success the first local comment with the same int_id is
     * removed, and the views are rebuilt even when no match is found.
     */
    private void deleteComment(final WorkCircleCommentBean workCircleCommentBean) {
        baseFragmentActivity.showWaitingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", sharedPreferencesManager.readUserBean().getInt_id());
        params.put("type", "2");
        params.put("workcircle_int_id", workCircleItem.getInt_id());
        params.put("comment_int_id", workCircleCommentBean.getInt_id());

        String url = ServerUrl.URL_CANCELWORKCIRCLELIKEORCOMMENT;

        // Failures go to the activity's mErrorListener. Only this success path hides the waiting
        // dialog here.
        baseFragmentActivity.getDataFromServer(Request.Method.POST, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel result) {
                baseFragmentActivity.hideWaitingDialog();
                try {
                    ArrayList<WorkCircleCommentBean> comments = workCircleItem.getComments();
                    int removeItemIndex = -1;
                    for (int i = 0; i < comments.size(); i++) {
                        WorkCircleCommentBean workCircleCommentBean2 = comments.get(i);
                        if (workCircleCommentBean.getInt_id().equals(workCircleCommentBean2.getInt_id())) {
                            removeItemIndex = i;
                            break;
                        }
                    }

                    if (removeItemIndex >= 0) {
                        comments.remove(removeItemIndex);
                    }

                    initLikeCommentView();
                    ShowUtils.showToast(result.getDescription());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, baseFragmentActivity.mErrorListener);
    }

    /**
     * A name span drawn without underline. updateDrawState does not call the superclass, so the
     * colour comes from the separate ForegroundColorSpan. A tap opens the profile only when the
     * name's flag is "0".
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
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if("0".equals(nick_name_flag)) {
                PersonInfoActivity.skipToPersonInfo(baseFragmentActivity, userId);
            }
        }
    }


    /**
     * Builds "from:content" for a top-level comment, or "from 回复 to:content" when to_member_name
     * is non-empty, with each name coloured and clickable. For example, from "Li", to "Wang" and
     * content "ok" give "Li 回复 Wang:ok". The from span covers 0 to 2, and the to span runs from
     * length("Li 回复 ") = 6 to length("Li 回复 Wang") = 10.
     */
    private CharSequence formatCommentContent(WorkCircleCommentBean workCircleCommentBean) {
        String from_member_name = workCircleCommentBean.getFrom_member_name();
        String to_member_name = workCircleCommentBean.getTo_member_name();
        String from_member_id = workCircleCommentBean.getFrom_member_id();
        String to_member_id = workCircleCommentBean.getTo_member_id();
        String content = workCircleCommentBean.getContent();

        SpannableStringBuilder spannerString = null;
        // Top-level comments created by comment() store an empty to_member_name, which selects
        // this first form.
        if (TextUtils.isEmpty(to_member_name)) {
            spannerString = new SpannableStringBuilder(from_member_name + ":" + content);
            spannerString.setSpan(new NoLineClickSpan(from_member_id, workCircleCommentBean.getFrom_nick_name_flag()), 0, from_member_name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannerString.setSpan(new ForegroundColorSpan(Color.parseColor(nameColorString)), 0, from_member_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannerString = new SpannableStringBuilder(from_member_name + " 回复 " + to_member_name + ":" + content);
            spannerString.setSpan(new NoLineClickSpan(from_member_id, workCircleCommentBean.getFrom_nick_name_flag()), 0, from_member_name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannerString.setSpan(new ForegroundColorSpan(Color.parseColor(nameColorString)), 0, from_member_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannerString.setSpan(new NoLineClickSpan(to_member_id, workCircleCommentBean.getTo_nick_name_flag()), (from_member_name + " 回复 ").length(), (from_member_name + " 回复 " + to_member_name).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannerString.setSpan(new ForegroundColorSpan(Color.parseColor(nameColorString)), (from_member_name + " 回复 ").length(), (from_member_name + " 回复 " + to_member_name).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannerString;
    }

    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    /**
     * Builds one TextView per liker inside the FlowLayout. Only the first gets the heart icon and
     * two leading spaces, and each later one is prefixed with ",  ", so two likers read as "♥  A,
     * B". As in initCommentView, an empty list only hides the container.
     */
    private void initLikeView() {
        TagClickListener tagClickListener = new TagClickListener();
        ArrayList<WorkCircleLikeBean> likes = workCircleItem.getLikes();
        int size = likes.size();
        if (size > 0) {
            likeContainer.setVisibility(View.VISIBLE);
            likeContainer.removeAllViews();
        } else {
            likeContainer.setVisibility(View.GONE);
        }
        for (int i = 0; i < size; i++) {
            WorkCircleLikeBean label = likes.get(i);
            TextView tv = new TextView(baseFragmentActivity);
            tv.setTextSize(13);
            tv.setMinHeight(minHeight);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(Color.parseColor(nameColorString));
            if (i == 0) {
                tv.setText("  " + label.getMember_name());
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_heart_2, 0, 0, 0);
            } else {
                tv.setText(",  " + label.getMember_name());
            }
            // The tag holds the like bean, which TagClickListener reads to open the liker's
            // profile.
            tv.setTag(label);
            tv.setOnClickListener(tagClickListener);
            likeContainer.addView(tv, layoutParams);
        }


    }

    /**
     * Shared across all instances, it holds the manager whose popup was last toggled, so any
     * instance can close that popup. It keeps that reference until another popup is toggled.
     */
    public static WorkCircleCommentManager curShowCommentManager;

    /**
     * The shared comment input bar taken from the decor view.
     */
    private View comment_content_layout;

    /**
     * Scales the width from 0 to 1 with the pivot at the right edge (RELATIVE_TO_SELF 1f), so the
     * popup grows leftward from its button. clearAnimation first cancels any scale still running.
     * Setting the expand flag makes the next tap on comment_v call hide.
     */
    private void expand(View view, WorkCircleBean workCircleBean) {
        view.clearAnimation();

        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(duringTime);
        view.setAnimation(animation);

        view.setVisibility(View.VISIBLE);

        workCircleBean.setExpand(true);
    }

    /**
     * The reverse of expand: the width scales from 1 to 0 toward the right edge, the view is set
     * GONE and the expand flag is cleared.
     */
    private void hide(View view, WorkCircleBean workCircleBean) {
        view.clearAnimation();


        ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(duringTime);
        view.setAnimation(animation);

        view.setVisibility(View.GONE);

        workCircleBean.setExpand(false);

    }


    /**
     * 隐藏评论内容布局
     **/
    private void hideWithNoAnimation() {
        if (curShowCommentManager != null) {
            curShowCommentManager.comment_laout.setVisibility(View.GONE);
            curShowCommentManager.workCircleItem.setExpand(false);
        }
    }

    /**
     * Opens a liker's profile only when that liker's flag is "0", the same rule NoLineClickSpan
     * applies to names in comments.
     */
    class TagClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (!(tag instanceof WorkCircleLikeBean)) {
                return;
            }
            WorkCircleLikeBean likeBean = (WorkCircleLikeBean) tag;
            if ("0".equals(likeBean.getNick_name_flag())) {
                PersonInfoActivity.skipToPersonInfo(baseFragmentActivity, likeBean.getMember_id());
            }
        }
    }


    /**
     * A tap on a comment row opens the input bar as a reply to that comment's author.
     */
    class CommentClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (!(tag instanceof WorkCircleCommentBean)) {
                return;
            }

            WorkCircleCommentBean workCircleCommentBean = (WorkCircleCommentBean) tag;
            showCommentLayout(workCircleCommentBean);
        }
    }

    private SharedPreferencesManager sharedPreferencesManager = null;
    String type = "1";

    /**
     * like_v picks like or cancelLike from the current liked state. to_comment_v opens the input
     * for a top-level comment (null target) and then closes the open popup.
     */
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
                showCommentLayout(null);
                hideWithNoAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the shared input bar for this post. A null bean means a comment on the post itself,
     * and a non-null bean means a reply to that comment's author.
     */
    private void showCommentLayout(final WorkCircleCommentBean workCircleCommentBean) {
        ViewGroup view = (ViewGroup) baseFragmentActivity.getWindow()
                .getDecorView();

        comment_content_layout.setVisibility(View.VISIBLE);
        iv_emoticons_normal.setVisibility(View.VISIBLE);
        iv_emoticons_checked.setVisibility(View.INVISIBLE);

        // The send listener is replaced on every call, so it always targets the bean of the most
        // recent call.
        comment_content_layout.findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment(workCircleCommentBean);
            }
        });
        // The edit text's tag holds the id of the post the draft was written for. The text is
        // cleared only when switching to a different post, so a draft stays when reopening the
        // same post.
        Object tag = comment_et.getTag();
        if(tag != null) {
            String curInt_Id = (String) tag;
            if (!workCircleItem.getInt_id().equals(curInt_Id)) {
                comment_et.setText("");
            }

        }

        // The hint names the post author for a top-level comment, or the comment's author for a
        // reply.
        String name = workCircleCommentBean == null ? workCircleItem.getMember_name() : workCircleCommentBean.getFrom_member_name();

        String hint = "回复" + name;
        comment_et.setHint(hint);
        comment_et.setTag(workCircleItem.getInt_id());
        comment_et.requestFocus();

        InputMethodManager imm = (InputMethodManager) baseFragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's state, which opens it here when it was closed.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // Resets the skip flag and registers the listener, so the bar hides after the keyboard
        // opens and then closes.
        isFirst = true;
        watchView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

    }

    private void hideCommentLayout() {
        comment_content_layout.setVisibility(View.GONE);
    }

    /**
     * Sends the current user's id, display name and nick-name flag. tip_user_id is the post
     * author. On success a local like bean is built from the same values and appended, the post is
     * marked liked, the views are rebuilt, the label changes to "取消" and the popup closes.
     */
    private void like() {
        baseFragmentActivity.showWaitingDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        final UserBean userBean = sharedPreferencesManager.readUserBean();
        map.put("member_id", userBean.getInt_id());
        map.put("member_name", Utils.getWorkCirleName());
        map.put("workcircle_int_id", workCircleItem.getInt_id());
        map.put("tip_user_id", workCircleItem.getMember_id());

        map.put("nick_name_flag", sharedPreferencesManager.readNickNameFlag());

        String url = ServerUrl.URL_WORKCIRCLELIKE;

        baseFragmentActivity.getDataFromServer(Request.Method.POST, url, map, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel result) {
                try {
                    baseFragmentActivity.hideWaitingDialog();
                    String data = result.getData();

                    WorkCircleLikeBean workCircleLikeBean = new WorkCircleLikeBean();
                    workCircleLikeBean.setMember_id(userBean.getInt_id());
                    workCircleLikeBean.setMember_name(Utils.getWorkCirleName());
                    workCircleLikeBean.setWorkcircle_int_id(workCircleItem.getInt_id());
                    workCircleLikeBean.setNick_name_flag(sharedPreferencesManager.readNickNameFlag());
                    ArrayList<WorkCircleLikeBean> workCircleLikeBeans = workCircleItem.getLikes();
                    workCircleLikeBeans.add(workCircleLikeBean);

                    workCircleItem.setLiked(true);

                    initLikeCommentView();
                    like_tv.setText("取消");
                    hideWithNoAnimation();
                    ShowUtils.showToast(result.getDescription());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, baseFragmentActivity.mErrorListener);

    }

    /**
     * A like is cancelled with type "1" and comment_int_id "0" on the endpoint that also deletes
     * comments. On success the first like whose member_id equals the current user's id is removed,
     * and the post is marked not liked either way.
     */
    private void cancelLike() {
        baseFragmentActivity.showWaitingDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        final UserBean userBean = sharedPreferencesManager.readUserBean();
        map.put("member_id", userBean.getInt_id());
        map.put("type", "1");
        map.put("workcircle_int_id", workCircleItem.getInt_id());
        map.put("comment_int_id", "0");

        String url = ServerUrl.URL_CANCELWORKCIRCLELIKEORCOMMENT;

        baseFragmentActivity.getDataFromServer(Request.Method.POST, url, map, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel result) {
                try {
                    baseFragmentActivity.hideWaitingDialog();
                    String data = result.getData();
                    ArrayList<WorkCircleLikeBean> workCircleLikeBeans = workCircleItem.getLikes();
                    int removeItemIndex = -1;
                    for (int i = 0; i < workCircleLikeBeans.size(); i++) {
                        WorkCircleLikeBean workCircleLikeBean = workCircleLikeBeans.get(i);
                        String member_id = workCircleLikeBean.getMember_id();
                        if (userBean.getInt_id().equals(member_id)) {
                            removeItemIndex = i;
                            break;
                        }
                    }

                    if (removeItemIndex >= 0) {
                        workCircleLikeBeans.remove(removeItemIndex);
                    }
                    workCircleItem.setLiked(false);
                    initLikeCommentView();
                    like_tv.setText("赞");
                    hideWithNoAnimation();
                    ShowUtils.showToast(result.getDescription());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, baseFragmentActivity.mErrorListener);



    }

    /**
     * An empty input shows a toast and sends nothing. A top-level comment sends type "1",
     * to_member_id "0" and empty target name and flag, and tip_member_id is the post author. A
     * reply sends type "2" with the target fields copied from the replied comment's author, and
     * tip_member_id equals to_member_id.
     */
    private void comment(final WorkCircleCommentBean tipCommentBean) {
        final String commentStr = comment_et.getText().toString();
        if (TextUtils.isEmpty(commentStr)) {
            ShowUtils.showToast("评论内容不能为空");
            return;
        }


        baseFragmentActivity.showWaitingDialog();
        HashMap<String, String> map = new HashMap<String, String>();

        final String from_member_id = sharedPreferencesManager.readUserBean().getInt_id();
        final String from_member_name = Utils.getWorkCirleName();
        final String from_nick_name_flag = sharedPreferencesManager.readNickNameFlag();
        final String workcircle_int_id = workCircleItem.getInt_id();

        map.put("from_member_id", from_member_id);
        map.put("from_member_name", from_member_name);
        map.put("workcircle_int_id", workcircle_int_id);
        map.put("content", commentStr);
        map.put("from_nick_name_flag", from_nick_name_flag);

        final String to_member_id;
        final String to_member_name;
        final String to_nick_name_flag;
        final String tip_member_id;
        final String type;

        if (tipCommentBean == null) {
            tip_member_id = workCircleItem.getMember_id();
            to_member_id = "0";
            to_member_name = "";
            to_nick_name_flag = "";
            type = "1";
        } else {
            type = "2";
            to_member_id = tipCommentBean.getFrom_member_id();
            to_member_name = tipCommentBean.getFrom_member_name();
            to_nick_name_flag = tipCommentBean.getFrom_nick_name_flag();
            tip_member_id = to_member_id;
        }

        map.put("to_member_id", to_member_id);
        map.put("to_member_name", to_member_name);
        map.put("to_nick_name_flag", to_nick_name_flag);
        map.put("tip_member_id", tip_member_id);

        map.put("type", type);
        map.put("nick_name_flag", sharedPreferencesManager.readNickNameFlag());

        String url = ServerUrl.URL_WORKCIRCLECOMMENT;

        baseFragmentActivity.getDataFromServer(Request.Method.POST, url, map, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel result) {
                        baseFragmentActivity.hideWaitingDialog();
                        try {
                            String data = result.getData();
                            // The response data must be a JSON object with "int_id". That id is
                            // stored on the local copy so deleteComment can later find it. If
                            // parsing fails the exception is caught, so no comment is added and
                            // the typed text stays.
                            JSONObject jsonObject = new JSONObject(data);
                            String int_id = jsonObject.getString("int_id");

                            WorkCircleCommentBean workCircleCommentBean = new WorkCircleCommentBean();
                            workCircleCommentBean.setContent(commentStr);
                            workCircleCommentBean.setFrom_member_id(from_member_id);
                            workCircleCommentBean.setFrom_member_name(from_member_name);
                            workCircleCommentBean.setFrom_nick_name_flag(from_nick_name_flag);
                            workCircleCommentBean.setWorkcircle_int_id(workcircle_int_id);
                            workCircleCommentBean.setTo_member_id(to_member_id);
                            workCircleCommentBean.setTo_member_name(to_member_name);
                            workCircleCommentBean.setTo_nick_name_flag(to_nick_name_flag);
                            workCircleCommentBean.setInt_id(int_id);

                            ArrayList<WorkCircleCommentBean> workCircleCommentBeans = workCircleItem.getComments();
                            workCircleCommentBeans.add(workCircleCommentBean);
                            initLikeCommentView();
                            // Clears the draft and hides the keyboard. The layout listener then
                            // hides the input bar unless the emoji panel is showing.
                            comment_et.setText("");
                            ShowUtils.hideSoftInput(baseFragmentActivity);

                            ShowUtils.showToast(result.getDescription());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                , baseFragmentActivity.mErrorListener);
    }
}
