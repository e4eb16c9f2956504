/*
 * Renders an approval feedback timeline, inflating a fresh flow_item row for every position
 * without reusing convertView. Each row shows the member's avatar and name, a status label and
 * icon chosen from the last character of the status string, the creation time and an optional
 * remark. The vertical shuxian line is hidden on the final row, and that row also gets its own
 * icon while it is still waiting for approval. Tapping an avatar looks the member up through
 * DingDingApplication and opens the profile via PersonInfoActivity.
 */
package com.caldanor.czzgh3.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.PersonInfoActivity;
import com.caldanor.czzgh3.bean.accountUserInfo.AccountUserInfoBean;
import com.caldanor.czzgh3.bean.vacate.VacateFeedbackBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 请假审批反馈adapter
 * 
 */

public class VacaterFeedbackAdapter extends BaseAdapter {
	private List<VacateFeedbackBean> list;
	private Context context;
	private VacateFeedbackBean mBean;
	private Bitmap defaultBitmap = null;
	private ImageFetcher imageFetcher;
	/**
	 * Used both to parse and to reformat create_time, so the shown text is the stored value
	 * normalised to yyyy-MM-dd HH:mm; parse stops once the pattern is matched, so trailing seconds
	 * are ignored.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@SuppressLint("SimpleDateFormat")
	public VacaterFeedbackAdapter(BaseActivity context,
			List<VacateFeedbackBean> list) {
		this.list = list;
		this.context = context;
		imageFetcher = context.getImageFetcher();

		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.default_avatar);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater.from(context).inflate(R.layout.flow_item, null);
		final ViewHolder holder = new ViewHolder();
		final View contentView;
		contentView = LayoutInflater.from(context).inflate(R.layout.flow_item,
				null);
		holder.apply_statu_img = (ImageView) contentView
				.findViewById(R.id.apply_statu_img);
		holder.apply_head_img = (ImageView) contentView
				.findViewById(R.id.apply_head_img);
		holder.apply_name_tv = (TextView) contentView
				.findViewById(R.id.apply_name_tv);
		holder.apply_statu_tv = (TextView) contentView
				.findViewById(R.id.apply_statu_tv);
		holder.apply_createtime = (TextView) contentView
				.findViewById(R.id.apply_createtime);
		holder.shuxian = (TextView) contentView.findViewById(R.id.shuxian);
		holder.apply_content_tv = (TextView) contentView
				.findViewById(R.id.apply_content_tv);
		contentView.setTag(holder);

		mBean = list.get(position);

		// Hiding the line on the last row ends the timeline at the final entry.
		if (position == list.size() - 1) {
			holder.shuxian.setVisibility(View.INVISIBLE);
		}

		try {
			// Shown when create_time is empty or the literal text "null". A non-empty value that
			// does not fit the pattern throws ParseException, and the catch below returns the row
			// with only the fields set so far.
			String strCreatetime = "时间未知";
			if (!TextUtils.isEmpty(mBean.getCreate_time())
					&& !"null".equals(mBean.getCreate_time())) {
				Date date = sdf.parse(mBean.getCreate_time());
				strCreatetime = sdf.format(date);
			}
			String status = mBean.getStatus();
			String headurl = mBean.getMember_headurl();
			String member_name = mBean.getMember_name();
			mBean.getStatus();
			holder.apply_statu_tv.setVisibility(View.VISIBLE);
			// Status is matched on its last character in the order 1, 2, 3, 4, 5, 0, so for
			// example "2" and "12" both read as agreement. A null status throws
			// NullPointerException, which the catch does not cover.
			if (status.endsWith("1")) {
				holder.apply_statu_tv.setText("已阅");
				holder.apply_statu_img
						.setBackgroundResource(R.drawable.order_success);
				holder.apply_createtime.setText(strCreatetime);
			} else if (status.endsWith("2")) {
				holder.apply_statu_tv.setText("同意申请");
				holder.apply_statu_img
						.setBackgroundResource(R.drawable.order_success);
				holder.apply_createtime.setText(strCreatetime);
			} else if (status.endsWith("3")) {
				holder.apply_statu_tv.setText("驳回申请");
				holder.apply_statu_img
						.setBackgroundResource(R.drawable.order_success);
				holder.apply_createtime.setText(strCreatetime);
			} else if (status.endsWith("4")) {
				// A status ending in 4 hides the label but still shows the time.
				holder.apply_statu_tv.setVisibility(View.GONE);
				holder.apply_statu_img
						.setBackgroundResource(R.drawable.order_success);
				holder.apply_createtime.setText(strCreatetime);
			} else if (status.endsWith("5")) {
				holder.apply_statu_tv.setText("同意并转交");
				holder.apply_statu_img
						.setBackgroundResource(R.drawable.order_success);
				holder.apply_createtime.setText(strCreatetime);
			} else if (status.endsWith("0")) {
				holder.apply_statu_tv.setText("等待审批");
				if (position == list.size() - 1) {
					holder.apply_statu_img
							.setBackgroundResource(R.drawable.last_flow);
				} else {
					holder.apply_statu_img
							.setBackgroundResource(R.drawable.avatar_nobody);
				}
			} else {

				// Any other status hides the label and pushes the name down by 4dp, which
				// Utils.dpToPixel converts to pixels for this screen.
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.apply_name_tv
						.getLayoutParams();
				param.topMargin = Utils.dpToPixel(context, 4);
				holder.apply_statu_tv.setVisibility(View.GONE);
				holder.apply_createtime.setText(strCreatetime);
			}

			// The remark view appears only for a non-empty remark, so rows without one leave no
			// gap.
			if (TextUtils.isEmpty(mBean.getRemark())) {
				holder.apply_content_tv.setVisibility(View.GONE);
			} else {
				holder.apply_content_tv.setVisibility(View.VISIBLE);
				holder.apply_content_tv.setText(mBean.getRemark());
			}

			imageFetcher.loadImage(ServerUrl.IMAG_URL + headurl,
					holder.apply_head_img, defaultBitmap);
			// mBean is overwritten by later rows, so keep this row's bean
			final VacateFeedbackBean rowBean = mBean;
			holder.apply_head_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The member lookup runs at tap time with the captured id, and the profile is
					// opened by the found user's int_id.
					AccountUserInfoBean bean = DingDingApplication
							.searchUserByAccount(rowBean.getMember_int_id());
					PersonInfoActivity.skipToPersonInfo(context,
							bean.getInt_id());
				}
			});

			holder.apply_name_tv.setText(member_name);

		} catch (ParseException e) {

			e.printStackTrace();
		}
		return contentView;
	}

	static final class ViewHolder {
		ImageView apply_statu_img;
		ImageView apply_head_img;
		TextView apply_name_tv;
		TextView apply_statu_tv;
		TextView apply_createtime;
		TextView apply_content_tv;
		TextView shuxian;
	}
}
