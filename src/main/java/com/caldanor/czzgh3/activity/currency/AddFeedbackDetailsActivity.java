/*
 * Collects one meeting participant record and hands it back to the calling screen. The record
 * holds the expected attendee's name, job and sex, the substitute's name, job, sex and phone, and
 * a leave reason. initViews binds the widgets and routes clicks to onClick. onClick either opens
 * the sex picker for one of the two sex fields or runs submitUseCar. The picker reads
 * options1Items, which initData replaces with the sex options. submitUseCar stops at the first
 * empty field with a toast; otherwise it copies every field into a Participants bean and finishes
 * with result code 200.
 */
package com.caldanor.czzgh3.activity.currency;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.HerFamily.bean.choiceBean;
import com.caldanor.czzgh3.activity.HerFamily.independent.ChocieTypeData;
import com.caldanor.czzgh3.activity.currency.bean.Participants;
import com.caldanor.czzgh3.utils.ShowUtils;

import java.util.ArrayList;
import java.util.List;

public class AddFeedbackDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView midtext;
    private EditText use_card;
    private EditText driver_name;
    private EditText money;
    private EditText other_pay_type;
    private LinearLayout other;
    private View fenge6;
    private TextView pay_type;
    private Button submit;
    private TextView driver_tel;
    /**
     * One bean per screen, filled by submitUseCar and sent back under the "bean" extra.
     */
    private Participants reimbursementDetailBean = new Participants();
    private TextView start_date;
    private TextView end_date;

    @Override
    public int getLayoutId() {
        return R.layout.add_feedback_details;
    }

    @Override
    public void initViews(Context context, View view) {
        midtext = this.findViewById(R.id.middle_txt);
        midtext.setText("添加与会人员");
        use_card = this.findViewById(R.id.use_card);
        driver_name = this.findViewById(R.id.driver_name);
        driver_tel = this.findViewById(R.id.driver_tel);
        driver_tel.setOnClickListener(this);
        money = this.findViewById(R.id.money);
        other_pay_type = this.findViewById(R.id.other_pay_type);
        fenge6 = this.findViewById(R.id.fenge6);
        other = this.findViewById(R.id.other);
        pay_type = this.findViewById(R.id.pay_type);
        start_date = this.findViewById(R.id.start_date);
        start_date.setOnClickListener(this);
        end_date = this.findViewById(R.id.end_date);

        // Runs while the form is being set up; see showOrHide for why its effect depends on the
        // keyboard's current state.
        AddFeedbackDetailsActivity.showOrHide(this);

        submit = this.findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        options1Items.clear();
        // The picker indexes this list by the selected position, so its order decides which name
        // is written into a sex field.
        options1Items = ChocieTypeData.getSexStatusData();
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View view) {
        // driver_tel and start_date are tapped to pick the two sex values; the type passed to
        // ChoiceStatus chooses which TextView gets the result.
        switch (view.getId()) {
            case R.id.driver_tel:
                //选择应会人员性别
                ChoiceStatus(0);
                break;
            case R.id.start_date:
                //选择代会人员性别
                ChoiceStatus(1);
                break;
            case R.id.submit:
                //提交与会人员
                submitUseCar();
                break;
        }
    }

    /**
     * Checks eight fields in the same order they are copied below: use_card, driver_name,
     * driver_tel, pay_type, money, start_date, end_date, other_pay_type. Only the first empty one
     * is reported; with money and end_date both empty, just the substitute-job toast appears.
     */
    private void submitUseCar() {
        if (TextUtils.isEmpty(use_card.getText())) {
            ShowUtils.showToast("应会人员不能为空");
            return;
        }
        if (TextUtils.isEmpty(driver_name.getText())) {
            ShowUtils.showToast("应会人员职务不能为空");
            return;
        }
        if (TextUtils.isEmpty(driver_tel.getText())) {
            ShowUtils.showToast("应会人员性别不能为空");
            return;
        }
        if (TextUtils.isEmpty(pay_type.getText())) {
            ShowUtils.showToast("代会人员不能为空");
            return;
        }
        if (TextUtils.isEmpty(money.getText())) {
            ShowUtils.showToast("代会人员职务不能为空");
            return;
        }
        if (TextUtils.isEmpty(start_date.getText())) {
            ShowUtils.showToast("代会人员性别不能为空");
            return;
        }
        if (TextUtils.isEmpty(end_date.getText())) {
            ShowUtils.showToast("代会人员手机不能为空");
            return;
        }
        if (TextUtils.isEmpty(other_pay_type.getText())) {
            ShowUtils.showToast("请假理由不能为空");
            return;
        }

        // Each field was checked above, so on this path every setter receives the widget's text as
        // a String.
        reimbursementDetailBean.setCall_user_name(TextUtils.isEmpty(use_card.getText()) ? "" : use_card.getText().toString());
        reimbursementDetailBean.setCall_user_job_name(TextUtils.isEmpty(driver_name.getText()) ? "" : driver_name.getText().toString());
        reimbursementDetailBean.setCall_user_sex(TextUtils.isEmpty(driver_tel.getText()) ? "" : driver_tel.getText().toString());
        reimbursementDetailBean.setInstead_user_name(TextUtils.isEmpty(pay_type.getText()) ? "" : pay_type.getText().toString());
        reimbursementDetailBean.setInstead_user_job_name(TextUtils.isEmpty(money.getText()) ? "" : money.getText().toString());
        reimbursementDetailBean.setInstead_user_sex(TextUtils.isEmpty(start_date.getText()) ? "" : start_date.getText().toString());
        reimbursementDetailBean.setInstead_user_phone_num(TextUtils.isEmpty(end_date.getText()) ? "" : end_date.getText().toString());
        reimbursementDetailBean.setLeave_reason(TextUtils.isEmpty(other_pay_type.getText()) ? "" : other_pay_type.getText().toString());


        Intent intent = new Intent();
        intent.putExtra("bean", reimbursementDetailBean);
        // The literal 200 is not RESULT_OK, so the caller must compare against 200 in its result
        // handler to read the bean.
        setResult(200, intent);
        finish();

    }

    /**
     * Starts empty and is replaced in initData before the picker uses it.
     */
    List<choiceBean> options1Items = new ArrayList<>();

    /**
     * 性别选择 0：应会人员性别 1：代会人员性别
     */
    private void ChoiceStatus(final int type) {
        // A new picker is built on every tap. The listener takes the name at index options1 and
        // writes it to driver_tel for type 0 or start_date for type 1; any other type changes
        // nothing.
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String sex = options1Items.get(options1).getName();
                if (type == 0) {
                    driver_tel.setText(sex);
                } else if (type == 1) {
                    start_date.setText(sex);
                }
            }
        })
                .setTitleText("性别")
                .setContentTextSize(15)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)//如果需要初始化选中的options值，调用此方法，否则不可选择默认首位，1
                .setTitleBgColor(Color.parseColor("#d33f3f")) //标题背景
                .setTitleColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setTextColorCenter(Color.BLACK) //字体
                .isRestoreItem(true)
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label
                .build();
        // The same list the listener indexes, so a chosen position maps back to an entry here.
        pvNoLinkOptions.setPicker(options1Items);//不联动只添加一个数据源
        pvNoLinkOptions.show();
    }

    /**
     * toggleSoftInput hides the keyboard when it is showing and shows it otherwise, so the outcome
     * depends on its state at the moment of the call.
     */
    public static void showOrHide(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }


}
