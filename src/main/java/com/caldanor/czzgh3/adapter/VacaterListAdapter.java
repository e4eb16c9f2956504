/*
 * Lists leave and overtime applications, recycling rows through a ViewHolder kept in each view's
 * tag. For each position it binds the applicant avatar, whose URL DingDingApplication looks up by
 * member id. It also binds the title, the status text and colour from VacateDataManager, the
 * department and the creation time. When the isShowHight flag given at construction is set,
 * binding also reads the bean's form type and ext field.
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
import com.caldanor.czzgh3.BaseFragmentActivity;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.approval.VacateDataManager;
import com.caldanor.czzgh3.bean.vacate.VacateInfoBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 加班，请假adapter
 */

public class VacaterListAdapter extends BaseAdapter {
	private List<VacateInfoBean> list;
	private Context context;
	private VacateInfoBean mBean;

	private List<VacateInfoBean> copyItems = new ArrayList<VacateInfoBean>();

	private Bitmap defaultBitmap = null;

	private ImageFetcher imageFetcher;
	private boolean isShowhight = false;

	/**
	 * sdf1 parses the stored create_time and sdf2 builds the shown text, so a yyyy-MM-dd HH:mm:ss
	 * value is displayed as MM-dd HH:mm, dropping the year and seconds.
	 */
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm");
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	public VacaterListAdapter(BaseFragmentActivity context,
			List<VacateInfoBean> list, boolean isShowHight) {
		this.list = list;
		this.context = context;
		imageFetcher = context.getImageFetcher();

		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.default_avatar);
		this.isShowhight = isShowHight;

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

		ViewHolder holder;
		// Child views are looked up only for a new row; a recycled row takes its holder from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vacater_list_item, null);
			holder = new ViewHolder();
			holder.headerImage = (ImageView) convertView
					.findViewById(R.id.approver_head_img);
			holder.state_tv = (TextView) convertView
					.findViewById(R.id.state_tv);
			holder.approve_tv = (TextView) convertView
					.findViewById(R.id.approve_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.status_tv = (TextView) convertView
					.findViewById(R.id.status_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on each bind because a recycled row still carries the previous item's
		// text and image.
		mBean = list.get(position);
		String headUrl = DingDingApplication.getHeadUrl(mBean
				.getMember_int_id());
		imageFetcher.loadImage(ServerUrl.IMAG_URL + headUrl,
				holder.headerImage, defaultBitmap);
		holder.state_tv.setText(mBean.getTitle());
		holder.status_tv.setText(VacateDataManager.getVacateStatue(mBean
				.getStatus()));
		// Both text and colour come from VacateDataManager for the same status value, so they stay
		// in step.
		VacateDataManager.changeTextColorbyStatus(mBean.getStatus(),
				holder.status_tv);

		holder.approve_tv.setText("部门:" + mBean.getDept_name());
		Date date;
		// A create_time that does not parse leaves the time field empty instead of failing the
		// row.
		try {
			date = sdf1.parse(mBean.getCreate_time());

		} catch (ParseException e) {
			e.printStackTrace();
			date = null;
		}
		String strDate = date == null ? "" : sdf2.format(date);
		holder.time_tv.setText(strDate);

		if (isShowhight) {
			Utils.parseStringToInt(mBean.getFormtype());
			mBean.getExt();
		}

		return convertView;
	}

	static final class ViewHolder {
		ImageView headerImage;
		TextView approve_tv;
		TextView state_tv;
		TextView time_tv;
		TextView status_tv;
	}
}
