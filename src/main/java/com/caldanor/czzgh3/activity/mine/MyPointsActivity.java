/*
 * Shows the user's points page: avatar, today's date, total points, sign-in day count, a weekly
 * sign-in grid and a task list. initViews reads the UserDetailBean passed as the "bean" extra and
 * binds the views, and initData loads the rounded avatar and then calls getData. getData fetches
 * the points summary and rebuilds both adapters from it. A sign-in, from the button or from
 * today's grid cell, posts to the sign-in endpoint and then re-runs getData so the button state
 * and grid show the new status. Tapping the total opens MyPointsRecordsActivity with the last
 * total string received.
 */
package com.caldanor.czzgh3.activity.mine;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.bitmapfun.ImageLoadListener;
import com.android.bitmapfun.ImageWorker;
import com.android.bitmapfun.RecyclingImageView;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.mine.adapter.IntegralTaskAdapter;
import com.caldanor.czzgh3.activity.mine.bean.IntegralTaskBean;
import com.caldanor.czzgh3.activity.photoalbum.ImagePreviewActivity;
import com.caldanor.czzgh3.activity.photoalbum.Photo;
import com.caldanor.czzgh3.adapter.JiFenAdapter;
import com.caldanor.czzgh3.bean.JiFenWeekBean;
import com.caldanor.czzgh3.bean.UserDetailBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.BitmapUtil;
import com.caldanor.czzgh3.utils.DateUtil;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPointsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set from the "bean" intent extra in initViews; initData and the avatar click both call
     * getHead_url on it, so the activity must be started with that extra.
     */
    private UserDetailBean bean = null;

    private RelativeLayout title;
    private NestedScrollView scrollView;
    private GridView gridView;
    private ListView listview;
    private RecyclingImageView my_head_iv;
    private TextView user_name;
    private TextView week;
    private TextView year;
    private TextView month;
    private TextView day;
    private TextView jifen_num_total;
    private TextView sign_days;
    private Button sign_button;

    private JiFenAdapter jiFenAdapter;
    private IntegralTaskAdapter integralTaskAdapter;

    /**
     * Raw "integral_total" string from the last getData response, stored without the empty or
     * "null" check the label gets; it stays null until the first response arrives and is what the
     * records screen receives.
     */
    private String total_points;

    /**
     * Backs the week grid; the grid click handler indexes this list by position, so it must stay
     * the same list given to jiFenAdapter.
     */
    private ArrayList<JiFenWeekBean> jiFenWeekBeans = new ArrayList<>();
    private ArrayList<IntegralTaskBean> integralTaskBeans = new ArrayList<>();

    /**
     * Created when the activity is constructed on the main thread; signInOption posts the reload
     * through it.
     */
    private Handler handler=new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_points;
    }

    @Override
    public void onClick(View v) {
        // The avatar click wraps head_url in a one-item Photo list and opens the previewer at
        // index 0.
        Intent intent = null;
        ArrayList<Photo> listPhoto = null;
        switch (v.getId()) {
            case R.id.my_head_iv:
                listPhoto = new ArrayList<Photo>();
                listPhoto.add(new Photo("", "", bean.getHead_url(), null));
                intent = new Intent(mContext, ImagePreviewActivity.class);
                intent.putExtra("index", 0);
                intent.putExtra("data", listPhoto);
                mContext.startActivity(intent);
                break;

            case R.id.sign_button:
                signInOption();
                break;

            case R.id.jifen_num_total:
                Intent startIntent = new Intent(mContext, MyPointsRecordsActivity.class);
                startIntent.putExtra("total_points", total_points);
                startActivity(startIntent);
                break;
        }
    }

    @Override
    public void initViews(Context context, View view) {
        // Read first because initData, which runs later, builds the avatar URL from it.
        bean = (UserDetailBean) getIntent().getSerializableExtra("bean");

        title = (RelativeLayout) findViewById(R.id.title);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        gridView = (GridView) findViewById(R.id.gridview);
        my_head_iv = (RecyclingImageView) findViewById(R.id.my_head_iv);
        my_head_iv.setOnClickListener(this);
        user_name = (TextView) findViewById(R.id.user_name);
        user_name.setText(new SharedPreferencesManager(mContext).readUserName());
        week = (TextView) findViewById(R.id.week);
        // This label's text is also what the grid click compares each cell's week against to
        // decide whether the cell is today, so both must use the same weekday format.
        week.setText(DateUtil.getCurrentXinqi());
        year = (TextView) findViewById(R.id.year);
        year.setText(DateUtil.getCurrentYear());

        month = (TextView) findViewById(R.id.month);
        month.setText(DateUtil.getCurrentMonth());
        day = (TextView) findViewById(R.id.day);
        day.setText(DateUtil.getCurrentDay());
        jifen_num_total = (TextView) findViewById(R.id.jifen_num_total);
        jifen_num_total.setOnClickListener(this);

        sign_days = (TextView) findViewById(R.id.sign_days);
        sign_button = (Button) findViewById(R.id.sign_button);
        sign_button.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void bindListener() {
        // Needs API 21, hence the TargetApi annotation; it stops the grid from scrolling on its
        // own inside the NestedScrollView.
        gridView.setNestedScrollingEnabled(false);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JiFenWeekBean bean = jiFenWeekBeans.get(position);
                // Status "0" means not signed and "1" means signed; any other value does nothing.
                // For example, tapping a "0" cell whose week matches today's label calls
                // signInOption, while a "0" cell for another day only shows a toast.
                if (bean.getSignStatus().equals("0")) {
                    if (bean.getWeek().equals(week.getText()))
                        signInOption();
                    else
                        ShowUtils.showToast("只能签到今天哟！");
                } else if (bean.getSignStatus().equals("1")) {
                    ShowUtils.showToast(bean.getWeek() + "已经签过啦！");
                }
            }
        });


        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Once the page scrolls past 50 px the title bar gets the solid title color; at 50
                // px or less it goes back to transparent.
                if (scrollY > 50)
                    title.setBackgroundColor(getResources().getColor(R.color.title_bac));
                else
                    title.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        });
    }

    @Override
    public void initData() {

        //头像

        mImageFetcher = new ImageFetcher(mContext);
        // The cache is attached before loadImage so the request can be answered from it.
        mImageFetcher.addImageCache(this);
        mImageFetcher.loadImage(ServerUrl.IMAG_URL + bean.getHead_url(), my_head_iv, R.drawable.default_head_mineinfo, new ImageLoadListener() {
            @Override
            public void onLoadStarted(String uri, ImageView imageView) {

            }

            @Override
            public void onLoadSuccess(String uri, ImageView imageView, String cacheKey, Bitmap loadedImage) {
                if (loadedImage != null) {
                    imageView.setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));
                }
            }

            @Override
            public void onLoadProgress(String uri, ImageView imageView, long current, long total) {

            }

            @Override
            public void onLoadFailed(String uri, ImageView imageView) {

            }

            @Override
            public void onSetImageDrawable(Drawable loadedImage, ImageView imageView, boolean fromMem) {
                // An AsyncDrawable, the placeholder used while a load is pending, is set as it is;
                // any other drawable is converted and rounded, so images served from the cache
                // look the same as freshly loaded ones.
                if (loadedImage != null && loadedImage instanceof ImageWorker.AsyncDrawable) {
                    imageView.setImageDrawable(loadedImage);
                } else {
                    imageView.setImageBitmap(BitmapUtil.toRoundBitmap(BitmapUtil.drawableToBitmap(loadedImage)));
                }
            }
        });


        getData();
    }

    //数据
    private void getData() {
        // The dialog is hidden at the start of the response callback; request errors go to the
        // base class's mErrorListener.
        showWaitingDialog();

        HashMap<String, String> param = new HashMap<String, String>();

        getDataFromServer(Method.GET, ServerUrl.URL_GET_INTEGRAL_LIST, param,
                QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {

                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel qbStringDataModel) {
                        hideWaitingDialog();
                        try {
                            JSONObject obj = new JSONObject(qbStringDataModel.getData());
                            // An empty or literal "null" total shows "0 积分"; for example, "120"
                            // shows "120 积分". getString throws if the key is missing, which lands
                            // in the catch below.
                            jifen_num_total.setText((TextUtils.isEmpty(obj.getString("integral_total")) || obj.getString("integral_total").equals("null")) ? "0 积分" : obj.getString("integral_total") + " 积分");
                            total_points = obj.getString("integral_total");
                            sign_days.setText((TextUtils.isEmpty(obj.getString("num")) || obj.getString("num").equals("null")) ? "0" : obj.getString("num"));
                            // State "1" means today is already signed, so the button is disabled
                            // and restyled. No branch re-enables it, so it stays disabled for this
                            // activity instance.
                            if (obj.getString("state").equals("1")) {
                                sign_button.setText("已签到");
                                sign_button.setEnabled(false);
                                sign_button.setClickable(false);
                                sign_button.setBackground(getResources().getDrawable(R.drawable.background_gradient_no_sign));
                            }

                            // Cleared before refilling so the reload after a sign-in replaces rows
                            // instead of appending duplicates; a fresh adapter is then set on the
                            // grid.
                            jiFenWeekBeans.clear();
                            // optJSONArray returns null when the key is absent, so length() then
                            // throws and the catch skips the rest, including the task list.
                            JSONArray jsonArray = obj.optJSONArray("integralHistoryWeekList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JiFenWeekBean jiFenWeekBean = JsonUtil.parseJsonToBean(jsonArray.getJSONObject(i), JiFenWeekBean.class);
                                jiFenWeekBeans.add(jiFenWeekBean);
                            }
                            jiFenAdapter = new JiFenAdapter(mContext, jiFenWeekBeans);
                            gridView.setAdapter(jiFenAdapter);

                            integralTaskBeans.clear();
                            JSONArray arrayIntegraltask = obj.optJSONArray("integralTaskDtoList");
                            for (int i = 0; i < arrayIntegraltask.length(); i++) {
                                IntegralTaskBean integralTaskBean = JsonUtil.parseJsonToBean(arrayIntegraltask.getJSONObject(i), IntegralTaskBean.class);
                                integralTaskBeans.add(integralTaskBean);
                            }

                            // Like the grid, the list gets a new adapter on every load rather than
                            // a data change notification.
                            integralTaskAdapter = new IntegralTaskAdapter(mContext, integralTaskBeans);
                            listview.setAdapter(integralTaskAdapter);


                            hideWaitingDialog();
                        } catch (Exception e) {
                            hideWaitingDialog();
                            e.printStackTrace();
                        }
                    }
                }, mErrorListener);
    }

    //签到
    private void signInOption() {
        // Sends no parameters; the result body is not read, and success is shown only by the
        // reload that follows.
        showWaitingDialog();

        HashMap<String, String> param = new HashMap<String, String>();
        getDataFromServer(Method.POST, ServerUrl.URL_SIGN_IN_OPTION, param,
                QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {

                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel qbStringDataModel) {

                        hideWaitingDialog();
                        try {
                            // Posted so the reload runs after this callback returns. getData shows
                            // the dialog again and refetches the summary, which updates the button
                            // state and the grid; onResume is then invoked directly.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getData();
                                    onResume();
                                }
                            });
                            hideWaitingDialog();
                        } catch (Exception e) {
                            hideWaitingDialog();
                            e.printStackTrace();
                        }
                    }
                }, mErrorListener);
    }

}
