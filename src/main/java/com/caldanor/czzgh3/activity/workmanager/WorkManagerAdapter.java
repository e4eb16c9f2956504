/*
 * Supplies the tiles for both grids of the work management screen, each adapter holding its own
 * list of WorkBean entries. isAddedMode, fixed at construction, and isEdit, set by the screen,
 * decide which operation icon a tile shows, and getView sizes each tile to a quarter of the screen
 * width. addDefine turns on a leading "自定义" slot that shifts item positions by one. getAll hands
 * out the internal list itself, and exchange moves an entry within that list in place.
 */
package com.caldanor.czzgh3.activity.workmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.utils.DataUtils;
import com.caldanor.czzgh3.utils.DisplayMetricsUtils;
import com.caldanor.czzgh3.utils.ScreenUtil;
import com.caldanor.czzgh3.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用管理适配器
 */
public class WorkManagerAdapter extends BaseAdapter {
    private boolean isEdit = false;
    /**
     * When true, a leading slot at position 0 is counted; addDefine sets it and nothing here
     * clears it.
     */
    private boolean isDefine;
    private boolean isAddedMode;
    private List<WorkBean> list;
    /**
     * Typed as the screen itself so setEditModeToDragFlowLayout can call back into it.
     */
    private WorkManagerActivity context;

    public WorkManagerAdapter(WorkManagerActivity context, boolean isAddedMode) {
        this.context = context;
        this.list = new ArrayList<>();
        this.isAddedMode = isAddedMode;
    }

    /**
     * Sets the flag, then has the screen act as if its title button were tapped.
     */
    public void setEditModeToDragFlowLayout(boolean isEdit) {
        this.isEdit = isEdit;
        context.setEditModeCallBack();
    }

    public void setEditMode(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean getEditMode() {
        return isEdit;
    }

    /**
     * 自定义
     */
    public void addDefine() {
        isDefine = true;
    }

    public void addAll(List<WorkBean> mList) {
        this.list.addAll(mList);
    }

    /**
     * Returns the live list, not a copy; changes made through it show on the next redraw.
     */
    public List<WorkBean> getAll() {
        return this.list;
    }

    public void addItem(WorkBean item) {
        this.list.add(item);
    }

    public void removeItem(WorkBean item) {
         this.list.remove(item);
    }

    public void removePosition(int position) {
        this.list.remove(position);
    }

    public void clear() {
        this.list.clear();
    }

    @Override
    public int getCount() {
        // With the leading slot, 3 entries give a count of 4.
        if (isDefine) {
            return list.size() + 1;
        }
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the leading slot with no entry; later positions map to list index position
        // - 1.
        if (isDefine) {
            if (position == 0) {
                return null;
            } else {
                return this.list.get(position - 1);
            }
        } else {
            return this.list.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inserts first and then removes the old copy, whose index depends on direction. Forward:
     * [A,B,C,D], 0 to 2 inserts A at 3 giving [A,B,C,A,D], removes index 0, leaving [B,C,A,D].
     * Backward: 3 to 1 inserts D at 1 giving [A,D,B,C,D], removes index 4, leaving [A,D,B,C].
     */
    public void exchange(int startPostion, int endPosition) {
        Object startObject = getItem(startPostion);
        if (startPostion < endPosition) {
            this.list.add(endPosition + 1, (WorkBean) startObject);
            this.list.remove(startPostion);
        } else {
            this.list.add(endPosition, (WorkBean) startObject);
            this.list.remove(startPostion + 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkBean item = (WorkBean) getItem(position);
        View view = null;
        if (convertView != null) {
            view = convertView;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.label_add, parent, false);
        }
        int mhorizontalSpacing = 10;
        int mverticalSpacing = 10;
        // -2 is wrap content for both dimensions; the width is overridden below.
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(-2, -2);

        params.setHorizontalSpacing((int) DisplayMetricsUtils.dp2px(mhorizontalSpacing));
        params.setVerticalSpacing((int) DisplayMetricsUtils.dp2px(mverticalSpacing));
        // Four tiles per row: a 1080 px screen where 10 dp is 30 px gives 1080 / 4 - 60 = 210 px.
        params.width = ScreenUtil.getWidth() / 4 - (int) DisplayMetricsUtils.dp2px(mverticalSpacing) * 2;
        view.setLayoutParams(params);
        TextView tvTitle = (TextView) view.findViewById(R.id.title_tv);
        ImageView ivImg = (ImageView) view.findViewById(R.id.logo);
        ImageView opeImg = (ImageView) view.findViewById(R.id.ope_img);
        int drawableId = DataUtils.getDrawableId(item.getWorkName());
        // A result of -1 means no drawable is known for the work name, so the entry's own drawable
        // is used.
        ivImg.setBackgroundResource(drawableId == -1 ? item.getDrawable() : drawableId);
        ImageView backgroundImg = (ImageView) view.findViewById(R.id.background_img);

        if (isEdit) {
            // The added grid shows a delete icon; the available grid shows a none icon for entries
            // already selected and an add icon otherwise.
            if (isAddedMode) {
                opeImg.setBackgroundResource(R.drawable.work_icon_del);
            } else {
                if (item.isSelected()) {
                    opeImg.setBackgroundResource(R.drawable.work_icon_none);
                } else {
                    opeImg.setBackgroundResource(R.drawable.work_icon_add);
                }
            }
            opeImg.setVisibility(View.VISIBLE);
            backgroundImg.setVisibility(View.VISIBLE);
        } else {
            opeImg.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the background's layout space.
            backgroundImg.setVisibility(View.INVISIBLE);

        }
        // The leading slot gets the fixed "自定义" title with its own background and text color.
        if (isDefine && position == 0) {
            tvTitle.setText("自定义");
            view.setBackgroundResource(R.drawable.label_define);
            tvTitle.setTextColor(0xFF146FDF);
        } else {
            tvTitle.setText(item.getWorkName());
        }
        return view;
    }
}
