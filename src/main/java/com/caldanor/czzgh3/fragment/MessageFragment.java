/*
 * Shows one list that merges chat conversations from EMChatManager with to-do events from the
 * server, newest first. refresh() clears the merged list, rebuilds the conversations at once, then
 * starts an asynchronous GET for to-dos. Both paths end in handleData(), which rebuilds eventList
 * from conversationList and noticeList, sorts it and reapplies the search text. Context-menu
 * actions remove or mark items: chats locally, to-dos through a POST. A receiver registered in
 * onAttach and removed in onDetach shows or hides the connection error bar and can trigger a
 * refresh.
 */
package com.caldanor.czzgh3.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.NetUtils;
import com.caldanor.applib.controller.HXSDKHelper;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.activity.MainActivity_new;
import com.caldanor.czzgh3.activity.chat.ChatActivity;
import com.caldanor.czzgh3.activity.contact.ContactsActivity;
import com.caldanor.czzgh3.activity.todo.ToDoManagerActivity;
import com.caldanor.czzgh3.adapter.EventAdapter;
import com.caldanor.czzgh3.bean.event.EventBean;
import com.caldanor.czzgh3.bean.event.EventLocal;
import com.caldanor.czzgh3.config.ModuleValue;
import com.caldanor.czzgh3.db.MessageDBManager;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.receiver.IMReceiver;
import com.caldanor.czzgh3.service.DingDingService;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.db.InviteMessgeDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("NewApi")
public class MessageFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

	public static String lastTitle = "";
	private ImageView back;
	private TextView title;
	private TextView right;
	private ListView listView;
	private EventAdapter adapter;
	private LinearLayout emptyview_layout;
	private SwipeRefreshLayout mSwipeLayout;
	
	/**
	 * Set after refresh() sends its requests; the to-do response clears it once to stop the swipe
	 * spinner, and initData skips cached data while it is set.
	 */
	private boolean isrefresh = false;
	
	/**
	 * Kept from onHiddenChanged so that onResume refreshes only while this fragment is visible.
	 */
	private boolean hidden;
	private EventLocal eventLocal;
	private InputMethodManager inputMethodManager;
    public RelativeLayout errorItem;
    public TextView errorText;
	private EditText query;
	private ImageButton clearSearch;
	ArrayList<EventBean> noticeList = new ArrayList<EventBean>();//待办
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();//聊天
	private List<EventLocal> eventList = new ArrayList<EventLocal>();//组装的列表
	
	public MessageFragment() {
	}
	
	@Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The right title is the only view routed here; it opens contacts with a slide-in
		// animation.
		if (v.getId() == R.id.right_title) {
			Intent intent = new Intent(getActivity(), ContactsActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} 
	}
	

	/**
	 * Runs synchronously and calls handleData with whatever noticeList holds now, so fresh chats
	 * appear beside the previous to-dos until getList answers.
	 */
	private void getconversationList(){
		conversationList.clear();
		conversationList.addAll(loadConversationsWithRecentChat());
		handleData();
	}
	

	/**
	 * The pattern is the same in both branches; only the locale changes, chosen by whether the app
	 * language contains "zh". Zero-padded 24-hour fields make the strings sort in time order, for
	 * example "09:05:00" before "10:00:00", which sortByTime relies on.
	 */
	private String getTimestampString(Date date) {
		String fmt = "yyyy-MM-dd HH:mm:ss";
		// 设置为24小时格式
		if (HXSDKHelper.getInstance().getAppContext().getResources()
				.getConfiguration().locale.getLanguage().contains("zh")) {
			SimpleDateFormat sdf = new SimpleDateFormat(fmt, Locale.CHINA);
			return sdf.format(date);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(fmt, Locale.US);
			return sdf.format(date);
		}
	}

	void hideSoftKeyboard() {
		// Hides the keyboard only when the window's soft input mode is not already STATE_HIDDEN
		// and some view has focus.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 2);
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
		// The position from the long-pressed row is used to index eventList directly.
		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		// For type 1 rows the two menu items are relabelled as delete event and mark as read;
		// other rows keep the menu's own titles.
		if(eventList.get(position).getEventtype() == 1){
			menu.findItem(R.id.delete_message22).setTitle("删除事件");
			menu.findItem(R.id.delete_conversation22).setTitle("设为已读");
		}
		
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		// deleteMessage is true only for the first item; it is both the last argument to
		// deleteConversation and the choice between deleting and marking a to-do read.
		boolean deleteMessage = false;
		boolean handled = false;
		if (item.getItemId() == R.id.delete_message22) {
			deleteMessage = true;
			handled = true;
		} else if (item.getItemId() == R.id.delete_conversation22) {
			handled = true;
		}
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		EventLocal event = adapter.getItem(menuInfo.position);
		int eventtype = event.getEventtype();
		// Chat removal is local and immediate: the SDK conversation and the invite messages stored
		// under that user name are deleted, and then the row is dropped.
		if(eventtype == EventLocal.EVENT_CHAT){
			EMConversation tobeDeleteCons = event.geteMConversation();
			EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(),tobeDeleteCons.isGroup(), deleteMessage);
			InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
			inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
			adapter.remove(event);
			adapter.notifyDataSetChanged();
		}else if(eventtype == EventLocal.EVENT_SHIJIAN){
			// The server acts on all to-dos of this type for the user, not only on the pressed
			// row.
			String int_id = event.getEventBean().getTodo_type();
			if (deleteMessage) {
				delToDoEvent(int_id,event);
			}else{
				readToDoEvent(int_id, event);
			}
		}
		((MainActivity_new)getActivity()).updateBotttomCount();
		return handled ? true:super.onContextItemSelected(item);
	}

	/**
	 * POSTs the delete for the user and type. Only on success is the row removed, its database
	 * record deleted, the server message shown and the unread count re-queried. Failures go to
	 * mErrorListener and leave the list unchanged.
	 */
	private void delToDoEvent(String todoType,final EventLocal event){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
		params.put("type", todoType);
		getDataFromServer(Request.Method.POST, ServerUrl.URL_DELETEALLBYTYPE, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
			@Override
			public void onResponse(Request<?> request, QBStringDataModel response) {
				adapter.remove(event);
				adapter.notifyDataSetChanged();
				new MessageDBManager(mContext).deleteMessage(event.getEventBean());
				ShowUtils.showToast(response.getDescription());
				DingDingService.getUnReadNum();
			}
		}, mErrorListener);
	}
	
	/**
	 * On success marks only the pressed bean as read ("1") and stores it, even though the request
	 * names the whole type.
	 */
	private void readToDoEvent(String todoType,final EventLocal event){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
		params.put("type", todoType);
		getDataFromServer(Request.Method.POST, ServerUrl.URL_READALLBYTYPE, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
			@Override
			public void onResponse(Request<?> request, QBStringDataModel response) {
				event.getEventBean().setIsread("1");
				new MessageDBManager(mContext).updateMessage(event.getEventBean());
				adapter.notifyDataSetChanged();
				ShowUtils.showToast(response.getDescription());
				DingDingService.getUnReadNum();
			}
		}, mErrorListener);
	}
	
	/**
	 * Order matters: conversations are rebuilt synchronously, then getList sends its request, and
	 * isrefresh is set afterwards. The response arrives later, on the main thread, and sees the
	 * flag as true.
	 */
	public void refresh() {
		eventList.clear();
		getconversationList();
		getList();
		isrefresh = true;
	}
	
	/**
	 * Skips conversations with no messages, because each kept conversation needs getLastMessage
	 * for its sort key. The Hashtable is locked while its values are read. A sorting exception is
	 * printed, and the list is returned in iteration order.
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		// 获取所有会话
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		/**
		 * 排序
		 */
		synchronized (conversations) {
			for (EMConversation conversation:conversations.values()) {
				if (conversation.getAllMessages().size() != 0) {
					sortList.add(new Pair<Long, EMConversation>(conversation
							.getLastMessage().getMsgTime(), conversation));
				}
			}
		}
		try {
			sortConversationByLastChatTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}

	/**
	 * 根据最后一条消息的时间排序
	 * 
	 * @param conversationList
	 */
	private void sortConversationByLastChatTime(
			List<Pair<Long, EMConversation>> conversationList) {
		// Sorts in descending order of time: with keys 100 and 200, con2 = 200 returns 1, so 200
		// comes first.
		Collections.sort(conversationList,new Comparator<Pair<Long, EMConversation>>() {
									@Override
									public int compare(
											final Pair<Long, EMConversation> con1,
											final Pair<Long, EMConversation> con2) {
										if (con1.first.longValue() == con2.first.longValue()) {
											return 0;
										} else if (con2.first > con1.first) {
											return 1;
										}else{
											return -1;
										}
									}
								});
	}
	
	/**
	 * Sorts the given list in place by clearing and refilling it. The comparison is on plain
	 * strings, so it follows time order only when chat and to-do create times share one layout.
	 */
	private void sortByTime(List<EventLocal> eventList) {
        List<Pair<String, EventLocal>> sortList = new ArrayList<Pair<String, EventLocal>>();
        /**
         * 排序
         */
        synchronized (eventList) {
            for (EventLocal event : eventList) {
                sortList.add(new Pair<String, EventLocal>(event.getCreate_time(), event));
            }
        }
        Collections.sort(sortList, new Comparator<Pair<String, EventLocal>>() {
        	@Override
            public int compare(Pair<String, EventLocal> oi1,Pair<String, EventLocal> oi2) {

                if (oi1.first.compareTo(oi2.first) == 0) {
                    return 0;
                } else {
                    // With oi1 "09:00" and oi2 "10:00", oi2 compares greater, so the result is 1
                    // and oi1 goes after oi2, newest first.
                    return oi2.first.compareTo(oi1.first) > 0 ? 1:-1;
                }
            }
        });
        eventList.clear();
        for (Pair<String, EventLocal> sortItem : sortList) {
            eventList.add(sortItem.second);
        }
        
    }
	
	
	
	/**
	 * GETs the user's to-dos. On success it parses each JSON object, inserts the batch into
	 * MessageDBManager, and then shows all cached to-dos for the user if there are any. Any
	 * exception is printed and swallowed, leaving the list as it was.
	 */
	private void getList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
		getDataFromServer(Request.Method.GET, ServerUrl.URL_GETTODOBYGROUPANDUSERID, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>(){

			@Override
			public void onResponse(Request<?> request,QBStringDataModel response) {
				if (isrefresh) {
					isrefresh = false;
					// Stops the spinner only for a response that followed refresh(), and clears
					// the flag so later calls do not stop it again.
					mSwipeLayout.setRefreshing(false);
				}
				try {
					hideWaitingDialog();
					String result = response.getData();
					JSONArray array = new JSONArray(result);
					noticeList.clear();
					for (int i = 0; i < array.length(); i++) {
						EventBean eventBean = JsonUtil.parseJsonToBean(array.getJSONObject(i), EventBean.class);
						noticeList.add(eventBean);
						// An empty array leaves lastTitle unchanged.
						if (i == 0) {
							lastTitle = noticeList.get(i).getTodo_type();
						}
					}
					new MessageDBManager(mContext).insertMessages(noticeList);
					ArrayList<EventBean> todos = new MessageDBManager(mContext).getMessages(new SharedPreferencesManager(mContext).readUserId());
					// If the cache returns nothing, noticeList keeps the items just parsed from
					// the server.
					if (todos.size() != 0) {
						noticeList.clear();
						noticeList.addAll(todos);
					}
					handleData();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(Request<?> request, VolleyError error) {
				// The error path always stops the spinner and clears the flag before the shared
				// error handling runs.
				isrefresh = false;
				mSwipeLayout.setRefreshing(false);
				mErrorListener.onErrorResponse(request, error);
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on every resume unless the fragment is hidden or the host reports a conflict;
		// the cast requires MainActivity_new.
		if (!hidden && !((MainActivity_new) getActivity()).isConflict) {
			refresh();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Conflict takes precedence, so at most one of the two flags is saved.
		if (((MainActivity_new) getActivity()).isConflict) {
			outState.putBoolean("isConflict", true);
		} else if (((MainActivity_new) getActivity()).getCurrentAccountRemoved()) {
			outState.putBoolean("account_removed", true);
		}
	}
	
	
	BroadcastReceiver receiver = null;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only code1 decides the action: connected hides the error bar, refresh reloads the list,
		// and disconnected shows the bar. Its text says there is no network when NetUtils finds
		// none, and otherwise that the chat server cannot be reached.
		receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				int code1 = intent.getIntExtra("code1", -1);
				int code2 = intent.getIntExtra("code2", -1);
				if(code1 == IMReceiver.CODE_CONNECTED){
	        		errorItem.setVisibility(View.GONE);
	        	}else if(code1 == IMReceiver.CODE_REFRESH){
	        		refresh();
	        	}else if(code1 == IMReceiver.CODE_DISCONNECTED){
            		String cant_chat_server_connection = getResources().getString(R.string.can_not_connect_chat_server_connection);
            		String the_current_network = getResources().getString(R.string.the_current_network);
            		errorItem.setVisibility(View.VISIBLE);
                    if (!NetUtils.hasNetwork(getActivity())) 
                    	errorText.setText(the_current_network);
                    else
                    	errorText.setText(cant_chat_server_connection);
                }
			}
		};
		// Registered against the activity here and removed in onDetach, so the receiver lives
		// exactly as long as the attachment.
		IMReceiver.registerReceive(getActivity(), receiver);
	}
	
	
	@Override
	public void onDetach() {
		super.onDetach();
		IMReceiver.removeReceive(getActivity(), receiver);
	}

	@Override
	public void initViews(Context context, View findViewById) {
		back = (ImageView) findViewById
				.findViewById(R.id.left_image);
		back.setVisibility(View.GONE);
		
		findViewById
		.findViewById(R.id.top_bar_line).setVisibility(View.GONE);
		title = (TextView) findViewById.findViewById(R.id.middle_name);

		title.setText(getResources().getString(R.string.message));
		right = (TextView) findViewById
				.findViewById(R.id.right_title);
		right.setText("");
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		
		errorItem = (RelativeLayout) findViewById.findViewById(R.id.rl_error_item);
        errorText = (TextView) findViewById.findViewById(R.id.tv_connect_errormsg);
        
		listView = (ListView) findViewById.findViewById(R.id.list);
		// The adapter is built over eventList, which is why handleData only clears, refills and
		// notifies, and never replaces the list.
		adapter = new EventAdapter(getActivity(), 1, eventList);
		mSwipeLayout = (SwipeRefreshLayout) findViewById.findViewById(R.id.swipeLayout1);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(R.color.swipeLayout_color1, R.color.swipeLayout_color2, R.color.swipeLayout_color3, R.color.swipeLayout_color4);
		listView.setAdapter(adapter);
		emptyview_layout = (LinearLayout) findViewById.findViewById(R.id.emptyview_layout);
		// The empty layout is shown whenever the adapter has no rows, including while a search
		// filters everything out.
		listView.setEmptyView(emptyview_layout);
		query = (EditText) findViewById.findViewById(R.id.query);
		String strSearch = getResources().getString(R.string.search);
		query.setHint(strSearch);
		clearSearch = (ImageButton) findViewById.findViewById(R.id.search_clear);
		
	}

	@Override
	public void onRefresh() {
		refresh();
		DingDingService.getUnReadNum();
	}
	
	@Override
	public void initData() {
		super.initData();
		ArrayList<EventBean> todos = new MessageDBManager(mContext).getMessages(new SharedPreferencesManager(mContext).readUserId());
		if (todos.size() != 0) {
			if (!isrefresh) {
				noticeList.clear();
				noticeList.addAll(todos);
				handleData();
			}
		}
	}

	@Override
	public void bindListener() {
		super.bindListener();
		final String cantChatWithSelf = getResources().getString(R.string.Cant_chat_with_yourself);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// The clicked item is stored in the shared eventLocal field, which handleData also
				// reuses as a scratch variable.
				eventLocal = MessageFragment.this.adapter.getItem(position);
				if (eventLocal.getEventtype() == EventLocal.EVENT_SHIJIAN) {
					String title = ModuleValue.getTitle(eventLocal.getEventBean().getTodo_typeInt()+"");
					ToDoManagerActivity.skipToDoManagerActivity(getActivity(), eventLocal.getEventBean().getTodo_type(), title);
				}else if(eventLocal.getEventtype() == EventLocal.EVENT_CHAT){
					// 进入聊天页面
					EMConversation conversation = eventLocal.geteMConversation();
					String userName = conversation.getUserName();
					// A conversation with the app's own user name is refused with a toast instead
					// of opening a chat.
					if(userName.equals(DingDingApplication.getInstance().getUserName()))
						Toast.makeText(getActivity(), cantChatWithSelf, 0).show();
					else {
						// 进入聊天页面
						Intent intent = new Intent(getActivity(), ChatActivity.class);
						// Group conversations pass the id as groupId with a chat room or group
						// chat type; single chats pass userId plus a display name resolved from
						// the account.
						if (conversation.isGroup()) {
							if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
								// it's chat room
								intent.putExtra("chatType", ChatActivity.CHATTYPE_CHATROOM);
								intent.putExtra("groupId", userName);
							} else {
								// it's group chat
								intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
								intent.putExtra("groupId", userName);
							}
						} else {
							// it's single chat
							intent.putExtra("userId", userName);
							intent.putExtra("userName", DingDingApplication.searchNameByAccount(userName));
						}
						startActivity(intent);
					}
				}
				
			}
		});
		
		registerForContextMenu(listView);
		
		// Every touch hides the keyboard. While moving, pull-to-refresh is enabled only when the
		// first row is at the top edge, so pulling down does not fight list scrolling. Returning
		// false lets the list still scroll.
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (listView.getFirstVisiblePosition() == 0
							&& listView.getChildAt(0).getTop() >= listView.getListPaddingTop()) {
						mSwipeLayout.setEnabled(true);
					} else {
						mSwipeLayout.setEnabled(false);
					}
				}
				return false;
			}
		});
		
		// Each keystroke refilters the adapter; the clear button is visible only while there is
		// text.
		query.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				adapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				public void afterTextChanged(Editable s) {
				}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty string, which resets the
				// filter and hides the button.
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
	}
	
	/**
	 * Chat rows take their time from the last message, formatted by getTimestampString; to-do rows
	 * use the server's time_stamp. After sorting and notifying, the current search text is applied
	 * again so the rebuilt list stays filtered to the query.
	 */
	private void handleData(){
		eventList.clear();
		for(int i=0;i<conversationList.size();i++){
			eventLocal = new EventLocal();
			eventLocal.seteMConversation(conversationList.get(i));
			eventLocal.setEventtype(EventLocal.EVENT_CHAT);
			EMMessage message = conversationList.get(i).getLastMessage();
			eventLocal.setCreate_time(getTimestampString(new Date(message.getMsgTime())));
			eventList.add(eventLocal);
		}
		
		for(int i=0;i<noticeList.size();i++){
			EventLocal local = new EventLocal();
			local.setCreate_time(noticeList.get(i).getTime_stamp());
			local.setEventtype(EventLocal.EVENT_SHIJIAN);
			local.setEventBean(noticeList.get(i));
			eventList.add(local);
		}
		sortByTime(eventList);
		adapter.notifyDataSetChanged();
		String strSearch = query.getText().toString();
		if (!TextUtils.isEmpty(strSearch))
			adapter.getFilter().filter(strSearch);
	}
	
}
