/*
 * Lists chat groups by name and supports substring search over them. getView shows groups, while
 * copyConversationList keeps the full unfiltered set; the filter reads the copy and writes its
 * result back into groups. The notifyDataSetChanged override keeps the copy in step with outside
 * changes to groups. It skips that refresh when the call comes from the filter, so a filtered
 * subset never replaces the full set.
 */
package com.caldanor.czzgh3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.caldanor.czzgh3.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentGroupAdapter  extends ArrayAdapter<EMGroup> {

	private List<EMGroup> groups = new ArrayList<>();
	private LayoutInflater inflater;

	private List<EMGroup> copyConversationList;
	private boolean notiyfyByFilter;
	private ConversationFilter conversationFilter;

	public FragmentGroupAdapter(Context context, int textViewResourceId,
                                List<EMGroup> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
		this.groups = objects;
		copyConversationList = new ArrayList<>();
		// A separate snapshot, so clearing groups during filtering does not lose the full list.
		copyConversationList.addAll(objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_group, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(groups.get(position).getGroupName());
		return convertView;
	}

	private class ConversationFilter extends Filter {
		List<EMGroup> mOriginalValues =null;

		public ConversationFilter(List<EMGroup> mList) {
			mOriginalValues=mList;
		}

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			if(mOriginalValues==null) {
				mOriginalValues = new ArrayList<EMGroup>();
			}
			if (prefix == null || prefix.length() == 0) {
				results.values = copyConversationList;
				results.count = copyConversationList.size();
			} else {
				String prefixString = prefix.toString();
				final int count = mOriginalValues.size();
				final List<EMGroup> newValues = new ArrayList<EMGroup>();

				// A name matches whenever it contains the query anywhere, case-sensitively: the
				// query "ab" matches "Lab team" but not "AB team".
				for (int i = 0; i < count; i++) {
					final EMGroup h = mOriginalValues.get(i);

					String username = h.getGroupName();

					// First match against the whole, non-splitted value
					if (username.startsWith(prefixString)) {
						newValues.add(h);
					} else if (username.contains(prefixString)) {
						newValues.add(h);
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// groups is cleared and refilled in place, so it stays the same list object the
			// constructor received.
			groups.clear();
			groups.addAll((List<EMGroup>)results.values);
			// Only the notifyDataSetChanged path sets the flag; an empty result goes through
			// notifyDataSetInvalidated, which does not reach the override, so the snapshot is left
			// intact either way.
			if (results.count > 0) {
				notiyfyByFilter = true;
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}

		}

	}

	@Override
	public Filter getFilter() {
		if (conversationFilter == null) {
			// The filter keeps a reference to copyConversationList itself, so later refreshes of
			// the snapshot are seen by searches.
			conversationFilter = new ConversationFilter(copyConversationList);
		}
		return conversationFilter;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (!notiyfyByFilter) {
			copyConversationList.clear();
			copyConversationList.addAll(groups);
		}
		notiyfyByFilter = false;

	}

}
