/*
 * Stores user, login, reminder and push settings in one private SharedPreferences file named
 * "prop", which the constructor opens. Each write method takes its own editor, puts one or a few
 * values and calls commit(), which writes to disk on the calling thread before it returns. Each
 * read returns a fixed default when the key is absent. Several methods share keys: three methods
 * write the user id entry and two write the member id entry, so the latest writer wins. Work
 * status and the first-run flag build their keys at call time, from the stored user id and from
 * the app version.
 */
package com.caldanor.czzgh3.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.bean.user.UserBean;

/**
 * 用来管理应用中的配置文件
 */
public class SharedPreferencesManager
{
	private static final String PROJECT_POSITION = "project_position";
	private static final String HOUR = "hour";
	private static final String MIN = "min";
	private static final String IS_NOTICE = "is_notice";
	private static final String LOGIN_USER_NAME = "login_user_name";
	private static final String IS_FIRST_OPEN = "isFirstOpen";
	private static final String IS_LOCATIONED = "isLocationed";
	private static final String HISTORY_P = "historyP";
	private static final String IS_FIRST_LOGIN = "isLogin";
	private static final String IS_LOGINED = "isLogined";
	private static final String USER_ID = "userId";
	private static final String USER_PASSWORD = "userPassword";
	private static final String EMPLOYEE_NAME = "employeeName";
	private static final String DEPT_ID = "dept_id";
	private static final String PARENT_DEPT_ID = "parent_dept_id";
	private static final String IS_REMENBER = "isRemenber";
	private static final String IS_AU_LOGIN = "isAu_login";
	private static final String IS_RECEIVE_PUSH = "is_receive_push";
	private static final String IS_PUSH_SOUND = "is_push_sound";
	private static final String IS_FIRST_RUN_APP = "is_first_run_app";
	
	private static final String WORKSTATUS = "workstatus";
	
	private static final String SIGNCODE = "signcode";
	
	private static final String TOKEN = "token";
	
	private static final String INTEGRAL = "integral";
	
	/**
	 * Set once by the constructor; every method below reads or edits this same file.
	 */
	private SharedPreferences sharedPreferences;

	private static final String PROP = "prop";
	private static final String USER_NAME = "userName";
	private static final String MEMBER_NAME = "member_name";
	private static final String MEMBER_ID = "member_id";
	private static final String NICK_NAME = "nick_name";
	private static final String NICK_NAME_FLAG = "nick_name_flag";
	private static final String USER_TYPE = "user_type";
	
	private static final String IS_LEADER = "is_leader";
	
	/**
	 * Replaced by a new UserBean on each readUserBean call; no other method reads it.
	 */
	private UserBean userBean = null;
	/**
	 * 保存项目所在地位置
	 */
	public void writeProject_Position(String str){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PROJECT_POSITION, str);
		editor.commit();
	}
	public String readProject_Position(){
		return sharedPreferences.getString(PROJECT_POSITION, "");
	}
	/**
	 * 保存提醒时间
	 */
	public void writeHour(String str){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(HOUR, str);
		editor.commit();
	}
	public String readHour(){
		// Reminder times are stored as text, not numbers; with nothing saved the reminder reads
		// hour "0" and minute "10" (see readMin).
		return sharedPreferences.getString(HOUR, "0");
	}
	public void writeMin(String str){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(MIN, str);
		editor.commit();
	}
	public String readMin(){
		return sharedPreferences.getString(MIN, "10");
	}
	/**
	 * 是否提醒
	 */
	public void writeIsNotice(boolean isNotice){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(IS_NOTICE, isNotice);
		editor.commit();
	}
	public boolean readIsNotice(){
		return sharedPreferences.getBoolean(IS_NOTICE, false);
	}
	
	/**
	 * 保存打开应用登录时的用户名
	 * 
	 * @param str
	 */
	public void writeLoginUserName(String str)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(LOGIN_USER_NAME, str);
		editor.commit();
	}

	/**
	 * 读取打开应用登录时的用户名
	 * 
	 */
	public String readLoginUserName()
	{
		return sharedPreferences.getString(LOGIN_USER_NAME, "");
	}

	public SharedPreferencesManager(Context context)
	{
		// MODE_PRIVATE keeps the file to this app. Any instance, built from any Context, opens the
		// same "prop" file, so separate managers see each other's commits.
		sharedPreferences = context.getSharedPreferences(PROP,
				Context.MODE_PRIVATE);
	}

	/**
	 * 设置是否已经启动过应用
	 */
	public void writeIsFirstOpen()
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Always stores false, and nothing in this class sets it back, so after the first call
		// readIsFirstOpen returns false for good.
		editor.putBoolean(IS_FIRST_OPEN, false);
		editor.commit();
	}
	
	/**
	 * 判断是否是第一次启动应用
	 * 
	 * @return true —— 是第一次启动系统，false —— 不是第一次启动
	 */
	public boolean readIsFirstOpen()
	{
		// The true default makes a missing key mean that the app has not been started before.
		return sharedPreferences.getBoolean(IS_FIRST_OPEN, true);
	}
	
	/**
	 * 是否是AU账号登录，保存AU登录状态
	 * 
	 * @param isAu_login
	 */
	public void writeIsAu_login(boolean isAu_login)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(IS_AU_LOGIN, isAu_login);
		editor.commit();
	}
	
	/**
	 * 是否是AU账号登录，读取AU登录状态
	 * 
	 * @return
	 */
	public boolean readIsAu_login()
	{
		return sharedPreferences.getBoolean(IS_AU_LOGIN, false);
	}

	/**
	 * 标记已经登录过系统
	 */
	public void writeIsLogin()
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Only ever writes true, so readIsLogin's false default means no login has been recorded
		// yet.
		editor.putBoolean(IS_FIRST_LOGIN, true);
		editor.commit();
	}

	/**
	 * 读取是否登录过系统的标记
	 * 
	 * @return true —— 登过录，false —— 没有登录过系统
	 */
	public boolean readIsLogin()
	{
		return sharedPreferences.getBoolean(IS_FIRST_LOGIN, false);
	}

	/**
	 * 保存是否已经登录
	 */
	public void writeIsLogined(boolean b)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(IS_LOGINED, b);
		editor.commit();
	}

	/**
	 * 读取是否已经登录标记
	 * 
	 */
	public boolean readIsLogined()
	{

		// Unlike writeIsLogin, this flag can be set back to false, so it can track the current
		// login state rather than a one-time mark.
		return sharedPreferences.getBoolean(IS_LOGINED, false);
	}

	/**
	 * 保存用户代码与用户姓名
	 * 
	 * @param userName
	 */
	public void writeUserNameAndUserId(String userName, String userId,String memberId)
	{
		// The three puts share one commit, so the id, the name and the member id are stored
		// together. The name goes to USER_NAME, a different key from the MEMBER_NAME that
		// writeUserBean and readMemberName use.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(USER_ID, userId);
		editor.putString(USER_NAME, userName);
		editor.putString(MEMBER_ID, memberId);
		editor.commit();
	}
	
	/**
	 * 读取用户姓名
	 * 
	 * @return
	 */
	public String readUserName()
	{
		return sharedPreferences.getString(USER_NAME, "");
	}
	
	public String readMemberId()
	{
		return sharedPreferences.getString(MEMBER_ID, "");
	}
	
	/**
	 * 读取用户密码
	 * 
	 * @return
	 */
	public String readUserPassword()
	{
		// Reads USER_PASSWORD, which is a separate entry from the literal "password" key used by
		// writePassWord and readPassWord.
		return sharedPreferences.getString(USER_PASSWORD, "");
	}

	/**
	 * 保存用户登录密码
	 * 
	 * @param password
	 */
	public void writeUserPassword(String password)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(USER_PASSWORD, password);
		editor.commit();
	}
	
	/**
	 * 保存用户登录ID
	 * @param userId
	 */
	public void writeUserId(String userId)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(USER_ID, userId);
		editor.commit();
	}
	
	/**
	 * 读取用户登录ID
	 * @return
	 */
	public String readUserId()
	{
		return sharedPreferences.getString(USER_ID, "");
	}
	
	/**
	 * 保存员工姓名
	 */
	public void writeEmployeeName(String str)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(EMPLOYEE_NAME, str);
		editor.commit();
	}
	/**
	 * 读取员工姓名
	 */
	public String readEmployeeName()
	{
		return sharedPreferences.getString(EMPLOYEE_NAME, "");
	}
	

	
	/**
	 * 保存是否记住密码
	 * 
	 * @param isRemenber
	 */
	public void writeIsRemenber(boolean isRemenber)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(IS_REMENBER, isRemenber);
		editor.commit();
	}

	/**
	 * 读取是否记住密码
	 * 
	 * @return
	 */
	public boolean readIsRemenber()
	{
		return sharedPreferences.getBoolean(IS_REMENBER, false);
	}
	
	public void writeUserBean(UserBean bean){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes to the same USER_ID and MEMBER_ID entries that writeUserNameAndUserId and
		// writeUserId use: int_id goes to the user id and account goes to the member id.
		editor.putString(USER_ID, bean.getInt_id());
		
		editor.putString(MEMBER_NAME, bean.getUsername());
		editor.putString(MEMBER_ID, bean.getAccount());
		
		editor.putString(NICK_NAME, bean.getNick_name());
		editor.putString(NICK_NAME_FLAG, bean.getNick_name_flag());
		editor.putString(USER_TYPE, bean.getUser_type());
		editor.commit();
	}
	public UserBean readUserBean(){
		// Rebuilds a bean with the reverse of writeUserBean's mapping. With nothing stored, every
		// field is "" except nick_name_flag, which defaults to "1", the same default
		// readNickNameFlag uses.
		userBean = new UserBean();
		userBean.setInt_id(sharedPreferences.getString(USER_ID, ""));
		userBean.setAccount(sharedPreferences.getString(MEMBER_ID, ""));
		userBean.setUsername(sharedPreferences.getString(MEMBER_NAME, ""));
		userBean.setNick_name(sharedPreferences.getString(NICK_NAME, ""));
		userBean.setNick_name_flag(sharedPreferences.getString(NICK_NAME_FLAG, "1"));
		userBean.setUser_type(sharedPreferences.getString(USER_TYPE, ""));
		return userBean;
		
	}
	
	/**
	 * 读取用户姓名
	 */
	public String readMemberName(){
		return sharedPreferences.getString(MEMBER_NAME, "");
	}
	
	/**
	 * 读取用户昵称
	 */
	public String readNickName(){
		return sharedPreferences.getString(NICK_NAME, "");
	}
	
	/**
	 * 读取NICK_NAME_FLAG
	 */
	public String readNickNameFlag(){
		return sharedPreferences.getString(NICK_NAME_FLAG, "1");
	}
	
	/**
	 * 是否接收推送信息
	 */
	public boolean readIsPush(){
		// Push and push sound both default to true, so they count as on until false is written.
		return sharedPreferences.getBoolean(IS_RECEIVE_PUSH, true);
	}
	
	public void writeIsPush(boolean isPush){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(IS_RECEIVE_PUSH, isPush);
		editor.commit();
	}
	
	/**
	 * 是否声音推送
	 */
	public boolean readIsPushSound(){
		return sharedPreferences.getBoolean(IS_PUSH_SOUND, true);
	}
	
	public void writeIsPushSound(boolean isPush){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(IS_PUSH_SOUND, isPush);
		editor.commit();
	}
	
	/**
	 * 保存用户登录密码
	 * 
	 * @param password
	 */
	public void writePassWord(String password)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Uses the literal key "password" rather than a constant, so it never reads or overwrites
		// the USER_PASSWORD entry.
		editor.putString("password", password);
		editor.commit();
	}
	
	/**
	 * 读取用户登录密码
	 * 
	 * @return
	 */
	public String readPassWord()
	{
		return sharedPreferences.getString("password", "");
	}
	
	
	/**
	 * 保存当前版本是否是第一次运行应用
	 */
	public void saveFirstRunApp(boolean firstRunApp){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The key is IS_FIRST_RUN_APP followed by the value from Utils.getVersion, so each
		// distinct version value gets its own flag. A new value reads as true until
		// saveFirstRunApp(false) is stored for it.
		editor.putBoolean(IS_FIRST_RUN_APP + Utils.getVersion(DingDingApplication.applicationContext), firstRunApp);
		editor.commit();
	}
	
	public boolean isFirstRunApp(){
		return sharedPreferences.getBoolean(IS_FIRST_RUN_APP + Utils.getVersion(DingDingApplication.applicationContext), true);
	}
	
	/**
	 * 存储工作状态 
	 * @param status
	 */
	public void writeWorkStatus(String status){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The key carries the current user id: with id "42" the entry is "workstatus42", so each
		// user keeps a separate status. Before any user id is stored, readUserId gives "" and the
		// bare key "workstatus" is used.
		editor.putString(WORKSTATUS+readUserId(), status);
		editor.commit();
	}
	
	/**
	 * 读取工作状态  默认值为"1"
	 * 
	 * @return
	 */
	public String readWorkStatus()
	{
		// Must run with the same stored user id as the matching write; otherwise it looks up a
		// different entry and returns the default "1".
		return sharedPreferences.getString(WORKSTATUS+readUserId(), "1");
	}	
	
	/**
	 * 获取登录后交互用token
	 * @return
	 */
	public String readUserToken() {
		return sharedPreferences.getString(TOKEN, "");
	}

	/**
	 * 存储登录后交互用token
	 * @param token
	 */
	public void writeUseToken(String token) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(TOKEN, token);
		editor.commit();
	}
	
	
	/**
	 * 获取用户积分
	 * @return
	 */
	public String readUserIntegral() {
		// The score is kept as text and defaults to "", not "0".
		return sharedPreferences.getString(INTEGRAL, "");
	}

	/**
	 * 存储用户积分
	 * @param integral
	 */
	public void writeUseIntegral(String integral) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(INTEGRAL, integral);
		editor.commit();
	}
	
	
	/**
	 * 获取SessionId
	 * @return
	 */
	public String readUserSessionId() {
		// The session id is kept under the SIGNCODE key, not under a key of its own name.
		return sharedPreferences.getString(SIGNCODE, "");
	}

	/**
	 * 存储sessionid
	 * @param sessionid
	 */
	public void writeUseSessionId(String sessionid) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SIGNCODE, sessionid);
		editor.commit();
	}

}
