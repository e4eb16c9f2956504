/*
 * Lists books with a cover image and title and supports a multi-select edit mode. The cover is
 * loaded through the hosting activity's ImageFetcher, with a decoded default bitmap as fallback.
 * Selection is kept in each BookBean's select flag, and getSelectItems and getSelectIds read those
 * flags back in list order. Calling setIsEdit redraws the rows so the select markers appear or
 * hide.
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
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.book.BookBean;
import com.caldanor.czzgh3.bean.book.MyFile;
import com.caldanor.czzgh3.net.ServerUrl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BookAdapter extends BaseAdapter {
	private boolean is_edit = false;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<BookBean> items = null;
	private ImageFetcher imageFetcher;
	private Bitmap defaultBitmap = null;
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	/**
	 * Requires a BaseActivity because the image fetcher is taken from it; the default bitmap is
	 * decoded once here and shared by all rows.
	 */
	public BookAdapter(BaseActivity context,
			ArrayList<BookBean> items) {
		this.mContext = context;
		this.items = items;
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageFetcher = context.getImageFetcher();
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.default_image);
	}

	public void setIsEdit(boolean is_edit) {
		this.is_edit = is_edit;
		notifyDataSetChanged();
	}

	public boolean getIsEdit() {
		return this.is_edit;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		public ImageView work_icon;
		public TextView name_tv;
		public ImageView select;

		public ViewHolder(View convertView) {
			work_icon = (ImageView) convertView.findViewById(R.id.work_icon);
			name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			select = (ImageView) convertView.findViewById(R.id.select);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.book_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(position, convertView, holder);
		return convertView;
	}

	@SuppressLint("NewApi")
	private void bindView(int position, View view, ViewHolder holder) {
		final BookBean item = items.get(position);
		MyFile book_font_img = item.getBook_font_img();
		// The cover address is IMAG_URL joined directly to the zip web path, with no separator
		// added.
		imageFetcher.loadImage(ServerUrl.IMAG_URL
				+ book_font_img.getFile_zip_web_path(), holder.work_icon, defaultBitmap);
		holder.name_tv.setText(item.getBook_title());
		String file_id = item.getBook_file_id();
		// Books without a file id keep their slot but hide the cover, and in edit mode they also
		// get no select marker.
		if (TextUtils.isEmpty(file_id)) {
			holder.work_icon.setVisibility(View.INVISIBLE);
		} else {
			holder.work_icon.setVisibility(View.VISIBLE);
		}

		if (item.isIs_select()) {
			holder.select.setImageResource(R.drawable.contact_selected);
		} else {
			holder.select.setImageResource(R.drawable.contact_disselect);
		}

		// Both visibility branches are set each time because rows are recycled and would otherwise
		// keep the previous item's state.
		if (is_edit) {
			if (TextUtils.isEmpty(file_id)) {
				holder.select.setVisibility(View.GONE);
			} else {
				holder.select.setVisibility(View.VISIBLE);
			}
		} else {
			holder.select.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns a new list, so adding to or removing from it leaves the adapter's items unchanged.
	 */
	public ArrayList<BookBean> getSelectItems() {
		ArrayList<BookBean> result = new ArrayList<BookBean>();
		for (BookBean item : items) {
			if (item.isIs_select()) {
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * Joins the selected int ids with commas, so ids 3 and 7 give 3,7; with nothing selected it
	 * returns an empty string.
	 */
	public String getSelectIds() {
		String result = "";
		ArrayList<BookBean> selectItems = getSelectItems();
		for (int i = 0; i < selectItems.size(); i++) {
			BookBean item = selectItems.get(i);
			if (i == 0) {
				result = result + item.getInt_id();
			} else {
				result = result + "," + item.getInt_id();
			}
		}
		return result;

	}

}
