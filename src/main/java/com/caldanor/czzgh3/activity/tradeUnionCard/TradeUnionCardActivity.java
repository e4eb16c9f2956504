package com.caldanor.czzgh3.activity.tradeUnionCard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.bean.AdItem;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.glide.GlideApp;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.widget.LayersLayout;
import com.caldanor.czzgh3.widget.viewflow.CircleFlowIndicator;
import com.caldanor.czzgh3.widget.viewflow.TradeUnionCardAdapter;
import com.caldanor.czzgh3.widget.viewflow.ViewFlow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own view clicks and pull-to-refresh, so SwipeRefreshLayout calls this activity's
 * onRefresh when the user pulls down.
 */
public class TradeUnionCardActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Starts as an empty list rather than null, so code that reads it before any data arrives sees
     * zero items instead of failing.
     */
    ArrayList<AdItem> viewFlowList = new ArrayList<AdItem>();
    private LinearLayout bklc_image, zzq_image, tysh_image, bfzx_image;
    CircleFlowIndicator indic;
    LayersLayout layersLayout;
    private SwipeRefreshLayout mSwipeLayout;
    private TradeUnionCardAdapter viewFlowAdapter;
    private ViewFlow viewFlow;
    private ListView qingdanListView;
    private TradeUnionCardNewsAdapter tradeUnionCardNewsAdapter_placeholder_never_used;
}
