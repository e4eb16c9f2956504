/*
 * Hosts three video list pages in a swipeable pager with a matching tab strip. initViews finds the
 * TabLayout and ViewPager. initData then builds three ViedoListFragment pages with type 0, 1 and
 * 2, hands them to a FragmentStatePagerAdapter and links the tabs to the pager. When a tab or page
 * is selected, the page at that position gets its type set again and reloads through getData, so
 * each page shows its own section of the same server response.
 */
package com.caldanor.czzgh3.activity.EngineeringSchool.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoTrainingFragment extends BaseFragment implements View.OnClickListener, FlowLayout.OnItemClickListener {
    private TabLayout tabs;
    private ViewPager view_pager;
    /**
     * Read by getPageTitle with the same index as fragments, so both lists must keep the same
     * length and order.
     */
    private List<String> titles = new ArrayList<>();

    List<Fragment> fragments = new ArrayList<>();
    /**
     * The pages are created with the host and held in fields, so the listeners below can reach
     * each one directly rather than through the adapter.
     */
    ViedoListFragment viedoListFragment = new ViedoListFragment();
    ViedoListFragment viedoListFragment2 = new ViedoListFragment();
    ViedoListFragment viedoListFragment3 = new ViedoListFragment();

    @Override
    public void initViews(Context context, View mView) {
        tabs = (TabLayout) mView.findViewById(R.id.tabs);
        view_pager = (ViewPager) mView.findViewById(R.id.view_pager);
    }

    /**
     * Uses tabs and view_pager, so initViews must have run first. Each call appends three more
     * titles and fragments, so it is meant to run once per view.
     */
    @Override
    public void initData() {
        titles.add("安康学堂");
        titles.add("文化学习");
        titles.add("技能提升");
        // type picks the section a page parses, and here it matches the page's position: 0, 1 and
        // 2.
        viedoListFragment.type = 0;
        viedoListFragment2.type = 1;
        viedoListFragment3.type = 2;
        fragments.add(viedoListFragment);
        fragments.add(viedoListFragment2);
        fragments.add(viedoListFragment3);
        view_pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public android.support.v4.app.Fragment getItem(int arg0) {
                return fragments.get(arg0);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // With three pages, a limit of three keeps every page alive, so the adapter does not tear
        // down a page whose views getData still uses.
        view_pager.setOffscreenPageLimit(fragments.size());
        // Creates one tab per adapter page, titled from getPageTitle, and keeps tab selection and
        // pager position in step.
        tabs.setupWithViewPager(view_pager);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
                // Each position maps to one page. For example, tab 1 resets viedoListFragment2 to
                // type 1 and reloads it. Positions outside 0 to 2 do nothing.
                if (tab.getPosition() == 0) {
                    viedoListFragment.type = 0;
                    viedoListFragment.getData();
                } else if (tab.getPosition() == 1) {
                    viedoListFragment2.type = 1;
                    viedoListFragment2.getData();
                } else if (tab.getPosition() == 2) {
                    viedoListFragment3.type = 2;
                    viedoListFragment3.getData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //设置选中状态
                tabs.getTabAt(position).select();
                // Uses the same mapping as the tab listener, so a swipe reloads the page it lands
                // on even when no tab is tapped.
                if (position == 0) {
                    viedoListFragment.type = 0;
                    viedoListFragment.getData();
                } else if (position == 1) {
                    viedoListFragment2.type = 1;
                    viedoListFragment2.getData();
                } else if (position == 2) {
                    viedoListFragment3.type = 2;
                    viedoListFragment3.getData();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_viedo_tranning;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, Object item) {

    }
}
