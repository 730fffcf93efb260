/*
 * Shows the top level of the help menu. It reads the bundled setting.json asset, parses its "data"
 * array into HelpMenuItem objects and lists their titles. Tapping an item passes it as a
 * Parcelable to HelpSecondMenuActivity.
 */
package com.daltaria.orangeshare.setting.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.util.FileUtil;
import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.LogUtil;

import com.daltaria.orangeshare.AppResources;

import java.io.IOException;
import java.util.List;

public class HelpActivity extends AbstractActivity implements AdapterView.OnItemClickListener{

  /**
   * The same list the adapter shows, so a tap position indexes both; stays null if the asset could
   * not be read.
   */
  private List<HelpMenuItem> helpMenuItems;

  private ListView lv_help;



  @Override protected int getContentLayout() {
    return AppResources.layout.activity_help;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitle(AppResources.string.help);

    lv_help = findView(AppResources.id.lv_help);
    try {
      StringBuffer stringBuffer = FileUtil.readStreamToBuffer(getResources().getAssets().open("setting.json"));
      LogUtil.logDebug(stringBuffer);
      // A null buffer or an IOException leaves the list without an adapter, so the screen stays
      // empty.
      if (null != stringBuffer) {
        String response = JsonUtil.getJsonString(stringBuffer.toString(),"data");
        helpMenuItems = JsonUtil.parseList(response, HelpMenuItem.class);

        lv_help.setAdapter(new HelpAdapter(this, helpMenuItems));
      }

    } catch (IOException e) {
      e.printStackTrace();
    }

    lv_help.setOnItemClickListener(this);
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    HelpMenuItem itemBean = helpMenuItems.get(position);
    Intent intent = new Intent(this, HelpSecondMenuActivity.class);
    // HelpMenuItem is Parcelable, so the whole nested menu travels in the intent under "menu", the
    // key the next screen reads.
    intent.putExtra("menu", itemBean);
    startActivity(intent);
  }
}
