/*
 * Shows a paged list of books from the server in an XListView. Pulling down reloads from page 1,
 * and pulling up loads the next page. The "isNew" extra picks the newest-books URL or the typed
 * list, which also sends book_type_id. currentPage holds the next page to request and is updated
 * from the server's pageNum. isLoading blocks overlapping refresh and load-more requests until
 * onLoad resets it. Tapping a row opens BookDetailActivity with that book's id.
 */
package com.caldanor.czzgh3.activity.books;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.adapter.BookAdapter2;
import com.caldanor.czzgh3.bean.book.BookBean;
import com.caldanor.czzgh3.bean.book.MyFile;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookListActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView mListView;
	private BookAdapter2 bookAdapter;
	private ArrayList<BookBean> items = new ArrayList<BookBean>();
	/**
	 * Formats the "last refreshed" time shown by the list header.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private TextView middle_txt;
	private TextView right_txt;


	private String url = "";

	// 每页加载数
	private long pageSize = 10;
	// 当前数
	private long currentPage = 1;
	// 加载标志
	private boolean isLoading = false;
	/**
	 * This field, not getBooks's parameter of the same name, decides which URL is used and whether
	 * book_type_id is sent.
	 */
	boolean isNew = false;

	/**
	 * Stays empty when the extra is absent, so a null type id is never put into the request.
	 */
	private String book_type_id = "";

	@Override
	public void initViews(Context mContext, View contentView) {
		isNew = getIntent().getBooleanExtra("isNew", false);
		if(isNew){
			url = ServerUrl.URL_getNewBookList;
		} else{
			url = ServerUrl.URL_getBookList;
		}
		String typeId = getIntent().getStringExtra("book_type_id");
		if (typeId != null) {
			book_type_id = typeId;
		}
		middle_txt = (TextView) findViewById(R.id.middle_txt);
		right_txt = (TextView) findViewById(R.id.right_txt);
		middle_txt.setText(getIntent().getStringExtra("titleStr"));
		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		LinearLayout mEmptyView = (LinearLayout) findViewById(R.id.emptyview_layout);
		mListView.setEmptyView(mEmptyView);
	}

	@Override
	public void bindListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// List positions run one ahead of items, so position 1 maps to items.get(0).
				BookBean bookbean = items.get(position - 1);
				BookDetailActivity.skipBookDetailActivity(mContext, bookbean.getInt_id());
			}
		});
	}

	@Override
	public void initData() {
		mImageFetcher = new ImageFetcher(BookListActivity.this);
		mImageFetcher.addImageCache(BookListActivity.this);
		bookAdapter = new BookAdapter2(this, items);
		mListView.setAdapter(bookAdapter);
		getBooks(true);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_books_list;
	}



	/**
	 * 获取书籍列表
	 *
	 * @param isNew
	 */
	protected void getBooks(final boolean isNew) {
		showWaitingDialog();
		// true starts again from page 1; false requests the stored currentPage.
		if (isNew) {
			currentPage = 1;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", currentPage + "");// 开始位置
		params.put("pageSize", pageSize + "");// 每页显示数量
		params.put("type", "");
		// Qualified with BookListActivity.this to reach the field, because the parameter isNew
		// shadows it here.
		if(!BookListActivity.this.isNew){
			params.put("book_type_id", book_type_id);
		}
		getDataFromServer(0, url, params, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel result) {
						try {
							hideWaitingDialog();
							// Resets isLoading and stops the indicators before parsing, so a parse
							// failure cannot leave loading stuck.
							onLoad();
							String data = result.getData();
						JSONObject json = new JSONObject(data);
						// A page-1 response clears the list first, so a refresh replaces the rows
						// instead of appending to them.
						if (currentPage == 1) {
							items.clear();
							bookAdapter.notifyDataSetChanged();
						}
						// With pages=3 and pageNum=3, load-more is turned off and currentPage
						// becomes 4. With pageNum=1, it stays on and the next request asks for
						// page 2.
						int pages = json.optInt("pages");
						currentPage = json.optInt("pageNum");
						if (currentPage >= pages) {
							mListView.setPullLoadEnable(false);
						} else {
							mListView.setPullLoadEnable(true);
						}
						currentPage = currentPage + 1;
						JSONArray arr = json.optJSONArray("list");
						ArrayList<BookBean> tempList = new ArrayList<BookBean>();
						// If "list" is missing, arr is null and the exception goes to the catch
						// below; already added rows stay.
						for (int i = 0; i < arr.length(); i++) {
							BookBean obean=new BookBean();
							JSONObject jobject = arr.getJSONObject(i);
							BookBean bookBean = new Gson().fromJson(jobject.toString(), BookBean.class);
							MyFile font_file = new Gson().fromJson(jobject.optJSONObject("book_font_img").toString(), MyFile.class);
							bookBean.setBook_font_img(font_file);
							tempList.add(bookBean);
						}
						// The adapter is notified only when this page added rows.
						if (tempList.size() > 0) {
							items.addAll(tempList);
							bookAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						bookAdapter.notifyDataSetChanged();
					} catch (Exception e) {
							e.printStackTrace();
							bookAdapter.notifyDataSetChanged();
					}
				}
			},
				new Response.ErrorListener() {
					public void onErrorResponse(Request<?> request, VolleyError error) {
						hideWaitingDialog();
						// Failed requests also call onLoad so a later refresh or load-more is not
						// blocked.
						onLoad();
						Utils.showError(mContext, error);
					}
				});
	}

	/**
	 * The title goes to the header, and isNew selects the newest-books URL, in which mode
	 * book_type_id is not sent.
	 */
	public static void skipBookMarkActivity(Context context, String title, boolean isNew, String book_type_id) {
		Intent mIntent = new Intent(context, BookListActivity.class);
		mIntent.putExtra("titleStr", title);
		mIntent.putExtra("isNew", isNew);
		mIntent.putExtra("book_type_id", book_type_id);
		context.startActivity(mIntent);
	}

	@Override
	public void onRefresh() {
		// Ignored while a request is in flight; otherwise it reloads from page 1.
		if (!isLoading) {
			isLoading = true;
			currentPage = 1;
			getBooks(true);
		}
	}

	@Override
	public void onLoadMore() {
		// Requests the page stored in currentPage by the last response, unless a request is
		// already in flight.
		if (!isLoading) {
			isLoading = true;
			getBooks(false);
		}
	}

	/**
	 * Ends either gesture: clears the loading flag, stops both indicators and stamps the current
	 * time.
	 */
	private void onLoad() {
		isLoading = false;
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(sdf.format(new Date()));
	}


}
