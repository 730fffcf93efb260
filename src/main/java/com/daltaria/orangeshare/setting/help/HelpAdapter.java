/*
 * Renders each top-level help item as one row showing its title, using the item_help layout.
 */
package com.daltaria.orangeshare.setting.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alviro.xui.adapter.CachedViewAdapter;

import com.daltaria.orangeshare.AppResources;

import java.util.List;

public class HelpAdapter  extends CachedViewAdapter<HelpMenuItem> {

  public HelpAdapter(Context context) {
    super(context);
  }

  public HelpAdapter(Context context, List<HelpMenuItem> datas) {
    super(context, datas);
  }

  @Override protected View onCreateItemView(int i, HelpMenuItem itemBean, ViewGroup viewGroup) {

    // Inflates a new row on each call; with a null parent, layout attributes on the row's root
    // element are not applied.
    View view = LayoutInflater.from(context).inflate(AppResources.layout.item_help,null);
    TextView txt_title = view.findViewById(AppResources.id.txt_title);
    txt_title.setText(itemBean.title);
    return view;
  }
}
