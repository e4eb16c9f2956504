/*
 * Hosts three OffLineTrainingDetailFragment pages in a ViewPager linked to a TabLayout, with one
 * page for each training category. initData gives each page its type (0, 1 or 2), fills the pager
 * with those fixed instances, and keeps every page alive. Selecting a page by tab or by swipe sets
 * that page's type again and reloads its data.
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

public class OffLineTrainingFragment extends BaseFragment implements View.OnClickListener, FlowLayout.OnItemClickListener {

    private TabLayout tabs;
    private ViewPager view_pager;
   private List<String> titles = new ArrayList<String>();
    @Override
    public int getLayoutId() {
        return R.layout.fragment_offline_tranning;
    }

    @Override
    public void initViews(Context mContext, View contentView) {
        tabs = (TabLayout) contentView.findViewById(R.id.tabs);
        view_pager = (ViewPager) contentView.findViewById(R.id.view_pager);
    }

    @Override
    public void initData() {
        // The titles use the same indexes as the fragments. getPageTitle and the tabs read titles
        // by page position, so both lists must keep the same length and order.
        titles.add("职工幸福课堂");
        titles.add("班组长培训  ");
        titles.add("工会干部培训");
        // The types are set before the pager creates the pages, so any load a page starts asks for
        // its own section.
        offLineTrainingDetailFragment.type=0;
        offLineTrainingDetailFragment2.type=1;
        offLineTrainingDetailFragment3.type=2;
        fragments.add(offLineTrainingDetailFragment);
        fragments.add(offLineTrainingDetailFragment2);
        fragments.add(offLineTrainingDetailFragment3);
          // getItem returns the pre-built instances instead of new ones, so each page keeps its
          // type value. The child fragment manager ties the pages to this fragment.
          view_pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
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
       // An offscreen limit equal to the page count (3) keeps every page attached, so no page is
       // torn down while the user moves between them.
       view_pager.setOffscreenPageLimit(fragments.size());
        // setupWithViewPager builds the tabs from getPageTitle and links tab selection and page
        // selection in both directions.
        tabs.setupWithViewPager(view_pager);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab tap reloads here, and the resulting page change also fires onPageSelected,
                // which reloads the same page again.
                view_pager.setCurrentItem(tab.getPosition());
                if(tab.getPosition() == 0){
                    offLineTrainingDetailFragment.type=0;
                    offLineTrainingDetailFragment.getData();
                }else if(tab.getPosition() == 1){
                    offLineTrainingDetailFragment2.type=1;
                    offLineTrainingDetailFragment2.getData();
                }else if(tab.getPosition() == 2){
                    offLineTrainingDetailFragment3.type=2;
                    offLineTrainingDetailFragment3.getData();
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
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

                // getTabAt(position) needs a tab for every page, which holds only while titles and
                // fragments match in size.
                tabs.getTabAt(position).select();
                if(position == 0){
                    offLineTrainingDetailFragment.type=0;
                    offLineTrainingDetailFragment.getData();
                }else if(position == 1){
                    offLineTrainingDetailFragment2.type=1;
                    offLineTrainingDetailFragment2.getData();
                }else if(position == 2){
                    offLineTrainingDetailFragment3.type=2;
                    offLineTrainingDetailFragment3.getData();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * These are field initializers, so they run when the fragment is constructed. The three
     * instances therefore exist before initData uses them, even though they are declared below it,
     * and the same three are kept for the fragment's whole life.
     */
    List<Fragment> fragments=new ArrayList<>();
    OffLineTrainingDetailFragment offLineTrainingDetailFragment=new OffLineTrainingDetailFragment();
    OffLineTrainingDetailFragment offLineTrainingDetailFragment2=new OffLineTrainingDetailFragment();
    OffLineTrainingDetailFragment offLineTrainingDetailFragment3=new OffLineTrainingDetailFragment();

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, Object data) {

    }
}
