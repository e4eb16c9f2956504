/*
 * Shows a selection list inside a MyPromptDialog and hands the chosen ValueItem objects to a
 * BackInterface callback when confirm is pressed. The adapter keeps selection state in the select
 * field of the ValueItems in the caller's own list, so earlier selections appear preselected and
 * changes remain after the dialog closes. Single-selection mode clears every other item on a tap,
 * while multi-selection toggles the tapped item. With the edit text option on, a selected item
 * whose value is "其他" shows an input field whose text is stored in that item's valueTemp.
 */
package com.caldanor.czzgh3.views;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.utils.GZCStaticDataManager.ValueItem;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog {
	/**
	 * Set through setBackInterface; when null, confirm only closes the dialog.
	 */
	BackInterface mBackInterface;

	public void showSelectDialog(Context context,
									ArrayList<ValueItem> items,
									boolean isSingleSelection) {
		// The three-argument form is the same call with the input field turned off.
		showSelectDialogO(context, items, isSingleSelection, false);
	}

	public void showSelectDialog(Context context,
									ArrayList<ValueItem> items,
									boolean isSingleSelection,
									boolean isShowEdittext) {
		showSelectDialogO(context, items, isSingleSelection, isShowEdittext);
	}	
	/**
	 * 显示选择dialog
	 * 
	 * @param context
	 * @param items
	 * @param isSingleSelection
	 *            是否单选
	 * @param isShowEdittext
	 *            是否显示editext
	 */
	public void showSelectDialogO(Context context,
									ArrayList<ValueItem> items,
									boolean isSingleSelection,
									boolean isShowEdittext) {
		final MyPromptDialog noMoneyDialog = new MyPromptDialog(context);
		noMoneyDialog.setTitle("请选择");
		noMoneyDialog.SetTitleIcon(R.drawable.conform_head_icon);

		View resultView = LayoutInflater.from(context).inflate(
										R.layout.dialog_select, null);

		ListView listView = (ListView) resultView.findViewById(R.id.xListView);

		final Adapter adapter = new Adapter(context, items);
		adapter.setIsSingleSelection(isSingleSelection);
		adapter.setIsShowEdittext(isShowEdittext);
		listView.setAdapter(adapter);

		noMoneyDialog.setCustomView(resultView);
		noMoneyDialog.setConfirmButtonText(R.string.confirm);
		// needDismissDialog keeps its default of true, so either button closes the dialog before
		// its callback runs.
		noMoneyDialog.setButtonVisiableModel(MyPromptDialog.BOTH_BUTTON_VISIABLE);
		noMoneyDialog.setClickListener(new MyPromptDialog.ClickListener() {

			@Override
			public void confirmButtonClick(View v) {
				if (mBackInterface != null) {
					// Selection is read when confirm is pressed, after the dialog has been
					// dismissed.
					mBackInterface.getValue(adapter.getSelectedItems());
				}
			}

			@Override
			public void cancelButtonClick(View v) {
				noMoneyDialog.dismissDialog();
			}

			@Override
			public void backKeyClick(DialogInterface di) {
			}
		});
		noMoneyDialog.showDialog();
	}

	/**
	 * 设置回调，直接回调选择结果.
	 * 
	 * @param mbackInterface
	 */
	public void setBackInterface(BackInterface mbackInterface) {
		mBackInterface = mbackInterface;
	}

	/**
	 * 回调接口
	 * 
	 */
	public interface BackInterface {
		/**
		 * 获取选择的结果.
		 * 
		 * @param selectedItems
		 */
		public void getValue(ArrayList<ValueItem> selectedItems);
	}

	// Adapter ==================================================
	class Adapter extends BaseAdapter {
		private Context context;
		private LayoutInflater layoutInflater;
		List<ValueItem> items;

		private boolean isSingleSelection = false;
		private boolean isShowEdittext = false;

		public Adapter(Context context, List<ValueItem> items) {
			this.context = context;
			this.items = items;
			layoutInflater = LayoutInflater.from(context);
		}

		public void setIsSingleSelection(boolean isSingleSelection) {
			this.isSingleSelection = isSingleSelection;
		}

		public void setIsShowEdittext(boolean show) {
			this.isShowEdittext = show;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
										ViewGroup parent) {
			// Rows are recycled: a new row inflates the layout and stores its views in a
			// ViewHolder tag, a reused row takes them from the tag, and every field below is set
			// again so a previous item's content does not show.
			final ViewHolder holder;
			View view = convertView;
			if (convertView == null) {
				holder = new ViewHolder();
				view = layoutInflater.inflate(R.layout.dialog_select_list_item,
												null);
				holder.avatar = (ImageView) view.findViewById(R.id.head_iv);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.value = (EditText) view.findViewById(R.id.value);
				holder.select = (ImageView) view.findViewById(R.id.select);
				view.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			final ValueItem memberBean = items.get(position);

			holder.name.setText(memberBean.value);

			if (memberBean.select) {
				holder.select.setImageResource(R.drawable.contact_selected);

				// In the other cases the field is INVISIBLE, not GONE, so the row keeps its space.
				if (isShowEdittext && "其他".equals(memberBean.value)) {
					holder.value.setVisibility(View.VISIBLE);
				} else {
					holder.value.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.select.setImageResource(R.drawable.contact_disselect);
				holder.value.setVisibility(View.INVISIBLE);
			}
			// 设置选择按钮OnClick
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Example: with B selected, tapping C in single mode leaves only C selected;
					// in multi mode B and C are both selected. notifyDataSetChanged then re-binds
					// the rows so icons and input fields update.
					if (isSingleSelection) {
						for (ValueItem item : items) {
							item.select = false;
						}
						memberBean.select = true;
					} else {
						if (memberBean.select)
							memberBean.select = false;
						else {
							memberBean.select = true;
						}
					}
					notifyDataSetChanged();
				}
			});

			if (isShowEdittext && "其他".equals(memberBean.value)) {
				holder.value.setText(memberBean.valueTemp);
				holder.value.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
													int before, int count) {
						// The text is copied into valueTemp on each change so it outlives row
						// recycling and is carried by the item returned on confirm.
						memberBean.valueTemp = holder.value.getText().toString();
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
													int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
			}

			return view;
		}

		/**
		 * 返回选择的item.
		 * 
		 * @return
		 */
		public ArrayList<ValueItem> getSelectedItems() {
			// Returns the selected items in list order as the same objects, or an empty list,
			// never null, when nothing is selected.
			ArrayList<ValueItem> list = new ArrayList<ValueItem>();
			for (ValueItem item : items) {
				if (item.select) {
					list.add(item);
				}
			}
			return list;
		}

		class ViewHolder {
			TextView name;
			ImageView avatar;
			EditText value;
			ImageView select;
		}
	}
	// end Adapter ==================================================

}
