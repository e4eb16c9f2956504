package com.caldanor.czzgh3.activity.workgroup;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.chat.ExpressionAdapter;
import com.caldanor.czzgh3.activity.chat.ExpressionPagerAdapter;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.SmileUtils;
import com.caldanor.czzgh3.widget.ExpandGridView;
import com.caldanor.czzgh3.widget.XListView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkCircleListActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, XListView.IXListViewListener {

	private WorkCircleAdapterActivity adapter;
	private ImageView leftImage;
	private TextView rightImage;
	private XListView listview;
	
	private ArrayList<WorkCircleBean> items = new ArrayList<WorkCircleBean>();
	private boolean isLoading = false;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String lastrecord_id = "";
	
	 private Timer timer = new Timer();
	 private View headView= null;
	 private ImageView headView_head=null;
	 private TextView headView_title=null;
	
	@Override
	public int getLayoutId() {
		return R.layout.workcircle_list;
	}

	@Override
	public void onRefresh() {
		if (!isLoading) {
			isLoading = true;
			getTodoList(true);
		}
	}
	boolean isFirst = true;
	
	  @Override
	    public void onResume() {
	        super.onResume();
	        LogX.getInstance().e("test", "onResume");
	        if(isFirst){
	        	getNewMessage();
	        	isFirst = false;
	        }else{
	        	timer = new Timer();
	            TimerTask timerTask = new TimerTask() {
	                @Override
	                public void run() {
	                    getNewMessage();
	                }
	            };
	            timer.schedule(timerTask, 100, 30000); 
	        }
	    }

	    @Override
	    public void onPause() {
	        super.onPause();
	        LogX.getInstance().e("test", "onPause");
	        if(timer!=null){
		        timer.cancel();
		        timer.purge();
	        }
	    }
	@Override
	public void initViews(Context context, View myView) {
		leftImage = (ImageView) findViewById(R.id.left_image);
		rightImage = (TextView) findViewById(R.id.right_image);
		listview = (XListView) findViewById(R.id.xListView);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);

        initFace();
        
        headView = LayoutInflater.from(mContext).inflate(R.layout.workcircle_head, null);
        headView_head = (ImageView) headView.findViewById(R.id.head_iv);
        headView_title = (TextView) headView.findViewById(R.id.unread_msg_tv);
        headView.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,WorkCircleMessageActivity.class);
				startActivity(intent);
				listview.removeHeaderView(headView);
			}
		});
        
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                	mImageFetcher.setPauseWork(true);
                } else {
                	mImageFetcher.setPauseWork(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
	}

	@Override
	public void initData() {
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);
		adapter = new WorkCircleAdapterActivity(this,items,listview);
		listview.setAdapter(adapter);
		getTodoList(true);
        getNewMessage();
	}

	@Override
	public void bindListener() {
		leftImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivityForResult(new Intent(mContext, NewWorkCircleActivity.class), 9009);
			}
		});
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			isLoading = true;
			getTodoList(false);
		}
	}
	
	  private void onLoad() {
	        listview.stopRefresh();
	        listview.stopLoadMore();
	        listview.setRefreshTime(sdf.format(new Date()));
	    }
	  
	  private void getTodoList(final boolean isRefresh){
	    	if(isRefresh){
	    		lastrecord_id = "0";
	    	}
	    	HashMap<String, String> param = new HashMap<String, String>();
	    	param.put("lastrecord_id", lastrecord_id);
	    	param.put("pageSize", "10"); 
	    	 SharedPreferencesManager spm = new SharedPreferencesManager(mContext);
			param.put("user_int_id", spm.readUserId());
			getDataFromServer(0, ServerUrl.URL_GETWORKCIRCLE, param, QBStringDataModel.class,
	                new Response.Listener<QBStringDataModel>() {

	                    @Override
	                    public void onResponse(Request<?> request, QBStringDataModel arg1) {
	                    	try {
	                    		hideWaitingDialog();
	                    		isLoading = false;
	    			        	onLoad();
	    						String data = arg1.getData();
	    						JSONObject json = new JSONObject(data);
	    						
	    						ArrayList<WorkCircleBean> items2 = WorkCircleDataManager.getWorkCircles(json);
	    						if(items2.size()>0){
	    							if(isRefresh){
	    								items.clear();
	    							}
	    							items.addAll(items2);
	    							lastrecord_id = items.get(items.size()-1).getInt_id();
	    							adapter.notifyDataSetChanged();
	    						}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
	                    }
	                }, new Response.ErrorListener() {
	                    @Override
	                    public void onErrorResponse(Request<?> request, VolleyError error) {
	                    	isLoading = false;
	                    	mErrorListener.onErrorResponse(request, error);
	                    }
	                });
	    }
	  
	    private void getNewMessage(){
	    	HashMap<String, String> param = new HashMap<String, String>();
	    	 SharedPreferencesManager spm = new SharedPreferencesManager(mContext);
			param.put("user_int_id", spm.readUserId());
			getDataFromServer(0, ServerUrl.URL_GETWORKCIRCLETIP, param, QBStringDataModel.class,
	                new Response.Listener<QBStringDataModel>() {

	                    @Override
	                    public void onResponse(Request<?> request, QBStringDataModel arg1) {
	                    	hideWaitingDialog();
							String data = arg1.getData();
							JSONObject json;
							try {
								json = new JSONObject(data);
								int count =  json.optInt("totaltip");
								if(count>0){
									//有更新
									listview.removeHeaderView(headView);
									listview.addHeaderView(headView);
									String member_id = json.optString("member_id");
									String nick_name_flag = json.optString("nick_name_flag");
									String url = ServerUrl.IMAG_URL + DingDingApplication.getHeadUrl(member_id);
									if ("1".equals(nick_name_flag)) {
										headView_head.setImageResource(R.drawable.unsee_avatar);
									} else {
										mImageFetcher.loadImage(url, headView_head,R.drawable.default_avatar);
									}
									headView_title.setText(count+"条新消息");
								}else{
									//移除
									listview.removeHeaderView(headView);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
	                    }
	                }, mErrorListener);
	    }
	 
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        if(requestCode == 9009){
	        	getTodoList(true);
	        }
	    } 
	    
	    @Override
	    public void hideWaitingDialog() {
	    	super.hideWaitingDialog();
	    	onLoad();
	    }

	    //相关表情操作
        View comment_content_layout;
	    LinearLayout emojiIconContainer;// 表情栏
	    private ImageView iv_emoticons_checked;
	    private ImageView iv_emoticons_normal;
	    private List<String> reslist;
	    private ViewPager expressionViewpager;// 表情部分
	    EditText comment_et = null;
	
	    private void initFace() {
	        comment_content_layout = findViewById(R.id.comment_content_layout);
	        emojiIconContainer = (LinearLayout) findViewById(R.id.ll_face_container);
	        iv_emoticons_checked = (ImageView) findViewById(R.id.iv_emoticons_checked);
	        iv_emoticons_normal = (ImageView) findViewById(R.id.iv_emoticons_normal);
	        MyOnClickListener lis = new MyOnClickListener();
	        iv_emoticons_checked.setOnClickListener(lis);
	        iv_emoticons_normal.setOnClickListener(lis);
	        expressionViewpager = (ViewPager) findViewById(R.id.vPager);
	        comment_et = (EditText) findViewById(R.id.comment_et);

	        // 初始化表情viewpager
	        List<View> views = new ArrayList<View>();
	        reslist = getExpressionRes(100);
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

	        ExpressionPagerAdapter expressionViewpagerAdapter = new ExpressionPagerAdapter(views);
	        expressionViewpager.setAdapter(expressionViewpagerAdapter);

	    }
	    
	    /**
	     * 获取表情的gridview的子view
	     */
	    private View getGridChildView(int i) {
	        View view = View.inflate(mContext, R.layout.expression_gridview, null);
	        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
	        List<String> list = new ArrayList<String>();
	        if (i == 1) {
	            list.addAll(reslist.subList(0, 20));
	        } else if (i == 2) {
	            list.addAll(reslist.subList(20, 40));
	        } else if (i == 3) {
	            list.addAll(reslist.subList(40, 60));
	        } else if (i == 4) {
	            list.addAll(reslist.subList(60, 80));
	        } else if (i == 5) {
	            list.addAll(reslist.subList(80, 100));
	        }
	        list.add("delete_expression");
	        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(mContext, 1, list);
	        gv.setAdapter(expressionAdapter);
	        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                String filename = expressionAdapter.getItem(position);
	                try {
	                    if (filename != "delete_expression") { // 不是删除键，显示表情
	                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
	                        Class clz = Class.forName("com.caldanor.czzgh3.utils.SmileUtils");
	                        Field field = clz.getField(filename);
	                        comment_et.append(SmileUtils.getSmiledText(mContext,
	                                (String) field.get(null)));
	                    } else { // 删除文字或者表情
	                        if (!TextUtils.isEmpty(comment_et.getText())) {

	                            int selectionStart = comment_et.getSelectionStart();// 获取光标的位置
	                            if (selectionStart > 0) {
	                                String body = comment_et.getText().toString().substring(0, selectionStart);
	                                int lastIndexOf = body.lastIndexOf("[");// 获取最后一个表情的位置
	                                if (lastIndexOf != -1) {
	                                    CharSequence charSequence = body.substring(lastIndexOf, selectionStart);
	                                    if (SmileUtils.containsKey(charSequence.toString()))
	                                        comment_et.getEditableText().delete(lastIndexOf, selectionStart);
	                                    else {
	                                        comment_et.getEditableText().delete(selectionStart - 1, selectionStart);
	                                    }
	                                } else {
	                                    comment_et.getEditableText().delete(selectionStart - 1, selectionStart);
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
	     * 生成表情资源名列表 ee_1 … ee_getSum
	     */
	    public List<String> getExpressionRes(int getSum) {
	        List<String> reslist = new ArrayList<String>();
	        for (int x = 1; x <= getSum; x++) {
	            String filename = "ee_" + x;

	            reslist.add(filename);

	        }
	        return reslist;
	    }
	
	    class MyOnClickListener implements View.OnClickListener {

	        @Override
	        public void onClick(View v) {
	            switch (v.getId()) {
	                case R.id.iv_emoticons_normal: // 点击显示表情框
	                    emojiIconContainer.setVisibility(View.VISIBLE);
	                    iv_emoticons_checked.setVisibility(View.VISIBLE);
	                    emojiIconContainer.setVisibility(View.VISIBLE);
	                    iv_emoticons_normal.setVisibility(View.GONE);
	                    iv_emoticons_checked.setVisibility(View.VISIBLE);
	                    ShowUtils.hideSoftInput(WorkCircleListActivity.this);
	                    break;
	                case R.id.iv_emoticons_checked: // 点击隐藏表情框
	                    iv_emoticons_normal.setVisibility(View.VISIBLE);
	                    iv_emoticons_checked.setVisibility(View.GONE);
	                    emojiIconContainer.setVisibility(View.GONE);

	                    break;
	            }

	        }
	    }

	    
}
