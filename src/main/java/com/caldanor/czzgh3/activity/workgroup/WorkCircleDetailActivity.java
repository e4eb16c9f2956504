/*
 * Displays one work-circle post in full and lets the user comment on it. initData reads the post
 * id from the WorkCircleMessage in the launching intent's "data" extra and requests the post. The
 * JSON response is parsed into workCircleBean, and initView fills in the avatar, name,
 * emoji-rendered content, date and pictures, and attaches a comment manager. The post's owner gets
 * a delete control that returns RESULT_OK with is_delete=true. A context menu deletes a comment
 * and then re-renders the post. initFace builds a five-page emoji panel that writes into
 * comment_et. initView relies on the views and userBean from initViews, and on mImageFetcher and
 * workCircleAdapterPic from initData.
 */
package com.caldanor.czzgh3.activity.workgroup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.chat.ExpressionAdapter;
import com.caldanor.czzgh3.activity.chat.ExpressionPagerAdapter;
import com.caldanor.czzgh3.bean.memo.DateUtil;
import com.caldanor.czzgh3.bean.user.UserBean;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleBean;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleCommentBean;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleMessage;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.SmileUtils;
import com.caldanor.czzgh3.widget.ExpandGridView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkCircleDetailActivity extends BaseActivity{
	/**
	 * Post id copied from the intent in initData; it is the only parameter of the detail request.
	 */
	private String workcircle_int_id = "";
	private ImageView head_iv;
	private TextView name_tv;
	private TextView content_tv;
	private TextView date_tv;
	private FrameLayout picContainer;
	private View delete_tv;
	/**
	 * Avatar decoded once in initViews and passed to every loadImage call as the default bitmap.
	 */
	private Bitmap defaultBitmap = null;
	private WorkCircleAdapterPic workCircleAdapterPic = null;
	/**
	 * Logged-in user read from shared preferences; initView compares its id with the post's member
	 * id to decide whether the delete control shows.
	 */
	private UserBean userBean = null;
	/**
	 * Null until the detail response has been parsed; the context-menu handler and deleteComment
	 * read it, so they depend on that response having arrived.
	 */
	private WorkCircleBean workCircleBean = null;
	private View leftImage;
	private TextView middleName;

	@Override
	public void initViews(final Context context,View rootView) {
		leftImage = (ImageView)findViewById(R.id.left_image);
		middleName = (TextView) findViewById(R.id.middle_name);
		head_iv = (ImageView)findViewById(R.id.avatar_img);
		name_tv = (TextView)findViewById(R.id.name_tv);
		content_tv = (TextView)findViewById(R.id.content_tv);
		date_tv = (TextView)findViewById(R.id.date_tv);
		delete_tv = findViewById(R.id.delete_tv);
		picContainer = (FrameLayout) findViewById(R.id.pic_container);
		defaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_avatar);
		userBean = new SharedPreferencesManager(mContext).readUserBean();
		//初始化表情
		initFace();
	}

	@Override
	public void bindListener() {
		leftImage.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
				// The activity finishes first, then the soft keyboard is hidden.
				ShowUtils.hideSoftInput(WorkCircleDetailActivity.this);
			}
		});
	}

	@Override
	public void initData() {
		mImageFetcher = new ImageFetcher(this);
		// The cache must be attached before the fetcher is handed to the picture adapter and used
		// by initView.
		mImageFetcher.addImageCache(this); 
		workCircleAdapterPic = new WorkCircleAdapterPic(mContext,mImageFetcher);
		Intent intent = getIntent();
		// The launching intent must carry a WorkCircleMessage under "data"; without it the cast
		// yields null and the next line throws NullPointerException.
		WorkCircleMessage workCircleMessage = (WorkCircleMessage)intent.getSerializableExtra("data");		
		workcircle_int_id = workCircleMessage.getWorkcircle_int_id();
		getDetail();
	}
	
	private void getDetail(){
		Map<String,String> params = new HashMap<String, String>();
		params.put("workcircle_int_id", workcircle_int_id);
		getDataFromServer(
				0, 
				ServerUrl.URL_GETWORKCIRCLEDETAIL, 
				params, 
				QBStringDataModel.class, 
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request,
							QBStringDataModel response) {
						hideWaitingDialog();
						try {
							String json = response.getData();
							JSONObject jo = new JSONObject(json);
							// If parsing throws, the assignment never happens and workCircleBean
							// keeps its old value (null on first load); each catch below shows the
							// same toast.
							workCircleBean = WorkCircleDataManager.getWorkCircle(jo);
							initView(workCircleBean);
						} catch (NumberFormatException e) {
							e.printStackTrace();
							ShowUtils.showToast("返回数据格式有错！");
						} catch (JSONException e) {
							e.printStackTrace();
							ShowUtils.showToast("返回数据格式有错！");
						} catch (Exception e) {
							e.printStackTrace();
							ShowUtils.showToast("返回数据格式有错！");
						}
					}
				}, 
				mErrorListener); 
	}
	private void initView(final WorkCircleBean workCircleBean){
		// When the flag is "1", a fixed drawable replaces the member's head image and no network
		// load happens.
		if("1".equals(workCircleBean.getNick_name_flag())){
			head_iv.setImageResource(R.drawable.unsee_avatar);
		}else{
			// The image URL is the server prefix IMAG_URL joined directly to the relative head
			// path from the bean.
			mImageFetcher.loadImage(ServerUrl.IMAG_URL + workCircleBean.getHead_url(), head_iv, defaultBitmap);
			}
		name_tv.setText(workCircleBean.getMember_name());
		// SmileUtils turns the emoji codes in the raw content into a Spannable, so they show as
		// images.
		Spannable f1=SmileUtils.getSmiledText(mContext, workCircleBean.getContent());
		content_tv.setText(f1);
		String date = DateUtil.formatData(workCircleBean.getCreate_time());
		date_tv.setText(date);

		// A new manager is built on every initView call, including the re-render after a comment
		// is deleted, and it gets the current bean and the decor view.
		WorkCircleCommentManager_activity workCircleCommentManager = new WorkCircleCommentManager_activity(this,this.getWindow().getDecorView(),workCircleBean);

		workCircleAdapterPic.setPics(picContainer, workCircleBean.getImgPaths(),workCircleBean.getImgZipPaths());
		
		// Only the post's author sees the delete control; the listener below is attached either
		// way and captures this call's bean.
		if(workCircleBean.getMember_id().equals(userBean.getInt_id())){
			delete_tv.setVisibility(View.VISIBLE);
		}else{
			delete_tv.setVisibility(View.GONE);
		}
		delete_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteWorkCircle(workCircleBean);
			}
		});
		
	}
	private void deleteWorkCircle(WorkCircleBean workCircleBean){
		showWaitingDialog();
		Map<String,String> params = new HashMap<String, String>();
		// The user id is read again from preferences here, not taken from userBean.
		params.put("user_id", new SharedPreferencesManager(mContext).readUserBean().getInt_id());
		params.put("workcircle_id", workCircleBean.getInt_id());
		getDataFromServer(
				1, 
				ServerUrl.URL_DELWORKCIRCLE, 
				params, 
				QBStringDataModel.class, 
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request,
							QBStringDataModel response) {
						hideWaitingDialog();
						try {
						// The caller receives is_delete=true in the result intent. The activity
						// finishes, then the server's description is shown as a toast.
						Intent intent = new Intent();
						intent.putExtra("is_delete", true);
						setResult(RESULT_OK,intent);
						finish();
						ShowUtils.showToast(response.getDescription());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 
				mErrorListener);	
		
		
	}
    @Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The same delete menu is inflated for every view registered for a context menu.
		getMenuInflater().inflate(R.menu.delete_todo_item, menu);
	}
    
    @Override
	public boolean onContextItemSelected(MenuItem item) {
    	if(item.getItemId() ==R.id.delete_conversation){
    		// The row position is used directly as an index into getComments(), so the list rows
    		// must match that list one-to-one and in the same order.
    		AdapterView.AdapterContextMenuInfo info =  (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    		int position = info.position;
    		WorkCircleCommentBean workCircleCommentBean = workCircleBean.getComments().get(position);
    		deleteComment(workCircleCommentBean);
    		return true;
    	}   
    	if(item.getItemId() ==R.id.delete_conversation){
    		Object o = item.getActionView().getTag();
    		if(o instanceof WorkCircleCommentBean){
        		deleteComment((WorkCircleCommentBean) o);
    		}else{
    			ShowUtils.showToast("功能暂未开放");
    		}
    	}   
		return true;
	}
    /**
     * Sends the member, post and comment ids with type "2". On a response it removes the comment
     * from the local list and re-renders the whole post through initView.
     */
    private void deleteComment(final WorkCircleCommentBean workCircleCommentBean){

		showWaitingDialog();
		Map<String,String> params = new HashMap<String, String>();
		params.put("member_id", new SharedPreferencesManager(mContext).readUserBean().getInt_id() );
		params.put("type", "2");
		params.put("workcircle_int_id", workCircleBean.getInt_id());
		params.put("comment_int_id", workCircleCommentBean.getInt_id());
		getDataFromServer(
				1, 
				ServerUrl.URL_CANCELWORKCIRCLELIKEORCOMMENT, 
				params, 
				QBStringDataModel.class, 
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request,
							QBStringDataModel response) {
						hideWaitingDialog();
						try {
							// Removes the same bean object that was picked from the list in
							// onContextItemSelected.
							workCircleBean.getComments().remove(workCircleCommentBean);
							initView(workCircleBean);
							ShowUtils.showToast(response.getDescription());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 
				mErrorListener);
		
	
    }
	@Override
	public int getLayoutId() {
		return R.layout.workcircle_detail;
	}

//表情
		private ViewPager expressionViewpager = null;	
		private ImageView iv_emoticons_normal;// 显示表情框
		private ImageView iv_emoticons_checked;// 隐藏表情框
		LinearLayout emojiIconContainer;
		View comment_content_layout;
		EditText comment_et = null;
	    /**
	     * Emoji names "ee_1" to "ee_100", built in initFace and sliced into pages by
	     * getGridChildView.
	     */
	    private List<String> reslist;
		private void initFace() {
			comment_content_layout = findViewById(R.id.comment_content_layout);
			emojiIconContainer =  (LinearLayout) findViewById(R.id.ll_face_container);
			iv_emoticons_checked = (ImageView) findViewById(R.id.iv_emoticons_checked);
			iv_emoticons_normal = (ImageView) findViewById(R.id.iv_emoticons_normal);
			MyOnClickListener myOnClickListener = new MyOnClickListener();
			iv_emoticons_checked.setOnClickListener(myOnClickListener);
			iv_emoticons_normal.setOnClickListener(myOnClickListener);
			expressionViewpager = (ViewPager) findViewById(R.id.vPager);
			comment_et = (EditText) findViewById(R.id.comment_et);
			// 100 names fill exactly five pages of 20, so the five getGridChildView calls below
			// cover every name.
			reslist = getExpressionRes(100);
			List<View> views = new ArrayList<View>();
			View gv1 = getGridChildView(1);
			View gv2 = getGridChildView(2);
			View gv3 = getGridChildView(3);
			View gv4 = getGridChildView(4);
			View gv5 = getGridChildView(5);
			views.add(gv1);
			views.add(gv2);
			views.add(gv3);
			views.add(gv4);
			views.add(gv5);
			ExpressionPagerAdapter expressionPagerAdapter = new ExpressionPagerAdapter(views);
			expressionViewpager.setAdapter(expressionPagerAdapter);
		}

		/**
		 * 表情页的监听事件
		 */
		class MyOnClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				
				if (id == R.id.iv_emoticons_normal) {// 点击显示表情框
					emojiIconContainer.setVisibility(View.VISIBLE);
					iv_emoticons_checked.setVisibility(View.VISIBLE);
					emojiIconContainer.setVisibility(View.VISIBLE);
					iv_emoticons_checked.setVisibility(View.VISIBLE);
					iv_emoticons_normal.setVisibility(View.GONE);
					// Opening the panel hides the soft keyboard, so the two do not take up the
					// screen together.
					ShowUtils.hideSoftInput(WorkCircleDetailActivity.this);
				} 
				else if(id == R.id.iv_emoticons_checked){

					// Closing swaps the icons back and hides the panel; the keyboard is left as it
					// is.
					iv_emoticons_normal.setVisibility(View.VISIBLE);
					iv_emoticons_checked.setVisibility(View.GONE);
					emojiIconContainer.setVisibility(View.GONE);
				}
			}

		}

		/**
		 * 显示表情页
		 * 
		 * @param i 页码
		 */
		private View getGridChildView(int i) {
			View view = View.inflate(mContext, R.layout.expression_gridview, null);
			ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
			List<String> reslist2 = new ArrayList<String>();
			// Page i shows reslist indexes (i-1)*20 up to but not including i*20. For example, i=3
			// gives indexes 40 to 59, the names "ee_41" to "ee_60". Any i outside 1 to 5 leaves
			// only the delete key.
			if (i == 1) {
				List<String> list1 = reslist.subList(0, 20);
				reslist2.addAll(list1);
			} else if (i == 2) {
				List<String> list2 = reslist.subList(20, 40);
				reslist2.addAll(list2);
			} else if (i == 3){
				List<String> list3 = reslist.subList(40, 60);
				reslist2.addAll(list3);
			} else if (i == 4){
				List<String> list4 = reslist.subList(60, 80);
				reslist2.addAll(list4);
			} else if (i == 5){
				List<String> list5 = reslist.subList(80, 100);
				reslist2.addAll(list5);
			}
			// The delete key is appended as the 21st cell of every page, at position 20.
			reslist2.add("delete_expression");
			final ExpressionAdapter expressionAdapter = new ExpressionAdapter(mContext, 1, reslist2);
			gv.setAdapter(expressionAdapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					String filename = expressionAdapter.getItem(position);
					try {
						// For an emoji cell, reflection looks up the public static SmileUtils
						// field named after the cell. Its value is the text code, which is turned
						// into a Spannable and appended at the end of comment_et, not at the
						// cursor.
						if (filename != "delete_expression") { // 不是删除键，显示表情
							// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
							Class<?> clz = Class.forName("com.caldanor.czzgh3.utils.SmileUtils");
							Field field = clz.getField(filename);
							Spannable ss = SmileUtils.getSmiledText(mContext,(String) field.get(null));
							comment_et.append(ss);
						} else { // 删除文字或者表情
							if (!TextUtils.isEmpty(comment_et.getText())) {
								// The delete key works from the cursor backwards and does nothing
								// when the field is empty or the cursor is at position 0.
								int selectionStart = comment_et.getSelectionStart();// 获取光标的位置
								if (selectionStart > 0) {
									String body = comment_et.getText().toString().substring(0,selectionStart);
									// Example: with text "ok[x" and the cursor at 4, lastIndexOf
									// gives 2 and cs is "[x". If SmileUtils knows "[x", the
									// characters from 2 to 4 are removed together; otherwise only
									// the character at 3 is removed.
									int lastIndexOf = body.lastIndexOf("[");// 获取最后一个表情的位置
									if (lastIndexOf != -1) {
										CharSequence cs = body.substring(lastIndexOf,selectionStart);
										if (SmileUtils.containsKey(cs.toString())) {// 判断最后一个是否为表情，如果是则删除表情，否则删除一个字
											comment_et.getEditableText().delete(lastIndexOf,selectionStart);
										} else {
											comment_et.getEditableText().delete(selectionStart - 1,selectionStart);
										}
									} else {
										// With no "[" before the cursor, only the one character
										// just before it is deleted.
										comment_et.getEditableText().delete(selectionStart - 1,selectionStart);
									}
								}
							}
						}
					} catch (Exception e) {
					}
				}
			});
			return view;
		}
	    /**
	     * Returns "ee_1" to "ee_getSum" in order. getSum must be at least 100 for the fixed
	     * subList ranges in getGridChildView; a smaller value makes subList throw.
	     */
	    public List<String> getExpressionRes(int getSum) {
	        List<String> reslist = new ArrayList<String>();
	        for (int i = 1; i <= getSum; i++) {
	            String filename = "ee_" + i ;
	            reslist.add(filename);
	            
	        }
	        return reslist;

	    }
		@Override
		public void onBackPressed() {
			// Back first hides a visible emoji panel; only a back press with the panel hidden
			// reaches the default handling.
			if (findViewById(R.id.ll_face_container).getVisibility() == View.VISIBLE) {
				findViewById(R.id.ll_face_container).setVisibility(View.GONE);
			} else {
				super.onBackPressed();
			}	
		}
}
