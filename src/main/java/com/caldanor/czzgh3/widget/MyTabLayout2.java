/*
 * TabLayout whose tabs use the tab_layout_item2 custom view and restyle themselves on selection.
 * setTitle builds one tab per title in the unselected look. When a tab gains or loses selection,
 * the listener from init swaps its text colour and background, and for 视频培训 and 线下培训 also its
 * icon. Every constructor calls init, so the listener is in place before any tab is added.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldanor.czzgh3.R;

import java.util.ArrayList;
import java.util.List;

public class MyTabLayout2 extends TabLayout {

    /**
     * Holds the list last passed to setTitle. init sets it to an empty list so it is not null
     * before then.
     */
    private List<String> titles;

    public MyTabLayout2(Context context) {
        super(context);
        init();
    }

    public MyTabLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTabLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        titles = new ArrayList<String>();
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Tabs without a custom view are skipped. The lookups expect tab_layout_text, img
                // and liner inside that view.
                if (tab != null && tab.getCustomView() != null) {
                    TextView tb = (TextView) tab.getCustomView().findViewById(R.id.tab_layout_text);
                    ImageView img = (ImageView) tab.getCustomView().findViewById(R.id.img);
                    LinearLayout liner = (LinearLayout) tab.getCustomView().findViewById(R.id.liner);
                    tb.setTextColor(getResources().getColor(R.color.white));
                    liner.setBackgroundResource(R.drawable.gongxuetang_bac);
                    // Titles other than the two known ones get only the colour and background
                    // change and keep their current icon.
                    if(tb.getText().equals("视频培训")){
                        img.setBackgroundResource(R.drawable.shipinbai);
                    }
                    else if(tb.getText().equals("线下培训")){
                        img.setBackgroundResource(R.drawable.xianxiabai);
                    }

                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                // Restores the line_text colour, gongxuetang_bac_white, and the same icon
                // drawables that setTitle starts with.
                if (tab != null && tab.getCustomView() != null) {
                    TextView tb = (TextView) tab.getCustomView().findViewById(R.id.tab_layout_text);
                    ImageView img = (ImageView) tab.getCustomView().findViewById(R.id.img);
                    LinearLayout liner = (LinearLayout) tab.getCustomView().findViewById(R.id.liner);
                    tb.setTextColor(getResources().getColor(R.color.line_text));
                    liner.setBackgroundResource(R.drawable.gongxuetang_bac_white);
                    if(tb.getText().equals("视频培训")){
                        img.setBackgroundResource(R.drawable.shipinchengse);
                    }
                    else if(tb.getText().equals("线下培训")){
                        img.setBackgroundResource(R.drawable.xianxiachengse);
                    }
                }
            }

            // Tapping the already selected tab changes nothing.
            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }

    /**
     * Appends tabs and never removes existing ones, so a second call adds a further set. addTab
     * selects the first tab added to an empty layout, which fires onTabSelected and gives that tab
     * the selected look.
     */
    public void setTitle(List<String> titles) {
        this.titles = titles;
        for (String title : this.titles){
            Tab tab = newTab();
            tab.setCustomView(R.layout.tab_layout_item2);
            if(tab.getCustomView() != null){
                TextView tb = (TextView) tab.getCustomView().findViewById(R.id.tab_layout_text);
                ImageView img = (ImageView) tab.getCustomView().findViewById(R.id.img);
                LinearLayout liner = (LinearLayout) tab.getCustomView().findViewById(R.id.liner);
                tb.setText(title);
                // New tabs with the two known titles start in the unselected look (coloured icon,
                // gongxuetang_bac_white). The selected look appears once onTabSelected runs.
                if(title.equals("视频培训")){
                    img.setBackgroundResource(R.drawable.shipinchengse);
                    liner.setBackgroundResource(R.drawable.gongxuetang_bac_white);
                }
                else if(title.equals("线下培训")){
                    img.setBackgroundResource(R.drawable.xianxiachengse);
                    liner.setBackgroundResource(R.drawable.gongxuetang_bac_white);
                }

                tb.setCompoundDrawablePadding(5);
            }
            addTab(tab);
        }

    }


}
