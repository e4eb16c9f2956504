/*
 * Builds fixed option lists for pickers. Each getter clears its static label list and its static
 * result list, refills them with literal labels, and wraps each label in a choiceBean whose code
 * comes from the label's index. Every call to a getter returns the same static instance, so a
 * later call empties and refills a list that an earlier caller may still hold.
 */
package com.caldanor.czzgh3.activity.HerFamily.independent;

import com.caldanor.czzgh3.activity.HerFamily.bean.choiceBean;

import java.util.ArrayList;
import java.util.List;

public class ChocieTypeData {
	static List<String> name = new ArrayList<String>();
	static ArrayList<choiceBean> types = new ArrayList<choiceBean>();
	
	static List<String> applyStatu = new ArrayList<String>();
	static ArrayList<choiceBean> applyStatus = new ArrayList<choiceBean>();
	
	static List<String> select = new ArrayList<String>();
	static ArrayList<choiceBean> selectStatus = new ArrayList<choiceBean>();
	
	static List<String> sexs = new ArrayList<String>();
	static ArrayList<choiceBean> sexsStatus = new ArrayList<choiceBean>();

	
	
	
	/*
	 * 类型选择
	 */
	public static ArrayList<choiceBean> getTypesData(){
		// Both lists are cleared first so that repeated calls do not append a second copy of the
		// options.
		name.clear();
		types.clear();
		name.add("用车待审批");
		name.add("用车已审批");
		name.add("我的申请");
		
		for (int i = 0; i < name.size(); i++) {
			choiceBean bean = new choiceBean();
			bean.setName(name.get(i));
			// The codes are "0", "1" and "2" in the order the labels were added.
			bean.setCode(String.valueOf(i));
			types.add(bean);
		}
		return types;
		
	}
	
	/*
	 * 审批状态
	 */
	
	public static ArrayList<choiceBean> getApplyStatusData(){
		applyStatu.clear();
		applyStatus.clear();
		applyStatu.add("审批不通过");
		applyStatu.add("审批中 ");
		applyStatu.add("审批通过");
		
		for (int i = 0; i < applyStatu.size(); i++) {
			choiceBean bean = new choiceBean();
			bean.setName(applyStatu.get(i));
			// The code is the index minus one, giving "-1" for not passed, "0" for in progress and
			// "1" for passed.
			bean.setCode(String.valueOf(i-1));
			applyStatus.add(bean);
		}
		return applyStatus;
		
	}
	
	/*
	 * 是与否
	 */
	
	public static ArrayList<choiceBean> getselectStatusData(){
		select.clear();
		selectStatus.clear();
		select.add("是");
		select.add("否 ");
		

		for (int i = 0; i < select.size(); i++) {
			choiceBean bean = new choiceBean();
			bean.setName(select.get(i));
			// "是" gets code "0" and "否 " gets code "1".
			bean.setCode(String.valueOf(i));
			selectStatus.add(bean);
		}
		return selectStatus;
		
	}
	
	/*
	 * 性别
	 */
	public static ArrayList<choiceBean> getSexStatusData(){
		sexs.clear();
		sexsStatus.clear();
		sexs.add("男");
		sexs.add("女");
		
		for (int i = 0; i < sexs.size(); i++) {
			choiceBean bean = new choiceBean();
			bean.setName(sexs.get(i));
			// "男" gets code "0" and "女" gets code "1".
			bean.setCode(String.valueOf(i));
			sexsStatus.add(bean);
		}
		return sexsStatus;
		
	}
}
