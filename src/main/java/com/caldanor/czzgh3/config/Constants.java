/*
 * Fixed request codes, screen codes and storage paths. Network request types are built as 1 << 16
 * | n, that is 65536 + n, which keeps them apart from the plain codes 100 to 112. The log and
 * cache directories all hang off BASE_PATH, which sits under the external storage directory read
 * once when the class loads.
 */
package com.caldanor.czzgh3.config;

import android.os.Environment;

/**
 * 不常变的常量统一放在这里
 *
 */
public class Constants {
	// url请求类型
	public static final int ACTION_CHECK_VERSION = 1 << 16 | 7;//检测版本
	public static final int GET_ACCOUNT_USER_INFO = 1 << 16 | 8;//获取用户信息——联系人服务
	public static final int GET_UNREAD_COUNT = 1 << 16 | 9;//获取未读信息数目——消息框服务

	public static final int CREATE_MEETING = 103;// 创建会议
	public static final int MODIFY_MEETING = 105;// 修改会议
	
	public static final int SELECT_DEPART = 101;	//选择全部部门
	public static final int SELECT_CONTACTS = 100;//选择全部
	public static final int SELECT_TIME=104;//选择时间

	public static final int ACTION_GET_USER_LOCATION_BY_LOGIN = 1 << 16 | 16;//登录后获取用户坐标
	public static final int ACTION_START_SEND_USER_LOCATION = 1 << 16 | 17;//开始发送定位信息
	public static final int ACTION_SEND_USER_LOCATION = 1 << 16 | 18;//发送定位信息
	public static final int ACTION_SIGN = 1 << 16 | 21;//签到

	//提醒电话的接听接口
	public final static int status_not_answer = 0;   //   0 未接听
	public final static int status_answered = 1;	//	1 已接听




	/**
	 * This has the same value as ACTION_GET_USER_LOCATION_BY_LOGIN, 65536 + 16 = 65552.
	 * GET_WORK_NATURE and GET_PUSH_WAY likewise equal the start-send and send location codes, so
	 * code dispatching on the number alone cannot tell each pair apart.
	 */
	public static final int GET_TO_DO_SCHEDULE = 1 << 16 | 16;// 获取待办日程
	public static final int GET_WORK_NATURE = 1 << 16 | 17;// 获取行业性质

	public static final int GET_PUSH_WAY = 1 << 16 | 18;// 获取推送方式

	public static final int MEETING_DETAIL = 106;//会议详情
	public static final int ORDER_DETAIL_CODE = 107;// 订单详情
	public static  final int EDIT_SCHEDULE_CODE = 108;// 更多菜单下的日程
	public static final int GET_DEPT = 109;// 获取部门
    public static  final int ADD_PLANITEM = 110;//增加事项
	public static final int EDIT_PLANITEM = 111;//修改事项
	public static final int EDIT_PLAN = 112;//修改计划
	
	public static final int GET_TODAY_SCHEDULE = 1 << 16 | 19;// 获取当天日程
	public static final int GET_ALL_SCHEDULE = 1 << 16 | 20;// 获取所有日程

    //华为推送
    public static final int UPDATE_HUAWEI_INFO = 1 << 16 | 22;

	/**
	 * Read once at class load. BASE_PATH and every directory below depend on it and must stay
	 * declared after it, because statics initialise in text order and a qualified forward read
	 * would yield null.
	 */
	public static final String SDCARD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String SYS_DATA_PATH = Environment
			.getDataDirectory().getAbsolutePath();
	
	// 存放相关工作目录
	public static final String BASE_PATH = Constants.SDCARD_PATH + "/czzgh";
	/** 日志文件地址 */
	public static final String LOG_PATH_SD = BASE_PATH + "/Log/";

	//存放头像等文件的路径
	public static final String ICON_PIC_DIR = BASE_PATH + "/czzgh";
	// 缓存 图片文件 地址
	public static final String ICON_CACHE_DIR = BASE_PATH + "/icon";
	//二维码头像目录缓存文件
	public static final String ERWEIMA_CACHE_DIR = Constants.ICON_CACHE_DIR + "/erweimaicon";
	// 缓存 缩略图 文件 地址
	public static final String ICON_THUMB_DIR = ICON_CACHE_DIR
			+ "/thumbnail";
	// 音频缓存地址
	public static final String AUDIO_CACHE_DIR = BASE_PATH + "/audio";





    /**
     * 65536 + 23 = 65559, unique among the shifted codes here.
     */
    public static final int GET_STATIC_VALUE = 1 << 16 | 23;  //消息页面


    //生态圈模块
    public static final String TIAOXIU = "2";
    public static final String MONEY = "1";
    public static final String MEETINGROOM_NAME1="1";
    public static final String MEETINGROOM_NAME2="2";
}
