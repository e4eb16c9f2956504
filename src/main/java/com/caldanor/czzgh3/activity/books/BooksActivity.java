/*
 * Shows the user's bookshelf as a grid of three per row, with an edit mode for removing books.
 * onResume loads the shelf when the static isNeedGetData flag is set. A successful load clears the
 * flag, and onDestroy sets it again, so returning to a live instance does not reload.
 * Long-pressing a cell turns on edit mode and shows the bottom bar. Taps then toggle selection and
 * update the delete count. The delete action posts the selected ids to the server and reloads page
 * one. A reload is also forced after any activity result.
 */
package com.caldanor.czzgh3.activity.books;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.adapter.BookAdapter;
import com.caldanor.czzgh3.bean.book.BookBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BooksActivity extends BaseActivity implements View.OnClickListener{

	private GridView gridView;
	
	private TextView middle_txt, right_txt;

	private View bottom_layout;

	private LinearLayout read_layout, ope_layout;

	private TextView ope_tv;
	
	private BookAdapter bookAdapter;
	
	private ArrayList<BookBean> items = new ArrayList<>();

	/**
	 * Large enough that the shelf is expected to come back in a single page.
	 */
	private long pageSize = 100;
	
	private long currentPage = 1;
	
	private boolean isLoading = false;
	
	/**
	 * Static, so its value is shared by every instance of this activity. It is reset to true in
	 * onDestroy.
	 */
	public static boolean isNeedGetData = true;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_books;
	}

	@Override
	public void initViews(Context context, View view) {
		gridView = (GridView) findViewById(R.id.gridview);
		middle_txt = (TextView) findViewById(R.id.middle_txt);
		right_txt = (TextView) findViewById(R.id.right_txt);
		middle_txt.setText("我的书架");
		right_txt.setText("书城");
		right_txt.setVisibility(View.VISIBLE);
		bottom_layout = findViewById(R.id.bottom_layout);
		read_layout = (LinearLayout) findViewById(R.id.read_layout);
		ope_layout = (LinearLayout) findViewById(R.id.ope_layout);
		ope_tv = (TextView) findViewById(R.id.ope_tv);
	}

	@Override
	public void bindListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				BookBean bean = items.get(position);
				// In edit mode a tap toggles the bean's is_select flag, and the label shows how
				// many items the adapter counts as selected, for example "删除(2)". Outside edit
				// mode a tap opens the book's detail screen.
				if (bookAdapter.getIsEdit()) {
					bean.setIs_select(!bean.isIs_select());
					bookAdapter.notifyDataSetChanged();
					ope_tv.setText("删除(" + bookAdapter.getSelectItems().size() + ")");
				} else {
					BookDetailActivity.skipBookDetailActivity(mContext, bean.getInt_id());
				}
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				bookAdapter.setIsEdit(true);
				bottom_layout.setVisibility(View.VISIBLE);
				// Returning true consumes the long press, so the grid does not also fire an item
				// click for it.
				return true;
			}
		});
		
		right_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BookMarkActivity.skipBookMarkActivity(mContext);
			}
		});

		read_layout.setOnClickListener(this);
		ope_layout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.read_layout:
			// Leaving edit mode only hides the bar; it does not clear is_select on the beans.
			bookAdapter.setIsEdit(false);
			bottom_layout.setVisibility(View.GONE);
			break;
		case R.id.ope_layout:
			outBooks();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isNeedGetData) {
			getBooks(true);
		}
	}
	@Override
	protected void onDestroy() {
		// Sets the flag so the next instance of this screen loads the shelf in onResume.
		isNeedGetData = true;
		super.onDestroy();
	}

	@Override
	public void initData() {
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);
		bookAdapter = new BookAdapter(this, items);
		gridView.setAdapter(bookAdapter);
	}

	protected void getBooks(boolean isRefresh) {

		showWaitingDialog();
		if (isRefresh) {
			// A refresh restarts at page one, and the response handler clears items when
			// currentPage is 1.
			currentPage = 1;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", "" + currentPage);
		map.put("pageSize", "" + pageSize);
		map.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
		getDataFromServer(Request.Method.GET, ServerUrl.URL_getMyHistoryBooksList, map, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> request, QBStringDataModel response) {
						try {
							hideWaitingDialog();
							String data = response.getData();
							JSONObject object = new JSONObject(data);
							if (currentPage == 1) {
								items.clear();
								bookAdapter.notifyDataSetChanged();
							}
							JSONArray array = object.optJSONArray("list");
							ArrayList<BookBean> newItems = new ArrayList<>();
							for (int i = 0; i < array.length(); i++) {
								BookBean bookBean = new BookBean();
								JSONObject jsonObject = array.getJSONObject(i);
								bookBean = new Gson().fromJson(jsonObject.toString(), BookBean.class);
								newItems.add(bookBean);
							}
							if (newItems.size() > 0) {
								items.addAll(newItems);
								// fill the last grid row of three with empty placeholders
								if (newItems.size() % 3 != 0) {
									int addSize = 3 - (newItems.size() % 3);
									for(int i = 0;i<addSize;i++){
										BookBean bookBean = new BookBean();
										items.add(bookBean);
									}
								}
								bookAdapter.notifyDataSetChanged();
							}
							// After a refresh this leaves currentPage at 2. The callers shown here
							// always pass true, so they reset it to 1 before every request.
							currentPage++;
							// Cleared only after a successful parse, so a failed load is retried
							// on the next onResume.
							isNeedGetData = false;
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

	private void outBooks() {

		showWaitingDialog();

		HashMap<String, String> map = new HashMap<String, String>();
		// The adapter turns the selected beans into the value sent as book_int_ids.
		map.put("book_int_ids", bookAdapter.getSelectIds());
		map.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());

		getDataFromServer(Request.Method.POST, ServerUrl.URL_outBookShelf, map, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel response) {
						try {
							hideWaitingDialog();
							ShowUtils.showToast(response.getDescription());
							// Reloads from page one so the removed books and any placeholder cells
							// are rebuilt from the server's list.
							getBooks(true);
						} catch (Exception e) {
							stopProgressDialog();
							Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}, mErrorListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for every request code and result code, including a cancelled result.
		getBooks(true);
	}
	
	public static void skipBooksActivity(Context context) {
		Intent intent = new Intent(context, BooksActivity.class);
		context.startActivity(intent);
	}
}
