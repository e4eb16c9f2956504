/*
 * Extends the list-item adapter so that read state decides where an item sits. A header is shown
 * above the first read item, and tapping the read marker moves the bean between the unread and
 * read lists before the list is rebuilt.
 */
package com.caldanor.czzgh3.adapter;

import android.content.Context;
import android.view.View;

import com.caldanor.czzgh3.bean.QingdanBean;

import java.util.List;

public class QingdanAdapterManager extends QingdanAdapter {

	public QingdanAdapterManager(Context context, List<QingdanBean> itemsUnRead2,
			List<QingdanBean> itemsReaded2) {
		super(context, itemsUnRead2, itemsReaded2);
	}

	public void bindView(int position, View view, com.caldanor.czzgh3.adapter.QingdanAdapter.ViewHolder holder) {
		super.bindView(position, view, holder);

		final QingdanBean item = items.get(position);
		// The header shows only where a read item follows an unread one, or at position 0 when
		// that item is read. For unread, unread, read, read it appears at position 2 only.
		if (position > 0) {
			final QingdanBean beforeItem = items.get(position - 1);
			if (beforeItem.isRead()) {
				holder.top_title_tv.setVisibility(View.GONE);
			} else {
				if (item.isRead()) {
					holder.top_title_tv.setVisibility(View.VISIBLE);
				} else {
					holder.top_title_tv.setVisibility(View.GONE);
				}
			}
		} else {
			if (item.isRead()) {
				holder.top_title_tv.setVisibility(View.VISIBLE);
			} else {
				holder.top_title_tv.setVisibility(View.GONE);
			}
		}

		// Replaces the base class listener on the same view, so the bean changes section instead
		// of only flipping its flag.
		holder.is_read_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isRead()) {// 已读转为未读
					itemsUnRead.add(item);
					itemsReaded.remove(item);
				} else {// 未读转为已读
					itemsReaded.add(item);
					itemsUnRead.remove(item);
				}
				item.setRead(!item.isRead());
				notifyDataSetChanged();
			}
		});
	}

}
