/*
 * Feeds a ListView with work-circle posts, binding each row's avatar, name, emoticon-rendered
 * content, formatted date and picture grid. Rows are recycled through a ViewHolder, so bindView
 * resets every view and listener each time. The picture grid is delegated to a shared
 * WorkCircleAdapterPic. A delete button appears only on the logged-in user's own posts. Deleting
 * sends a POST through the hosting activity, and the response handler removes the post from the
 * shared items list and refreshes the list.
 */
package com.caldanor.czzgh3.activity.workgroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.PersonInfoActivity;
import com.caldanor.czzgh3.bean.memo.DateUtil;
import com.caldanor.czzgh3.bean.user.UserBean;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.SmileUtils;
import com.caldanor.czzgh3.widget.MoreTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class WorkCircleAdapterActivity extends BaseAdapter implements View.OnClickListener {
	/**
	 * Shared with the caller, so deletions here also remove entries from the caller's list.
	 */
	private ArrayList<WorkCircleBean> items = null;
	private LayoutInflater mInflater;
	private Bitmap defaultBitmap = null;

	private WorkCircleAdapterPic workCircleAdapterPic = null;

	// 登录用户
	private UserBean userBean = null;
	// 工作圈菜单的List
	private ListView listview = null;

	// 话题Activity
	private BaseActivity mContext;

	private ImageFetcher mImageFetcher;

	// 时间的格式化
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	ViewHolder curViewHolder = null;
	WorkCircleBean curItem = null;

	public WorkCircleAdapterActivity(BaseActivity context, ArrayList<WorkCircleBean> items, ListView listview) {
		this.mContext = context;
		this.items = items;
		this.listview = listview;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mImageFetcher = mContext.getImageFetcher();
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar);
		workCircleAdapterPic = new WorkCircleAdapterPic(mContext, mImageFetcher);
		// The logged-in user is read once here. bindView compares each post's member id with it to
		// decide whether the delete button shows.
		userBean=new SharedPreferencesManager(mContext).readUserBean();
	}

	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@SuppressLint("NewApi")
	private void bindView(int position, View convertView, ViewHolder holder) {

		final WorkCircleBean item = items.get(position);
		// Flag "1" shows a fixed placeholder avatar instead of loading one. Only flag "0" makes
		// the avatar open the profile, so other values load the picture but do nothing on tap.
		if ("1".equals(item.getNick_name_flag())) {
			holder.head_iv.setImageResource(R.drawable.unsee_avatar);
		} else {
			// 加载圖片
			mImageFetcher.loadImage(ServerUrl.IMAG_URL + item.getHead_url(), holder.head_iv, defaultBitmap);
		}
		holder.name_tv.setText(item.getMember_name());
		// Listeners are set again on every bind because rows are recycled; each closure holds the
		// item for the current position.
		holder.head_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0".equals(item.getNick_name_flag())) {
					PersonInfoActivity.skipToPersonInfo(mContext, item.getMember_id());
				}
			}
		});

		// Emoticon codes in the text become spans before the text goes to the expandable text
		// view, which also receives the whole item.
		Spannable span = SmileUtils.getSmiledText(mContext, item.getContent());
		// 设置内容
		holder.content_tv.setData(item);
		holder.content_tv.setDesc(span);
		// 设置日期

		String date = DateUtil.formatData(item.getCreate_time());
		holder.date_tv.setText(date);

		WorkCircleCommentManagerActivity workCircleCommentManager = new WorkCircleCommentManagerActivity(mContext,
				convertView, item, listview);

		// 设置图片
		workCircleAdapterPic.setPics(holder.picContainer, item.getImgPaths(), item.getImgZipPaths());

		// The post's member id must be non-null here; only the author sees the delete button.
		if (item.getMember_id().equals(userBean.getInt_id())) {
			holder.delete_tv.setVisibility(View.VISIBLE);
		} else {
			holder.delete_tv.setVisibility(View.GONE);
		}
		holder.delete_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteWorkCircle(item);
			}
		});

		convertView.invalidate();

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its views are looked up only once, then found again through the
		// tag when the row is recycled.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.workcircle_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(position, convertView, holder);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

	}

	/**
	 * Shows a waiting dialog and posts the current user id and the post id to the delete endpoint.
	 * On a response, it hides the dialog and removes the post locally.
	 */
	private void deleteWorkCircle(final WorkCircleBean workCircleItem) {
		mContext.showWaitingDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		// The user id is read fresh from preferences here, not taken from userBean.
		map.put("user_id", new SharedPreferencesManager(mContext).readUserBean().getInt_id());
		map.put("workcircle_id", workCircleItem.getInt_id());
		String url = ServerUrl.URL_DELWORKCIRCLE;
		mContext.getDataFromServer(Request.Method.POST, url, map, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> arg0, QBStringDataModel result) {
						mContext.hideWaitingDialog();
						try {
							// The post is found again by id rather than by position, since the
							// list may change while the request runs. If the post is no longer in
							// the list, nothing is removed, but the server's message is still
							// shown.
							int index = -1;
							for (int i = 0; i < items.size(); i++) {
								WorkCircleBean currentWorkCircleBean = items.get(i);
								if (workCircleItem.getInt_id().equals(currentWorkCircleBean.getInt_id())) {
									index = i;
									break;
								}
							}
							if (index >= 0) {
								items.remove(index);
								notifyDataSetChanged();
							}
							ShowUtils.showToast(result.getDescription());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, mContext.mErrorListener);
	}

	private class ViewHolder {
		private ImageView head_iv;
		private TextView name_tv;
		private MoreTextView content_tv;
		
		private TextView date_tv;
		private View delete_tv;
		
		private FrameLayout picContainer;
		
		public ViewHolder(View v) {
			head_iv = (ImageView) v.findViewById(R.id.avatar_img);
			name_tv = (TextView) v.findViewById(R.id.name_tv);
			content_tv = (MoreTextView) v.findViewById(R.id.content_tv);
			date_tv = (TextView) v.findViewById(R.id.date_tv);
			delete_tv = v.findViewById(R.id.delete_tv);
			picContainer = (FrameLayout)v.findViewById(R.id.pic_container);
			
		}
	}

	@Override
	public long getItemId(int arg0) {
		// The row position doubles as the item id, so an id moves to another post after a
		// deletion.
		return arg0;
	}

}
