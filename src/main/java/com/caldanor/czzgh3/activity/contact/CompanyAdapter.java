/*
 * Backs the contact list with an ArrayAdapter over the caller's own list, and keeps a second,
 * unfiltered copy for search. Server refreshes go through notifyDataSetChanged, which copies the
 * shown list into copyUserList unless the change was published by the filter. Filtering reads that
 * copy and rewrites the shown list in place. Department rows show a group icon and no buttons,
 * while member rows load an avatar and pass call and message taps to the IContactCallMsgHelper
 * callback with the tapped button's id.
 */
package com.caldanor.czzgh3.activity.contact;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.contact.ContactsBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.views.Sidebar;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends ArrayAdapter<ContactsBean> {

	private int res;
	/**
	 * True only while publishResults notifies, so that filtered rows are not copied over the
	 * unfiltered list.
	 */
	private boolean notiyfyByFilter;
	private ImageFetcher imageFetcher;
	private LayoutInflater layoutInflater;

	List<ContactsBean> userList;
	/**
	 * Unfiltered snapshot of userList; the filter searches it and restores it when the query is
	 * empty.
	 */
	List<ContactsBean> copyUserList;
	private MyFilter myFilter;
	private IContactCallMsgHelper callback = null;
	private Bitmap defaultBitmap = null;


	public CompanyAdapter(BaseActivity context, int resource,
			List<ContactsBean> userList, Sidebar sidebar,
			IContactCallMsgHelper callback) {
		super(context, resource, userList);
		this.res = resource;
		this.callback = callback;
		this.userList = userList;
		copyUserList = new ArrayList<ContactsBean>();
		// Copies the rows present at construction, and later server fills reach this copy through
		// notifyDataSetChanged.
		copyUserList.addAll(userList);
		layoutInflater = LayoutInflater.from(context);
		this.imageFetcher = context.getImageFetcher();
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				 R.drawable.default_avatar);
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final ViewHolder holder;
		// A recycled row reuses the views it found the first time, which are stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(res, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.unreadMsgView = (TextView) convertView
					.findViewById(R.id.unread_msg_number);
			holder.nameTextview = (TextView) convertView
					.findViewById(R.id.name);
			holder.tvHeader = (TextView) convertView.findViewById(R.id.header);
			convertView.setTag(holder);
			holder.callButton = (ImageButton) convertView
					.findViewById(R.id.call);
			holder.messageButton = (ImageButton) convertView
					.findViewById(R.id.message);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ContactsBean user = getItem(position);
		String username = user.getName();
		// Rows of type "dept" are departments.
		if (user.getType().equals("dept")) {
			holder.avatar.setImageResource(R.drawable.groups_icon);
			holder.callButton.setVisibility(View.GONE);
			holder.messageButton.setVisibility(View.GONE);
		} else {
			String url = ServerUrl.IMAG_URL + user.getHead_url();
			imageFetcher.loadImage(url, holder.avatar, defaultBitmap);
			holder.callButton.setVisibility(View.VISIBLE);
			holder.messageButton.setVisibility(View.VISIBLE);
			final View view2 = convertView;
			final ViewHolder holder2 = holder;
			// The listeners are attached again on every bind because a recycled row may now show a
			// different position, and the button id passed along is what the activity switches on.
			holder.callButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callback.onClick(view2, parent, position,
							holder2.callButton.getId());
				}
			});
			holder.messageButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callback.onClick(view2, parent, position,
							holder2.messageButton.getId());
				}
			});
		}

		holder.nameTextview.setText(username);
		return convertView;
	}

	@Override
	public ContactsBean getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	/**
	 * 获取Filter,用来过滤数据
	 */
	@Override
	public Filter getFilter() {
		if (myFilter == null) {
			// The filter searches the full copy, not the rows the previous query left.
			myFilter = new MyFilter(copyUserList);
		}
		return myFilter;
	}

	@Override
	public void notifyDataSetChanged() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
			}
		}).start();
		super.notifyDataSetChanged();
		// Skipped while the filter publishes; otherwise the copy would shrink to the filtered rows
		// and later searches could not find the rest.
		if (!notiyfyByFilter) {
			copyUserList.clear();
			copyUserList.addAll(userList);
		}
	}

	private class MyFilter extends Filter {
		List<ContactsBean> mOriginalList = null;

		public MyFilter(List<ContactsBean> myList) {
			this.mOriginalList = myList;
		}

		// 返回过滤后的数据
		@Override
		protected synchronized FilterResults performFiltering(CharSequence s) {
			// Runs on the filter's worker thread. Matching is a case-sensitive substring test:
			// departments match by name, members by account or name. For example, the query "Li"
			// keeps a member named "Lin" but not one whose only match is the account "li01".
			FilterResults results = new FilterResults();
			if (mOriginalList == null) {
				mOriginalList = new ArrayList<ContactsBean>();
			}
			// 当输入的字符串为null或长度为0时不过滤
			if (s != null && s.length() != 0) {
				String filterString = s.toString();
				final int count = mOriginalList.size();
				final ArrayList<ContactsBean> newValues = new ArrayList<ContactsBean>();
				String filterableString;
				for (int i = 0; i < count; i++) {					
					ContactsBean bean = mOriginalList.get(i);
					if (bean.getType().equals("dept")) {// 判断是否为部门
						filterableString = bean.getName();
						// 名称包含filterString时保留
						if (filterableString.indexOf(filterString) >= 0) {
							newValues.add(bean);
						}
					} else {
						if (bean.getAccount().indexOf(filterString) >= 0
								|| bean.getName().indexOf(filterString) >= 0) {
							newValues.add(bean);
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			} else {
				// 未输入时恢复完整列表
				results.values = copyUserList;
				// The copy itself is returned, and publishResults copies it into userList, so the
				// two lists stay separate objects.
				results.count = copyUserList.size();
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected synchronized void publishResults(CharSequence s,
				FilterResults results) {
			// Runs on the UI thread and replaces the shown rows in place, which also changes the
			// activity's list.
			userList.clear();
			userList.addAll((List<ContactsBean>) results.values);
			if (results.count > 0) {
				notiyfyByFilter = true;
				CompanyAdapter.this.notifyDataSetChanged();
				notiyfyByFilter = false;
			} else {
				// With no match the list is left empty and invalidated instead, which does not
				// touch the unfiltered copy.
				CompanyAdapter.this.notifyDataSetInvalidated();
			}
		}
	}

	private static class ViewHolder {
		TextView nameTextview;
		ImageView avatar;
		TextView tvHeader;
		TextView unreadMsgView;
		ImageButton callButton;
		ImageButton messageButton;
	}

}
