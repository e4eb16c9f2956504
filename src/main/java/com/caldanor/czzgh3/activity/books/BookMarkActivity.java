/*
 * Builds the book-store screen, which shows a grid of book categories above a list of new books.
 * initData attaches both adapters to the items and bookTypes lists, then starts two independent
 * GET requests. getBooks appends one page of new books to items. getBookType replaces bookTypes
 * with the server's category list. Each adapter reads the same list object that the click handlers
 * index by position, so a tapped row maps straight to the bean in that list. Category taps and the
 * see-all link open BookListActivity, and book taps open BookDetailActivity.
 */
package com.caldanor.czzgh3.activity.books;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.adapter.BookAdapter2;
import com.caldanor.czzgh3.adapter.BookTypeAdapter;
import com.caldanor.czzgh3.bean.book.BookBean;
import com.caldanor.czzgh3.bean.book.BookType;
import com.caldanor.czzgh3.bean.book.MyFile;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书城
 */
public class BookMarkActivity extends BaseActivity{

	private TextView middle_txt,right_txt;
	
	private GridView gridView;

	private ListView listview;
		
	private BookTypeAdapter bookTypeAdapter;
	
	private BookAdapter2 bookAdapter;

	private ArrayList<BookBean> items = new ArrayList<>();
	
	private ArrayList<BookType> bookTypes = new ArrayList<>();
	
	/**
	 * Number of books requested per call to getBooks.
	 */
	private long pageSize = 10;
	
	/**
	 * One-based page sent as pageIndex. It advances only after a page parses without error, so a
	 * failed parse re-requests the same page next time.
	 */
	private long currentPage = 1;
	
	private boolean isLoading = false;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_books_mark;
	}

	@Override
	public void initViews(Context context, View view) {
		middle_txt = (TextView) findViewById(R.id.middle_txt);
		right_txt = (TextView) findViewById(R.id.right_txt);
		middle_txt.setText("书城");
		gridView = (GridView) findViewById(R.id.gridview);
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	public void bindListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// The position indexes bookTypes directly, because the grid adapter was built over
				// this same list in initData.
				String int_id = bookTypes.get(position).getInt_id();
				String type_name = bookTypes.get(position).getType_name();
				BookListActivity.skipBookMarkActivity(mContext, type_name, false, int_id);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				BookBean bean = items.get(position);
				BookDetailActivity.skipBookDetailActivity(mContext, bean.getInt_id());
			}
		});
		
		findViewById(R.id.see_all_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same launcher as a category tap, but with the boolean set to true, a fixed title
				// and an empty id in place of a category id.
				BookListActivity.skipBookMarkActivity(mContext, "新书推荐", true, "");
			}
		});
	}

	@Override
	public void initData() {
		// The image fetcher and its cache are set up before the adapters are created, because both
		// adapters are given this activity.
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);
		bookAdapter = new BookAdapter2(this, items);
		listview.setAdapter(bookAdapter);
		bookTypeAdapter = new BookTypeAdapter(this, bookTypes);
		gridView.setAdapter(bookTypeAdapter);
		// The two requests are not chained. Each one shows the waiting dialog and hides it on its
		// own response, so their callbacks can arrive in either order.
		getBooks();
		getBookType();
	}


	protected void getBooks() {

		showWaitingDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", "" + currentPage);
		map.put("pageSize", "" + pageSize);
		map.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
		getDataFromServer(Request.Method.GET, ServerUrl.URL_getNewBookList, map, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> request, QBStringDataModel response) {
						try {
							hideWaitingDialog();
							String data = response.getData();
							JSONObject object = new JSONObject(data);
							// Only the first page clears the list. Later pages append, so a second
							// page of 10 makes the list 20 long.
							if (currentPage == 1) {
								items.clear();
								bookAdapter.notifyDataSetChanged();
							}
							// optJSONArray returns null when "list" is missing. array.length()
							// then throws, the generic catch takes it, and nothing is added.
							JSONArray array = object.optJSONArray("list");
							ArrayList<BookBean> newItems = new ArrayList<>();
							for (int i = 0; i < array.length(); i++) {
								BookBean bookBean = new BookBean();
								JSONObject jsonObject = array.getJSONObject(i);
								bookBean = new Gson().fromJson(jsonObject.toString(), BookBean.class);
								// The cover object is parsed again on its own and set on the bean.
								// If book_font_img is absent, optJSONObject returns null and
								// toString throws, which drops the whole page, including beans
								// already collected in newItems.
								MyFile file = new Gson().fromJson(jsonObject.optJSONObject("book_font_img").toString(), MyFile.class);
								bookBean.setBook_font_img(file);
								newItems.add(bookBean);
							}
							if (newItems.size() > 0) {
								items.addAll(newItems);
								bookAdapter.notifyDataSetChanged();
							}
							currentPage++;
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(Request<?> request, VolleyError error) {
						hideWaitingDialog();
						Utils.showError(mContext, error);
					}
				});
	}

	protected void getBookType() {

		showWaitingDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		getDataFromServer(Request.Method.GET, ServerUrl.URL_getBookTypeList, map, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> request, QBStringDataModel response) {
						try {
							hideWaitingDialog();
							String data = response.getData();
							// The list is cleared before parsing, so a refresh never leaves
							// duplicate categories.
							bookTypes.clear();
							
							// This response's data is a bare JSON array, unlike the object with a
							// "list" field that getBooks expects.
							JSONArray array = new JSONArray(data);	
							for (int i = 0; i < array.length(); i++) {
								BookType bean = new BookType();
								JSONObject jsonObject = array.getJSONObject(i);
								bean = new Gson().fromJson(jsonObject.toString(), BookType.class);
								bookTypes.add(bean);
							}
							if (bookTypes.size() > 0) {
								bookTypeAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// The list may already be cleared or only partly filled here, so the
							// adapter is told to redraw from what the list now holds.
							bookTypeAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
							bookTypeAdapter.notifyDataSetChanged();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(Request<?> request, VolleyError error) {
						hideWaitingDialog();
						Utils.showError(mContext, error);
					}
				});
	}

	public static void skipBookMarkActivity(Context context) {
		Intent intent = new Intent(context, BookMarkActivity.class);
		context.startActivity(intent);
	}
}
