/*
 * Hosts web pages in a stack of WebViews kept as children of webview_parent, where child index 0
 * is always treated as the current, visible page. initViews reads the intent extras, configures
 * the layout's WebView and registers a broadcast receiver; bindListener attaches the clients;
 * initData starts the first load. Pages that open a new window push a fresh WebView in at index 0
 * and hide the old one; back navigation and window close pop it again. Requests to a few matching
 * hosts carry extra headers, and onDestroy destroys every stacked WebView and unregisters the
 * receiver.
 */
package com.caldanor.czzgh3.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.config.GlobalVariable;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.views.MyPromptDialog;

import java.lang.reflect.Field;
import java.util.HashMap;

public class BaseHtmlActivity extends BaseActivity {
	/**
	 * Request code checked in onActivityResult; a started activity that returns RESULT_OK under
	 * this code triggers a reload of the current page.
	 */
	public static final int ACTIVITY_RESULT = 2184;

	public final String TAG = getClass().getSimpleName();

	protected RelativeLayout rootView;
	protected RelativeLayout webViewParentView;
	protected WebView webView;
	protected ProgressBar progress;

	public static final String URL_EXTRA = "url";
	public static final String PROGRESST_EXTRA = "progress";
	public static final String TITLE_EXTRA = "title";
	public static final String USER_AGENT_EXTRA = "userAgent";
	public static final String PARAMETER_EXTRA = "parameter";

	protected String url;

	protected String title;

	/**
	 * Read from the "progress" extra; when false, neither the chrome client nor the view client
	 * touches the progress bar.
	 */
	protected boolean isVisibleLoadingProgress = true;

	CookieManager cookieManager;
	CustomWebChromeClient webChromeClient = null;
	CustomWebViewClient webViewClient = null;
	CustomDownloadListener downloadListener = null;

	// 导航栏监听器
	public NavigationOprationListener oprationListener;

	public NavigationStateListener stateListener;

	public SetCookieListner cookieListener;
	private ImageView leftImage;
	private TextView middleName;

	WebViewBroadcast webViewReciever;

	/**
	 * Extra request headers, filled once by setHeaders in initViews and sent only to hosts
	 * accepted by isSyncParams.
	 */
	private HashMap<String, String> headers = new HashMap<String, String>();

	public String getUrl() {
		return url;
	}

	@Override
	public void initViews(Context context, View view) {
		url = getIntent().getStringExtra(URL_EXTRA);
		isVisibleLoadingProgress = getIntent().getBooleanExtra(PROGRESST_EXTRA,
				true);
		boolean isSetUserAgent = getIntent().getBooleanExtra(USER_AGENT_EXTRA,
				false);

		rootView = (RelativeLayout) findViewById(R.id.root_layout);

		webViewParentView = (RelativeLayout) findViewById(R.id.webview_parent);
		webView = (WebView) findViewById(R.id.webView);

		progress = (ProgressBar) findViewById(R.id.progress);

		// CookieSyncManager must exist before onDestroy calls
		// CookieSyncManager.getInstance().stopSync().
		CookieSyncManager.createInstance(this);

		cookieManager = CookieManager.getInstance();
		// Runs before setAcceptCookie; it wipes all cookies only when the raw start URL string
		// equals the given host name exactly, so a full URL such as one with a scheme never
		// matches.
		removeCookies(url);

		cookieManager.setAcceptCookie(true);
		webViewSetting(webView, isSetUserAgent);
		setHeaders(url);

		webViewReciever = new WebViewBroadcast();
		webViewReciever.register();

		leftImage = (ImageView) findViewById(R.id.left_image);
		middleName = (TextView) findViewById(R.id.middle_name);
		
		// Pages can call the methods of JavaScriptInterface through a global object named "phone",
		// for example phone.showTip("text").
		webView.addJavascriptInterface(new JavaScriptInterface(), "phone");
	}

	@Override
	public void initData() {
		// Loads the start URL read from the intent in initViews; with a null or empty URL nothing
		// is loaded.
		loadUrl();
	}

	/**
	 * Used for the layout's WebView and for every WebView created by onCreateWindow, so all
	 * stacked pages share these settings.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void webViewSetting(WebView webView, boolean isSetUserAgent) {
		WebSettings webSettings = webView.getSettings();
		// Multiple windows plus automatic window opening by JavaScript make window.open and target
		// links reach onCreateWindow instead of replacing the current page.
		webSettings.setSupportMultipleWindows(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowUniversalAccessFromFileURLs(false);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Network images stay blocked until CustomWebViewClient.onPageFinished unblocks them, so
		// the page text renders first.
		webView.getSettings().setBlockNetworkImage(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		if (isSetUserAgent) {
			// The app suffix is appended to the existing default agent instead of replacing it;
			// new windows always pass true here.
			webSettings.setUserAgentString(webView.getSettings()
					.getUserAgentString() + GlobalVariable.USER_AGENT);
		}

		if (Build.VERSION.SDK_INT >= 21) {
			// Mixed content mode only exists from API 21, hence the version check.
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		goneZoomControl();

		webView.requestFocus();
	}

	/**
	 * 隐藏缩放按钮
	 */
	@SuppressLint("NewApi")
	private void goneZoomControl() {
		// 11后有隐藏放大缩小按钮的方法
		if (Build.VERSION.SDK_INT >= 11) {
			// From API 11 the platform setting hides the zoom buttons while pinch zoom stays
			// enabled by setBuiltInZoomControls.
			webView.getSettings().setDisplayZoomControls(false);
		} else {// 11以前用反射的方法隐藏放大缩小按钮
			setZoomControlGone(webView);
		}
	}

	/**
	 * 反射调用
	 * 
	 * @param webView
	 */
	public void setZoomControlGone(WebView webView) {
		Field field;

		try {
			// Replaces the WebView's private zoom controller field with a new controller whose
			// controls are already GONE; if the field does not exist or cannot be set, the stack
			// trace is printed and the buttons stay as they are.
			field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					webView);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(webView, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取子View(WebView)的数量
	 * 
	 * @return
	 */
	public int getWebViewCount() {
		// Counts every child of webview_parent, which here is the number of stacked WebViews.
		return webViewParentView.getChildCount();
	}

	/**
	 * 获得第N个子View(WebView)
	 * 
	 * @param index
	 *            0 based
	 * @return WebView
	 */
	public WebView getChildAt(int index) {
		// Returns null for an empty stack or a negative index; an index past the end also gives
		// null through ViewGroup.getChildAt.
		if (getWebViewCount() == 0 || index < 0) {
			return null;
		}

		return (WebView) webViewParentView.getChildAt(index);
	}

	/**
	 * 
	 * @param index
	 *            0 based
	 */
	private void removeViewAt(int index) {
		// Silently ignores the call when the stack is empty or the index is negative, so callers
		// need no checks of their own.
		if (getWebViewCount() > 0 && index >= 0) {
			webViewParentView.removeViewAt(index);
		}
	}

	public void loadUrl() {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		// Lowercased only for the scheme tests; the original casing of url is what gets loaded.
		String tmpUrl = url.toLowerCase();

		if (isLoadLocalUrl(tmpUrl)) {
			loadLocal(url);
		} else {
			if (!tmpUrl.startsWith("http")) {
				url = "http://" + url;
			}
			loadUrl(url);
		}
	}

	/**
	 * @param url
	 *            local file
	 */
	private void loadLocal(String url) {
		// 不带header
		WebView webView = this.getChildAt(0);

		// Local file pages are loaded without the extra headers.
		if (webView != null && !TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	/**
	 * 考虑是否要带参数
	 * 
	 * @param url
	 */
	public void loadUrl(String url) {
		// Always targets the current top WebView, not necessarily the one that asked for the load.
		WebView webView = this.getChildAt(0);
		if(webView == null || TextUtils.isEmpty(url)){
			return ;
		}
		// Headers are attached only for matching hosts, so other sites never receive userId.
		if (isSyncParams(url)) {
			webView.loadUrl(url, headers);
		} else {
			webView.loadUrl(url);
		}
	}

	private boolean isLoadLocalUrl(String url) {
		// Case-sensitive; loadUrl() passes a lowercased copy, but showWarning passes the url field
		// as it stands.
		if (url.startsWith("file://")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the current top WebView is resumed or paused; hidden WebViews further down the
		// stack are left as they are.
		WebView webView = this.getChildAt(0);
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		WebView webView = this.getChildAt(0);
		if (webView != null) {
			webView.onPause();
		}
	}

	public RelativeLayout getRootView() {
		return rootView;
	}

	@Override
	public void bindListener() {
		// The same client and listener instances are reused by onCreateWindow for every new
		// WebView.
		webChromeClient = new CustomWebChromeClient();
		webView.setWebChromeClient(webChromeClient);

		webViewClient = new CustomWebViewClient();
		webView.setWebViewClient(webViewClient);

		downloadListener = new CustomDownloadListener();
		webView.setDownloadListener(downloadListener);

		leftImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Falls back to the normal back behaviour (finishing the activity) only when goBack could
		// neither navigate nor pop a window.
		if (!goBack()) {
			super.onBackPressed();
		}
	}

	/**
	 * Returns true when it handled the back press: either the top page had history to go back to,
	 * or the top window was popped and the one below was shown and reloaded.
	 */
	public boolean goBack() {
		// 1.当前WebView能后退时，执行回退操作
		// 2.不能后退且有多个WebView时，将当前WebView销毁
		// 3.若是最后一个WebView时，什么也不做
		int webViewCount = this.getWebViewCount();

		if (webViewCount > 0) {
			final WebView webView = this.getChildAt(0);

			// Page history wins over popping: a new window is only removed once its own history is
			// exhausted.
			if (webView != null && webView.canGoBack()) {

				if (oprationListener != null) {
					oprationListener.perpareBack();
				}

				webView.goBack();

				return true;
			} else {
				if (webViewCount > 1) {// 不只一个WebView

					// 将页卡当前的WebView从页卡中移除
					this.removeViewAt(0);

					// 释放WebView
					this.releaseWebView(webView);

					// 调用页卡变更的回调
					this.onWebViewChange();

					// 新的当前的WebView
					WebView newCurWebView = getChildAt(0);

					// A non-WebView child or a concurrent removal could leave no page here;
					// returning false then lets the activity handle back.
					if (newCurWebView == null) {
						return false;
					}

					// 显示新的当前的WebView
					newCurWebView.setVisibility(View.VISIBLE);

					// The revealed page was stopped when the window above it opened, so it is
					// reloaded rather than only made visible.
					newCurWebView.reload();

					return true;
				}
			}
		}

		return false;
	}

	public void goForward() {
		WebView webView = this.getChildAt(0);

		if (webView != null && webView.canGoForward()) {

			if (oprationListener != null) {
				oprationListener.perpareForword();
			}

			webView.goForward();
		}
	}

	private void setHeaders(String url) {
		// The url parameter is not used; the userId is read once here, so a later change in stored
		// user is not reflected until the activity is recreated.
		headers.put("devType", "android");
		headers.put("requestType", "wap");
		headers.put("sourceType", "client");

		SharedPreferencesManager preference = new SharedPreferencesManager(
				mContext);
		headers.put("userId", preference.readUserId());
	}

	/**
	 * 是否需要带参数
	 * 
	 * @param url
	 * @return
	 */
	private boolean isSyncParams(String url) {
		if (url == null) {
			return false;
		}

		// A string without a parsable host, such as a relative path, yields null and gets no
		// headers.
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}

		if (isHostOf(host, "alpha-pay.example") || isHostOf(host, "beta-wallet.example")
				|| isHostOf(host, "gamma-net.example")) {
			return true;
		}

		return false;
	}

	private boolean isHostOf(String host, String domain) {
		String h = host.toLowerCase();
		// Matches the domain itself or any subdomain: "pay.alpha-pay.example" matches, while
		// "xalpha-pay.example" does not because the suffix must start with a dot.
		return h.equals(domain) || h.endsWith("." + domain);
	}

	private void removeCookies(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		if ("m.beta-wallet.example".equals(url)) {
			cookieManager.removeAllCookie();
		}
	}

	class CustomWebChromeClient extends WebChromeClient {
		int count = 0;

		String pendingTitle;
		String pendingMessage;

		// title for every page， so do setting with this, navi title
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			middleName.setText("详情");
		}

		// ProgressBar from gone to show
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			if (progress != null && isVisibleLoadingProgress) {
				progress.setProgress(newProgress);

				// At 100 the bar is hidden and reset to 0 so the next load starts from an empty
				// bar.
				if (newProgress == 100) {
					progress.setVisibility(View.GONE);
					progress.setProgress(0);
				} else {
					progress.setVisibility(View.VISIBLE);
				}
			}
		}

		// Dialog windows are left to the default handling; every other new
		// window gets its own WebView placed on top of the current one.
		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {
			// Dialog windows keep the default handling, which creates no WebView here.
			if (isDialog == true) {
				return super.onCreateWindow(view, isDialog, isUserGesture,
						resultMsg);
			}

			if (stateListener != null) {
				stateListener.enableForword(false);
				stateListener.enableBack(true);
			}

			LogX.getInstance().d(BaseHtmlActivity.class.getName(),
					"create new window!");

			WebView newWebView = new WebView(BaseHtmlActivity.this);

			// Configured like the first WebView, always with the extended user agent, and wired to
			// the shared clients so navigation and errors behave the same in every window.
			webViewSetting(newWebView, true);
			newWebView.setWebViewClient(webViewClient);
			newWebView.setWebChromeClient(this);
			newWebView.setDownloadListener(downloadListener);
			newWebView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			newWebView.clearCache(true);

			WebView webView = getChildAt(0);

			if (webView != null) {
				// The previous page is stopped and hidden but kept in the stack, so goBack can
				// show it again.
				webView.stopLoading();
				webView.setVisibility(View.GONE);
			}

			// Inserting at index 0 makes the new WebView the current page for every getChildAt(0)
			// caller.
			webViewParentView.addView(newWebView, 0);

			((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
			// Handing the new WebView back through the transport message is what lets the engine
			// load the new window's content into it.
			resultMsg.sendToTarget();

			onWebViewChange();

			return true;
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);

			int index = webViewParentView.indexOfChild(window);
			// The last remaining WebView is never removed here, even if its page asks to close
			// itself.
			if (getWebViewCount() > 1 && index >= 0) {
				removeViewAt(index);
				releaseWebView(window);
				WebView current = getChildAt(0);
				if (current != null) {
					current.setVisibility(View.VISIBLE);
				}
			}

			LogX.getInstance().d(BaseHtmlActivity.class.getName(),
					"close window!");
			onWebViewChange();
		}
	}

	class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// http and https links are reloaded through loadUrl so matching hosts get the headers;
			// returning true stops the WebView from loading them itself, and other schemes fall
			// back to the default handling.
			String scheme = Uri.parse(url).getScheme();

			if ("http".equals(scheme) || "https".equals(scheme)) {
				loadUrl(url);
				return true;
			}

			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			if (stateListener != null) {
				// With more than one WebView stacked, back is always possible because goBack can
				// pop the top window.
				if (getWebViewCount() > 1) {
					stateListener.enableBack(true);
				} else {
					stateListener.enableBack(view.canGoBack());
				}

				stateListener.enableForword(view.canGoForward());
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			if (progress != null && isVisibleLoadingProgress) {
				progress.setVisibility(View.GONE);
				progress.setProgress(0);
			}

			// Lifts the image block set in webViewSetting once the page is done.
			view.getSettings().setBlockNetworkImage(false);

			// Forwards to the overridable hook on the activity after the progress bar is reset.
			BaseHtmlActivity.this.onPageFinished(view, url);
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload) {
			super.doUpdateVisitedHistory(view, url, isReload);

			if (stateListener != null) {
				if (getWebViewCount() > 1) {
					stateListener.enableBack(true);
				} else {
					stateListener.enableBack(view.canGoBack());
				}

				stateListener.enableForword(view.canGoForward());
			}
		}

		// 出错时显示dialog
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// An empty platform description is replaced with the app's default connection error
			// text before the dialog is shown.
			if (TextUtils.isEmpty(description)) {
				description = getString(R.string.connect_default_error);
			}
			showWarning(description);
		}

		@Override
		public void onFormResubmission(WebView view, Message dontResend,
				Message resend) {
			// Form resubmission is always confirmed without asking the user.
			resend.sendToTarget();
		}
	}

	class CustomDownloadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			try {
				// Downloads are handed to whatever app handles the URL; if no app can or parsing
				// fails, the exception is swallowed and nothing happens.
				Uri uri = Uri.parse(url);
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} catch (Exception e) {

			}
		}
	}

	/*
	 * JS调用安卓方法
	 */
	private class JavaScriptInterface {

		@JavascriptInterface
		public void showTip(String result) {
			// Shows a dialog with the given page text; confirming closes this activity, while
			// cancel and back do nothing.
			MyPromptDialog alertDialog = new MyPromptDialog(mContext);
			alertDialog.setButtonVisiableModel(MyPromptDialog.BOTH_BUTTON_VISIABLE);
			alertDialog.setTitle("提示");
			alertDialog.setWebMsg(result);
			alertDialog.setConfirmButtonText("确定");
			alertDialog.setClickListener(new MyPromptDialog.ClickListener() {

				@Override
				public void confirmButtonClick(View v) {
					finish();
				}

				@Override
				public void cancelButtonClick(View v) {

				}

				@Override
				public void backKeyClick(DialogInterface dialog) {

				}
			});
			alertDialog.showDialog();
		}

	}

	/**
	 * 页卡变更的回调
	 */
	public void onWebViewChange() {

	}

	/**
	 * Empty hook called after every page finishes, in any stacked WebView.
	 */
	public void onPageFinished(WebView webView, String url) {
	}

	// CAN CUSTOM DIY QUEIST DIALOG CHOICE CLICK PROCESS
	protected void showWarning(String warning) {
		MyPromptDialog alertDialog = new MyPromptDialog(mContext);
		alertDialog.setButtonVisiableModel(MyPromptDialog.BOTH_BUTTON_VISIABLE);
		alertDialog.setTitle("提示");
		alertDialog.setWebMsg(warning);
		alertDialog.setConfirmButtonText("重试");
		alertDialog.setClickListener(new MyPromptDialog.ClickListener() {

			@Override
			public void confirmButtonClick(View v) {
				// Without a network the retry re-opens the warning with the no-network text
				// instead of reloading.
				if (!Utils.isNetValid(mContext)) {

					showWarning(getString(R.string.no_active_network));
					return;
				}

				// The check uses the start URL, not the failing page; the retry reloads the
				// current top WebView.
				if (!isLoadLocalUrl(url)) {
					refresh();
				}
			}

			@Override
			public void cancelButtonClick(View v) {

			}

			@Override
			public void backKeyClick(DialogInterface dialog) {

			}
		});
		alertDialog.showDialog();
	}

	private void releaseWebView(WebView webView) {
		if (webView == null) {
			return;
		}

		// Callers remove the WebView from its parent before destroying it.
		webView.removeAllViews();
		webView.destroy();
	}

	private void removeAllViews() {
		// Ends when the stack is empty; each pass removes index 0, so the loop shrinks the stack
		// by one every time.
		while (true) {
			WebView webView = getChildAt(0);

			if (webView == null) {
				return;
			}

			removeViewAt(0);
			releaseWebView(webView);
		}
	}

	@Override
	protected void onDestroy() {
		// WebViews are torn down before the receiver is unregistered and before the base class
		// finishes its own destroy work.
		removeAllViews();
		CookieSyncManager.getInstance().stopSync();
		webViewReciever.unregister();
		super.onDestroy();
	}

	public NavigationOprationListener getOprationListener() {
		return oprationListener;
	}

	public void setOprationListener(NavigationOprationListener oprationListener) {
		this.oprationListener = oprationListener;
	}

	public NavigationStateListener getStateListener() {
		return stateListener;
	}

	public void setStateListener(NavigationStateListener stateListener) {
		this.stateListener = stateListener;
	}

	public SetCookieListner getCookieListener() {
		return cookieListener;
	}

	public void setCookieListener(SetCookieListner cookieListener) {
		this.cookieListener = cookieListener;
	}

	/**
	 * 刷新
	 */
	private void refresh() {
		WebView webView = this.getChildAt(0);
		if (webView != null) {
			webView.reload();
		}
	}

	/**
	 * 可监听到页卡数量、页卡的控制力有无、前进后退能否
	 */
	public interface NavigationStateListener {
		public void enableBack(boolean enable);

		public void enableForword(boolean enable);

		public void enableRefresh(boolean enable);
	}

	/**
	 * 导航操作执行前的回调
	 */
	public interface NavigationOprationListener {
		public void perpareBack();

		public void perpareForword();

		public void perpareRefresh();
	}

	/**
	 * 为了设置cookie调用
	 */
	public interface SetCookieListner {
		public void setCookie(CookieManager cookieManager, String baseUrl);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == ACTIVITY_RESULT) {
			// A true "session" extra reloads the current URL through loadUrl so the headers are
			// sent again; any other result only reloads the page.
			if (intent != null && intent.getBooleanExtra("session", false)) {
				WebView webView = this.getChildAt(0);

				if (webView != null) {
					webView.setVisibility(View.VISIBLE);
					loadUrl(webView.getUrl());
				}
			} else {
				refresh();
			}
		}
	}

	public class WebViewBroadcast extends BroadcastReceiver {
		public static final String ACTION_RELOAD = "com.qianbao.webview.RELOAD";
		public static final String ACTION_LOAD = "com.qianbao.webview.LOAD";

		public void register() {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_LOAD);
			intentFilter.addAction(ACTION_RELOAD);

			// From API 33 the receiver is registered as not exported; on older versions senders
			// must hold the app's ".permission.WEBVIEW" permission.
			if (Build.VERSION.SDK_INT >= 33) {
				BaseHtmlActivity.this.registerReceiver(this, intentFilter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				BaseHtmlActivity.this.registerReceiver(this, intentFilter,
						getPackageName() + ".permission.WEBVIEW", null);
			}
		}

		public void unregister() {
			BaseHtmlActivity.this.unregisterReceiver(this);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// RELOAD reloads the current page; LOAD opens the intent's "url" extra in the current
			// WebView and is ignored when that extra is missing or empty.
			if (ACTION_RELOAD.equals(action)) {
				refresh();
			} else if (ACTION_LOAD.equals(action)) {
				String url = intent.getStringExtra("url");

				if (TextUtils.isEmpty(url)) {
					return;
				}

				loadUrl(url);
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.base_html_activity;
	}
}
