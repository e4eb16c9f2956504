/*
 * Binds work-circle messages to list rows. Each row shows the sender's avatar (or a fixed avatar
 * when the nick-name flag is "1") and the sender's name. The message content appears as either an
 * image view or emoticon text, depending on the message type. The row also shows a formatted date
 * and a preview of the original post, shown as an image or as text depending on whether the post
 * has image paths. Rows are recycled through a ViewHolder stored in the view tag, and bindView
 * sets every part's visibility in both branches so leftover state from a reused row is
 * overwritten.
 */
package com.caldanor.czzgh3.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.TextUtils;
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
import com.caldanor.czzgh3.bean.memo.DateUtil;
import com.caldanor.czzgh3.bean.user.UserBean;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleMessage;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.SmileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * @description: 工作圈-消息适配器
 */
public class WorkCircleMessageAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * mContext：上下文
     * mInflater：LayoutInflater
     * items：消息列表
     */
    private BaseActivity mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list object, used directly by getCount, getItem and bindView.
     */
    private ArrayList<WorkCircleMessage> items = null;
    private Bitmap defaultBitmap = null;
    private ImageFetcher mImageFetcher;
    /**
     * Read once from shared preferences in the constructor. bindView declares a local of the same
     * name that shadows this field.
     */
    private UserBean userBean = null;
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * @describe:ViewHolder中存放item中的各部分内容
     */
    private class ViewHolder {
        private ImageView head_iv, content_iv, old_content_iv;//消息来源人头像与内容为图片的消息
        private TextView name_tv, content_tv, old_content_tv, date_tv;//姓名，内容为文本的消息; 原内容；日期

        public ViewHolder(View view) {
            head_iv = (ImageView) view.findViewById(R.id.avatar_img);
            name_tv = (TextView) view.findViewById(R.id.name_tv);
            content_tv = (TextView) view.findViewById(R.id.content_tv);
            content_iv = (ImageView) view.findViewById(R.id.content_iv);
            date_tv = (TextView) view.findViewById(R.id.date_tv);

            old_content_iv = (ImageView) view.findViewById(R.id.old_content_iv);
            old_content_tv = (TextView) view.findViewById(R.id.old_content_tv);
        }
    }

    ViewHolder curViewHolder = null;
    WorkCircleMessage curItem = null;

    public WorkCircleMessageAdapter(BaseActivity context, ArrayList<WorkCircleMessage> items) {
        this.mContext = context;
        this.items = items;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageFetcher = mContext.getImageFetcher();
        this.defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar);
        // Creating SharedPreferencesManager needs a context, so this runs after mContext is
        // assigned.
        this.userBean = new SharedPreferencesManager(mContext).readUserBean();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row only when no recycled view is given; otherwise it takes the holder back from
     * the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.workcircle_message_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(position, convertView, viewHolder);
        return convertView;
    }

    /**
     * Finds the sender through the application-wide user search by member id and loads that user's
     * head image.
     */
    @SuppressLint("NewApi")
    private void bindView(final int position, View view, ViewHolder viewHolder) {
        WorkCircleMessage jsonObj = items.get(position);
        UserBean userBean = DingDingApplication.searchUserByAccount(jsonObj.getMember_id());
        String headUrl = userBean.getHead_url();
        if ("1".equals(jsonObj.getNick_name_flag())) {
            viewHolder.head_iv.setImageResource(R.drawable.unsee_avatar);
        } else {
            mImageFetcher.loadImage(ServerUrl.IMAG_URL + headUrl,
                    viewHolder.head_iv, defaultBitmap);
        }
        viewHolder.name_tv.setText(jsonObj.getMember_name());
        // Type "2" shows the content image view and hides the text. Any other type, null included,
        // hides the image and shows the comment converted by SmileUtils.
        if ("2".equals(jsonObj.getType())) {
            viewHolder.content_iv.setVisibility(View.VISIBLE);
            viewHolder.content_tv.setVisibility(View.GONE);
        } else {
            viewHolder.content_iv.setVisibility(View.GONE);
            viewHolder.content_tv.setVisibility(View.VISIBLE);
            final Spannable smiledText = SmileUtils.getSmiledText(mContext, jsonObj.getComment());
            viewHolder.content_tv.setText(smiledText);
        }

        // Creation time is turned into display text by DateUtil.formatData.
        String dateText = DateUtil.formatData(jsonObj.getCreate_time());
        viewHolder.date_tv.setText(dateText);

        if (!TextUtils.isEmpty(jsonObj.getImgs_paths())) {//如果原消息含有图片。则显示图片可不显示文字信息。
            viewHolder.old_content_iv.setVisibility(View.VISIBLE);
            viewHolder.old_content_tv.setVisibility(View.GONE);
        } else {
            viewHolder.old_content_iv.setVisibility(View.GONE);
            viewHolder.old_content_tv.setVisibility(View.VISIBLE);
        }
        // The original text and the image load are both set whatever the visibility chosen above,
        // so only the visible one is seen. The load uses getImgPath with default_pic as its
        // placeholder.
        viewHolder.old_content_tv.setText(jsonObj.getContent());
        mImageFetcher.loadImage(ServerUrl.IMAG_URL + jsonObj.getImgPath(), viewHolder.old_content_iv, R.drawable.default_pic);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
