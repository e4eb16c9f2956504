/*
 * Wraps one inflated row view and looks up its widgets once. It stores itself as the view's tag,
 * so a recycled row is reused without more findViewById calls. of() is the entry point: it reads
 * the tag of a recycled view or inflates a new row. The adapters then format text through show(),
 * badge() and minutes().
 */
package com.caldanor.czzgh3.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;

/**
 * Views of the shared list row (widgets_list_row): optional picture, title with a badge, a
 * second line, time and status, and a hidden approve/return bar. The holder is the row's tag.
 */
public class RowHolder {
	public final View view;
	public final ImageView img;
	public final TextView title, badge, sub, time, status, agree_tv, disagree_tv;
	public final View opr_layout;

	/**
	 * The tag set at the end is what of() casts back. Any convertView passed to of() must
	 * therefore come from this layout and this constructor.
	 */
	public RowHolder(View view) {
		this.view = view;
		img = (ImageView) view.findViewById(R.id.row_img);
		title = (TextView) view.findViewById(R.id.row_title);
		badge = (TextView) view.findViewById(R.id.row_badge);
		sub = (TextView) view.findViewById(R.id.row_sub);
		time = (TextView) view.findViewById(R.id.row_time);
		status = (TextView) view.findViewById(R.id.row_status);
		opr_layout = view.findViewById(R.id.opr_layout);
		agree_tv = (TextView) view.findViewById(R.id.agree_tv);
		disagree_tv = (TextView) view.findViewById(R.id.disagree_tv);
		view.setTag(this);
	}

	public static View inflate(ViewGroup parent) {
		// attachToRoot is false because the list attaches the row itself. The parent is passed
		// only so the root's layout parameters are resolved.
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.widgets_list_row, parent, false);
	}

	/** The holder of a recycled row, or of a newly inflated one. */
	public static RowHolder of(View convertView, ViewGroup parent) {
		return convertView != null ? (RowHolder) convertView.getTag() : new RowHolder(inflate(parent));
	}

	/** Shows the text, or hides the view when the text is empty. */
	public static void show(TextView tv, CharSequence text) {
		tv.setText(text);
		tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	/** Shows a red dot, or the count when it is above zero, or nothing. */
	public void badge(boolean visible, int count) {
		badge.setText(count > 0 ? String.valueOf(count) : "");
		// Worked cases: badge(true, 0) shows an empty dot, badge(false, 3) shows "3", and
		// badge(false, 0) hides the badge.
		badge.setVisibility(visible || count > 0 ? View.VISIBLE : View.GONE);
	}

	/** "yyyy-MM-dd HH:mm:ss" shortened to minutes; other text unchanged, null as "". */
	public static String minutes(String time) {
		if (time == null) {
			return "";
		}
		// A 19-character "yyyy-MM-dd HH:mm:ss" value keeps its first 16 characters, dropping
		// ":ss". Text shorter than 16, or without '-' at index 4 and ':' at index 13, is returned
		// as is.
		return time.length() >= 16 && time.charAt(4) == '-' && time.charAt(13) == ':' ? time.substring(0, 16) : time;
	}
}
