/*
 * Maps numeric module codes to a display title and an icon resource. getTitle accepts the code as
 * a string and parses it first, while getDrawableId takes an int. Both fall back on a default for
 * unlisted codes: "" for the title and the generic tip_sms icon for the drawable. The codes are
 * not contiguous: mostly even numbers from 1002 to 1028, then 1033 to 1036.
 */
package com.caldanor.czzgh3.config;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.utils.Utils;

public class ModuleValue {
    /**
     * Adding a module means adding a case to both switches below; otherwise it shows an empty
     * title and the generic icon.
     */
    public static final int CODE_ZAIXIANZIXUN = 1035;//在线咨询
    public static final int CODE_BULLETIN = 1002;//通知公告
    public static final int CODE_WO_YAO_JIAN_HUI = 1004;//我要建会
    public static final int CODE_WO_YAO_RU_HUI = 1006;//我要入会
    public static final int CODE_WO_YAO_HUAN_JIE = 1008;//我要换届
    public static final int CODE_WO_YAO_JIAN_JIA = 1010;//我要建家
    public static final int CODE_DU_LI_JIAN_HUI = 1012;//独立建会
    public static final int CODE_ZHI_JIE_PING_TAI = 1014;//职介平台
    public static final int CODE_WO_YAO_PEI_XUN = 1016;//我要培训
    public static final int CODE_KUN_NAN_JIU_ZHU = 1018;//困难职工帮扶
    public static final int CODE_KUN_NAN_NIAN_SHENG = 1020;//特困职工年审
    public static final int CODE_GONG_HUI_DAI_KUAN = 1022;//申请工会贷款
    public static final int CODE_ZHUAN_XIANG_BAO_ZHANG = 1024;//申请专项保障
    public static final int CODE_PIFUGUANLI = 1028;//批复管理
    public static final int CODE_AIXINMUYINGSHI = 1033;//爱心母婴室
    public static final int CODE_GONGHUIHONGNIANG = 1034;//工会红娘
    public static final int CODE_LIANHEJIANHUI = 1036;//联合建会

    /**
     * Parses the string with Utils.parseStringToInt and matches the result. "1018" gives 1018 and
     * the title "困难职工帮扶", while a number not listed, such as 1026, returns an empty string rather
     * than null.
     */
    public static String getTitle(String code){
        int codeInt = Utils.parseStringToInt(code);
        switch (codeInt) {
            case CODE_ZAIXIANZIXUN:
                return "在线咨询";
            case CODE_BULLETIN:
                return "通知公告";
            case CODE_WO_YAO_JIAN_HUI:
                return "我要建会";
            case CODE_WO_YAO_RU_HUI:
                return "我要入会";
            case CODE_WO_YAO_HUAN_JIE:
                return "我要换届";
            case CODE_WO_YAO_JIAN_JIA:
                return "我要建家";
            case CODE_DU_LI_JIAN_HUI:
                return "独立建会";
            case CODE_ZHI_JIE_PING_TAI:
                return "职介平台";
            case CODE_WO_YAO_PEI_XUN:
                return "我要培训";
            case CODE_KUN_NAN_JIU_ZHU:
                return  "困难职工帮扶";
            case CODE_KUN_NAN_NIAN_SHENG:
                return  "特困职工年审";
            case CODE_GONG_HUI_DAI_KUAN:
                return  "申请工会贷款";
            case CODE_ZHUAN_XIANG_BAO_ZHANG:
                return  "申请专项保障";
            case CODE_PIFUGUANLI:
                return  "批复管理";
            case CODE_AIXINMUYINGSHI:
                return "爱心母婴室";
            case CODE_GONGHUIHONGNIANG:
                return "工会红娘";
            case CODE_LIANHEJIANHUI:
                return "联合建会";
            default:
                return "";
        }
    }

    /**
     * Takes an int, unlike getTitle, so callers holding the string code must convert it
     * themselves; for example, 1018 yields kunnanzhigongbangfu_icon_icon.
     */
    public static int getDrawableId(int code) {
        // The starting value doubles as the default branch, so an unlisted code such as 9999
        // returns tip_sms without reaching any case.
        int drawableId = R.drawable.tip_sms;
        switch (code) {
            case CODE_ZAIXIANZIXUN:
                drawableId =  R.drawable.zaixianzixun_icon_icon;
                break;
            // BULLETIN, ZHI_JIE_PING_TAI and WO_YAO_PEI_XUN set the tip_sms default explicitly, so
            // their icon looks the same as an unknown code's.
            case CODE_BULLETIN:
                drawableId =  R.drawable.tip_sms;
                break;
            case CODE_WO_YAO_JIAN_HUI:
                drawableId = R.drawable.woyaojianhui_icon_icon;
                break;
            case CODE_WO_YAO_RU_HUI:
                drawableId = R.drawable.woyaoruhui_icon_icon;
                break;
            case CODE_WO_YAO_HUAN_JIE:
                drawableId = R.drawable.woyaohuanjie_icon_icon;
                break;
            case CODE_WO_YAO_JIAN_JIA:
                drawableId =R.drawable.woyaojianjia_icon_icon;
                break;
            case CODE_DU_LI_JIAN_HUI:
                drawableId =R.drawable.dulijianhui_icon_icon;
                break;
            case CODE_ZHI_JIE_PING_TAI:
                drawableId = R.drawable.tip_sms;
                break;
            case CODE_WO_YAO_PEI_XUN:
                drawableId =R.drawable.tip_sms;
                break;
            case CODE_KUN_NAN_JIU_ZHU:
                drawableId =  R.drawable.kunnanzhigongbangfu_icon_icon;
                break;
            case CODE_KUN_NAN_NIAN_SHENG:
                drawableId =  R.drawable.tekunzhigongnianshen_icon_icon;
                break;
            case CODE_GONG_HUI_DAI_KUAN:
                drawableId =  R.drawable.shenqinggonghuidaikuan_icon_icon;
                break;
            case CODE_ZHUAN_XIANG_BAO_ZHANG:
                drawableId =  R.drawable.shenqingzhuanxiangbaozhang_icon_icon;
                break;
            case CODE_PIFUGUANLI:
                // CODE_PIFUGUANLI reuses the icon of CODE_ZAIXIANZIXUN, so both codes return the
                // same drawable id.
                drawableId = R.drawable.zaixianzixun_icon_icon;
                break;
            case CODE_AIXINMUYINGSHI:
                drawableId = R.drawable.aixinmuyingsh_icon_icon;
                break;
            case CODE_GONGHUIHONGNIANG:
                drawableId = R.drawable.gonghuihongniang_icon_icon;
                break;

            case CODE_LIANHEJIANHUI:
                drawableId = R.drawable.lianhejianhui_icon_icon;
                break;
            default:
                break;
        }
        return drawableId;
    }
}
