/*
 * Shows list items as one list, with unread entries first and read ones after, each carrying a
 * read marker and an optional selection mark. The adapter keeps the two source lists and rebuilds
 * the combined items list from them on every notifyDataSetChanged, so positions always follow
 * unread-then-read order. getView reuses recycled rows through a tagged ViewHolder. bindView
 * writes the title, time, read icon and selection state, and attaches click listeners that flip
 * the bean's flags and refresh. getSelects collects the beans marked as selected.
 */
package com.caldanor.czzgh3.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.QingdanBean;
import com.caldanor.czzgh3.bean.memo.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class QingdanAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	protected List<QingdanBean> itemsUnRead = null;
	protected List<QingdanBean> itemsReaded = null;

	/**
	 * Derived list of itemsUnRead followed by itemsReaded; any direct edit to it is undone by the
	 * next notifyDataSetChanged.
	 */
	protected List<QingdanBean> items = null;

	/**
	 * When false the selection mark is hidden; setSelectMode does not refresh the list, so the
	 * change shows only after the next bind.
	 */
	private boolean selectMode = false;

	public QingdanAdapter(Context context, List<QingdanBean> itemsUnRead2,
			List<QingdanBean> itemsReaded2) {
		mContext = context;
		itemsUnRead = itemsUnRead2;
		itemsReaded = itemsReaded2;

		items = new ArrayList<QingdanBean>();
		items.addAll(itemsUnRead2);
		items.addAll(itemsReaded2);

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	@SuppressLint("NewApi")
	public void bindView(int position, View view, com.caldanor.czzgh3.adapter.QingdanAdapter.ViewHolder holder) {
		final QingdanBean item = items.get(position);

		holder.name_tv.setText(item.getTitle());

		String time = item.getTime();
		holder.time_tv.setText(DateUtil.formatData(time));

		final boolean isRead = item.isRead();
		if (isRead) {
			holder.is_read_img.setImageResource(R.drawable.qingdan_read);
		} else {
			holder.is_read_img.setImageResource(R.drawable.qingdan_unread);
		}
		// Here a click only flips the read flag; the bean stays in whichever source list it was
		// in, so its position does not change.
		holder.is_read_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.setRead(!item.isRead());
				notifyDataSetChanged();
			}
		});

		if (selectMode) {
			holder.select.setVisibility(View.VISIBLE);
			if (item.isSelected()) {
				holder.select.setImageResource(R.drawable.contact_selected);
			} else {
				holder.select.setImageResource(R.drawable.contact_disselect);
			}
		} else {
			holder.select.setVisibility(View.GONE);
		}
		// The listener is set even when the mark is hidden; with the view GONE it receives no
		// clicks.
		holder.select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				item.setSelected(!item.isSelected());
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.qingdan_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		bindView(position, view, holder);

		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		// Rebuilding from the two source lists keeps the unread-then-read order after any change
		// to them.
		items.clear();
		items.addAll(itemsUnRead);
		items.addAll(itemsReaded);
		// 调用监听事件
		super.notifyDataSetChanged();
	}

	public ArrayList<QingdanBean> getSelects() {
		ArrayList<QingdanBean> list = new ArrayList<QingdanBean>();
		// Walks the combined list, so selected beans come back with unread ones first, then read
		// ones.
		for (QingdanBean item : items) {
			if (item.isSelected()) {
				list.add(item);
			}
		}
		return list;
	}

	class ViewHolder {
		public ImageView select;
		public ImageView is_read_img;
		public TextView name_tv;
		public TextView top_title_tv;
		public TextView time_tv;

		public ViewHolder(View view) {
			is_read_img = (ImageView) view.findViewById(R.id.is_read_img);
			name_tv = (TextView) view.findViewById(R.id.name_tv);
			time_tv = (TextView) view.findViewById(R.id.time_tv);
			top_title_tv = (TextView) view.findViewById(R.id.top_title_tv);
			select = (ImageView) view.findViewById(R.id.select);
		}

	}
}
