/*
 * Shows approver rows followed by one trailing item built from a separate blank layout. getCount
 * adds one to the list size, and getView picks the layout by testing for that last position, so
 * the list is never read for it. Each approver row gets its avatar URL and display name from
 * DingDingApplication by member id. The avatar is handed to the activity's ImageFetcher with the
 * default avatar as fallback.
 */
package com.caldanor.czzgh3.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.caldanor.czzgh3.bean.DeptOrMemberBean;
import com.caldanor.czzgh3.net.ServerUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批人Adapter，最后一项为空白项
 */

public class VacaterAdapter extends BaseAdapter {
	private List<DeptOrMemberBean> list;
	private Context context;

	private DeptOrMemberBean mBean;

	private List<DeptOrMemberBean> copyItems = new ArrayList<DeptOrMemberBean>();

	private Bitmap defaultBitmap = null;

	private ImageFetcher imageFetcher;

	public VacaterAdapter(BaseActivity context,
			ArrayList<DeptOrMemberBean> list) {
		this.list = list;
		this.context = context;
		imageFetcher = context.getImageFetcher();

		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.default_avatar);
	}

	@Override
	public int getCount() {
		// The extra one is the trailing blank item; an empty list still yields a count of 1.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Valid only below list.size(); the trailing position has no bean, and list.get would
		// throw IndexOutOfBoundsException there.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {

		final View contentView;
		// The empty-list check sends position 0 to the blank layout when there are no approvers.
		// convertView is not reused, so every call inflates a new view.
		if (position != getCount() - 1 && list.size() != 0) {
			final ViewHolder holder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.vacater_item, null);

			holder.headerImage = (ImageView) contentView
					.findViewById(R.id.approver_head_img);
			holder.approver_name = (TextView) contentView
					.findViewById(R.id.approver_name);
			contentView.setTag(holder);

			mBean = list.get(position);
			String headUrl = DingDingApplication.getHeadUrl(mBean.getId());
			imageFetcher.loadImage(ServerUrl.IMAG_URL + headUrl,
					holder.headerImage, defaultBitmap);
			String name = DingDingApplication.searchNameByAccount(mBean.getId());
			holder.approver_name.setText(name);
		} else {
			final ViewHolder holder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.vacater_empty_item, null);

			holder.headerImage = (ImageView) contentView
					.findViewById(R.id.approver_head_img);

		}

		return contentView;
	}

	static final class ViewHolder {
		ImageView headerImage;
		TextView approver_name;
	}
}
