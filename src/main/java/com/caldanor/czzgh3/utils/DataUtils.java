/*
 * Builds the tile lists for the home grid and the app manager from one name-to-icon table. Every
 * list method maps names through labels, which looks up icons with getNewDrawableId. As a result
 * the extra "全部" tile gets its own icon, while names missing from the table get -1. The saved-list
 * methods instead read LabelShareedpreference, which holds whatever the user last stored.
 */
package com.caldanor.czzgh3.utils;

import android.content.Context;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.utils.sharedpreference.LabelShareedpreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The catalogue of app tiles: every name Utils.handleSkip opens, with its icon, plus the default
 * tile lists of the home grid and of the app manager. Every call builds new WorkBean objects, so
 * callers may change them freely.
 */
public class DataUtils {
	/**
	 * Insertion order is kept, so getAddedLabels lists tiles in the order of the puts below. A
	 * name added here becomes available to getLabel, getDrawableId and the full list at once.
	 */
	private static final LinkedHashMap<String, Integer> ICONS = new LinkedHashMap<String, Integer>();

	static {
		ICONS.put("新闻", R.drawable.xinwen_icon_icon);
		ICONS.put("通讯录", R.drawable.tongxunlu_icon_icon);
		ICONS.put("工作圈", R.drawable.gongzuoquan_icon_icon);
		ICONS.put("公告", R.drawable.gonggao_icon_icon);
		ICONS.put("移动考勤", R.drawable.yidongkaoqin_icon_icon);
		ICONS.put("文件传输", R.drawable.wenjianchuanshu_icon_icon);
		ICONS.put("公文管理", R.drawable.gongwenguanli_icon_icon);
		ICONS.put("职工阅读", R.drawable.zhigongyuedu_icon_icon);
		ICONS.put("简明问答", R.drawable.jianmingwenda_icon_icon);
		ICONS.put("简历", R.drawable.jianli_icon_icon);
		ICONS.put("职介平台", R.drawable.zhijiepingtai_icon_icon);
		ICONS.put("技能大赛", R.drawable.jinengdasai_icon_icon);
		ICONS.put("读书活动", R.drawable.dushuhuodong_icon_icon);
		ICONS.put("双争活动", R.drawable.shuangzhenghuodong_icon_icon);
		ICONS.put("文件转载", R.drawable.wenjianzhuanzai_icon_icon);
		ICONS.put("文件执行", R.drawable.wenjianzhixing_icon_icon);
		ICONS.put("社团登记", R.drawable.shetuandengji_icon_icon);
		ICONS.put("开职代会", R.drawable.kaizhidaihui_icon_icon);
		ICONS.put("职代会提案", R.drawable.zhidaihuitian_icon_icon);
		ICONS.put("通知公告", R.drawable.tip_sms);
		ICONS.put("劳模协会", R.drawable.laomoxiehui_icon_icon);
		ICONS.put("网上信访", R.drawable.wangshangxinfang_icon_icon);
		ICONS.put("法律援助", R.drawable.falvyuanzhu_icon_icon);
		ICONS.put("开户调查", R.drawable.kaihudiaocha_icon_icon);
		ICONS.put("职工创新", R.drawable.zhigongchuangxin_icon_icon);
		ICONS.put("工会贷款", R.drawable.shenqinggonghuidaikuan_icon_icon);
		ICONS.put("困难救助", R.drawable.kunnanzhigongbangfu_icon_icon);
		ICONS.put("专项保障", R.drawable.shenqingzhuanxiangbaozhang_icon_icon);
		ICONS.put("工会建会", R.drawable.woyaojianhui_icon_icon);
		ICONS.put("我要培训", R.drawable.woyaopeixun_icon_icon);
		ICONS.put("热门活动", R.drawable.remenhuodong_icon_icon);
		ICONS.put("批复管理", R.drawable.zaixianzixun_icon_icon);
		ICONS.put("困难年审", R.drawable.tekunzhigongnianshen_icon_icon);
		ICONS.put("我要入会", R.drawable.woyaoruhui_icon_icon);
		ICONS.put("我要换届", R.drawable.woyaohuanjie_icon_icon);
		ICONS.put("我要建家", R.drawable.woyaojianjia_icon_icon);
		ICONS.put("民主管理", R.drawable.minzhuguanli_icon_icon);
		ICONS.put("劳模工作", R.drawable.laomogongzuo_icon_icon);
		ICONS.put("安康杯", R.drawable.ankangbei_icon_icon);
		ICONS.put("问卷调查", R.drawable.wenjuandiaocha_icon_icon);
		ICONS.put("娘家人", R.drawable.niangjiaren_icon_icon);
		ICONS.put("工会卡", R.drawable.gonghuika_icon_icon);
		ICONS.put("劳模荟", R.drawable.laomohui_icon_icon);
		ICONS.put("新视点", R.drawable.xinshidian_icon_icon);
		ICONS.put("鹊桥会", R.drawable.queqiaohui_icon_icon);
		ICONS.put("创保贷", R.drawable.chuangbaodai_icon_icon);
		ICONS.put("普惠站", R.drawable.puhuizhan_icon_icon);
		ICONS.put("工学堂", R.drawable.gongxuetang_icon_icon);
	}

	/** The home grid's tiles until the user saves others; "全部" opens the full list. */
	private static final List<String> HOME = Arrays.asList("新闻", "劳模荟", "鹊桥会", "工学堂", "网上信访", "法律援助", "职介平台", "全部");
	/** The app manager's added tiles until the user saves others. */
	private static final List<String> ADDED8 = Arrays.asList("新闻", "通讯录", "工作圈", "公告", "文件传输", "公文管理", "职工阅读", "简明问答");

	/**
	 * The tile of that name, or null when the catalogue has none (the "全部" tile included).
	 */
	public static WorkBean getLabel(String name) {
		Integer icon = ICONS.get(name);
		// The icon id is passed for both icon arguments of WorkBean, and "" for the last.
		return icon == null ? null : new WorkBean(name, icon, icon, "");
	}

	/** Every tile of the catalogue, then "全部", which opens the app manager. */
	public static Collection<WorkBean> getAddedLabels() {
		// Copying the key set into a new list lets "全部" be appended without touching the table, so
		// the result has one more entry than ICONS.
		ArrayList<String> names = new ArrayList<String>(ICONS.keySet());
		names.add("全部");
		return labels(names);
	}

	public static ArrayList<WorkBean> getAddedLabels8() {
		// Each call returns a fresh list of the eight default names.
		return labels(ADDED8);
	}

	public static List<WorkBean> getNewAddedLabels() {
		return labels(HOME);
	}

	/** The icon of the tile in the app manager, -1 for a name the catalogue lacks. */
	public static int getDrawableId(String name) {
		Integer icon = ICONS.get(name);
		// The null check comes before unboxing, so an unknown name gives -1 instead of a
		// NullPointerException.
		return icon == null ? -1 : icon;
	}

	/** The icon of the tile in the home grid, -1 for a name the catalogue lacks. */
	public static int getNewDrawableId(String name) {
		// "全部" is checked first because the table has no entry for it. For example,
		// getNewDrawableId("全部") gives quanbu_icon_icon, while getDrawableId("全部") gives -1.
		return "全部".equals(name) ? R.drawable.quanbu_icon_icon : getDrawableId(name);
	}

	/** The app manager's tiles as last saved (empty when none are saved). */
	public static ArrayList<WorkBean> getSavedWorkBean(Context context) {
		// A new LabelShareedpreference is made on each call, so nothing is cached here between
		// calls.
		return new LabelShareedpreference(context).getLabels();
	}

	/** The home grid's tiles as last saved (empty when none are saved). */
	public static ArrayList<WorkBean> getNewSavedWorkBean(Context context) {
		return new LabelShareedpreference(context).getLabels();
	}

	private static ArrayList<WorkBean> labels(List<String> names) {
		ArrayList<WorkBean> list = new ArrayList<WorkBean>();
		for (String name : names) {
			// Uses getNewDrawableId rather than getDrawableId so that a "全部" entry gets its icon.
			// An unknown name still yields a WorkBean with icon -1 rather than being skipped,
			// unlike getLabel, which returns null.
			int icon = getNewDrawableId(name);
			list.add(new WorkBean(name, icon, icon, ""));
		}
		return list;
	}
}
