/*
 * Shows a day's schedule items in an Android list, one row per bean, with a check box for the
 * finished state, a start time and a title prefixed by the item's type code. Each row's check box
 * calls changeMyTodo. That method flips the bean's is_finished between "0" and "1" and posts the
 * new value to the server through the hosting BaseActivity. On success it sends the supplied
 * Handler a message with what = 1, writes the bean to the local schedule database and asks
 * DingDingService to reload all schedules. The list is held by reference, so the caller's beans
 * are changed in place.
 */
package com.caldanor.czzgh3.bean.memo;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.db.AllScheduleDBManager;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.service.DingDingService;
import com.caldanor.czzgh3.utils.DateUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;

import java.util.HashMap;
import java.util.List;

public class TodayMemoAdapter extends BaseAdapter {

    private List<ScheduleInfoBean> list ;
    private BaseActivity context;
    private ScheduleInfoBean currentMemoBean;
    private String description;
    private String returnCode;
    /**
     * These are values of is_finished: "0" renders unchecked, and any other value, including "1",
     * renders checked.
     */
    private String SCHEDULE_TODAY="0";
    private String SCHEDULE_FINISHED="1";
    private String TASK="0";
    private Handler myHandler;
    private String CODE_TODO="1000";
    private String CODE_MEETING="1004";
    private String CODE_WORK_APPOINTMENT="1006";
    public String CODE_OVERTIME="1016";

    public TodayMemoAdapter(BaseActivity context, List<ScheduleInfoBean> list){
        this.list = list;
        this.context = context;
    }
    /**
     * Only this constructor sets myHandler, which changeMyTodo messages with what = 1 after each
     * successful state change.
     */
    public TodayMemoAdapter(BaseActivity context, List<ScheduleInfoBean> list,Handler handler){
        this.list = list;
        this.context = context;
        this.myHandler = handler;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, not an id taken from the bean.
        return i;

    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();;
        // A new row is inflated on every call and the passed-in view is replaced, so each row gets
        // fresh widgets carrying a single listener.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_shouye_list_item,null);
        viewHolder.time = (TextView)view.findViewById(R.id.shouye_list_time);
        viewHolder.title = (TextView)view.findViewById(R.id.shouye_memo_title);
        viewHolder.stateFlag = (CheckBox)view.findViewById(R.id.state_flag);
        view.setTag(viewHolder);
        ScheduleInfoBean bean = list.get(position);
        // An empty is_finished or the literal text "null" is written back into the bean as "0", so
        // the equals check below and the later toggle compare against a real value.
        if (TextUtils.isEmpty(bean.getIs_finished()) || "null".equals(bean.getIs_finished())) {
            bean.setIs_finished(SCHEDULE_TODAY);
        }
        if(bean.getIs_finished().equals(SCHEDULE_TODAY)){
            viewHolder.stateFlag.setChecked(false);
        }else{
            viewHolder.stateFlag.setChecked(true);
        }
        currentMemoBean = bean;
        if(bean.getTodo_type().equals(CODE_TODO)){
            if(!"".equals(bean.getStart_time())&&null!=bean.getStart_time()) {
                // substring(11, 16) keeps the five characters at indices 11 to 15 of
                // DateUtil.getTime's result, and a result shorter than 16 characters throws; a
                // null or empty start time leaves the time view as inflated.
                viewHolder.time.setText(DateUtil.getTime(bean.getStart_time()).substring(11, 16));
            }
        }else{
            if(!"".equals(bean.getStart_time())&&null!=bean.getStart_time()) {
                viewHolder.time.setText(DateUtil.getTime(bean.getStart_time()).substring(11, 16));
            }
        }
        // The prefixes stand for task, meeting, appointment and overtime, matching codes 1000,
        // 1004, 1006 and 1016 in that order.
        if(bean.getTodo_type().equals(CODE_TODO)){
            viewHolder.title.setText("[任务]  "+bean.getTodo_title());
        }else if(bean.getTodo_type().equals(CODE_MEETING)){
            viewHolder.title.setText("[会议]  "+bean.getTodo_title());
        }else if(bean.getTodo_type().equals(CODE_WORK_APPOINTMENT)){
            viewHolder.title.setText("[预约]  "+bean.getTodo_title());
        }else if(bean.getTodo_type().equals(CODE_OVERTIME)){
            viewHolder.title.setText("[加班]  "+bean.getTodo_title());
        }

        // The listener is attached after setChecked, so setting the initial state does not trigger
        // a server update and only a user toggle does; when fired it re-reads the bean from the
        // list by position.
        viewHolder.stateFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                changeMyTodo(list.get(position));
            }
        });
        return view;
    }

    static final class ViewHolder{
        CheckBox stateFlag;
        TextView time;
        TextView title;
    }

    /**
     * The state is flipped on the bean before the request, so the params carry the new value: "0"
     * becomes "1", and "1" or any other value becomes "0". The waiting dialog shown here is hidden
     * in the success callback, and failures go to the activity's mErrorListener.
     */
    protected void changeMyTodo(final ScheduleInfoBean bean) {
        context.showWaitingDialog();
        if(TextUtils.isEmpty(bean.getIs_finished())||"null".equals(bean.getIs_finished())){
            bean.setIs_finished(SCHEDULE_TODAY);
        }
        if (bean.getIs_finished().equals(SCHEDULE_TODAY)) {
            bean.setIs_finished(SCHEDULE_FINISHED);
        } else {
            bean.setIs_finished(SCHEDULE_TODAY);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("todo_id", bean.getInt_id());
        SharedPreferencesManager spm = new SharedPreferencesManager(context);
        params.put("user_id", spm.readUserId());
        params.put("is_finished", bean.getIs_finished());
        String url = ServerUrl.URL_CHANGEMYTODOPOSE;
        context.getDataFromServer(1, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

            @Override
            public void onResponse(Request<?> request, QBStringDataModel response) {

                try {
                    context.hideWaitingDialog();
                    Message msg = new Message();
                    msg.what=1;
                    myHandler.sendMessage(msg);
                    // The database write and schedule reload run only after the server call
                    // succeeded; an exception in any step of this block is printed and the steps
                    // after it are skipped.
                    AllScheduleDBManager scheduleManager = new AllScheduleDBManager(context);
                    scheduleManager.updateSchedule(bean);
                    DingDingService.getAllSchedule();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }, context.mErrorListener);
    }


}
