/*
 * Lets the user choose which work entries are in a saved "added" set, using two grids: a
 * reorderable grid of added entries and a grid of all available entries. initData loads the saved
 * set (or a default set) into addedLabels, with a copy in cloneLabels, then fills noAddedLabel
 * with every entry and flags those already added. Each change rebuilds both grids from these lists
 * through initAddView and initNoAddView. The title-bar button switches from browse mode, where a
 * tap opens an entry through Utils.handleSkip, to edit mode, where taps move entries between sets;
 * confirming saves and finishes with a result.
 */
package com.caldanor.czzgh3.activity.workmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.utils.DataUtils;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.utils.sharedpreference.LabelShareedpreference;
import com.caldanor.czzgh3.views.DragFlowLayout;
import com.caldanor.czzgh3.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用管理
 */
public class WorkManagerActivity extends BaseActivity {
    private LinearLayout layoutAdded;
    private DragFlowLayout flowlayoutAdded;
    private FlowLayout flowlayoutNoAdd;
    private ImageView leftImage;
    private TextView middleName;
    private TextView rightImage;
    private WorkManagerAdapter addAdapter;
    private WorkManagerAdapter noaddAdapter;
    private int SUBSCRIBE_MAX = 10;

    /**
     * Working list of added entries; the upper grid is rebuilt from it, so it must be updated
     * before initAddView runs.
     */
    private List<WorkBean> addedLabels = new ArrayList<>();
    /**
     * Snapshot of the added set as loaded, compared with the confirmed set to decide whether the
     * result reports a change.
     */
    private List<WorkBean> cloneLabels = new ArrayList<>();
    /**
     * Its items are the same objects the lower adapter holds, so toggling their selected flag
     * changes the add/none icon on the next rebuild.
     */
    private List<WorkBean> noAddedLabel = new ArrayList<>();
    List<WorkBean> allLabels = new ArrayList<>();

    /**
     * The result carries the boolean extra "labelchanged" set to true when the confirmed set
     * differs from the loaded one.
     */
    public static void startSubscribeLabelActivityForResult(Activity context, int code) {
        Intent intent = new Intent(context, WorkManagerActivity.class);
        context.startActivityForResult(intent, code);
    }

    @Override
    public void initViews(Context context, View view) {
        //已添加的标签
        layoutAdded = (LinearLayout) findViewById(R.id.layout_add);
        flowlayoutAdded = (DragFlowLayout) findViewById(R.id.flow_label_added);
        flowlayoutNoAdd = (FlowLayout) findViewById(R.id.flow_label_no_add);
        // Dragging stays off until edit mode is entered.
        flowlayoutAdded.setIsCanMove(false);
        leftImage = (ImageView) findViewById(R.id.left_image);
        middleName = (TextView) findViewById(R.id.middle_name);
        middleName.setText("应用管理");
        rightImage = (TextView) findViewById(R.id.right_image);
        rightImage.setText("编辑");
    }

    @Override
    public void initData() {
        // The flag picks the icon set shown in edit mode: delete icons for the added grid, add or
        // none icons for the available grid.
        noaddAdapter = new WorkManagerAdapter(WorkManagerActivity.this, false);
        addAdapter = new WorkManagerAdapter(WorkManagerActivity.this, true);
        // Both grids are bound while the lists are still empty; getAddedLabels must run before
        // getAll, because getAll marks entries as selected by comparing against addedLabels.
        initAddView();
        initNoAddView();
        getAddedLabels();
        getAll();
    }

    private void initAddView() {
        // With an empty list the adapter is only cleared; the layout is neither shown nor told to
        // redraw.
        if (addedLabels.isEmpty()) {
            addAdapter.clear();
        } else {
            layoutAdded.setVisibility(View.VISIBLE);
            // Clearing first is why callers pass a copy: getAll returns the adapter's own list,
            // and if addedLabels were that same list, clear would empty it before addAll.
            addAdapter.clear();
            addAdapter.addAll(addedLabels);
            flowlayoutAdded.setAdapter(addAdapter);
            flowlayoutAdded.notifyDataChange();
        }
    }

    private void initNoAddView() {
        noaddAdapter.clear();
        noaddAdapter.addAll(noAddedLabel);
        flowlayoutNoAdd.setAdapter(noaddAdapter);
        flowlayoutNoAdd.notifyDataChange();
    }

    @Override
    public void hideWaitingDialog() {
        super.hideWaitingDialog();
    }

    @Override
    public void bindListener() {
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label doubles as the mode flag: "确定" means edit mode is on and this
                // tap confirms.
                if (rightImage.getText().toString().equals("确定")) {
                    // Takes the adapter's own list, which holds the order left by dragging, and
                    // saves it.
                    addedLabels = addAdapter.getAll();
                    updateAddedLabels();
                    Intent dataIntent = new Intent();
                    noAddedLabel = noaddAdapter.getAll();
                    // List.equals compares element by element in order, so a reorder alone also
                    // counts as a change, as far as WorkBean's equals tells elements apart.
                    if (!cloneLabels.equals(addedLabels)) {
                        dataIntent.putExtra("labelchanged", true);
                    }
                    setResult(RESULT_OK, dataIntent);
                    finish();
                } else {
                    // Entering edit mode: enable dragging, switch both adapters, and rebuild so
                    // the operation icons appear.
                    flowlayoutAdded.setIsCanMove(true);
                    addAdapter.setEditMode(true);
                    initAddView();
                    noaddAdapter.setEditMode(true);
                    initNoAddView();
                    rightImage.setText("确定");
                }

            }
        });

        flowlayoutNoAdd.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(final ViewGroup parent, final View view, final int position, final Object item) {
                if (!noaddAdapter.getEditMode()) {
                    //非编辑状态 直接跳转
                    Utils.handleSkip((WorkBean) item, WorkManagerActivity.this);
                } else {
                    //编辑状态 延迟加入已添加列表
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A copy, so initAddView can clear the adapter without losing the
                            // entries.
                            addedLabels = new ArrayList<>(addAdapter.getAll());
                            boolean flag = false;
                            for (WorkBean workBean : addedLabels) {
                                if (workBean.getWorkName().equals(((WorkBean) item).getWorkName())) {
                                    flag = true;
                                }
                            }
                            // Duplicates are found by work name, so an entry already added is not
                            // added twice, yet it is still flagged selected below.
                            if (!flag) {
                                addedLabels.add((WorkBean) item);
                            }
                            ((WorkBean) item).setSelected(true);
                            initAddView();
                            initNoAddView();
                        }
                    }, 300);
                }

            }
        });

        flowlayoutAdded.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, final View view, final int position, final Object item) {
                if (!addAdapter.getEditMode()) {
                    Utils.handleSkip((WorkBean) item, WorkManagerActivity.this);
                } else {
                    final Animation as = AnimationUtils
                            .loadAnimation(mContext, R.anim.label_exit);
                    // The tile is hidden and given the exit animation; the 300 ms delay lets it
                    // play before both grids are rebuilt.
                    view.setVisibility(View.INVISIBLE);
                    view.setAnimation(as);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Clears the selected flag on each available entry with the same work
                            // name, so its add icon returns.
                            for (WorkBean label : noAddedLabel) {
                                if (label.getWorkName().equals(((WorkBean) item).getWorkName())) {
                                    label.setSelected(false);
                                }
                            }
                            addedLabels = new ArrayList<>(addAdapter.getAll());
                            // remove(Object) drops the first element equal to the tapped item, by
                            // WorkBean's equals.
                            addedLabels.remove((WorkBean) item);
                            initAddView();
                            initNoAddView();
                        }
                    }, 300);
                }
            }
        });
        flowlayoutAdded.setOnItemLongClickListener2(new FlowLayout.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position) {
                ShowUtils.showToast("长按");
                return false;
            }
        });
    }

    public ArrayList<WorkBean> getAll() {
        // Appends rather than replaces, so the list holds each entry once only if this runs once;
        // initData calls it once. Entries whose work name matches an added one are flagged, e.g.
        // added {A, B} and all {A, C, B} flags A and B.
        noAddedLabel.addAll(DataUtils.getAddedLabels());
        for (WorkBean label : noAddedLabel) {
            for (WorkBean llAdded : addedLabels) {
                if (label.getWorkName().equals(llAdded.getWorkName())) {
                    label.setSelected(true);
                }
            }
        }
        initNoAddView();
        return new ArrayList<>();
    }

    /**
     * 获取已添加的应用，无保存记录时使用默认列表
     */
    public void getAddedLabels() {
        // Saved entries take priority; a null or empty saved list falls back to
        // DataUtils.getAddedLabels8. Both branches fill addedLabels and cloneLabels with the same
        // entries.
        ArrayList<WorkBean> addedLabelsSave = DataUtils.getSavedWorkBean(mContext);
        if (addedLabelsSave != null && !addedLabelsSave.isEmpty()) {
            addedLabels.clear();
            cloneLabels.clear();
            addedLabels.addAll(addedLabelsSave);
            cloneLabels.addAll(addedLabelsSave);
        } else {
            ArrayList<WorkBean> addedLabels8 = DataUtils.getAddedLabels8();
            addedLabels.clear();
            cloneLabels.clear();
            addedLabels.addAll(addedLabels8);
            cloneLabels.addAll(addedLabels8);
        }
        initAddView();
    }

    public ArrayList<WorkBean> getNoAddedLabels() {

        return new ArrayList<>();

    }

    /**
     * 保存已添加的标签
     */
    public ArrayList<WorkBean> updateAddedLabels() {
        LabelShareedpreference sp = new LabelShareedpreference(mContext);
        // Persists the current addedLabels; the confirm handler ignores the empty return value.
        sp.saveLabels(addedLabels);
        return new ArrayList<>();
    }

    public void setEditModeCallBack() {
        // Acts as a tap on the title button: from browse mode it enters edit mode, and in edit
        // mode it saves and finishes.
        rightImage.performClick();
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode and rebuilds both grids instead of closing; nothing
        // is saved here.
        if (addAdapter.getEditMode()) {
            addAdapter.setEditMode(false);
            noaddAdapter.setEditMode(false);
            initAddView();
            initNoAddView();
            rightImage.setText("编辑");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_label_subscribe;
    }
}
