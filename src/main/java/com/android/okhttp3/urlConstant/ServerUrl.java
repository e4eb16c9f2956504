/*
 * Central table of endpoint URLs, each built by appending a fixed API path to SERVER. SERVER is
 * assembled once during class initialization from ROUTE and from IP_PORT, which comes from the
 * czzgh.server system property or a built-in default. Because every constant is computed at that
 * moment, the host must be set as a system property before the class is first used. Reassigning
 * IP_PORT or ROUTE afterwards changes none of the stored URLs.
 */
package com.android.okhttp3.urlConstant;

/**
 * 项目中需要调用到的URL均放到本类中
 */

public class ServerUrl {

    /**
     * Read once when the class loads; if the property is unset, the fallback host and port are
     * used.
     */
    public static String IP_PORT = System.getProperty("czzgh.server", "http://203.0.113.3:8083");
    public static String ROUTE = "/wxsjoa_backend-ws";
    /**
     * Declaration order matters: static initializers run top to bottom, so IP_PORT and ROUTE
     * already hold their values here.
     */
    public static String SERVER = IP_PORT + ROUTE;
    //文件下载
    public static final String DOWNLOAD = SERVER + "/api/v1/file/download";
    //文件上传
    public static final String UPLOAD = SERVER + "/api/v1/file/upload";
    //登陆
    public static final String LOGIN_VALID = SERVER + "/api/v1/token/valid";
    /**
     * For example, with no property set this is the default host and port, then ROUTE, then
     * /api/v1/login/loginCheck; all the final URLs are built the same way.
     */
    public static final String LOGIN_CHECK = SERVER + "/api/v1/login/loginCheck";

    //获取用户信息
    public static final String URL_USER_INFO = SERVER + "/api/v1/user/getUserInfo";
    //修改密码
    public static final String UPDATE_PWD = SERVER + "/api/v1/appLogin/updatePWD";
    //获取权限列表
    public static final String GET_AUTH_LIST = SERVER + "/api/v1/user/getMenus";

    //获取所有组织和人员信息
    public static final String URL_All_DeptMemList = SERVER + "/api/v1/contact/getDeptMemList";
    //更新通讯录
    public static final String URL_UPDATE_DeptMemList = SERVER + "/api/v1/contact/getLastDeptMemListTree";

    //人员详细信息
    public static final String URL_USER_PERSON_INFO = SERVER + "/api/v1/contact/getContactDetail";
    //删除常用联系人
    public static final String URL_USER_FAV_DEL = SERVER + "/api/v1/contact/deleteTopContacts";
    //添加常用联系人
    public static final String URL_USER_FAV_ADD = SERVER + "/api/v1/contact/addTopContacts";
    //获取所有常用联系人
    public static final String URL_USER_GET_ALL_FAV_ADD = SERVER + "/api/v1/contact/getTopContacts";
    //获取通讯录人员信息
    public static final String URL_USER_GET_CONTACTS = SERVER + "/api/v1/contact/getContacts";



    //获取待办类型和相应的数量
    public static final String URL_GET_TO_DO_BY_GROUP_AND_USER_ID = SERVER + "/api/v1/todo/getTodoByGroupAndUserId";
    //获取待办列表
    public static final String URL_GET_TO_DO_LIST_BY_PAGE = SERVER + "/api/v1/todo/getTodoListByPage";
    //消息更新为已读
    public static final String URL_READ_TO_DO_BY_IDS = SERVER + "/api/v1/todo/readTodoByIds";
    //删除某个消息
    public static final String URL_DEL_TO_DO = SERVER + "/api/v1/todo/delTodo";
    //将所有某个类型的消息置为已读
    public static final String URL_READ_ALL_BY_TYPE = SERVER + "/api/v1/todo/readAllByType";
    //删除所有某个类型的消息
    public static final String URL_DELETE_ALL_BY_TYPE = SERVER + "/api/v1/todo/deleteAllByType";
    //用户消息未读数量
    public static final String URL_NO_READ_TO_DO_NUM = SERVER + "/api/v1/todo/noReadTodoNum";



    //日程
    public static final String URL_GET_AGENDA_LIST_BY_PAGE = SERVER + "/api/v1/agenda/getAgendaListByPage";
    /**
     * These are not compile-time constants, since SERVER is not final; each is evaluated at class
     * initialization rather than inlined into callers.
     */
    public static final String URL_GET_AGENDA_DETAIL = SERVER + "/api/v1/agenda/getAgendaDetail";
    public static final String URL_GET_MY_AGENDA_LIST = SERVER + "/api/v1/agenda/getMyAgendaList";

    //会议
    public static final String URL_MEETING_ROOM_LIST = SERVER + "/api/v1/meetingApply/getListByPage";
    /**
     * Meeting endpoints follow the same SERVER-plus-path pattern, so changing ROUTE before the
     * class loads moves all of them together.
     */
    public static final String URL_MEETING_ROOM_DETAIL = SERVER + "/api/v1/meetingApply/getDetail";
    public static final String URL_GET_MEETING_ROOM_LIST = SERVER + "/api/v1/meetingApply/getMeetingRoomList";
    public static final String URL_MEETING_APPLY_VERIFY = SERVER + "/api/v1/meetingApply/meetingApplyVerify";
    public static final String URL_MEETING_APPLY_MEETING = SERVER + "/api/v1/meetingApply/applyMeeting";


    //邮件
    public static final String URL_GET_MY_EMAIL_LIST = SERVER + "/api/v1/email/getMyEmailList";
    /**
     * Email endpoints share the /api/v1/email prefix and differ only in the trailing action name.
     */
    public static final String URL_GET_EMAIL_DETAIL = SERVER + "/api/v1/email/getEmailDetail";
    public static final String URL_GET_NOT_READNUM = SERVER + "/api/v1/email/getNotReadNum";
    public static final String URL_IS_HAVE_MAIL = SERVER + "/api/v1/email/isHaveMail";
    public static final String URL_SEND_EMAIL = SERVER + "/api/v1/email/sendEmail";
    public static final String URL_SET_EMAIL_IS_READ = SERVER + "/api/v1/email/setEmailIsRead";
    public static final String URL_DEL_EMAIL = SERVER + "/api/v1/email/delEmail";


}
