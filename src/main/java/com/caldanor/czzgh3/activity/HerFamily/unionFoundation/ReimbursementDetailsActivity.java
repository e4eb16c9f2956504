/*
 * A form screen that collects one union-detail row and hands it back to the screen that opened it.
 * Four values are typed in. A fee type comes from an options picker, and two dates come from a
 * time picker; each picker callback writes its choice into a TextView. submitUseCar later reads
 * those views, checks that each is non-empty, copies them into a UnionFoundationApplyDetail, and
 * returns it as result code 200 under the extra "bean". skipToReimbursementDetailsActivity is the
 * entry point that starts the screen for a result.
 */
package com.caldanor.czzgh3.activity.HerFamily.unionFoundation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.HerFamily.bean.UnionFoundationApplyDetail;
import com.caldanor.czzgh3.activity.HerFamily.bean.choiceBean;
import com.caldanor.czzgh3.utils.ShowUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReimbursementDetailsActivity extends BaseActivity implements View.OnClickListener{

    private TextView midtext;
    private EditText use_card;
    private EditText driver_name;
    private EditText driver_tel;
    private EditText money;
    private EditText other_pay_type;
    /**
     * fenge6 and other are made visible only when the fee-type picker returns "其他费用"; any other
     * choice sets both to GONE.
     */
    private View fenge6;
    private LinearLayout other;
    private TextView pay_type;
    private Button submit;
    /**
     * Filled only in submitUseCar, after every check passes, and then sent back whole in the
     * result Intent.
     */
    private UnionFoundationApplyDetail reimbursementDetailBean = new UnionFoundationApplyDetail();
    private TextView start_date;
    private TextView end_date;
    /**
     * Backing list for the fee-type picker, which indexes it by the chosen position; initData
     * clears it.
     */
    List<choiceBean> options1Items = new ArrayList<>();

    @Override
    public void initViews(Context mContext, View mContentView) {
        midtext = (TextView)findViewById(R.id.middle_txt);
        midtext.setText("添加工会明细");
        use_card = (EditText)findViewById(R.id.use_card);
        driver_name = (EditText)findViewById(R.id.driver_name);
        driver_tel = (EditText)findViewById(R.id.driver_tel);
        money = (EditText)findViewById(R.id.money);
        other_pay_type = (EditText)findViewById(R.id.other_pay_type);
        fenge6 = findViewById(R.id.fenge6);
        other = (LinearLayout)findViewById(R.id.other);
        pay_type = (TextView)findViewById(R.id.pay_type);
        start_date = (TextView)findViewById(R.id.start_date);
        end_date = (TextView)findViewById(R.id.end_date);
        // Runs once while the views are set up; it toggles the soft keyboard rather than forcing
        // it into one state.
        showOrHide(ReimbursementDetailsActivity.this);
        submit = (Button)findViewById(R.id.submit);
        // initViews registers this activity as click listener on submit; the other onClick cases
        // fire only for views that have the same listener.
        submit.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.reimbursement_details;
    }

    @Override
    public void initData() {
        options1Items.clear();
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {
        // Routes each view id to its action; an unlisted id does nothing.
        switch (v.getId()){
            case R.id.submit:
                submitUseCar();
                break;
            case R.id.pay_type:  //费用类型
                ChoiceStatus();
                break;
            case R.id.start_date:  //开始时间
                ChoiceStartTime(1);
                break;
            case R.id.end_date:  //结束时间
                ChoiceStartTime(2);
                break;
        }
    }

    /**
     * type picks the target view: 1 writes start_date, 2 writes end_date, and any other value
     * ignores the selection.
     */
    private void ChoiceStartTime(int type) {
        // The six setType flags show year, month, day, hour, minute and second wheels, but getTime
        // formats only the date, so the chosen time of day never reaches the view.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if(type == 1){
                    start_date.setText(getTime(date));
                }else if(type == 2){
                    end_date.setText(getTime(date));
                }
            }
        })
                .setTitleText("选择时间")
                .setType(new boolean[]{true, true, true, true, true, true})
                .setTitleBgColor(Color.parseColor("#d33f3f"))
                .setTitleColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .build();
        pvTime.show();

    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // A new SimpleDateFormat is built on each call with the default locale and time zone, so
        // the shown day follows the device's zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void submitUseCar() {
        // Checks run in view order and each returns on failure, so only the first empty field's
        // toast is shown and nothing is returned to the caller.
        if (TextUtils.isEmpty(use_card.getText())) {
            ShowUtils.showToast("覆盖单位名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(driver_name.getText())) {
            ShowUtils.showToast("单位地址不能为空");
            return;
        }
        if (TextUtils.isEmpty(driver_tel.getText())) {
            ShowUtils.showToast("主管税务机关不能为空");
            return;
        }
        if (TextUtils.isEmpty(pay_type.getText())) {
            ShowUtils.showToast("纳税人识别号不能为空");
            return;
        }
        if (TextUtils.isEmpty(money.getText())) {
            ShowUtils.showToast("联系人不能为空");
            return;
        }
        if (TextUtils.isEmpty(start_date.getText())) {
            ShowUtils.showToast("电话不能为空");
            return;
        }
        if (TextUtils.isEmpty(end_date.getText())) {
            ShowUtils.showToast("职工人数不能为空");
            return;
        }


        // All checks have passed here, so each ternary takes its non-empty branch; the views map
        // by position onto the bean: use_card to union name, driver_name to place, driver_tel to
        // tax authority, pay_type to taxpayer id, money to contact, start_date to telephone,
        // end_date to worker count.
        reimbursementDetailBean.setUnion_name(TextUtils.isEmpty(use_card.getText()) ? "" : use_card.getText().toString());
        reimbursementDetailBean.setPlace(TextUtils.isEmpty(this.driver_name.getText()) ? "" : this.driver_name.getText().toString());
        reimbursementDetailBean.setCompetent_tax_authorities(TextUtils.isEmpty(this.driver_tel.getText()) ? "" : this.driver_tel.getText().toString());
        reimbursementDetailBean.setTaxpayer_identification_number(TextUtils.isEmpty(this.pay_type.getText()) ? "" : this.pay_type.getText().toString());
        reimbursementDetailBean.setContact(TextUtils.isEmpty(this.money.getText()) ? "" : this.money.getText().toString());
        reimbursementDetailBean.setTelephone(TextUtils.isEmpty(this.start_date.getText()) ? "" : this.start_date.getText().toString());
        reimbursementDetailBean.setNumber_of_workers(TextUtils.isEmpty(this.end_date.getText()) ? "" :this.end_date.getText().toString());

        Intent intent = new Intent();
        // putExtra accepts an object only if it is Serializable or Parcelable, so the bean must
        // stay one of those for this to compile.
        intent.putExtra("bean", reimbursementDetailBean);
        //设置返回数据
        ReimbursementDetailsActivity.this.setResult(200, intent);
        // setResult must come before finish so the caller's onActivityResult receives result code
        // 200 with the bean.
        finish();
    }

    /*
  费用类型
   */
    private void ChoiceStatus() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getName();
                // options1 is the wheel index into options1Items; the name is shown as the fee
                // type and later read back by submitUseCar.
                pay_type.setText("" + tx);

                // The comparison is exact string equality with the label, so renaming that entry
                // in the list would stop the extra row from appearing.
                if (tx.equals("其他费用")) {
                    other.setVisibility(View.VISIBLE);
                    fenge6.setVisibility(View.VISIBLE);

                } else {
                    other.setVisibility(View.GONE);
                    fenge6.setVisibility(View.GONE);
                }

            }
        })
                .setTitleText("费用类型")
                .setContentTextSize(15)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setTitleBgColor(Color.parseColor("#d33f3f"))
                .setTitleColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        // The data has to be attached before show, or the wheel opens with no entries.
        pvOptions.setPicker(options1Items);//一级选择器
        pvOptions.show();
    }

    //切换软键盘的显示状态
    public static void showOrHide(Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state: if it is showing, the call hides it,
        // and if it is hidden, the call can show it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Starts this screen for a result with request code 200, so the submitted row comes back to
     * the caller's onActivityResult.
     */
    public static void skipToReimbursementDetailsActivity(Activity context, String int_id) {
        Intent intent = new Intent(context, ReimbursementDetailsActivity.class);
        intent.putExtra("int_id", int_id);
        intent.putExtra("type", 0);
        context.startActivityForResult(intent, 200);
    }
}
