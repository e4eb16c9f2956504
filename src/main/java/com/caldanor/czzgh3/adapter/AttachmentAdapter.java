/*
 * Shows a list of attachments with a type icon, size and one action button, and downloads or opens
 * each file. getView checks whether the file is already stored in the fujian folder under the
 * thumb directory; if so the button opens it through an ACTION_VIEW intent, otherwise a click
 * starts a background thread that calls downLoad, which fetches the file by uuid through doPost
 * and writes it to disk. The outcome string is stored on the bean and message 11 is sent to the
 * handler passed in, and on the next bind the button text follows that stored result.
 */
package com.caldanor.czzgh3.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.HerFamily.bean.AttachmentBean;
import com.caldanor.czzgh3.config.Constants;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.FileUtil;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.SuffxUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class AttachmentAdapter extends BaseAdapter {
	/**
	 * These three strings double as download result codes stored on each bean and as text compared
	 * in getView; an empty string from doPost means the download succeeded.
	 */
	public static String error_404 = "文件不存在";
	public static String error_downfail = "下载出错";
	public static String TIME_OUT = "操作超时";
	/**
	 * Storage state is read once when the class loads, so has and doPost see that value rather
	 * than the current mount state.
	 */
	private static String sdState = Environment.getExternalStorageState();
	private static String path = Constants.ICON_THUMB_DIR;;
	private Handler handler;
	private Context mContext;
	private List<AttachmentBean> list;
	private LayoutInflater mInflater;

	public AttachmentAdapter(Context context,
			List<AttachmentBean> list, Handler handler) {
		this.mContext = context;
		this.list = list;
		this.handler = handler;
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static final class ViewHolder {
		TextView id;
		TextView creater_name;
		TextView ht_name_zh;
		TextView create_time;
		TextView file_name;
		TextView btn;
		TextView file_size;
		ImageView type_img;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Rows are recycled, so a view taken from convertView keeps whatever visibility, text and
		// listener an earlier item left on it until this method overwrites them.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.work_detail_fujian_item,
					null);
			viewHolder.file_name = (TextView) convertView
					.findViewById(R.id.file_name);
			viewHolder.btn = (TextView) convertView.findViewById(R.id.btn);
			viewHolder.file_size = (TextView) convertView
					.findViewById(R.id.file_size_tv);
			viewHolder.type_img = (ImageView) convertView
					.findViewById(R.id.type_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final AttachmentBean workDetailFuJianBean = list.get(position);
		viewHolder.file_name.setText(workDetailFuJianBean.getFile_name());
		String file_sizeStr = workDetailFuJianBean.getFile_size();
		if (TextUtils.isEmpty(file_sizeStr)) {
			viewHolder.file_size.setVisibility(View.GONE);
		} else {
			viewHolder.file_size.setText(file_sizeStr);
		}
		// The suffix picks the icon and also forms the stored file name uuid.suffix, so the same
		// name is used when checking, downloading and opening.
		final String suffx = getFileSuffx(workDetailFuJianBean.getFile_name());
		int img = R.drawable.fujian_icon;
		if ("txt".equals(suffx)) {
			img = R.drawable.txt_icon;
		} else if ("doc".equals(suffx)) {
			img = R.drawable.word_icon;
		} else if ("xls".equals(suffx)) {
			img = R.drawable.excle_icon;
		} else if ("jpg".equals(suffx)) {
			img = R.drawable.jpg_icon;
		} else if ("png".equals(suffx)) {
			img = R.drawable.png_icon;
		} else if ("pdf".equals(suffx)) {
			img = R.drawable.pdf_icon;
		} else if ("ppt".equals(suffx)) {
			img = R.drawable.ppt_icon;
		}
		viewHolder.type_img.setImageResource(img);
		if (has(workDetailFuJianBean.getInt_id(),
				workDetailFuJianBean.getUuid(), workDetailFuJianBean
						.getFile_name())) {
			viewHolder.btn.setText("打开");
			viewHolder.btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					File file = new File(path + "/fujian/"
							+ workDetailFuJianBean.getUuid() + "." + suffx);
					openFile(file);
				}
			});
		} else {

			// The button text follows the last result recorded on the bean: not found, failed
			// (offering a retry), or not yet tried.
			if (error_404.equals(workDetailFuJianBean.getDown_result())) {
				viewHolder.btn.setText("文件不存在");
			} else if (error_downfail.equals(workDetailFuJianBean
					.getDown_result())) {
				viewHolder.btn.setText("重新下载");
			} else {
				viewHolder.btn.setText("下载");
			}
			viewHolder.btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((TextView) v).setText("下载中");
					// While the download runs, the button gets a listener that does nothing, so
					// further taps cannot start a second thread for the same row.
					v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
					new Thread() {
						public void run() {
							Map<String, String> param = new HashMap<String, String>();
							param.put("uuid", workDetailFuJianBean.getUuid());
							// Runs off the main thread because downLoad blocks on the network and
							// the disk; uuid.suffix becomes the name of the saved file.
							String result = downLoad(
									workDetailFuJianBean.getFile_web_path(),
									workDetailFuJianBean.getInt_id(),
									workDetailFuJianBean.getUuid() + "."
											+ suffx, param);
							workDetailFuJianBean.setDown_result(result);
							handler.sendEmptyMessage(11);

						};
					}.start();

				}
			});
		}
		return convertView;
	}

	/**
	 * Returns the text after the last dot: report.final.pdf splits into three parts and yields
	 * pdf, a name with no dot yields the whole name, and an empty or null name yields an empty
	 * string.
	 */
	private static String getFileSuffx(String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			return "";
		} else {
			String[] arr = fileName.split("\\.");
			if (arr != null && arr.length > 0) {
				return arr[arr.length - 1];
			}
			return "";
		}
	}

	/**
	 * True only when storage was mounted at class load and uuid.suffix exists in the fujian
	 * folder; hrId is not consulted.
	 */
	private boolean has(String hrId, String uuid, String fileName) {
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			String suffx = getFileSuffx(fileName);
			File file = new File(path + "/fujian/" + uuid + "." + suffx);
			if (!file.exists()) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void openFile(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = SuffxUtils.getMIMEType(file);
		// 设置intent的data和Type属性。
		intent.setDataAndType(/* uri */Uri.fromFile(file), type);
		if (hasApp(intent)) {
			mContext.startActivity(intent);
		} else {
			ShowUtils.showToast("您的手机不支持打开此类文件");
		}
	}

	/**
	 * Any activity able to handle the intent counts; without one, startActivity would throw
	 * ActivityNotFoundException, so openFile shows a toast instead.
	 */
	public boolean hasApp(Intent intent) {
		List<ResolveInfo> ri = mContext.getPackageManager().queryIntentActivities(intent, 0);
		if (ri.size() > 0) { // 手机内安装着这样的应用程序
			return true;
		}
		return false;
	}

	public String getFileNameFromUrl(String url) {
		return FileUtil.hashKeyForDisk(url);
	}

	/**
	 * Any exception escaping doPost, such as an IO error or a read timeout, is turned into
	 * error_downfail.
	 */
	protected String downLoad(String url, String hrId, String fileName,
			Map<String, String> param) {
		String filename = "";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		try {
			for (int i = 0; i < nameValuePairs.size(); i++) {
				System.out.println(nameValuePairs.get(i).getName() + "----"
						+ nameValuePairs.get(i).getValue());
			}
			System.out.println(url);
			System.out.println(fileName);
			filename = doPost(nameValuePairs, url, hrId, fileName, param);
		} catch (Exception e) {
			filename = error_downfail;
			e.printStackTrace();
		}
		return filename;
	}

	public static String doPost(List<NameValuePair> nameValuePairs, String url,
			String hrId, String fileName, Map<String, String> param)
			throws Exception {
		LogX.getInstance().e("test", "附件地址：" + url);
		// The request address is rebuilt from UPDATE_URL_DOWNLOAD and the uuid in param, so the
		// url argument only appears in the log line above.
		url = ServerUrl.UPDATE_URL_DOWNLOAD + "?uuid=" + param.get("uuid");
		HttpGet httpPost = new HttpGet(url);
		httpPost.setHeader("Accept", "application/json;charset=utf-8");
		HttpClient client = new DefaultHttpClient();
		HttpResponse httpResponse = null;
		// The connect timeout and the read timeout are both 30000 ms, that is 30 seconds.
		int timeoutConnection = 30000;
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				timeoutConnection);
		int timeoutSocket = 30000;
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				timeoutSocket);
		try {
			httpResponse = client.execute(httpPost);
			// A 404 yields error_404, a 200 writes the body to disk and yields an empty string,
			// and any other status yields error_downfail. When storage is not mounted, a 200
			// returns the empty success string without writing anything.
			if (httpResponse.getStatusLine().getStatusCode() == 404) {
				return error_404;
			} else if (httpResponse.getStatusLine().getStatusCode() == 200) {
				InputStream inputStream = httpResponse.getEntity().getContent();
				byte[] b = readInputStream(inputStream);
				if (sdState.equals(Environment.MEDIA_MOUNTED)) {
					File file = new File(path + "/fujian");
					if (!file.exists()) {
						file.mkdirs();
					}
					File dir = file;
					file = new File(file + "/" + fileName);
					// Refuses to write when the resolved file would land outside the fujian
					// folder, as with a name carrying ../ segments.
					if (!isInsideDir(dir, file)) {
						return error_downfail;
					}
					FileOutputStream stream = new FileOutputStream(file);
					stream.write(b);
					stream.close();
				}
				Log.i("HttpPost", "HttpPost方式请求成功");
				return "";
			} else {
				Log.i("HttpPost", "HttpPost方式请求失败");
				return error_downfail;
			}
		} catch (ConnectTimeoutException e) {
			return error_downfail;
		}
	}

	/**
	 * Compares canonical paths; the added trailing separator keeps a sibling folder such as
	 * fujian2 from matching the fujian prefix.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	public static byte[] readInputStream(InputStream inputStream)
			throws Exception {
		// Copies the stream in chunks of up to 1024 bytes until read returns -1; a 2500-byte body
		// might arrive as 1024, 1024 and 452 bytes. The whole file is held in memory before it is
		// written.
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		inputStream.close();
		return bos.toByteArray();
	}

}
