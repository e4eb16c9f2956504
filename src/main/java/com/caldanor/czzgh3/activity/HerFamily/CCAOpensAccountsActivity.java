/*
 * Builds a menu of image rows whose entries depend on the stored user type, and sends taps to the
 * matching screens. initData fills images with drawable ids and hands that same list to
 * CCATitleAdapter. The row click listener reads the id at the tapped position from images, so the
 * rows shown and the screens opened follow the same order. Two header images open the detail and
 * notice screens directly, whatever the list holds.
 */
package com.caldanor.czzgh3.activity.HerFamily;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.HerFamily.unionFoundation.UnionFoundationActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/*
工会开户图解
 */
public class CCAOpensAccountsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView messages;
    private ImageView news;
    private SwipeRefreshLayout mSwipeLayout;
    private ListView qingdanListView;
    private CCATitleAdapter cCATitleAdapter;
    //判断是独立工会还是基层工会R.drawable.joint_foundation
    private List<Integer> images = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_cca_account;
    }

    @Override
    public void initViews(Context context, View container) {
        messages = (ImageView) findViewById(R.id.messages);
        news = (ImageView) findViewById(R.id.news);
        qingdanListView = (ListView) findViewById(R.id.qingdan_listview);
    }

    @Override
    public void bindListener() {
        messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tap and the basic_information row both open the same detail screen.
                Intent intent = new Intent(mContext, CCADeatilActivity.class);
                startActivity(intent);
            }
        });
        news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same destination as the council_notice row.
                Intent intent = new Intent(mContext, NoticeActivity.class);
                startActivity(intent);
            }
        });
        qingdanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The switch uses the drawable id, not the position. So the two optional rows
                // still open the right screens, and the first two rows keep their targets whether
                // or not the optional rows are present.
                int imagem = images.get(position);
                // Every id that initData can add has a case here.
                switch (imagem) {
                    case R.drawable.basic_information:
                        Intent intent = new Intent(mContext, CCADeatilActivity.class);
                        startActivity(intent);
                        break;
                    case R.drawable.council_notice:
                        Intent intent2 = new Intent(mContext, NoticeActivity.class);
                        startActivity(intent2);
                        break;
                    case R.drawable.independent_council:
                        Intent intent3 = new Intent(mContext, IndependentActivity.class);
                        startActivity(intent3);
                        break;
                    case R.drawable.joint_foundation:
                        Intent intent4 = new Intent(mContext, UnionFoundationActivity.class);
                        startActivity(intent4);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // The fetcher goes into the inherited mImageFetcher and gets its cache before the adapter
        // receives it. The adapter loads every row image through it.
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);
        images.add(R.drawable.basic_information);
        images.add(R.drawable.council_notice);
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        // Example: a stored user type of "1" gives basic_information, council_notice,
        // independent_council and joint_foundation. Any other value keeps only the first two.
        if (sharedPreferencesManager.readUserBean().getUser_type().equals("1")) {
            images.add(R.drawable.independent_council);
            images.add(R.drawable.joint_foundation);
        }
        // The adapter stores this list reference and reads from it by position, so all entries are
        // added before setAdapter is called.
        cCATitleAdapter = new CCATitleAdapter(mContext, images, mImageFetcher);
        qingdanListView.setAdapter(cCATitleAdapter);
    }

    private void getData() {
        showWaitingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        String url = ServerUrl.URL_GETAPPCONFIG_TEST + "?type=" + 22;
        getDataFromServer(Request.Method.GET, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        hideWaitingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.getData());
                            jsonObject.optJSONObject("newsList")
                                    .optJSONArray("list");
                            hideWaitingDialog();
                        }catch (Exception e){
                            e.printStackTrace();
                            hideWaitingDialog();
                        }
                    }
                }, mErrorListener
        );
    }

    @Override
    public void onRefresh() {

    }
}
