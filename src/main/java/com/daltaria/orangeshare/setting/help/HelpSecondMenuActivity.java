/*
 * Shows one top-level help entry as an expandable list of its sections. It takes the entry from
 * the "menu" Parcelable extra and keeps at most one section open at a time.
 */
package com.daltaria.orangeshare.setting.help;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import cn.alviro.xui.activity.AbstractActivity;

import com.daltaria.orangeshare.AppResources;

import java.util.ArrayList;
import java.util.List;

public class HelpSecondMenuActivity extends AbstractActivity {

  private HelpExpandableAdapter mAdapter;
  private List<HelpSecondMenuItem>  mMenuList = new ArrayList<>();

  private ExpandableListView lsv_menu;

  @Override protected int getContentLayout() {
    return AppResources.layout.activity_help_second_menu;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitle(AppResources.string.help);

    // intent data
    Intent intent = getIntent();
    // The extra must be present; without it helpMenuItem is null and the next line throws.
    HelpMenuItem helpMenuItem = intent.getParcelableExtra("menu");
    mMenuList.addAll(helpMenuItem.child);
    // Replaces the generic help title set above with the entry's own title.
    setTitle(helpMenuItem.title);
    mAdapter = new HelpExpandableAdapter(this, mMenuList);

    lsv_menu = findView(AppResources.id.lsv_menu);
    lsv_menu.setAdapter(mAdapter);
    lsv_menu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
      @Override public void onGroupExpand(int groupPosition) {

        //close other group.
        int count = lsv_menu.getExpandableListAdapter().getGroupCount();
        // Collapses every other group, so expanding a section closes the one that was open before.
        for (int i = 0; i < count; i++) {
          if (i != groupPosition) {
            lsv_menu.collapseGroup(i);
          }
        }

      }
    });

    // remove indicator.
    lsv_menu.setGroupIndicator(null);
  }
}
