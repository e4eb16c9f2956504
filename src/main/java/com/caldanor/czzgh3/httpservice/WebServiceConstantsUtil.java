/*
 * Holds the addresses, namespaces and remote method names used with WebServiceClient to reach the
 * SOAP services. Every service address is server_ip plus a fixed path. server_ip is the server
 * base, which the czzgh.server system property can override, plus a fixed context path. All of
 * these are computed once when BaseConstants is first initialised, so the base must be settled
 * before any field is read.
 */
package com.caldanor.czzgh3.httpservice;

public final class WebServiceConstantsUtil {
	
	private WebServiceConstantsUtil() {}
	
	public static class BaseConstants {
		/**
		 * Not final, yet server_ip and every URL below copy its value during class initialisation,
		 * so assigning it afterwards changes none of them.
		 */
		public static String server_ip_without_name = System.getProperty("czzgh.server", "http://203.0.113.10:8081");
		public static String server_ip = server_ip_without_name + "/czjxwoa";
		/** 获取相应信息的方法名 */
		public static final String GET_RESPONSE = "getResponse";
		/** 全局命名空间 */
		public static final String NAME_SPACE = "http://ws.sbq.czjwxoa.com/";
		/** 向服务器发送反馈信息 */
		public static final String SEND_FEEDBACK = "addFeedback";
		/**
		 * Like the other name constants, this is passed as the method argument of invokeWebService
		 * and joined to the namespace to form the SOAP action.
		 */
		public static final String notice = "notice";
		//登录的类型的方法名
		public static final String GET_ONE_TYPE_LIST = "getOneTypeList";
		//监管同级与下级用户列表的方法名
		public static final String GET_DEPT_BYPARENT = "getDeptByParent";
		//下发通知的方法名
		public static final String  NEW_BULLETIN ="newBulletin";
		/** webService请求的url地址 */
		public final static String WEBSERVICE_URL = WebServiceConstantsUtil.BaseConstants.server_ip +
				"/PhoneService?wsdl";
		/**
		 * Several URL fields resolve to the same endpoint. Each caller still reads its own field,
		 * so repointing one affects only that field's callers.
		 */
		public final static String MEETING_WEBSERVICE_URL = WebServiceConstantsUtil.BaseConstants.server_ip +
				"/PhoneServiceImpl?wsdl";
		public final static String REGISTER_WEBSERVICE_URL = WebServiceConstantsUtil.BaseConstants.server_ip +
				"/PhoneService2Impl?wsdl";
		public final static String LOGIN_WEBSERVICE_URL = WebServiceConstantsUtil.BaseConstants.server_ip +
				"/PhoneService2Impl?wsdl";
		public final static String MEMO_WEBSERVICE_URL = WebServiceConstantsUtil.BaseConstants.server_ip +
				"/PhoneService2Impl?wsdl";
		public final static String ORDER_WEBSERVICE_URL = WebServiceConstantsUtil.BaseConstants.server_ip +
				"/PhoneServiceImpl?wsdl";
		public final static String SIGNIN_WEBSERVICE_URL = WebServiceConstantsUtil.BaseConstants.server_ip +
				"/PhoneService2Impl?wsdl";
		public final static String UPDATEPWD_WEBSERVICE_URL = WebServiceConstantsUtil.BaseConstants.server_ip +
				"/PhoneService2Impl?wsdl";
		public final static String WORKSTATUS_WEBSERVICE_URL = WebServiceConstantsUtil.BaseConstants.server_ip +
				"/PhoneService2Impl?wsdl";
		public final static String WEBSERVICE_URL0 = WebServiceConstantsUtil.BaseConstants.server_ip +
				"/webservice/UserWSService?wsdl";
		/** 会议申请名称空间  */
		public static final String MEETING_NAME_SPACE = "http://ws.sbq.czjwxoa.com/";
		 public static final String CHECKCODE = "checkCode";
		 
		/**
		 * Every namespace field here holds the same value as NAME_SPACE, and the four-argument
		 * invokeWebService accepts any of them.
		 */
		public final static String REGISTER_NAME_SPACE = "http://ws.sbq.czjwxoa.com/";
		public static final String SENDCODE = "sendCode";
		public static final String REGISTERDETAIL = "registerDetail";
		public static final String REGISTERVERIFY = "registerVerify";
		public static final String REGISTER = "register";
		/**
		 * Built from the same server base, but it ends in a plain path rather than a wsdl address
		 * like the fields above.
		 */
		public static final String UPDATE_IMG_RUL = WebServiceConstantsUtil.BaseConstants.server_ip + "/uploadservlet";
		
				
		/** 登录接口命名空间 */
		public static final String LOGIN_NAME_SPACE = "http://ws.sbq.czjwxoa.com/";
		public final static String MEMO_NAME_SPACE = "http://ws.sbq.czjwxoa.com/";
		public final static String ORDER_NAME_SPACE = "http://ws.sbq.czjwxoa.com/";
		public static final String SIGNIN_NAME_SPACE = "http://ws.sbq.czjwxoa.com/";
		public static final String UPDATEPWD_NAME_SPACE = "http://ws.sbq.czjwxoa.com/";
		public static final String WORKSTATUS_NAME_SPACE = "http://ws.sbq.czjwxoa.com/";
		/** 修改会员详细信息 */
		public static final String MODIFY_MEMBERDETAIL = "memberSetting";
		//会议申请方法名
		public static final String  GETMEETINGROOMBESPEAKLIST ="getMeetingRoomBespeakList";
		public static final String  GETMEETINGROOMBESPEAKDETAIL ="getMeetingRoomBespeakDetail";
		public static final String  DOMEETINGROOMBESPEAK ="doMeetingRoomBespeak";
		public static final String  ADDMEETINGROOMBESPEAKLIST ="addMeetingRoomBespeakList";
		public static final String  DELMEETINGROOMBESPEAK ="delMeetingRoomBespeak";
		/** 修改密码的方法名 */
		public static final String EDITPASSWORD ="editPassword";
		/** 更改用户状态方法名 */
		public static final String SETWORKSTATUS ="setWorkStatus";
		//红包方法名
		public static final String GETREDENVELOPELIST  = "getRedEnvelopeList";
		public static final String GETREDENVELOPEINFO  = "getRedEnvelopeInfo";
		public static final String EXTRACTREDENVELOPE  = "extractRedEnvelope";
	}
}
