/*
 * Holds the server endpoint addresses used by the app's network code as public static final
 * strings, built once when the class is initialized. The environment constant ENV supplies a
 * server root through getServerUrl(). Two context roots are appended to that root: SERVER for
 * web-service calls and IMAG_URL for image and file traffic. Most endpoints are then formed as
 * SERVER, then the V1 version text, then a module path. Static fields initialize from top to
 * bottom, so each base field must stay above the fields that concatenate it, and pointing the app
 * at another server means changing what ENV names.
 */
package com.caldanor.czzgh3.net;

/**
 * The class holds only constants and has no instance state. Its initializers call methods
 * (getServerUrl and toString), so none of these strings is a constant expression. They therefore
 * cannot be used as switch case labels or annotation values, and each is computed at class
 * initialization rather than written out literally.
 */
public class ServerUrl {
    /**
     * 系统运行环境
     *生产环境
     */
    public  static final Env ENV = Env.PROD;
    /**
     * 测试环境
     */
    public  static final Env TEST = Env.TEST;
    /**
     * 协议和域名及端口
     */
    public static final String SERVER = (ENV.getServerUrl() + "/czgh-ws");
    /**
     * Second context root on the same server. The upload and download addresses below hang off
     * this root rather than SERVER and carry no version segment. For a server root B, this field
     * holds B followed by "/czgh-web".
     */
    public static final String IMAG_URL = (ENV.getServerUrl() + "/czgh-web");
    /**
     * Formed by the same expression as IMAG_URL directly above, so it holds the same string for
     * whatever environment ENV names.
     */
    public static final String IMAG_URL_TEST = (ENV.getServerUrl() + "/czgh-web");
    /**
     * The same expression again as IMAG_URL, only without the parentheses, which make no
     * difference to a plain string concatenation. All three web-root fields therefore hold an
     * identical string, and callers may use any of them.
     */
    public static final String FILE_DOWN_URL = ENV.getServerUrl() + "/czgh-web";

    /**
     * 版本号
     */
    public static final String V1 = Version.V1.toString();


    /**
     * The upload address is IMAG_URL plus "/file/upload", so it sits under the web root and skips
     * the V1 text that the web-service endpoints insert. It must stay declared after IMAG_URL: a
     * static initializer that reads a later static field by its simple name does not compile.
     */
    public static final String UPDATE_URL = (IMAG_URL + "/file/upload");
    /**
     * Shares the "/file" prefix with UPDATE_URL and differs from it only in the last segment.
     * Moving the file endpoints to another root therefore means editing IMAG_URL rather than these
     * two fields.
     */
    public static final String UPDATE_URL_DOWNLOAD = IMAG_URL + "/file/download";

    /**
     * This is the first use of the three-part pattern that the rest of the class repeats: SERVER,
     * then V1, then a module path. Nothing is inserted between the parts. With server root B and
     * version text V, this field holds B + "/czgh-ws" + V + "/appLogin/getPictureCode". Any slash
     * needed between the service root and the version must therefore come from V1's own text.
     */
    public static final String VERIFICATION_CODE = SERVER + V1 + "/appLogin/getPictureCode";




    // 登录相关

    //登录
    public static final String URL_LOGIN_IN = SERVER + V1 + "/appLogin/login";

    //检验token
    public static final String URL_VALID_TOKEN = SERVER + V1 + "/token/valid";
    //获取验证码
    public static final String URL_appRegister_send = SERVER + V1 + "/appRegister/send";
    //验证验证码
    public static final String URL_appRegister_verify2 = SERVER + V1 + "/appRegister/verify2";
    //验证验证码为注册用户
    public static final String URL_appCode_verifyCode = SERVER + V1 + "/appCode/verifyCode";
    //获取用户信息
    public static final String URL_GETUSERDETAIL = SERVER + V1 + "/appLogin/getUserDetail";
    //编辑用户信息
    public static final String URL_EDITUSERINFO = SERVER + V1 + "/appLogin/editUserInfo";
    //修改密码
    public static final String URL_UPDATEPWD = SERVER + V1 + "/appLogin/updatePWD";
    //存储离线id
    public static final String URL_UPDATETOKEN = SERVER + V1 + "/appLogin/updateToken";
    //修改密码
    public static final String URL_appRegister_editPwd = SERVER + V1 + "/appRegister/editPwd";
    //验证身份证号码
    public static final String URL_appRegister_verifyidcard = SERVER + V1 + "/appRegister/verifyidcard";
    //注册用户
    public static final String URL_appRegister_registerUser = SERVER + V1 + "/appRegister/registerUser";

    //获取所有欢迎图片数据
    public static final String URL_GETALLWELCOMEIMG = SERVER + V1 + "/app/getAllWelcomeImgList";
    //获取软件最新版本
    public static final String URL_GETAPPLATESTVERSION = SERVER + V1 + "/app/getAppLatestVersion";

    /*************************************联系人模块**********************************************************/
    //获取联系人
    public static final String URL_GETDEPTMEMLIST = SERVER + V1 + "/appContact/getDeptMemList";
    //获取联系人（树形结构）
    public static final String URL_GETDEPTMEMLISTTREE = SERVER + V1 + "/appContact/getDeptMemListTree";
    /*******************************こ\\_会议管理模块__\\こ*********************************************************/

    //添加会议
    public static final String URL_ADDMEETING = SERVER + V1 + "/appMeeting/addMeeting";
    //编辑会议
    public static final String URL_EDITMEETING = SERVER + V1 + "/appMeeting/editMeeting";
    //撤销会议
    public static final String URL_CANCELMEETING = SERVER + V1 + "/appMeeting/cancelMeeting";
    //查看会议详情
    public static final String URL_GETMEETINGDETAIL = SERVER + V1 + "/appMeeting/getMeetingDetail";
    //获取会议列表
    public static final String URL_GETMEETINGLIST = SERVER + V1 + "/appMeeting/getMeetingList";
    //会议回执
    public static final String URL_MEETINGRECEIPT = SERVER + V1 + "/appMeeting/meetingReceipt";
    //指定参会人员查询
    public static final String URL_GETATTENDUSERLIST = SERVER + V1 + "/appMeeting/getAttendUserList";
    //到会人员统计
    public static final String URL_GETATTENDUSERNUMTJINFO = SERVER + V1 + "/appMeeting/getAttendUserNumTJInfo";

    //*****************************新闻或通报模块----------------****************
    //获取新闻列表
    public static final String URL_GETNEWSLIST = SERVER + V1 + "/appNews/getNewsList";
    //获取新闻详情
    public static final String URL_GETNEWSDETAIL = SERVER + V1 + "/appNews/getNewsDetail";
    //通报模块
    public static final String URL_GETBULLETINLIST = SERVER + V1 + "/appBulletin/getBulletinList";
    //获取公告详情
    public static final String URL_GETBULLETINDETAIL = SERVER + V1 + "/appBulletin/getBulletinDetail";
    //获取公告发布范围
    public static final String URL_GETBULLETINRANGELIST = SERVER + V1 + "/appBulletin/getBulletinRangeList";

    //*****************************工作圈模块----------------****************
    // 获取工作圈
    public static final String URL_GETWORKCIRCLE = SERVER + V1 + "/appWorkcircle/getWorkCircle";
    //发表说说
    public static final String URL_ADDWORKCIRCLE = SERVER + V1 + "/appWorkcircle/addWorkCircle";
    //取消点赞或评论
    public static final String URL_CANCELWORKCIRCLELIKEORCOMMENT = SERVER + V1 + "/appWorkcircle/cancelWorkCircleLikeOrComment";
    //清空工作圈提醒
    public static final String URL_CLEARWORKCIRCLTIP = SERVER + V1 + "/appWorkcircle/clearWorkCirclTip";
    //删除说说
    public static final String URL_DELWORKCIRCLE = SERVER + V1 + "/appWorkcircle/delWorkCircle";
    //获取说说详情
    public static final String URL_GETWORKCIRCLEDETAIL = SERVER + V1 + "/appWorkcircle/getWorkCircleDetail";
    // 获取评论信息
    public static final String URL_GETWORKCIRCLEMSGLIST = SERVER + V1 + "/appWorkcircle/getWorkCircleMsgList";

    // 获取与我的相关(有无人评论我 or 点赞我) 工作圈tips
    public static final String URL_GETWORKCIRCLETIP = SERVER + V1 + "/appWorkcircle/getWorkCircleTip";
    //给工作圈信息评论
    public static final String URL_WORKCIRCLECOMMENT = SERVER + V1 + "/appWorkcircle/workCircleComment";
    //给工作圈说说点赞
    public static final String URL_WORKCIRCLELIKE = SERVER + V1 + "/appWorkcircle/workCircleLike";


    //*****************************待办模块----------------****************
    // 待办关联(提交)
    public static final String URL_GETTODOBYGROUPANDUSERID = SERVER + V1 + "/appTodo/getTodoByGroupAndUserId";
    //待办关联
    public static final String URL_GETTODODETAILBYINT_ID = SERVER + V1 + "/appTodo/getTodoDetailByInt_id";
    //待办关联(拟稿)
    public static final String URL_GETTODOLISTBYTODO_TYPE = SERVER + V1 + "/appTodo/getTodoListByTodo_type";
    //分页获取待办
    public static final String URL_GETTODOLISTBYPAGE = SERVER + V1 + "/appTodo/getTodoListByPage";
    //获取未读待办数量
    public static final String URL_NOREADTODONUM = SERVER + V1 + "/appTodo/noReadTodoNum";
    //删除待办
    public static final String URL_DELTODO = SERVER + V1 + "/appTodo/delTodo";
    //删除全部
    public static final String URL_DELETEALLBYTYPE = SERVER + V1 + "/appTodo/deleteAllByType";
    //全部已读
    public static final String URL_READALLBYTYPE = SERVER + V1 + "/appTodo/readAllByType";
    //按id设为已读
    public static final String URL_readTodoByIds = SERVER + V1 + "/appTodo/readTodoByIds";
    /************************************公文模块**************************************************/

    //发文表单添加
    public static final String URL_APPFORMPOST_ADD = SERVER + V1 + "/appFormpost/add";
    //获取我发起的公文或待办
    public static final String URL_GETFORMPOSTLIST = SERVER + V1 + "/appFormpost/getFormpostList";
    //发文表单详情及流程
    public static final String URL_GETFORMPOSTDETAILANDFLOW = SERVER + V1 + "/appFormpost/getFormpostDetailAndFlow";
    //发文审核
    public static final String URL_VERIFYFORMPOST = SERVER + V1 + "/appFormpost/verifyFormpost";
    //公文撤销
    public static final String URL_CANCELFORMPOST = SERVER + V1 + "/appFormpost/cancelFormPost";


    //收文表单添加
    public static final String URL_APPFORMPOST_ADD1 = SERVER + V1 + "/appFormpost1/add";

    //获取我发起的公文或待办
    public static final String URL_GETFORMPOSTLIST1 = SERVER + V1 + "/appFormpost1/getFormpostList";
    //收文表单详情及流程
    public static final String URL_GETFORMPOSTDETAILANDFLOW1 = SERVER + V1 + "/appFormpost1/getFormpostDetailAndFlow";
    //收文审核
    public static final String URL_VERIFYFORMPOST1 = SERVER + V1 + "/appFormpost1/verifyFormpost";
    //公文撤销
    public static final String URL_CANCELFORMPOST1 = SERVER + V1 + "/appFormpost1/cancelFormPost";

    /************************************假期管理模块**************************************************/

    //获取我的个人假期剩余天数
    public static final String URL_GETRESTLEAVEDAYS = SERVER + V1 + "/appFindDays/getRestLeaveDays";
    //获取所有倒休列表数据
    public static final String URL_GETEXCHANGELIST = SERVER + V1 + "/appExchange/getExchangeList";
    //获取可以兑换的天数列表
    public static final String URL_GETCANSUMEXCHANGEDAYS = SERVER + V1 + "/appExchange/getCanSumExchangedays";
    //倒休
    public static final String URL_EXCHANGE = SERVER + V1 + "/appExchange/exchange";
    //获取可以倒休的请假列表
    public static final String URL_GETAVAILABLEDAYEXCHANGE = SERVER + V1 + "/appExchange/getAvailableDayExchange";

    /************************************值班电话管理模块**************************************************/

    //获取值班列表
    public static final String URL_GETDUTYLIST = SERVER + V1 + "/appDuty/getDutyList";

    /**********************************预约管理模块***************************************************/
    //添加预约
    public static final String URL_ADDBESPEAK = SERVER + V1 + "/appBespeak/addBespeak";
    //获取预约详情
    public static final String URL_GETBESPEAKDETAIL = SERVER + V1 + "/appBespeak/getBespeakDetail";
    //获取预约列表
    public static final String URL_GETBESPEAKLIST = SERVER + V1 + "/appBespeak/getBespeakList";
    //接受拒绝预约
    public static final String URL_RESPONSETOBESPEAK = SERVER + V1 + "/appBespeak/responseToBespeak";
    ///预约修改
    public static final String URL_EDITBESPEAK = SERVER + V1 + "/appBespeak/editBespeak";

    /*********************************动态数据模块***********************************************/
    public static final String URL_GETSOLRLIST = SERVER + V1 + "/appSolr/getSolrList";

    /*********************************手机提醒代办模块***********************************************/
    public static final String URL_ADDTODO = SERVER + V1 + "/appTodo/addTodo";
    /**
     * Holds the same path as URL_DELTODO in the to-do section above. The two are independent
     * fields, so changing one path leaves the other pointing at the old address.
     */
    public static final String URL_DELTODOPOST = SERVER + V1 + "/appTodo/delTodo";
    /**
     * The edit endpoint under /appTodo, alongside addTodo and delTodo in this reminder group. Its
     * prefix is SERVER plus V1, like every other endpoint in the group.
     */
    public static final String URL_EDITTODOPOST = SERVER + V1 + "/appTodo/editTodo";
    /**
     * Holds the same path as URL_GETTODOLISTBYTODO_TYPE declared earlier. The field names differ
     * only by the underscore before TYPE, so a search by either name alone finds only half of the
     * callers of this endpoint.
     */
    public static final String URL_GETTODOLISTBYTODOTYPE = SERVER + V1 + "/appTodo/getTodoListByTodo_type";
    /**
     * Lists to-do entries for a single day under /appTodo. Its path is distinct from the by-type
     * and by-page list endpoints in the to-do section.
     */
    public static final String URL_GETTODOLISTBYDAY = SERVER + V1 + "/appTodo/getTodoListByDay";
    /**
     * Returns the caller's own to-do entries from the "/appTodo/getMyTodo" path. The field name is
     * used exactly as it is declared.
     */
    public static final String URL_GETGETMYTODO = SERVER + V1 + "/appTodo/getMyTodo";
    /**
     * Day-scoped form of the preceding getMyTodo endpoint, and a path of its own under /appTodo.
     */
    public static final String URL_GETGETMYTODOBYDAY = SERVER + V1 + "/appTodo/getMyTodoByDay";
    /**
     * Holds the same path as URL_readTodoByIds in the to-do section. Either field reaches the same
     * endpoint, but they are kept as separate constants.
     */
    public static final String URL_READTODOBYIDSPOST = SERVER + V1 + "/appTodo/readTodoByIds";
    /**
     * Marks all entries as read through "/appTodo/readTodoAll". This path is distinct from
     * readAllByType, and no type segment appears in it.
     */
    public static final String URL_READTODOALLPOST = SERVER + V1 + "/appTodo/readTodoAll";
    /**
     * Holds the same path as URL_READALLBYTYPE in the to-do section. As with the other duplicates
     * in this group, editing one field does not update its twin.
     */
    public static final String URL_READALLBYTYPEPOSE = SERVER + V1 + "/appTodo/readAllByType";
    /**
     * Final /appTodo endpoint of this group. Like its neighbours, its path is plain text joined
     * without encoding or case conversion, so its spelling has to match the server's spelling
     * exactly.
     */
    public static final String URL_CHANGEMYTODOPOSE = SERVER + V1 + "/appTodo/changeMyTodo";


    /*********************************工作汇报模块***********************************************/
    //添加工作汇报
    public static final String URL_ADDMYTASK = SERVER + V1 + "/appMyTask/addMyTask";
    //查看自己的工作汇报列表
    public static final String URL_MYTASKLIST = SERVER + V1 + "/appMyTask/myTaskList";
    /*********************************手机参数模块*********************************************/
    //手机参数模块
    public static final String URL_GETAPPCONFIG = SERVER + V1 + "/app/getAppConfig";
    /**
     * Despite the _TEST suffix, this field and the seven after it are built from SERVER, and so
     * from ENV, exactly like the production endpoints. The suffix does not route them to the TEST
     * field. Their paths are news, lmfc, suggestion and infoNotice, not the getAppConfig path of
     * the field above.
     */
    public static final String URL_GETAPPCONFIG_TEST = SERVER + V1 + "/news/getListByType";
    /**
     * Holds "/news/detail". This path is separate from the /appNews/getNewsDetail address in the
     * news section, which uses a different module prefix.
     */
    public static final String URL_GETAPPCONFIG_TEST2 = SERVER + V1 + "/news/detail";
    /**
     * Holds the same path as URL_lmfc_getList in the convenience-information section further down.
     */
    public static final String URL_GETAPPCONFIG_TEST3 = SERVER + V1 + "/lmfc/getList";
    /**
     * Holds the same path as URL_news_list declared lower in the class. Both resolve to one
     * endpoint.
     */
    public static final String URL_GETAPPCONFIG_TEST4 = SERVER + V1 + "/news/list";
    /**
     * Suggestion list. URL_addSuggestion near the end of the class shares the /suggestion prefix.
     */
    public static final String URL_GETAPPCONFIG_TEST5 = SERVER + V1 + "/suggestion/getSuggestionList";
    /**
     * Detail counterpart of the suggestion list above. It differs only in the final path segment.
     */
    public static final String URL_GETAPPCONFIG_TEST6 = SERVER + V1 + "/suggestion/getSuggestionDetail";
    /**
     * Holds the same path as URL_infoNotice_list declared later in the class.
     */
    public static final String URL_GETAPPCONFIG_TEST7 = SERVER + V1 + "/infoNotice/list";
    /**
     * Holds the same path as URL_infoNotice_detail declared later in the class, so a change to one
     * of these paths has to be made in both fields.
     */
    public static final String URL_GETAPPCONFIG_TEST8 = SERVER + V1 + "/infoNotice/detail";


    /*********************************机构人员资料模块*********************************************/
    //机构人员资料
    public static final String URL_GETSTATICVALUEFROMWEB = SERVER + V1 + "/app/getMaterialTypeListAndShebeiTypeListAndDriverListAndMaterialManagerList";
    /*********************************值班转换模块*********************************************/
    public static final String URL_changeExchangeTypeForDuty = SERVER + V1 + "/appDuty/changeExchangeTypeForDuty";

    /*****************************通报模块************************************************************/
    //发布通报
    public static final String URL_ADDBULLETIN = SERVER + V1 + "/appBulletin/addBulletin";
    //查询通报   (用通报回执)

    public static final String URL_getBulletinDetail = SERVER + V1 + "/appBulletin/getBulletinDetail";
    /* 通报添加回执信息*/
    public static final String URL_ADD_RECEIPT_BY_BULLETIN_ID = SERVER + V1 + "/bulletin/receipt/addReceiptByBulletinId";
    /* 获取我的通报反馈*/
    public static final String URL_GET_MY_RECEIPT_BY_BULLETIN_ID = SERVER + V1 + "/bulletin/receipt/getMyReceiptByBulletinId";

    /*****************************综合工作计划模块************************************************************/
    //编辑周工作计划条目
    public static final String URL_editWeekPlanItem = SERVER + V1 + "/workPlan/editWeekPlanItem";
    //    添加周工作计划
    public static final String URL_addWeekPlan = SERVER + V1 + "/workPlan/addWeekPlan";
    //    得到我的周工作安排列表
    public static final String URL_getWeekPlanList = SERVER + V1 + "/workPlan/getWeekPlanList";
    //    获取领导的汇总周工作安排详情
    public static final String URL_getCollectWeekPlanDetail = SERVER + V1 + "/workPlan/getCollectWeekPlanDetail";
    /**
     * A second collect-detail endpoint, whose path ends in "2". It is a separate address from
     * getCollectWeekPlanDetail above, and both fields are kept side by side.
     */
    public static final String URL_getCollectWeekPlanDetail2 = SERVER + V1 + "/workPlan/getCollectWeekPlanDetail2";
    /**
     * Under /workPlan, like the week-plan endpoints. Its final segment, getWorkPlanList, differs
     * from getWeekPlanList declared a few fields earlier.
     */
    public static final String URL_getWorkPlanList = SERVER + V1 + "/workPlan/getWorkPlanList";
    //    领导签名
    public static final String URL_leaderCheck = SERVER + V1 + "/workPlan/leaderCheck";
    //    获取汇总周工作安排列表
    public static final String URL_getCollectWeekPlanList = SERVER + V1 + "/workPlan/getCollectWeekPlanList";
    //    查看周工作计划详情
    public static final String URL_getWeekPlanDetail = SERVER + V1 + "/workPlan/getWeekPlanDetail";
    /**
     * Declared in the work-plan section, but its path is under /appLogin, the same module as the
     * login and user-detail endpoints at the top of the class.
     */
    public static final String URL_getAuthList = SERVER + V1 + "/appLogin/getAuthList";
    /*****************************会议室模块************************************************************/
    //会议室添加
    public static final String addMeetingRoom = SERVER + V1 + "/appMeetingRoom/addMeetingRoom";
    //得到会议室列表
    public static final String URL_getMeetingRoomList = SERVER + V1 + "/appMeetingRoom/getMeetingRoomList";
    //查看会议室详情
    public static final String URL_getMeetingRoomDetail = SERVER + V1 + "/appMeetingRoom/getMeetingRoomDetail";

    /*****************************位置上报模块************************************************************/
    public static final String URL_APPLOCATIONUPLOAD = SERVER + V1 + "/appLocation/upload";
    /*****************************签到签退模块**********************************/
    public static final String URL_GETTODAYSIGNSTATUS = SERVER + V1 + "/appSign/getTodaySignStatus";
    /**
     * Sign endpoint under /appSign, paired with getTodaySignStatus just above. It is distinct from
     * the /appSignIn endpoints near the end of the class.
     */
    public static final String URL_SIGN = SERVER + V1 + "/appSign/sign";
    /**
     * The final segment uses underscores instead of the camel case found elsewhere. The path is
     * joined as plain text without conversion, so that spelling must be kept exactly.
     */
    public static final String URL_USER_SIGN_DETAIL = SERVER + V1 + "/appSign/user_sign_detail";

    /*****************************文件管理模块**********************************/
    public static final String URL_appFile_getBulletinList = SERVER + V1 + "/appFile/getBulletinList";
    /**
     * Lives under /appFile. It is a different address from /appBulletin/getBulletinDetail in the
     * notices section, even though the last segment is the same.
     */
    public static final String URL_appFile_getBulletinDetail = SERVER + V1 + "/appFile/getBulletinDetail";
    /**
     * List endpoint of the /appDocument module. The detail, verify-list and verify endpoints that
     * follow share its prefix.
     */
    public static final String URL_getDocumentList = SERVER + V1 + "/appDocument/getDocumentList";
    /**
     * Detail counterpart of getDocumentList, also under /appDocument.
     */
    public static final String URL_getDocumentDetail = SERVER + V1 + "/appDocument/getDocumentDetail";
    /**
     * List endpoint for documents awaiting verification, under the same /appDocument prefix as the
     * document list.
     */
    public static final String URL_appDoc_getVerifyList = SERVER + V1 + "/appDocument/getVerifyList";
    /**
     * Verify action for /appDocument, pairing with the verify list above. Like every endpoint
     * here, it is SERVER plus V1 plus the module path.
     */
    public static final String URL_appDoc_verify = SERVER + V1 + "/appDocument/verify";


    /*****************************会议预定模块**********************************/
    //  获取会议室列表
    public static final String URL_getRoomList = SERVER + V1 + "/appMeetingRoom/getRoomList";

    /*****************************图书管理模块**********************************/
    //  新书单
    public static final String URL_getNewBookList = SERVER + V1 + "/book/getNewBookList";
    //  借书记录
    public static final String URL_inBookShelf = SERVER + V1 + "/book/my/inBookShelf";
    // 归还
    public static final String URL_outBookShelf = SERVER + V1 + "/book/my/outBookShelf";
    // 我的历史借书单
    public static final String URL_getMyHistoryBooksList = SERVER + V1 + "/book/my/getMyHistoryBooksList";
    // 图书头条
    public static final String URL_getRecommendBookList = SERVER + V1 + "/book/getRecommendBookList";
    // 图书详情
    public static final String URL_getBookDetail = SERVER + V1 + "/book/getBookDetail";
    // 获取图书类型（推荐也用此）
    public static final String URL_getBookTypeList = SERVER + V1 + "/book/getBookTypeList";
    // 获取书（用于收藏和推荐查看）
    public static final String URL_getBookList = SERVER + V1 + "/book/getBookList";

    /*****************************便民信息模块**********************************/
    /**
     * 简单问答
     */
    public static final String URL_simpleQA_getList = SERVER + V1 + "/simpleQA/getList";
    /**
     * 我的简历信息
     */
    public static final String URL_resume_getResumeDetail = SERVER + V1 + "/resume/getResumeDetail";

    /**
     * 编辑简历信息
     */
    public static final String URL_resume_editResume = SERVER + V1 + "/resume/editResume";

    /**
     * 招聘列表
     */
    public static final String URL_recruitment_getRecruitmentList = SERVER + V1 + "/recruitment/getRecruitmentList";

    /**
     * 招聘详情
     */
    public static final String URL_recruitment_getRecruitmentDetail = SERVER + V1 + "/recruitment/getRecruitmentDetail";

    /**
     * 职工专长列表
     */
    public static final String URL_skill_getList = SERVER + V1 + "/skill/getList";

    /**
     * 职工专长详情
     */
    public static final String URL_skill_getDetail = SERVER + V1 + "/skill/getDetail";

    /**
     * 文化活动列表
     */
    public static final String URL_szActivity_getList = SERVER + V1 + "/szActivity/getList";

    /**
     * 文化活动详情
     */
    public static final String URL_szActivity_getDetail = SERVER + V1 + "/szActivity/getDetail";
    /**
     * 读书活动列表
     */
    public static final String URL_bookActivity_getList = SERVER + V1 + "/bookActivity/getList";

    /**
     * 读书活动详情
     */
    public static final String URL_bookActivity_getDetail = SERVER + V1 + "/bookActivity/getDetail";
    /**
     * 劳模风采列表
     */
    public static final String URL_lmfc_getList = SERVER + V1 + "/lmfc/getList";

    /**
     * 劳模风采详情
     */
    public static final String URL_lmfc_getDetail = SERVER + V1 + "/lmfc/getDetail";
    /**
     * 劳模宣讲团
     */
    public static final String URL_lmxhcy_getList = SERVER + V1 + "/lmxhcy/getList";

    /**
     * 劳模宣讲团详情
     */
    public static final String URL_lmxhcy_getDetail = SERVER + V1 + "/lmxhcy/getDetail";

    /**
     * 劳模文化征集列表
     */
    public static final String URL_lmxhzz_getList = SERVER + V1 + "/lmxhzz/getList";

    /**
     * 劳模文化征集详情
     */
    public static final String URL_lmxhzz_getDetail = SERVER + V1 + "/lmxhzz/getDetail";
    /**
     * 我的消息列表
     */
    public static final String URL_omsg_getList = SERVER + V1 + "/omsg/myList";

    /**
     * 消息详情
     */
    public static final String URL_omsg_getDetail = SERVER + V1 + "/omsg/detail";

    /**
     * 添加消息
     */
    public static final String URL_omsg_add = SERVER + V1 + "/omsg/add";

    /**
     * 回复
     */
    public static final String URL_omsg_reply = SERVER + V1 + "/omsg/manager/reply";

    /**
     * 删除回复
     */
    public static final String URL_omsg_delReply = SERVER + V1 + "/omsg/manager/delReply";

    /**
     * 法律援助列表
     */
    public static final String URL_legalAid_getList = SERVER + V1 + "/legalAid/getList";

    /**
     * 法律援助详情
     */
    public static final String URL_legalAid_getDetail = SERVER + V1 + "/legalAid/getDetail";

    /**
     * akb列表
     */
    public static final String URL_akb_getList = SERVER + V1 + "/akb/getList";

    /**
     * akb详情
     */
    public static final String URL_akb_getDetail = SERVER + V1 + "/akb/getDetail";

    /**
     * 文件转发列表
     */
    public static final String URL_fileReprint_getList = SERVER + V1 + "/fileReprint/getList";

    /**
     * 文件转发详情
     */
    public static final String URL_fileReprint_getDetail = SERVER + V1 + "/fileReprint/getDetail";

    /**
     * 执行文件列表
     */
    public static final String URL_fileExec_getList = SERVER + V1 + "/fileExec/getList";

    /**
     * 执行文件详情
     */
    public static final String URL_fileExec_getDetail = SERVER + V1 + "/fileExec/getDetail";

    /**
     * 社区注册列表
     */
    public static final String URL_communityRegister_getList = SERVER + V1 + "/communityRegister/getList";

    /**
     * 社区注册详情
     */
    public static final String URL_communityRegister_getDetail = SERVER + V1 + "/communityRegister/getDetail";

    /**
     * 新闻列表
     */
    public static final String URL_news_list = SERVER + V1 + "/news/list";

    /*
     *模块介绍（带照片的文本）详情
     **/
    public static final String URL_moduleDescription_description = SERVER + V1 + "/moduleDescription/description";

    /*
     *信息公告 详情
     **/
    public static final String URL_infoNotice_detail = SERVER + V1 + "/infoNotice/detail";

    /*
     *全部 信息公告 列表
     **/
    public static final String URL_infoNotice_list = SERVER + V1 + "/infoNotice/list";

    /**
     * 技术列表
     */
    public static final String URL_tech_getList = SERVER + V1 + "/tech/getList";

    /**
     * 技术详情
     */
    public static final String URL_tech_getDetail = SERVER + V1 + "/tech/getDetail";

    /**
     * 科研成果列表
     */
    public static final String URL_techResult_getList = SERVER + V1 + "/techResult/getList";

    /**
     * 科研成果详情
     */
    public static final String URL_techResult_getDetail = SERVER + V1 + "/techResult/getDetail";

    /**
     * 代表自荐选举列表
     */
    public static final String URL_congress_getList = SERVER + V1 + "/congress/getList";
    /**
     * 代表自荐选举详情
     */
    public static final String URL_congress_getDetail = SERVER + V1 + "/congress/getDetail";

    /**
     * 活动通知列表
     */
    public static final String URL_activityNotice_list = SERVER + V1 + "/activityNotice/list";

    /**
     * 活动通知详情
     */
    public static final String URL_activityNotice_detail = SERVER + V1 + "/activityNotice/detail";

    /**
     * 活动结果公示列表
     */
    public static final String URL_activityResult_list = SERVER + V1 + "/activityResult/list";

    /**
     * 活动结果公示详情
     */
    public static final String URL_activityResult_detail = SERVER + V1 + "/activityResult/detail";

    /**
     * 通报列表
     */
    public static final String URL_bulletin_list = SERVER + V1 + "/bulletin/list";

    /**
     * 通报详情
     */
    public static final String URL_bulletin_detail = SERVER + V1 + "/bulletin/detail";

    /**
     * 劳模评选列表
     */
    public static final String URL_lmSelection_getList = SERVER + V1 + "/lmSelection/getList";

    /**
     * 劳模评选详情
     */
    public static final String URL_lmSelection_getDetail = SERVER + V1 + "/lmSelection/getDetail";

    /**
     * 劳模评选结果列表
     */
    public static final String URL_lmSelectionResult_getList = SERVER + V1 + "/lmSelectionResult/getList";

    /**
     * 劳模评选结果详情
     */
    public static final String URL_lmSelectionResult_getDetail = SERVER + V1 + "/lmSelectionResult/getDetail";

    /**
     * 活动列表
     */ 
    public static final String URL_activity_getList = SERVER + V1 + "/activity/getList";

    /**
     * 活动详情
     */
    public static final String URL_activity_getDetail = SERVER + V1 + "/activity/getDetail";


    /**
     * 设置为已读
     */
    public static final String URL_SETREAD = SERVER + V1 + "/bulletin/setRead";

    /**
     * dl — 申请
     */
    public static final String URL_INDEPENDENT_COUNCI = SERVER + V1 + "/dl/apply";

    /**
     * dl — 管理员待审核列表
     */
    public static final String URL_GET_MANAGE_LIST = SERVER + V1 + "/dl/getManageList";

    /**
     * dl — 我申请的列表
     */
    public static final String URL_GET_MY_LIST = SERVER + V1 + "/dl/getMyList";

    /**
     * dl — 详情
     */
    public static final String URL_GET_DETAIL = SERVER + V1 + "/dl/getDetail";

    /**
     * dl — 审核
     */
    public static final String URL_VERIFY = SERVER + V1 + "/dl/verify";

    // ———————————lh——————————
    /**
     * lh-申请
     */
    public static final String URL_APPLY = SERVER + V1 + "/lh/apply";

    /**
     * lh-管理员待审核列表
     */
    public static final String URL_LH_GET_MANAGE_LIST = SERVER + V1 + "/lh/getManageList";

    /**
     * lh-我的申请列表
     */
    public static final String URL_LH_GET_MY_LIST = SERVER + V1 + "/lh/getMyList";


    /**
     * lh-详情
     */
    public static final String URL_LH_GET_DETAIL = SERVER + V1 + "/lh/getDetail";
    /**
     * lh-审核
     */
    public static final String URL_LH_GET_VERIFY = SERVER + V1 + "/lh/verify";

    /**
     * 入会申请-我的列表
     */
    public static final String URL_RH_GET_MY_LIST_BY_PAGE = SERVER + V1 + "/appUnionJoin/getMyListByPage";

    /**
     * 入会申请-详情
     */
    public static final String URL_RH_GET_DETAIL = SERVER + V1 + "/appUnionJoin/getDetail";
    /**
     * 入会申请-编辑
     */
    public static final String URL_RH_EDIT = SERVER + V1 + "/appUnionJoin/edit";
    /**
     * 根据父id 得 部门id
     */
    public static final String URL_get_Dept_Ids_By_ParentId = SERVER + V1 + "/appContact/getDeptIdsByParentId";
    /**
     * 提建议
     */
    public static final String URL_addSuggestion = SERVER + V1 + "/suggestion/addSuggestion";
    /**
     * 签到— 积分列表【getIntegralList】
     */
    public static final String URL_GET_INTEGRAL_LIST = SERVER + V1 + "/appSignIn/getIntegralList";
    /**
     * 签到— 开始签到【signInOption】
     */
    public static final String URL_SIGN_IN_OPTION = SERVER + V1 + "/appSignIn/signInOption";
    /**
     * 积分记录— 历史列表【getIntegralHistoryDto】
     */
    public static final String URL_GET_INTEGR_ALL_HISTORY_LIST = SERVER + V1 + "/appSignIn/getIntegralHistoryDto";
     /**
     * 获取广告视频列表
      */
     public static final String URL_GET_AD_VIDEO_LIST = SERVER + V1+ "/news/getAdVideoList";
}
