/*
 * Labelled form row that shows a title and an EditText value and, depending on an integer type
 * read from ItemViewStyle, turns the value into a date field, a list picker or a tap forwarder.
 * initView reads the styled attributes and sets text, sizes, visibility and focusability.
 * bindListener then attaches the click behaviour for that type, so it must run after initView. For
 * the picker type, the SelectDialog callback rebuilds the comma-joined buffers s and s_name and
 * writes the names into value_et. Callers supply choices with setDatas, read with getValue or
 * getSelectValue, and validate with checkValue.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.utils.GZCStaticDataManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.utils.timePicket.TimePickerShow;
import com.caldanor.czzgh3.views.SelectDialog;

import java.util.ArrayList;
import java.util.Date;

public class ItemView extends RelativeLayout{
    private View root;
    private View top_line;
    private TextView title_tv;
    public EditText value_et;
    private View arrow;
    /**
     * Row mode, read from attribute index 9. 0 is plain text entry, 1 a date, 2 a list choice, and
     * 3 forwards taps to this view. It takes effect only through the listener bound in the
     * constructor.
     */
    private int type =  0;
    private boolean isMust = true;
    /**
     * Read from attribute index 3 (default true). Picks between Utils.getDateString and
     * Utils.getDateStringWithOutHM, and between the two TimePickerShow dialogs.
     */
    private boolean iswithhm = false;
    private Context mContext;
    /**
     * Comma-joined int_id values of the last selection. Replaced with a fresh buffer on each
     * dialog callback.
     */
    StringBuffer s = new StringBuffer();
    /**
     * Comma-joined display names of the last selection. Stays empty until the dialog first reports
     * a result.
     */
    StringBuffer s_name = new StringBuffer();
    boolean isSingleSelection = false;
    boolean isShowEdittext = false;
    ArrayList<GZCStaticDataManager.ValueItem> datas = new ArrayList<>();
    public ItemView(Context context, AttributeSet attrs){
        super(context,attrs);
        this.mContext=context;
        initView(context,attrs);
        bindListener();
    }

    private void initView(Context context, AttributeSet attrs){
        LayoutInflater inflater = LayoutInflater.from(context);
        root = inflater.inflate(R.layout.item_view_layout,this);
        top_line = root.findViewById(R.id.top_line);
        title_tv = (TextView) root.findViewById(R.id.title_tv);
        value_et = (EditText) root.findViewById(R.id.value_et);
        arrow = root.findViewById(R.id.arrow);
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ItemViewStyle);
        int titleColor = a.getColor(6, Color.parseColor("#000000"));
        title_tv.setTextColor(titleColor);
        int valueColor=a.getColor(10, Color.parseColor("#000000"));
        value_et.setTextColor(valueColor);
        // The default is 15sp converted to pixels. The size is applied with COMPLEX_UNIT_PX
        // because getDimension already returns pixels, so it is not scaled a second time.
        float titleSize=a.getDimension(8, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics()));
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        float valueSize=a.getDimension(12, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics()));
        value_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
        boolean iftoplineVisible=a.getBoolean(4, true);
        if(iftoplineVisible){
            top_line.setVisibility(View.VISIBLE);
        }else{
            top_line.setVisibility(View.GONE);
        }
        boolean ifArrowVisible=a.getBoolean(0, false);
        if(ifArrowVisible){
            arrow.setVisibility(View.VISIBLE);
        }else{
            arrow.setVisibility(View.GONE);
        }
        iswithhm = a.getBoolean(3, true);
        String title=a.getString(7);
        title_tv.setText(title);
        String hint=a.getString(11);
        value_et.setHint(hint);
        type = a.getInt(9, 0);
        if(type == 1){//时间
            Date date = new Date();
            String dateString = Utils.getDateString(date);
            if(iswithhm){
                dateString = Utils.getDateString(date);
            }else{
                dateString = Utils.getDateStringWithOutHM(date);
            }
            value_et.setText(dateString);
            // Date, choice and forwarding rows are not focusable, so a tap reaches the click
            // listener from bindListener instead of starting text entry.
            value_et.setFocusable(false);
        }else if(type == 2){//选择
            value_et.setFocusable(false);
        }else if(type == 3){
            value_et.setFocusable(false);
        }

        isMust=a.getBoolean(2, true);
        // Attribute index 1: a value of 1 switches to numeric input; any other value keeps the
        // input type from the layout.
        int inputType = a.getInt(1,0);
        if(inputType == 0){

        }else if(inputType == 1){
            value_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        a.recycle();
    }

    private void bindListener(){
        if(type == 1){
            value_et.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimePickerShow timerPickerShow = new TimePickerShow(mContext);
                    if(iswithhm)
                        timerPickerShow.timePickerAlertDialog(value_et, new TextView(mContext));
                    else
                        timerPickerShow.timePickerAlertDialogWithoutHM(value_et, new TextView(mContext));
                }
            });
        }else if(type == 2){
            value_et.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectDialog dialog = new SelectDialog();
                    dialog.setBackInterface(new SelectDialog.BackInterface() {
                        @Override
                        public void getValue(ArrayList<GZCStaticDataManager.ValueItem> processitemResultArray) {


                            s = new StringBuffer();
                            s_name = new StringBuffer();
                            // Joins ids and names with commas and adds no separator after the last
                            // item. For example, ids 3 and 7 named A and B give s "3,7" and s_name
                            // "A,B". An empty result clears value_et.
                            for (int i = 0; i < processitemResultArray.size(); i++) {
                                if(i == processitemResultArray.size()-1){
                                    s.append(processitemResultArray.get(i).int_id);
                                    // With isShowEdittext on, an item whose value is 其他
                                    // contributes its valueTemp instead of its value.
                                    if(isShowEdittext && "其他".equals(processitemResultArray.get(i).value))
                                        s_name.append(processitemResultArray.get(i).valueTemp);
                                    else
                                        s_name.append(processitemResultArray.get(i).value);
                                }else{
                                    s.append(processitemResultArray.get(i).int_id).append(",");
                                    if(isShowEdittext && "其他".equals(processitemResultArray.get(i).value))
                                        s_name.append(processitemResultArray.get(i).valueTemp).append(",");
                                    else
                                        s_name.append(processitemResultArray.get(i).value).append(",");
                                }
                            }
                            value_et.setText(s_name);
                        }
                    });
                    // The dialog reads datas, isSingleSelection and isShowEdittext at tap time, so
                    // setDatas affects the next tap.
                    dialog.showSelectDialog(mContext, datas,isSingleSelection,isShowEdittext);
                }
            });
        }else if(type == 3){
            value_et.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // root is this view, because inflate with a parent returns that parent. The
                    // tap therefore runs whatever click listener the host set on the ItemView.
                    root.performClick();
                }
            });
        }
    }

    public void setDatas(ArrayList<GZCStaticDataManager.ValueItem> valueItems, boolean isSingleSelection){
        this.datas = valueItems;
        this.isSingleSelection = isSingleSelection;
    }

    public void setDatas(ArrayList<GZCStaticDataManager.ValueItem> valueItems, boolean isSingleSelection, boolean isShowEdittext){
        this.datas = valueItems;
        this.isSingleSelection = isSingleSelection;
        this.isShowEdittext = isShowEdittext;
    }

    public String getValue(){
        return value_et.getText().toString();
    }
    /**
     * Returns the names from the last dialog callback. This can differ from getValue once setValue
     * or typing has changed value_et.
     */
    public String getSelectValue(){
        return s_name.toString();
    }

    /**
     * Returns false and shows a toast of the title followed by 不能为空 only when the row is required
     * (attribute index 2, default true) and its text is empty.
     */
    public boolean checkValue(){
        String text_value = getValue();
        if(isMust && TextUtils.isEmpty(text_value)){
            ShowUtils.showToast(title_tv.getText()+"不能为空");
            return false;
        }
        return true;
    }

    public void setValue(String value){
        value_et.setText(value);
    }

    /**
     * Uses setEnabled, so a disabled row also stops delivering taps to the date, choice or
     * forwarding listeners.
     */
    public void setValueEditable(boolean isEditable){
        value_et.setEnabled(isEditable);
    }
    public void setArrowVisiable(boolean isShow){
        if(isShow){
            arrow.setVisibility(View.VISIBLE);
        }else{
            arrow.setVisibility(View.GONE);
        }
    }
}
