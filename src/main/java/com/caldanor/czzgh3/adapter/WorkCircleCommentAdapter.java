/*
 * Binds work-circle comments to list rows, showing an avatar, a header with the commenter's name
 * and the name of anyone they replied to, the comment text with emoticons, and a formatted time.
 * getView reuses recycled rows through a ViewHolder kept in the view tag, then bindView fills the
 * row. Tapping a row passes that row's comment to the manager activity's showCommentLayout.
 * Tapping a name in the header opens that member's profile only when the name's nick-name flag is
 * "0". The comment list is held by reference, so the caller's changes show up after a data-set
 * notification.
 */
package com.caldanor.czzgh3.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.PersonInfoActivity;
import com.caldanor.czzgh3.activity.workgroup.WorkCircleCommentManager_activity;
import com.caldanor.czzgh3.bean.memo.DateUtil;
import com.caldanor.czzgh3.bean.user.UserBean;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleCommentBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.SmileUtils;

import java.util.ArrayList;

/**
 * @description: 工作圈-评论适配器
 */
public class WorkCircleCommentAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Hex colour for both name spans in the header; it is parsed again each time a span is
     * created.
     */
    private String nameColorString = "#576b95";
    ArrayList<WorkCircleCommentBean> commentBeans = null;
    /**
     * Decoded once in the constructor and reused as the placeholder for every avatar load.
     */
    private Bitmap defaultBitmap = null;
    WorkCircleCommentManager_activity commentmanager;   //设置父窗体，用户调用父窗体的控制显示隐藏评论框函数。注意保持父窗体的统一性。
    private ImageFetcher mImageFetcher;
    private BaseActivity baseActivity = null;

    /**
     * Caches the row's child views so findViewById runs once per inflated row, not once per bind.
     */
    private class ViewHolder {
        public ImageView avatar_img;
        public TextView name_tv, time_tv, content_tv;

        public ViewHolder(View itemView) {
            avatar_img = (ImageView) itemView.findViewById(R.id.avatar_img);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            content_tv = (TextView) itemView.findViewById(R.id.content_tv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
        }
    }

    /**
     * Keeps the caller's list object itself rather than a copy. Takes the inflater and the shared
     * ImageFetcher from the given activity.
     */
    public WorkCircleCommentAdapter(BaseActivity baseActivity, WorkCircleCommentManager_activity commentmanager, ArrayList<WorkCircleCommentBean> commentBeans) {
        this.baseActivity = baseActivity;
        this.commentBeans = commentBeans;
        this.commentmanager = commentmanager;
        mInflater = (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageFetcher = baseActivity.getImageFetcher();
        this.defaultBitmap = BitmapFactory.decodeResource(baseActivity.getResources(), R.drawable.default_avatar);
    }

    @Override
    public int getCount() {
        return commentBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return commentBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.workcircle_comment_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(position, convertView, viewHolder);
        return convertView;
    }

    /**
     * Looks up the commenter through the application-wide user search by from_member_id to get the
     * avatar path. Every branch below sets the avatar, text and listener, so a recycled row keeps
     * nothing from the comment it showed before.
     */
    private void bindView(final int position, View view, ViewHolder viewHolder) {
        final WorkCircleCommentBean item = commentBeans.get(position);
        UserBean userBean = DingDingApplication.searchUserByAccount(item.getFrom_member_id());
        String headUrl = userBean.getHead_url();
        // A from nick-name flag of "1" shows a fixed avatar resource instead of fetching the
        // member's head image.
        if ("1".equals(item.getFrom_nick_name_flag())) {
            viewHolder.avatar_img.setImageResource(R.drawable.unsee_avatar);
        } else {
            mImageFetcher.loadImage(ServerUrl.IMAG_URL + headUrl,
                    viewHolder.avatar_img, defaultBitmap);
        }

        // The header carries ClickableSpans, so LinkMovementMethod must be set for taps on the
        // names to reach them. Emoticon conversion runs over the already spanned header.
        CharSequence fname = formatCommentContent(item);
        Spannable span = SmileUtils.getSmiledText(baseActivity, fname);
        viewHolder.name_tv.setText(span);
        viewHolder.name_tv.setMovementMethod(LinkMovementMethod.getInstance());

        String contnet = item.getContent();
        Spannable conspan = SmileUtils.getSmiledText(baseActivity, contnet);
        viewHolder.content_tv.setText(conspan);

        String date = item.getCreate_time();
        String timestring = DateUtil.formatData(date);
        viewHolder.time_tv.setText(timestring);

        // Each bind installs a new listener that captures this binding's item, so a recycled row
        // always opens the comment it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentmanager.showCommentLayout(item);
            }
        });
    }

    /**
     * Builds either "from" or "from 回复 to". Example: from "Li", to "Wang" gives "Li 回复 Wang". The
     * first name spans 0 to 2. " 回复 " adds four characters, so the second name spans 6 to 10.
     */
    private CharSequence formatCommentContent(WorkCircleCommentBean item) {
        String from_memberName = item.getFrom_member_name();
        String to_memberName = item.getTo_member_name();
        String from_member_id = item.getFrom_member_id();
        String to_member_id = item.getTo_member_id();
        SpannableStringBuilder ssb = null;
        // An empty or null reply target gives the single-name form.
        if (TextUtils.isEmpty(to_memberName)) {
            ssb = new SpannableStringBuilder(from_memberName);
            // The click span is EXCLUSIVE_INCLUSIVE, so text appended at its end would join it.
            // The colour span is EXCLUSIVE_EXCLUSIVE and would not grow.
            ssb.setSpan(new NoLineClickSpan(from_member_id, item.getFrom_nick_name_flag()), 0, from_memberName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//可点击
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(nameColorString)), 0, from_memberName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//文字颜色
        } else {
            ssb = new SpannableStringBuilder(from_memberName + " 回复 " + to_memberName);
            ssb.setSpan(new NoLineClickSpan(from_member_id, item.getFrom_nick_name_flag()), 0, from_memberName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//可点击
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(nameColorString)), 0, from_memberName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//文字颜色
            ssb.setSpan(new NoLineClickSpan(to_member_id, item.getTo_nick_name_flag()), (from_memberName + " 回复 ").length(), (from_memberName + " 回复 " + to_memberName).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//可点击
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(nameColorString)), (from_memberName + " 回复 ").length(), (from_memberName + " 回复 " + to_memberName).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//文字颜色
        }
        return ssb;
    }

    /**
     * ClickableSpan that skips super in updateDrawState, so it applies neither the default
     * underline nor the link colour. The name colour comes only from the separate
     * ForegroundColorSpan.
     */
    private class NoLineClickSpan extends ClickableSpan {
        String userId;
        String nick_name_flag;

        public NoLineClickSpan(String userId, String nick_name_flag) {
            super();
            this.userId = userId;
            this.nick_name_flag = nick_name_flag;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Only the exact flag "0" opens the profile. Any other value, including null, makes
            // the tap do nothing.
            if ("0".equals(nick_name_flag)) {
                PersonInfoActivity.skipToPersonInfo(baseActivity, userId);
            }
        }

    }
}
