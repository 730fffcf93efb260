/*
 * Attendance card screen that pairs a row of custom-styled tabs with a ViewPager of
 * AttendanceFragment pages. initData must run before initViews: it fills the title list with ten
 * generated class names and one fragment per title. initViews then builds one tab per fragment,
 * gives each a custom view from createTabView and hands the fragments to AttendanceAdapter. Tab
 * taps and page swipes drive each other, and updateTabStyle swaps the background and text colour
 * of the tab being selected or unselected.
 */
package com.daltaria.orangeparent.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.resource.ResourceHelper;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.AttendanceAdapter;
import com.daltaria.orangeparent.fragment.AttendanceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：考勤卡界面
 */
public class AttendanceActivity extends AbstractActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AttendanceAdapter adapter;
    /**
     * Titles and fragments are kept index-aligned: tab i shows titles.get(i) and pages to
     * fragments.get(i).
     */
    private List<String> titles = new ArrayList<String>();
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_attendance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        txt_headTitle.setText(ResourceHelper.getString(R.string.attendance_card));
        img_headRight.setImageResource(R.drawable.add_attendance_bg);

        initData();

        initViews();

    }

    private void initData() {
        // Produces ten titles, 小0班 through 小9班, so the screen shows ten tabs and ten pages.
        for (int i = 0; i < 10; i++) {
            titles.add("小" + i + "班");
        }

        for (int i = 0; i < titles.size(); i++) {
            fragments.add(new AttendanceFragment());
        }
    }

    /**
     * State 0 applies the selected look with white text and state 1 the unselected look; any other
     * value changes nothing. The tab must already carry a custom view that contains txt_tab.
     */
    private void updateTabStyle(TabLayout.Tab tab, int state) {
        TextView txt = tab.getCustomView().findViewById(R.id.txt_tab);
        switch (state) {
            case 0:
                tab.getCustomView().setBackground(ResourceHelper.getDrawable(R.drawable.tab_select_bg));
                txt.setTextColor(ResourceHelper.getColor(R.color.color_white));
                break;
            case 1:
                tab.getCustomView().setBackground(ResourceHelper.getDrawable(R.drawable.tab_un_select_bg));
                txt.setTextColor(ResourceHelper.getColor(R.color.color_e57c3d));
                break;
        }
    }

    private void initViews() {

        tabLayout = findView(R.id.tabs);
        viewPager = findView(R.id.viewpager);

        for (int i = 0; i < fragments.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }

        // Custom views are set only after all tabs exist; updateTabStyle and the manual styling
        // below rely on each tab having one.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab before restyling it.
                AttendanceActivity.this.onTabSelected(tab.getPosition());
                updateTabStyle(tab, 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, 1);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // TabLayout selects the first tab as it is added, before the listener above is registered.
        // Tab 0 therefore never receives onTabSelected at start and is given the selected style
        // here by hand.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tab.getCustomView().setBackground(ResourceHelper.getDrawable(R.drawable.tab_select_bg));
        TextView txt = tab.getCustomView().findViewById(R.id.txt_tab);
        txt.setTextColor(ResourceHelper.getColor(R.color.color_white));
        adapter = new AttendanceAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // Swiping the pager selects the matching tab; selecting a tab turns the pager (onTabSelected).
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }

    private void onTabSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    public View createTabView(int position) {
        // Inflated with a null parent, so the root layout parameters from tab_item are not applied
        // here.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        TextView txt_tab = view.findViewById(R.id.txt_tab);
        txt_tab.setText(titles.get(position));

        return view;
    }

}
