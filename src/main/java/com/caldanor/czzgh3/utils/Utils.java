/*
 * Static helpers shared across the app: circular bitmap cropping, dp-to-pixel conversion, network
 * checks, version comparison, date parsing and formatting, code-to-label lookups, pinyin
 * conversion, recursive parsing of a department and member JSON tree, and a dispatcher that opens
 * a screen for a work-item name. Most methods stand alone, but a few chain together. formatTime,
 * parseOrNull and getDate(String) all parse with the shared sdf_ss field. isEmailAddress strips a
 * display name through extractAddrSpec before matching, getDeptOrMemberBean calls converterToSpell
 * for every node, and getFileDrawable relies on getFileSuffx. dpToPixel caches the screen density
 * on its first call, so later calls never read their context.
 */
package com.caldanor.czzgh3.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.CommonFailError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.activity.CreateAmortgageLoan.CreateAMortgageLoan;
import com.caldanor.czzgh3.activity.EngineeringSchool.EngineeringSchoolActivity;
import com.caldanor.czzgh3.activity.HerFamily.HerFamilyActivity;
import com.caldanor.czzgh3.activity.MagpieBridgeMeeting.MagpieBridgeMeetingActivity;
import com.caldanor.czzgh3.activity.ModelWorker.ModelWorkerActivity;
import com.caldanor.czzgh3.activity.PrattAndWhitenStation.PrattAndWhitenStation;
import com.caldanor.czzgh3.activity.books.BooksActivity;
import com.caldanor.czzgh3.activity.contact.ContactsActivity;
import com.caldanor.czzgh3.activity.currency.AnKBActivity;
import com.caldanor.czzgh3.activity.currency.CurrencyListActivity;
import com.caldanor.czzgh3.activity.currency.GHDKctivity;
import com.caldanor.czzgh3.activity.currency.GHJHctivity;
import com.caldanor.czzgh3.activity.currency.KHDCActivity;
import com.caldanor.czzgh3.activity.currency.KNJZctivity;
import com.caldanor.czzgh3.activity.currency.KNNSActivity;
import com.caldanor.czzgh3.activity.currency.LMGZActivity;
import com.caldanor.czzgh3.activity.currency.LMXHActivity;
import com.caldanor.czzgh3.activity.currency.LawActivity;
import com.caldanor.czzgh3.activity.currency.MZGLActivity;
import com.caldanor.czzgh3.activity.currency.RMHDctivity;
import com.caldanor.czzgh3.activity.currency.WYHJActivity;
import com.caldanor.czzgh3.activity.currency.WYJJActivity;
import com.caldanor.czzgh3.activity.currency.WYPXActivity;
import com.caldanor.czzgh3.activity.currency.WYRHActivity;
import com.caldanor.czzgh3.activity.currency.ZGCXctivity;
import com.caldanor.czzgh3.activity.currency.ZXBZctivity;
import com.caldanor.czzgh3.activity.file.FileListActivity;
import com.caldanor.czzgh3.activity.gongwen.GongwenManagerActivity;
import com.caldanor.czzgh3.activity.jmwd.JMWDListActivity;
import com.caldanor.czzgh3.activity.newperspective.NewPerspectiveActivity;
import com.caldanor.czzgh3.activity.news.NewsListActivity;
import com.caldanor.czzgh3.activity.notice.NoticeManagerActivity;
import com.caldanor.czzgh3.activity.petition.PetitionListActivity;
import com.caldanor.czzgh3.activity.recruit.RecruitListActivity;
import com.caldanor.czzgh3.activity.resume.ResumeActivity;
import com.caldanor.czzgh3.activity.signin.SigninMapActivity;
import com.caldanor.czzgh3.activity.todo.ToDoManagerActivity;
import com.caldanor.czzgh3.activity.tradeUnionCard.TradeUnionCardActivity;
import com.caldanor.czzgh3.activity.workgroup.WorkCircleListActivity;
import com.caldanor.czzgh3.bean.DeptOrMemberBean;
import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.service.DingDingService;
import com.caldanor.czzgh3.utils.locaton.QianbaoMapUtil;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	/**
	 * 将图片转换为圆形
	 * 
	 * @param bitmap
	 *            传入Bitmap对象
	 * @return
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// A null bitmap gives null back instead of an empty output.
		if (bitmap == null) {
			return null;
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		// The shorter side sets the size of the square that is cut out. A tall image keeps its top
		// square and a wide image keeps its horizontal centre. For example, 200x300 gives src
		// (0,0,200,200), a 200x200 output and a radius of 100.
		if (width <= height) {
			// width / 2 is integer division before the float conversion, so a width of 201 gives a
			// radius of 100.0.
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			// Overwriting height makes createBitmap below produce a square of side width.
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			// Example for 300x200: clip is 50, src becomes (50,0,250,200) and the output is
			// 200x200. With an odd difference such as 301x200, the integer division drops the half
			// pixel.
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			// Forcing width to height keeps the output square, as in the other branch.
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);
		// Clearing to fully transparent keeps every pixel outside the circle transparent after
		// compositing.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// With equal radii on a square, this round rect is a full circle. Only its alpha matters,
		// because SRC_IN below takes colour from the source bitmap.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// The transfer mode is set only after the mask is drawn, so the mask itself paints
		// normally. SRC_IN then keeps bitmap pixels only where the mask is opaque.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// src and dst have the same size here, so the bitmap is copied 1:1 without scaling.
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/**
	 * The value -1 means the density has not been read yet. dpToPixel fills it once and reuses it
	 * for the rest of the process.
	 */
	private static float sPixelDensity = -1;

	public static int dpToPixel(Context context, int dp) {
		// Adding 0.5 before the cast rounds positive results to the nearest pixel. At density 1.5,
		// 3dp gives 4.5 + 0.5, which becomes 5, and 10dp gives 15.
		return (int) (dpToPixel(context, (float) dp) + 0.5f);
	}

	/**
	 * Synchronized so that concurrent first calls read the density consistently. On the first
	 * call, context must be an Activity or the cast throws ClassCastException. Later calls skip
	 * the cast entirely.
	 */
	public static synchronized float dpToPixel(Context context, float dp) {
		if (sPixelDensity < 0) {
			final DisplayMetrics metrics = new DisplayMetrics();
			final WindowManager wm = ((Activity) context).getWindowManager();
			wm.getDefaultDisplay().getMetrics(metrics);
			sPixelDensity = metrics.density;
		}
		return dp * sPixelDensity;
	}

	/**
	 * 判断是否有网络连接
	 * 
	 * @return
	 */
	public static boolean isNetValid(Context context) {

		// A null context, or no active network at all, yields false. Only the active network's
		// connected state is consulted.
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isConnected();
			}
		}
		return false;
	}

	/**
	 * Returns true only when old_versionName is greater than new_versionName, comparing numeric
	 * parts left to right. "2.0" vs "1.9" gives true, "1.2" vs "1.10" gives false (2 < 10), and
	 * equal strings give false. An old value with extra parts after an equal prefix, such as
	 * "1.2.1" vs "1.2", gives true.
	 */
	public static boolean isNeedupdate(String old_versionName,
			String new_versionName) {
		if (TextUtils.isEmpty(old_versionName)
				|| TextUtils.isEmpty(new_versionName)) {
			return false;
		}

		// The split is on a literal dot. Empty or non-numeric parts become 0 through
		// parseStringToInt, so "1..2" compares as 1, 0, 2.
		String[] old_arr = old_versionName.split("\\.");
		String[] new_arr = new_versionName.split("\\.");
		// split never returns null, but an input such as "." yields a zero-length array, which is
		// caught here.
		if (old_arr == null || old_arr.length == 0 || new_arr == null
				|| new_arr.length == 0) {
			return false;
		}

		boolean result = false;
		for (int i = 0; i < old_arr.length; i++) {
			String old_a = old_arr[i];
			if (i < new_arr.length) {
				String new_a = new_arr[i];

				int old_parse = parseStringToInt(old_a);
				int new_parse = parseStringToInt(new_a);

				if (old_parse < new_parse) {
					break;
				} else if (old_parse > new_parse) {
					result = true;
					break;
				}
			} else {
				// old has more parts than new and every shared part was equal, so old counts as
				// newer.
				result = true;
				break;
			}
		}
		return result;
	}

	public static int parseStringToInt(String s) {
		// Null, empty and non-numeric input all give 0, and "1a" also logs a stack trace. A signed
		// value such as "-3" parses normally.
		int result = 0;
		if (s != null && !"".equals(s)) {
			try {
				result = Integer.parseInt(s);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static void installApk(Context context, String path) {
		File file = new File(path);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as the
		// application or a service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getCurrrentDate() {
		// The pattern ends in milliseconds and an RFC 822 zone offset such as +0800, and is
		// formatted in the default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ").format(System
				.currentTimeMillis());
	}

	public static String getVersion(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			// Any failure, including an unknown package, falls back to the string "0".
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			return info.versionName;

		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}

	/**
	 * 会话共享header数据
	 * 
	 * @return
	 */
	public static Hashtable<String, String> getHeader() {
		// A fresh empty table is created on each call, so changes a caller makes are not seen by
		// other callers.
		return new Hashtable<String, String>();
	}

	/**
	 * 返回错误信息
	 * 
	 * @param context
	 * @param ex
	 */
	public static void showError(Context context, VolleyError ex) {

		// NetworkError and NoConnectionError both map to the no-network message. CommonFailError
		// shows its own message text, and every other error shows the generic connection message.
		if (ex instanceof NetworkError || ex instanceof NoConnectionError) {
			ShowUtils.showToast(context, context.getString(R.string.no_active_network));
		} else if(ex instanceof CommonFailError){
			ShowUtils.showToast(context, ex.getMessage());;
		} else {
			ShowUtils.showToast(context, context.getString(R.string.connect_default_error));
		}
	}

	/**
	 * 退出应用
	 */
	public static void exit() {

		// The image cache is closed and the application's finish runs before the process is
		// killed, because nothing after killProcess is sure to run.
		DingDingApplication application = DingDingApplication.getInstance();
		com.android.bitmapfun.ImageCache.getInstance(
				application.getApplicationContext(), null).close();
		application.finish();

		System.gc();

		// getInstance can yield null, so the service is stopped only when an instance is held.
		DingDingService service = DingDingService.getInstance();
		if (service != null) {
			service.stopSelf();
		}

		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * 改变textView 指定textView文本改变颜色
	 * 
	 * @param text
	 *            TextView中显示的文字
	 * @param keyWord
	 *            关键字的要改的变色字符串
	 * @param color
	 *            #ffffff
	 * @param context
	 */
	public static SpannableString changTextColor(String text, String keyWord,
			String color, Context context) {

		// 获取text
		SpannableString spannableString = new SpannableString(text);
		// Empty text is returned unstyled before the keyword is examined.
		if (TextUtils.isEmpty(spannableString)) {
			return spannableString;
		}
		// 获取关键字keyWord文字的位置
		if (TextUtils.isEmpty(keyWord)) {
			return spannableString;
		}
		// Only the first occurrence is coloured: in "abab" with keyword "ab", only indexes 0 to 2
		// get the span. color must be a string that Color.parseColor accepts, or it throws
		// IllegalArgumentException.
		int keyWordPosition = spannableString.toString().indexOf(keyWord);
		if (keyWordPosition < 0) {
			return spannableString;
		}

		// 设置字体颜色
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				Color.parseColor(color));
		// 给关键字所在区间设置Span效果
		spannableString.setSpan(colorSpan, keyWordPosition, keyWordPosition
				+ keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableString;
	}

	/**
	 * Matches addresses of the form "name &lt;address&gt;"; group 2 holds the address.
	 */
	public static final Pattern NAME_ADDR_EMAIL_PATTERN = Pattern.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");
	/**
	 * Regular expression for matching email addresses.
	 */
	public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

	/**
	 * For input in "display name <addr>" form, this returns the part inside the angle brackets.
	 * Any other input is returned unchanged, so a bare address passes straight to the address
	 * pattern.
	 */
	private static String extractAddrSpec(String address) {
		Matcher match = NAME_ADDR_EMAIL_PATTERN.matcher(address);

		if (match.matches()) {
			return match.group(2);
		}
		return address;
	}

	/**
	 * This method tells if an email address is valid.
	 * 
	 * @param address
	 *            The email address to check.
	 * @return true if the email address is valid.
	 */
	public static boolean isEmailAddress(String address) {
		// Null and empty strings are rejected before any regex work.
		if (TextUtils.isEmpty(address)) {
			return false;
		}

		String s = extractAddrSpec(address);
		Matcher match = EMAIL_ADDRESS_PATTERN.matcher(s);
		// matches() requires the whole string to fit. The domain needs at least one dot-separated
		// label after the first, so "user@host" is rejected.
		return match.matches();
	}

	/**
	 * sdf_ss is the input format for formatTime, parseOrNull and getDate(String). The other three
	 * serve as output formats. All are single static instances shared by every caller.
	 */
	public static SimpleDateFormat sdf_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat sdf_mm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static SimpleDateFormat sdf_dd = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat sdf_dd2 = new SimpleDateFormat("yyyyMMdd");

	public static String formatTime(String time) {
		// Input that sdf_ss cannot parse is returned as-is. Parsed input is re-rendered without
		// seconds.
		Date date = parseOrNull(time);
		if (date == null) {
			return time;
		}
		return sdf_mm.format(date);
	}

	public static String formatTime(String time, SimpleDateFormat sdf) {
		// Parsing still uses sdf_ss, and only the output pattern comes from the caller.
		Date date = parseOrNull(time);
		if (date == null) {
			return time;
		}
		return sdf.format(date);
	}

	private static Date parseOrNull(String time) {
		try {
			// SimpleDateFormat.parse accepts a leading prefix, so trailing text after the seconds
			// is ignored. A null time throws NullPointerException, which is not caught here.
			return sdf_ss.parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Date getDate(String time, SimpleDateFormat sdf) {
		// On a parse failure, the current time is returned instead of null.
		Date date = new Date();
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static Date getDate(String str) {
		// Same fallback as the overload above, fixed to the sdf_ss pattern.
		Date date = new Date();
		try {
			date = sdf_ss.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String getDateString(Date date) {
		return sdf_mm.format(date);
	}

	public static String getDateString(Date date, SimpleDateFormat format) {
		// A null format falls back to the sdf_mm pattern.
		if (format == null) {
			format = sdf_mm;
		}
		return format.format(date);
	}

	public static String getDateStringWithOutHM(Date date) {

		return sdf_dd.format(date);
	}

	/**
	 * These are parallel arrays: the code at index i maps to the label at index i, so both must
	 * keep the same length and order.
	 */
	public static String[] overTimeTypes = { "1", "2" };
	public static String[] overTimeTypesTxt = { "工作日加班", "休息日加班" };

	public static String getOverTimeType(String type) {
		// An empty or null type is treated as the first code, so it gets the first label.
		if (TextUtils.isEmpty(type)) {
			type = overTimeTypes[0];
		}
		// This placeholder label is returned when the code matches none of the entries.
		String txt = "加班类型";
		for (int i = 0; i < overTimeTypes.length; i++) {
			if (type.equals(overTimeTypes[i])) {
				txt = overTimeTypesTxt[i];
				break;
			}
		}
		return txt;
	}

	/**
	 * Parallel arrays of codes "0" to "5" and their labels, used by getLeaveType.
	 */
	public static String[] leaveTypes = { "0", "1", "2", "3", "4", "5" };
	public static String[] leaveTypesTxt = { "年假", "事假", "病假", "婚假", "产假", "其他" };

	public static String getLeaveType(String type) {
		if (TextUtils.isEmpty(type)) {
			type = leaveTypes[0];
		}
		// Placeholder returned for codes outside "0" to "5".
		String txt = "请假类型";
		for (int i = 0; i < leaveTypes.length; i++) {
			if (type.equals(leaveTypes[i])) {
				txt = leaveTypesTxt[i];
				break;
			}
		}
		return txt;
	}

	/**
	 * Parallel arrays of codes "1" to "3" and their labels, used by getCarType.
	 */
	public static String[] carTypes = { "1", "2", "3" };
	public static String[] carTypesTxt = { "执法执勤用车", "应急用车", "机要用车" };

	public static String getCarType(String type) {
		if (TextUtils.isEmpty(type)) {
			type = carTypes[0];
		}
		// Placeholder returned for codes outside "1" to "3".
		String txt = "用车类型";
		for (int i = 0; i < carTypes.length; i++) {
			if (type.equals(carTypes[i])) {
				txt = carTypesTxt[i];
				break;
			}
		}
		return txt;
	}

	public static void notifyLocalPush(Context mctivity) {

		// All local notifications are cleared first, so the to-do schedule that follows starts
		// from an empty set.
		clearAllLocalPush(mctivity);

		DingDingService.getToDoSchedule();

	}

	public static void clearAllLocalPush(Context mctivity) {
		XGPushManager.clearLocalNotifications(mctivity);
	}

	public static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network is checked. A null result or a non-WIFI type, such as mobile
		// data, gives false.
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	public static String converterToSpell(String str) {

		String pinyinName = "";
		// Null or blank input yields "#" instead of an empty string.
		if (str != null && !str.trim().equals("")) {
			char[] nameChar = str.toCharArray();
			HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
			defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			for (int i = 0; i < nameChar.length; i++) {
				// Characters above 128 are replaced by the first pinyin reading, lowercase and
				// without tone. Others are copied as they are. Characters with no pinyin, where
				// the array is null, are dropped, and a character with several readings always
				// uses the first.
				if (nameChar[i] > 128) {
					try {
						String[] yy = PinyinHelper.toHanyuPinyinStringArray(
								nameChar[i], defaultFormat);
						if (yy != null && yy.length > 0) {
							pinyinName += yy[0];
						}

					} catch (BadHanyuPinyinOutputFormatCombination e) {
						e.printStackTrace();
					}
				} else {
					pinyinName += nameChar[i];
				}
			}
		} else {
			pinyinName = "#";
		}

		// The whole result is uppercased, so "张a1" becomes "ZHANGA1". trim then removes leading
		// and trailing spaces copied from the input.
		return pinyinName.toUpperCase().trim();

	}

	public static String getWorkCirleName() {
		// A new SharedPreferencesManager is built on each call. A flag of "1" selects the
		// nickname, and any other value, including null, selects the member name.
		SharedPreferencesManager mSharedPreferencesManager = new SharedPreferencesManager(
				DingDingApplication.applicationContext);

		String flag = mSharedPreferencesManager.readNickNameFlag();
		if ("1".equals(flag)) {
			return mSharedPreferencesManager.readNickName();
		} else {
			return mSharedPreferencesManager.readMemberName();
		}
	}

	public static String getWorkstatus(String status) {
		// Null, empty and unknown codes all map to the same label as code "1". Codes "2" to "5"
		// each have their own label.
		if (TextUtils.isEmpty(status)) {
			return "在岗";
		}
		String draft = "";
		if ("1".equals(status)) {
			draft = "在岗";
		} else if ("2".equals(status)) {
			draft = "会议";
		} else if ("3".equals(status)) {
			draft = "出差";
		} else if ("4".equals(status)) {
			draft = "休息";
		} else if ("5".equals(status)) {
			draft = "就餐";
		} else {
			draft = "在岗";
		}

		return draft;
	}

	public static String getWorkstatusByPrex(String status) {
		// Wraps the label in square brackets, so "2" gives the bracketed form of its label.
		return "[" + getWorkstatus(status) + "]";
	}

	/**
	 * 取消推送功能
	 */
	public static void unRegisterPush() {
		// 解绑定
		XGPushManager.registerPush(DingDingApplication.getInstance(), "*");
		// Both calls use the application instance rather than a caller-supplied context.
		XGPushManager.unregisterPush(DingDingApplication.getInstance());
	}

	/**
	 * 验证字符串,如果验证的字串中有字母,返回真
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isHasLetter(String str) {
		boolean isLetter = false;
		// Only ASCII letters count, so letters from other scripts leave the result false. A null
		// str throws NullPointerException.
		int n = str.length();
		for (int i = 0; i < n; i++) {
			char ch = str.charAt(i);
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
				isLetter = true;
				break;
			}
		}
		return isLetter;
	}

	/**
	 * 验证字符中有数字
	 * 
	 * @param mobile
	 * @return
	 */
	public static boolean isHasDigit(String mobile) {
		boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
		for (int i = 0; i < mobile.length(); i++) { //循环遍历字符串
			if (Character.isDigit(mobile.charAt(i))) { //用char包装类中的判断数字的方法判断每一个字符
				isDigit = true;
				break;
			}
		}
		// Character.isDigit also accepts non-ASCII digits, such as full-width ones, so this test
		// is wider than the ASCII-only check in isHasLetter.
		return isDigit;
	}

	public static ArrayList<DeptOrMemberBean> getDeptOrMemberBean(
			JSONArray jarray) throws JSONException {
		// A null array gives an empty list, which also ends the recursion below.
		ArrayList<DeptOrMemberBean> result = new ArrayList<DeptOrMemberBean>();

		if (jarray == null) {
			return result;
		}

		for (int i = 0; i < jarray.length(); i++) {

			DeptOrMemberBean member = new DeptOrMemberBean();

			// Each element must be a JSON object, because optJSONObject returns null otherwise and
			// the next line would fail. Missing string fields become "" through optString.
			JSONObject item = jarray.optJSONObject(i);
			member.setId(item.optString("int_id"));
			member.setName(item.optString("name"));
			member.setType(item.optString("type"));
			member.setTel(item.optString("tel"));
			member.setMobile(item.optString("mobile"));
			member.setAccount(item.optString("account"));
			// Pinyin is derived from the same name field, so a missing name gives "#" from
			// converterToSpell.
			member.setPinyin(converterToSpell(item.optString("name")));
			member.setHead_url(item.optString("head_url"));

			// "children" must exist and be an array on every node, leaves included, or
			// getJSONArray throws JSONException. The recursion depth equals the tree depth.
			JSONArray p_array = item.getJSONArray("children");
			member.setChild(getDeptOrMemberBean(p_array));

			result.add(member);
		}

		return result;
	}

	/**
	 * 处理跳转，更多
	 * 
	 * @param mWorkBean
	 */
	public static void handleSkip(WorkBean mWorkBean, Context mContext) {
		// The work name is compared with fixed labels in order, and the first match wins. An
		// unmatched name starts nothing. Some branches start an Intent directly, and others go
		// through static skip helpers on the target screens.
		if ("新闻".equals(mWorkBean.getWorkName())) {
			mContext.startActivity(new Intent(mContext, NewsListActivity.class));
		} else if ("通讯录".equals(mWorkBean.getWorkName())) {
			mContext.startActivity(new Intent(mContext,
					ContactsActivity.class));
		} else if ("工作圈".equals(mWorkBean.getWorkName())) {
			mContext.startActivity(new Intent(mContext,
					WorkCircleListActivity.class));
		} else if ("公告".equals(mWorkBean.getWorkName())) {
			mContext.startActivity(new Intent(mContext,
					NoticeManagerActivity.class));
		} else if ("移动考勤".equals(mWorkBean.getWorkName())) {
			// This reads the shared QianbaoMapUtil.qianbaoLocation, which must already be non-null
			// when this branch runs, or the call throws.
			SigninMapActivity.skipSigninMapActivity(mContext,
					QianbaoMapUtil.qianbaoLocation.getLatitude() + "",
					QianbaoMapUtil.qianbaoLocation.getLongitude() + "",
					QianbaoMapUtil.getAddress());
		} else if ("文件传输".equals(mWorkBean.getWorkName())) {
			mContext.startActivity(new Intent(mContext, FileListActivity.class));
		} else if ("公文管理".equals(mWorkBean.getWorkName())) {
			mContext.startActivity(new Intent(mContext,
					GongwenManagerActivity.class));
		} else if ("职工阅读".equals(mWorkBean.getWorkName())) {
			BooksActivity.skipBooksActivity(mContext);
		} else if ("简明问答".equals(mWorkBean.getWorkName())) {
			JMWDListActivity.skipJMWDListActivity(mContext);
		} else if ("简历".equals(mWorkBean.getWorkName())) {
			ResumeActivity.skipResumeActivity(mContext);
		} else if ("职介平台".equals(mWorkBean.getWorkName())) {
			RecruitListActivity.skipRecruitListActivity(mContext);
		} else if ("技能大赛".equals(mWorkBean.getWorkName())) {
			// CurrencyListActivity branches pass a list URL, a detail URL and a title, so one
			// screen serves several feeds.
			CurrencyListActivity.skipCurrencyListActivity(mContext,
					ServerUrl.URL_skill_getList,
					ServerUrl.URL_skill_getDetail, "技能大赛");
		} else if ("读书活动".equals(mWorkBean.getWorkName())) {
			CurrencyListActivity.skipCurrencyListActivity(mContext,
					ServerUrl.URL_bookActivity_getList,
					ServerUrl.URL_bookActivity_getDetail, "读书活动");
		} else if ("双争活动".equals(mWorkBean.getWorkName())) {
			CurrencyListActivity.skipCurrencyListActivity(mContext,
					ServerUrl.URL_szActivity_getList,
					ServerUrl.URL_szActivity_getDetail, "双争活动");
		} else if ("文件转载".equals(mWorkBean.getWorkName())) {
			CurrencyListActivity.skipCurrencyListActivity(mContext,
					ServerUrl.URL_fileReprint_getList,
					ServerUrl.URL_fileReprint_getDetail, "文件转载");
		} else if ("文件执行".equals(mWorkBean.getWorkName())) {
			CurrencyListActivity.skipCurrencyListActivity(mContext,
					ServerUrl.URL_fileExec_getList,
					ServerUrl.URL_fileExec_getDetail, "文件执行");
		} else if ("社团登记".equals(mWorkBean.getWorkName())) {
			CurrencyListActivity.skipCurrencyListActivity(mContext,
					ServerUrl.URL_communityRegister_getList,
					ServerUrl.URL_communityRegister_getDetail, "社团登记");
		} else if ("开职代会".equals(mWorkBean.getWorkName())) {
			// This branch and the next share the same URL pair and title pattern. They differ only
			// in the final "1" or "2" argument.
			CurrencyListActivity.skipCurrencyListActivity(mContext,
					ServerUrl.URL_congress_getList,
					ServerUrl.URL_congress_getDetail, "开职代会", "1");
		} else if ("职代会提案".equals(mWorkBean.getWorkName())) {
			CurrencyListActivity.skipCurrencyListActivity(mContext,
					ServerUrl.URL_congress_getList,
					ServerUrl.URL_congress_getDetail, "职代会提案", "2");
		} else if ("劳模协会".equals(mWorkBean.getWorkName())) {
			LMXHActivity.skipLMXHActivity(mContext);
		} else if ("网上信访".equals(mWorkBean.getWorkName())) {
			mContext.startActivity(new Intent(mContext,
					PetitionListActivity.class));
		} else if ("法律援助".equals(mWorkBean.getWorkName())) {
			LawActivity.skipActivity(mContext);
		} else if ("开户调查".equals(mWorkBean.getWorkName())) {
			KHDCActivity.skipActivity(mContext);
		} else if ("职工创新".equals(mWorkBean.getWorkName())) {
			ZGCXctivity.skipActivity(mContext);
		} else if ("工会贷款".equals(mWorkBean.getWorkName())) {
			GHDKctivity.skipActivity(mContext);
		} else if ("困难救助".equals(mWorkBean.getWorkName())) {
			KNJZctivity.skipActivity(mContext);
		} else if ("专项保障".equals(mWorkBean.getWorkName())) {
			ZXBZctivity.skipActivity(mContext);
		} else if ("工会建会".equals(mWorkBean.getWorkName())) {
			GHJHctivity.skipActivity(mContext);
		} else if ("我要培训".equals(mWorkBean.getWorkName())) {
			WYPXActivity.skipActivity(mContext);
		} else if ("热门活动".equals(mWorkBean.getWorkName())) {
			RMHDctivity.skipActivity(mContext);
		} else if ("通知公告".equals(mWorkBean.getWorkName())) {
			CurrencyListActivity.skipCurrencyListActivity(mContext,
					ServerUrl.URL_bulletin_list,
					ServerUrl.URL_bulletin_detail, "通知公告");
		} else if ("批复管理".equals(mWorkBean.getWorkName())) {
			// A fixed code string and the title are passed through to the to-do screen unchanged.
			ToDoManagerActivity.skipToDoManagerActivity(mContext, "1028",
					"批复管理");
		} else if ("困难年审".equals(mWorkBean.getWorkName())) {
			KNNSActivity.skipActivity(mContext);
		} else if ("我要入会".equals(mWorkBean.getWorkName())) {
			WYRHActivity.skipActivity(mContext);
		} else if ("我要换届".equals(mWorkBean.getWorkName())) {
			WYHJActivity.skipActivity(mContext);
		} else if ("我要建家".equals(mWorkBean.getWorkName())) {
			WYJJActivity.skipActivity(mContext);
		} else if ("民主管理".equals(mWorkBean.getWorkName())) {
			MZGLActivity.skipActivity(mContext);
		} else if ("劳模工作".equals(mWorkBean.getWorkName())) {
			LMGZActivity.skipActivity(mContext);
		} else if ("劳模工作".equals(mWorkBean.getWorkName())) {
			LMGZActivity.skipActivity(mContext);
		} else if ("安康杯".equals(mWorkBean.getWorkName())) {
			AnKBActivity.skipActivity(mContext);
		} else if ("问卷调查".equals(mWorkBean.getWorkName())) {
			Intent intent = new Intent(mContext, BaseHtmlActivity.class);
			intent.putExtra("url", ""); // 初始化的URL
			intent.putExtra("userAgent", true); // 是否定制UserAgent
			mContext.startActivity(intent);
		} else if ("娘家人".equals(mWorkBean.getWorkName())) {
			// This branch and the six that follow pass three empty strings to their skip helpers.
			HerFamilyActivity.skipHerFamilyActivity(mContext, "", "", "");
		}else if ("工会卡".equals(mWorkBean.getWorkName())) {
			TradeUnionCardActivity.skipTradeUnionCardActivity(mContext, "", "", "");
		}else if ("劳模荟".equals(mWorkBean.getWorkName())) {
			ModelWorkerActivity.skipModelWorkerActivity(mContext, "", "", "");
		}else if ("新视点".equals(mWorkBean.getWorkName())) {
			NewPerspectiveActivity.skipNewPerspectiveActivity(mContext, "", "", "");
		}else if ("鹊桥会".equals(mWorkBean.getWorkName())) {
			MagpieBridgeMeetingActivity.skipMagpieBridgeMeetingActivity(mContext, "", "", "");
		}else if ("创保贷".equals(mWorkBean.getWorkName())) {
			CreateAMortgageLoan.skipCreateAMortgageLoan(mContext, "", "", "");
		}else if ("普惠站".equals(mWorkBean.getWorkName())) {
			PrattAndWhitenStation.skipPrattAndWhitenStation(mContext, "", "", "");
		}else if ("工学堂".equals(mWorkBean.getWorkName())) {
			mContext.startActivity(new Intent(mContext,
					EngineeringSchoolActivity.class));
		}
	}


	/**
	 * 获取手机厂商
	 * @return  手机厂商
	 */
	public static String getPhoneType(){
		// Build.BRAND is logged under the tag "test" before it is returned.
		String phoneType = android.os.Build.BRAND;
		LogX.getInstance().e("test", phoneType);
		return phoneType;
	}


	/**
	 * 修改状态栏颜色 只针对5.0系统 否则会出错
	 * @param activity
	 * @param color
	 */
	@SuppressLint("NewApi")
	public static void setWindowStatusBarColor(Activity activity, int color) {
		try {

			// Below API 21 nothing changes. Above it, translucent bars are cleared and the layout
			// is extended under the status bar. Any exception is caught and only logged.
			if (Build.VERSION.SDK_INT >= 21) {
				Window window = activity.getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
						| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take
				// effect. The bar is then made transparent so the extended content shows through
				// it.
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);

			}

		}catch (Exception e){
			e.printStackTrace();
		}


	}


	/**
	 * 根据文件后缀名显示对应图标
	 * @param fileName
	 * @return
	 */
	public static int getFileDrawable(String fileName){
		// The comparison is exact and case-sensitive, so "DOC" and "docx" both fall through to the
		// generic attachment icon.
		String suffx = getFileSuffx(fileName);
		if("txt".equals(suffx)){
			return R.drawable.txt_icon;
		} else if("doc".equals(suffx)){
			return R.drawable.word_icon;
		}else if("xls".equals(suffx)){
			return R.drawable.excle_icon;
		}else if("jpg".equals(suffx)){
			return R.drawable.jpg_icon;
		}else if("png".equals(suffx)){
			return R.drawable.png_icon;
		}else if("pdf".equals(suffx)){
			return R.drawable.pdf_icon;
		}else if("ppt".equals(suffx)){
			return R.drawable.ppt_icon;
		}else if("amr".equals(suffx)){
			return R.drawable.audio_icon;
		}else if("mp4".equals(suffx)){
			return R.drawable.video_icon;
		}
		return R.drawable.fujian_icon;
	}
	/**
	 * 获取文件后缀名
	 * @param fileName
	 * @return
	 */
	public static String getFileSuffx(String fileName){
		if(TextUtils.isEmpty(fileName)){
			return "";
		}
		// The part after the last dot is returned: "a.tar.gz" gives "gz", and a name with no dot,
		// such as "readme", gives the whole name. "." splits to a zero-length array, which gives
		// "".
		String[] stringS = fileName.split("\\.");
		if(stringS != null && stringS.length > 0){
			return stringS[stringS.length-1];
		}
		return "";
	}

	/**
	 * 格式化文件大小
     */
	public static String getFileSize(long fileSize){
		// Bytes become kilobytes first, then megabytes once the value reaches 1024 K. There is no
		// larger unit, so 5 GB shows as 5120.00M. For example, 1536 bytes gives "1.50K" and 500
		// bytes gives "0.49K".
		double size = (double)fileSize / 1024;
		String suffx = "K";
		if(size >= 1024){
			size = size / 1024;
			suffx = "M";
		}
      return new DecimalFormat("0.00").format(size)+suffx;
	}
}
