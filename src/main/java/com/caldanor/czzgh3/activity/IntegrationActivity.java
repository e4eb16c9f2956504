/*
 * Shows a title-less screen whose single text view uses an asset-loaded typeface in italic.
 */
package com.caldanor.czzgh3.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caldanor.czzgh3.R;

public class IntegrationActivity extends BaseActivity {

    private TextView integration;

    @Override
    public int getLayoutId() {
        // Android requires requestWindowFeature before content is set, so this takes effect only
        // if getLayoutId is called before the layout is applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_integration;
    }

    @Override
    public void initViews(Context mContext, View bindView) {
        integration = (TextView) findViewById(R.id.integration);
        // Typeface.createFromAsset throws if the asset cannot be read as a font.
        Typeface typeface_AuthFamErica = Typeface.createFromAsset(getAssets(),
                "fonts/shaonv.jpg");
        integration.setTypeface(typeface_AuthFamErica, Typeface.ITALIC);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {

    }
}
