/*
 * Loads one application by id, then turns the parsed bean into a fixed list of text rows. After a
 * pass or reject is sent, it loads again. The bean from the last load supplies the workflow keys
 * that verify sends back, so a decision needs a completed load first. The approve and reject
 * buttons appear only for the to-do list and a waiting status. The status row and these buttons
 * both rest on the codes "-1", "1" and "0".
 */
package com.caldanor.czzgh3.activity.HerFamily.independent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.activity.HerFamily.bean.IndependentDetailBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The default tab of ContractDetailActivity: the independent council application given by the
 * argument "id", as label and value rows. Reached from the to-do list (argument "type" "0") while
 * the application waits (status "0"), the approver passes or rejects it here; a rejection needs an
 * opinion.
 */
public class IndependentDeatails extends BaseFragment implements View.OnClickListener {
	/**
	 * Both stay null when no arguments were given, and a null id is sent as the int_id value.
	 */
	private String id, type;
	private LinearLayout rows;
	private View buttons;
	/**
	 * Starts as an empty bean, so verify reads empty strings rather than failing if a decision is
	 * sent before any load finishes.
	 */
	private IndependentDetailBean detailBean = new IndependentDetailBean();

	@Override
	public int getLayoutId() {
		return R.layout.fragment_independent_deatails;
	}

	@Override
	public void initViews(Context context, View view) {
		Bundle b = getArguments();
		if (b != null) {
			id = b.getString("id");
			type = b.getString("type");
		}
		rows = (LinearLayout) view.findViewById(R.id.independent_detail_rows);
		buttons = view.findViewById(R.id.independent_verify_layout);
		view.findViewById(R.id.submit).setOnClickListener(this);
		view.findViewById(R.id.cancle).setOnClickListener(this);
	}

	@Override
	public void initData() {
		getDetail();
	}

	private void getDetail() {
		showWaitingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("int_id", id);
		getDataFromServer(Request.Method.GET, ServerUrl.URL_GET_DETAIL, params, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel result) {
						hideWaitingDialog();
						try {
							// If parsing fails, the stack trace is printed and the rows shown
							// before stay as they were. The waiting dialog has already been hidden
							// by this point.
							detailBean = JsonUtil.parseJsonToBean(new JSONObject(result.getData()), IndependentDetailBean.class);
							showDetail(detailBean);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, mErrorListener);
	}

	private void showDetail(IndependentDetailBean d) {
		// Any status other than "-1" or "1", empty included, is shown as still under review.
		String status = "-1".equals(d.getStatus()) ? "审批不通过" : "1".equals(d.getStatus()) ? "审批通过" : "审批中";
		// The region row joins three values after each goes through text(). For example, area "A",
		// empty street and community "C" become "A-C".
		String[][] items = { { "单位名称", d.getUnion_name() },
				{ "所在区域", text(d.getArea()) + text(d.getStreet()) + text(d.getCommunity()) },
				{ "单位地址", d.getPlace() }, { "成立时间", d.getEstablishment_date() }, { "联系电话", d.getTelephone() },
				{ "职工人数", d.getNumber_of_workers() }, { "人均工资", d.getPer_capita_wages() },
				{ "主管税务机关", d.getCompetent_tax_authorities() }, { "纳税人识别号", d.getTaxpayer_identification_number() },
				{ "独立建会时间", d.getConstruction_time() }, { "法人资格证号", d.getQualification_number() },
				{ "法人资格起止时间", d.getRegistration_start_stop_time() }, { "工会全称", d.getUnion_full_name() },
				{ "工会账号", d.getUnion_account() }, { "开户银行", d.getUnion_bank() }, { "工会主席", d.getUnion_president() },
				{ "工会电话", d.getUnion_telephone() }, { "申请人", d.getUser_name() }, { "申请时间", d.getCreate_time() },
				{ "审批状态", status }, { "审批意见", d.getHigher_verify_remark() } };
		// Clears the rows first, because getDetail runs again after each decision. Without this,
		// the list would repeat.
		rows.removeAllViews();
		for (String[] item : items) {
			TextView row = (TextView) View.inflate(mContext, R.layout.independent_detail_row, null);
			row.setText(item[0] + "：" + text(item[1]));
			rows.addView(row);
		}
		// After a pass or reject the reload returns a status other than "0", so the buttons hide.
		buttons.setVisibility("0".equals(type) && "0".equals(d.getStatus()) ? View.VISIBLE : View.GONE);
	}

	/** Empty values and the text "null" show as "-". */
	private static String text(String value) {
		return TextUtils.isEmpty(value) || "null".equals(value) ? "-" : value;
	}

	@Override
	public void onClick(View v) {
		// Only the submit button counts as pass. A click on the cancle button, or any other view,
		// opens the reject dialog.
		final boolean pass = v.getId() == R.id.submit;
		final EditText opinion = new EditText(mContext);
		opinion.setHint("请填写审批意见");
		new AlertDialog.Builder(mContext).setTitle(pass ? "审批通过" : "审批驳回").setView(opinion)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String remark = opinion.getText().toString();
						// An empty opinion is allowed when passing. A reject with a blank opinion
						// only shows a toast, and since the positive button still closes the
						// dialog, the user has to start over.
						if (!pass && TextUtils.isEmpty(remark.trim())) {
							ShowUtils.showToast("请填写驳回意见");
							return;
						}
						// Sends "1" for pass and "-1" for reject. The remark is sent as typed,
						// without trimming.
						verify(pass ? "1" : "-1", remark);
					}
				}).show();
	}

	/** higher_verify_pass is "1" to pass and "-1" to reject. */
	private void verify(String pass, String remark) {
		showWaitingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("int_id", id);
		// The three workflow keys come from the most recent load. If the page shows stale data,
		// stale keys are sent.
		params.put("task_id_", detailBean.getTask_id_());
		params.put("proc_inst_id_", detailBean.getProc_inst_id_());
		params.put("next_verify_user_id", detailBean.getNext_verify_user_id());
		params.put("higher_verify_pass", pass);
		params.put("higher_verify_remark", remark);
		params.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
		getDataFromServer(Request.Method.POST, ServerUrl.URL_VERIFY, params, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel result) {
						hideWaitingDialog();
						ShowUtils.showToast(result.getDescription());
						// Loads again so the status row and the button visibility show the result
						// of the decision.
						getDetail();
					}
				}, mErrorListener);
	}
}
