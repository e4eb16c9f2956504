/*
 * Binds a list of MessageBean entries to rows that show a title, a creation time, the content, a
 * category label and a reply-status icon. getView inflates the row layout only when it is given no
 * view to reuse, and keeps the child views in a ViewHolder stored as the view's tag, so later
 * binds skip findViewById. The constructor keeps the caller's list itself, so the caller changes
 * that list and then notifies the adapter.
 */
package com.caldanor.czzgh3.activity.MessageBoard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;

import java.util.List;

public class MessageBoardListAdapter extends BaseAdapter {

    // -----------------------------------------------------------
    // 定义
    // -----------------------------------------------------------
    private List<MessageBean> list ;
    private Context mContext;


    // -----------------------------------------------------------
    // 构造方法
    // -----------------------------------------------------------
    public MessageBoardListAdapter(Context mContext, List<MessageBean> list) {
        this.mContext = mContext;
        this.list = list;
    }


    // -----------------------------------------------------------
    // public 方法
    // -----------------------------------------------------------

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position itself, not the bean, so callers that need the data must read it from
     * the list they passed in.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Each call rebinds every field from list.get(i), because a recycled view still holds the text
     * and image of whatever row it showed before.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder ;
        MessageBean bean = list.get(i);

        if (view == null) {
            holder = new ViewHolder() ;
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_message_board_list_item, null);
            holder.message_title = (TextView) view.findViewById(R.id.message_title);
            holder.message_time = (TextView) view.findViewById(R.id.message_time);
            holder.type = (TextView) view.findViewById(R.id.type);
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.reply_status = (ImageView) view.findViewById(R.id.reply_status);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        holder.message_title.setText(bean.getTitle());
        holder.message_time.setText(bean.getCreate_time());
        holder.content.setText(bean.getContent());
        // Type and status come as strings and are parsed as integers, so a value that is not a
        // number makes parseInt throw NumberFormatException out of getView. Types 0 to 3 map to
        // question, suggestion, complaint and other. Any other number sets no text, so a recycled
        // row keeps its earlier label.
        if (Integer.parseInt(bean.getType()) == 0){
            holder.type.setText("疑问");
        }else if(Integer.parseInt(bean.getType()) == 1){
            holder.type.setText("建议");
        }else if(Integer.parseInt(bean.getType()) == 2){
            holder.type.setText("投诉");
        }else if(Integer.parseInt(bean.getType()) == 3){
            holder.type.setText("其他");
        }
        // Status 0 shows the unanswered icon and 1 the replied icon. Other values leave the
        // recycled image as it was.
        if (Integer.parseInt(bean.getStatus()) == 0){
            holder.reply_status.setImageResource(R.drawable.unanswered);
        }else if (Integer.parseInt(bean.getStatus()) == 1){
            holder.reply_status.setImageResource(R.drawable.replies);
        }

        return view;
    }

    /* *  ViewHolder
     * -----------------------------------------------------------*/
    static final class ViewHolder {
        TextView message_title;
        TextView message_time;
        TextView type;
        TextView content;
        ImageView reply_status;
    }
}
