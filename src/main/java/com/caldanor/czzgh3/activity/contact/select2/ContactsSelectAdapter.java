/*
 * Flat contact-picker list with a text filter. userList is the displayed list, which the filter
 * rewrites in place, and copyUserList is a snapshot that the filter searches and restores from.
 * Rows show an avatar, a name and a select icon. A tap toggles the bean's select flag or, in
 * single-selection mode, marks the bean and clicks the activity's R.id.submit view. The
 * notiyfyByFilter flag keeps a refresh triggered by the filter from copying the filtered results
 * over the snapshot.
 */
package com.caldanor.czzgh3.activity.contact.select2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.DeptOrMemberBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ContactsSelectAdapter extends BaseAdapter {
    private BaseActivity context;
    private LayoutInflater layoutInflater;
    /**
     * The caller's list itself. publishResults clears and refills it, so the caller sees the
     * filtered contents.
     */
    List<DeptOrMemberBean> userList;
    List<DeptOrMemberBean> copyUserList;
    private MyFilter myFilter;
    protected ImageFetcher mImageFetcher;
    private Bitmap defaultBitmap = null;
    private boolean isSingleSelection = false;

    public ContactsSelectAdapter(BaseActivity mContext,
                                 List<DeptOrMemberBean> userList) {
        context = mContext;
        this.userList = userList;
        copyUserList = new ArrayList<>();
        // Copies the list entries but not the beans themselves, so both lists share the same
        // DeptOrMemberBean objects and their select flags.
        copyUserList.addAll(userList);
        layoutInflater = LayoutInflater.from(mContext);
        mImageFetcher = context.getImageFetcher();
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.default_avatar);
    }


    public void setIsSingleSelection(boolean isSingleSelection) {
        this.isSingleSelection = isSingleSelection;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DeptOrMemberBean memberBean;
        final ViewHolder holder;
        // Inflation and view lookups happen only when a row is first created. Recycled rows get
        // their views back from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(
                    R.layout.contact_select_list_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.head_iv);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.select = (ImageView) convertView.findViewById(R.id.select);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        memberBean = userList.get(position);
        mImageFetcher.loadImage(ServerUrl.IMAG_URL + memberBean.getHead_url(),
                holder.avatar, defaultBitmap);
        holder.name.setText(memberBean.getName());
        if (memberBean.isSelect()) {
            holder.select.setImageResource(R.drawable.contact_selected);
        } else {
            holder.select.setImageResource(R.drawable.contact_disselect);
        }

        // single selection hides the checkbox
        if (isSingleSelection) {
            holder.select.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so a recycled row acts on the bean at its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSingleSelection) {
                    memberBean.setSelect(true);
                    // Looks up the submit view in the activity's hierarchy and clicks it after
                    // marking this bean selected.
                    context.findViewById(R.id.submit).performClick();
                } else {
                    if (memberBean.isSelect()) {
                        memberBean.setSelect(false);
                    } else {
                        memberBean.setSelect(true);
                    }
                    // Calls BaseAdapter's version directly, which skips the override, so toggling
                    // a selection does not rebuild copyUserList.
                    ContactsSelectAdapter.super.notifyDataSetChanged();
                }
            }
        });


        convertView.setPadding(Utils.dpToPixel(context, TreeViewSelectAdapter.PaddingLeft), 0, 0, 0);
        return convertView;
    }

    public Filter getFilter() {
        if (myFilter == null) {
            // Created once and given copyUserList itself, so mOriginalList and the snapshot are
            // the same list object.
            myFilter = new MyFilter(copyUserList);
        }
        return myFilter;
    }

    private boolean notiyfyByFilter;

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (!notiyfyByFilter) {
            copyUserList.clear();
            copyUserList.addAll(userList);
        }

    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        ImageView select;
    }

    private class MyFilter extends Filter {

        List<DeptOrMemberBean> mOriginalList = null;

        public MyFilter(List<DeptOrMemberBean> myList) {
            this.mOriginalList = myList;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (mOriginalList == null) {
                mOriginalList = new ArrayList<>();
            }
            // A null or empty constraint returns the whole snapshot, which restores the unfiltered
            // list.
            if (constraint == null || constraint.length() == 0) {
                results.values = copyUserList;
                results.count = copyUserList.size();
            } else {
                String prefixString = constraint.toString();
                final int count = mOriginalList.size();
                final ArrayList<DeptOrMemberBean> newValues = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    final DeptOrMemberBean value = mOriginalList.get(i);
                    if (null != value) {
                        String valueText = value.getAccount();
                        String name = value.getName();
                        // The match is a case-sensitive substring test on the account or the name.
                        // For example, "ab" matches an account of "cab01".
                        if (valueText.indexOf(prefixString) >= 0
                                || value.getName().indexOf(prefixString) >= 0
                                || name.indexOf(prefixString) >= 0
                                ) {
                            newValues.add(value);
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            userList.clear();
            // Clears the displayed list, then adds the matches. In the empty-constraint case those
            // matches are copyUserList, a separate list, so clearing userList does not lose them.
            userList.addAll((List<DeptOrMemberBean>) results.values);
            // With at least one match, the flag is set around the refresh so the override does not
            // copy the filtered list into the snapshot. With zero matches,
            // notifyDataSetInvalidated is used instead, which does not go through
            // notifyDataSetChanged, so the snapshot is left as it is.
            if (results.count > 0) {
                notiyfyByFilter = true;
                notifyDataSetChanged();
                notiyfyByFilter = false;
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

}
