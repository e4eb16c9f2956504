/*
 * Renders each ChangzhouWorkersBean as a titled section that holds its own nested list of NewsBean
 * items. getView decodes the bean's embedded JSON text into NewsBean objects and gives them to a
 * new EngineeringSchoolAdapter on the row's MyListView. It then shows the empty view and hides the
 * "more" link when nothing was decoded, and shows the link otherwise. Tapping a nested item opens
 * BaseHtmlActivity on that item's source URL. Tapping "more" opens
 * ChangzhouWorkersViedoMoreActivity with the bean's source type.
 */
package com.caldanor.czzgh3.activity.ModelWorker;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.activity.EngineeringSchool.EngineeringSchoolAdapter;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.widget.EmptyViewLayout;
import com.caldanor.czzgh3.widget.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangzhouWorkersAdapter extends BaseAdapter {

    // -----------------------------------------------------------
    // 定义
    // -----------------------------------------------------------
    private List<ChangzhouWorkersBean> list ;
    private Context mContext;
    /**
     * Passed to every nested EngineeringSchoolAdapter. The two-argument constructor leaves it
     * null.
     */
    protected ImageFetcher mImageFetcher;
    private DisplayImageOptions options;
    /**
     * Overwritten on every getView call, so it refers only to the nested adapter of the row bound
     * most recently.
     */
    private EngineeringSchoolAdapter adapter;

    // -----------------------------------------------------------
    // 构造方法
    // -----------------------------------------------------------

    public ChangzhouWorkersAdapter(Context mContext, List<ChangzhouWorkersBean> list) {
        this.mContext = mContext;
        this.list = list;
    }
    /**
     * The constructor that ChangzhouWorkersActivity uses, which passes in its ImageFetcher.
     */
    public ChangzhouWorkersAdapter(Context mContext, List<ChangzhouWorkersBean> list,ImageFetcher mImageFetcher) {
        this.mContext = mContext;
        this.list = list;
        this.mImageFetcher = mImageFetcher;


    }


    // -----------------------------------------------------------
    // public 方法
    // -----------------------------------------------------------

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder ;
        // Declared final so the "more" click listener can capture this row's bean.
        final ChangzhouWorkersBean newsBean = list.get(i);

        if (view == null) {
            holder = new ViewHolder() ;
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_changzhouworker_list_item, null);
            holder.title_name = (TextView) view.findViewById(R.id.title_name);
            holder.listView = (MyListView)view. findViewById(R.id.qingdan_listview);
            holder.emptyView = (EmptyViewLayout) view.findViewById(R.id.emptyView);
            holder.title_more = (TextView)view. findViewById(R.id.title_more);

            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        holder.emptyView.setButtons(null, null, null);

        // A new list is built on each bind and captured by the item-click listener. A click's
        // position therefore indexes this row's current items, even after the view has been
        // recycled.
        final ArrayList<NewsBean> engineeringSchoolNews = new ArrayList<NewsBean>();

        try {
            // getList() returns JSON text whose "list" field is read as a string and parsed again.
            // getString turns a nested array into its JSON text, so "list" works both as an array
            // and as a string holding an array.
            JSONObject object = new JSONObject(newsBean.getList());
            JSONArray array = new JSONArray(object.getString("list"));
            for (int j=0; j<array.length(); j++){
                JSONObject newsjson = array.getJSONObject(j);
                NewsBean news = JsonUtil.parseJsonToBean(newsjson, NewsBean.class);
                engineeringSchoolNews.add(news);
            }
            // The title and the nested adapter are set only after every entry has parsed. If
            // parsing fails, a recycled row keeps its previous title and adapter, while entries
            // parsed before the failure still count in the size check below.
            holder.title_name.setText(newsBean.getTitle());
            adapter = new EngineeringSchoolAdapter(mContext,engineeringSchoolNews,mImageFetcher);
            holder.listView.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No decoded items: the empty view is shown in the nested list's place and the "more" link
        // is hidden.
        if (engineeringSchoolNews.size()<=0){
            holder.emptyView.setVisibility(View.VISIBLE);
            holder.emptyView.setState(EmptyViewLayout.state_no_data);
            holder.listView.setEmptyView(holder.emptyView);
            holder.title_more.setVisibility(View.GONE);
        }else {
            holder.emptyView.setVisibility(View.GONE);
            // 复用的条目可能已隐藏了“更多”
            holder.title_more.setVisibility(View.VISIBLE);
            // The item listener is set only when there are items, and it reads positions from the
            // list captured for this bind.
            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, BaseHtmlActivity.class);
                    intent.putExtra("url", engineeringSchoolNews.get(position).getSource_url());
                    intent.putExtra("userAgent", true);
                    mContext.startActivity(intent);
                }
            });

            holder.title_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext,ChangzhouWorkersViedoMoreActivity.class);
                    // The bean's source type is sent under the key "id".
                    intent.putExtra("id", newsBean.getSource_type());

                    mContext.startActivity(intent);
                }
            });
        }





        return view;
    }

    /* *  ViewHolder
     * -----------------------------------------------------------*/
    static final class ViewHolder {
        TextView title_name;
        TextView title_more;
        EmptyViewLayout emptyView;
        MyListView listView;

    }
}
