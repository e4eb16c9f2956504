/*
 * Keeps the caller's list as all, plus a shown list that getCount, getItem and getView read. The
 * filter only records the typed text and calls notifyDataSetChanged. That call rebuilds shown: it
 * is the same list when the text is empty, and otherwise a new list of the rows whose joined text
 * contains the filter text.
 */
package com.caldanor.czzgh3.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.event.EventBean;
import com.caldanor.czzgh3.bean.event.EventLocal;
import com.caldanor.czzgh3.config.ModuleValue;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Message tab rows: chat conversations (contact name) and to-do groups (module icon and title,
 * latest to-do, unread count). Shows the caller's list itself, so changes to it show after
 * notifyDataSetChanged; the filter keeps the rows whose name, title or content contains the text
 * and is applied again on every notifyDataSetChanged.
 */
public class EventAdapter extends ArrayAdapter<EventLocal> {
	private final List<EventLocal> all;
	private List<EventLocal> shown;
	/**
	 * Starts empty, so the rows shown match all until a filter runs.
	 */
	private String constraint = "";
	private Filter filter;

	public EventAdapter(Context context, int resource, List<EventLocal> objects) {
		super(context, resource, objects);
		all = objects;
		shown = objects;
	}

	@Override
	public void notifyDataSetChanged() {
		if (TextUtils.isEmpty(constraint)) {
			shown = all;
		} else {
			shown = new ArrayList<EventLocal>();
			for (EventLocal event : all) {
				// The match is a case-sensitive substring test on the joined name, title and
				// content.
				if (text(event).contains(constraint)) {
					shown.add(event);
				}
			}
		}
		super.notifyDataSetChanged();
	}

	private String name(EventLocal event) {
		if (event.getEventtype() == EventLocal.EVENT_CHAT) {
			EMConversation conversation = event.geteMConversation();
			// Group conversations show the conversation's own user name; one-to-one conversations
			// map the account to a contact name.
			return conversation.isGroup() ? conversation.getUserName()
					: DingDingApplication.searchNameByAccount(conversation.getUserName());
		}
		return ModuleValue.getTitle(event.getEventBean().getTodo_typeInt() + "");
	}

	private String text(EventLocal event) {
		EventBean bean = event.getEventBean();
		// The parts are joined with newlines, so a search text cannot match across the name and
		// the title unless the search text itself contains a newline.
		return name(event) + (bean == null ? "" : "\n" + bean.getTodo_title() + "\n" + bean.getTodo_content());
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public EventLocal getItem(int position) {
		return shown.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder holder = RowHolder.of(convertView, parent);
		EventLocal event = getItem(position);
		EventBean bean = event.getEventBean();
		holder.img.setVisibility(View.VISIBLE);
		holder.img.setImageResource(bean == null ? R.drawable.default_avatar : ModuleValue.getDrawableId(bean.getTodo_typeInt()));
		holder.title.setText(name(event));
		RowHolder.show(holder.sub, bean == null ? "" : TextUtils.isEmpty(bean.getTodo_title()) ? bean.getTodo_content() : bean.getTodo_title());
		holder.time.setText(RowHolder.minutes(event.getCreate_time()));
		// The dot shows only for to-do rows with isread "0", together with their unread count;
		// chat rows pass false and 0.
		holder.badge(bean != null && "0".equals(bean.getIsread()), bean == null ? 0 : bean.getNoReadNum());
		return holder.view;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence text) {
					FilterResults results = new FilterResults();
					// Filtering only turns the text into a String, and a null text becomes "",
					// which clears the filter.
					results.values = text == null ? "" : text.toString();
					return results;
				}

				@Override
				protected void publishResults(CharSequence text, FilterResults results) {
					constraint = (String) results.values;
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}
}
