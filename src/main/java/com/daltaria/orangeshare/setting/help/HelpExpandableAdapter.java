/*
 * Feeds the second-level help screen's expandable list. Each HelpSecondMenuItem is a group headed
 * by its title, and its HelpItem entries are children showing their content text. Views are
 * recycled through holder objects kept in each view's tag. Group rows show an up arrow and a
 * tinted background while expanded, and a down arrow and white while collapsed.
 */
package com.daltaria.orangeshare.setting.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltaria.orangeshare.AppResources;

import java.util.ArrayList;
import java.util.List;

public class HelpExpandableAdapter extends BaseExpandableListAdapter {


  private Context mContext;
  /**
   * A private copy filled once in the constructor and not changed afterwards, so positions stay
   * valid for the adapter's lifetime and later changes to the caller's list do not show here.
   */
  private List<HelpSecondMenuItem> mMenuItems = new ArrayList<>();


  public HelpExpandableAdapter(Context context, List<HelpSecondMenuItem> menuItems) {
    mContext = context;
    mMenuItems.addAll(menuItems);
  }

  @Override public HelpItem getChild(int groupPosition, int childPosition) {
    return mMenuItems.get(groupPosition).child.get(childPosition);
  }

  /**
   * Child ids are unique only within a group; the list combines them with the group id.
   */
  @Override public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

    ChildHolder childHolder;
    // A new view gets a holder stored in its tag, and a recycled view returns its holder, so
    // findViewById is not repeated on each bind.
    if (convertView == null) {
      childHolder = new ChildHolder();
      convertView = LayoutInflater.from(mContext).inflate(AppResources.layout.item_help_item, null);
      childHolder.childContent = convertView.findViewById(AppResources.id.txt_content);
      convertView.setTag(childHolder);
    }else{
      childHolder = (ChildHolder) convertView.getTag();
    }

    childHolder.childContent.setText(mMenuItems.get(groupPosition).child.get(childPosition).content);

    return convertView;
  }

  @Override public int getChildrenCount(int groupPosition) {

    // A null group entry counts as having no children.
    return mMenuItems.get(groupPosition) != null ? mMenuItems.get(groupPosition).child.size() : 0;
  }

  @Override public HelpSecondMenuItem getGroup(int groupPosition) {
    return mMenuItems.get(groupPosition);
  }

  @Override public int getGroupCount() {
    return mMenuItems.size();
  }

  @Override public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    GroupHolder groupHolder;
    if (null == convertView) {
      groupHolder = new GroupHolder();
      convertView = LayoutInflater.from(mContext).inflate(AppResources.layout.item_help_menu_second,null);

      groupHolder.groupTitle = convertView.findViewById(AppResources.id.txt_content);
      groupHolder.img_arrow = convertView.findViewById(AppResources.id.img_arrow);
      convertView.setTag(groupHolder);
    }else{
      groupHolder = (GroupHolder) convertView.getTag();
    }

    groupHolder.groupTitle.setText(mMenuItems.get(groupPosition).title);

    // The arrow and background are set on every bind, because a recycled view may come from a
    // group in the other state.
    groupHolder.img_arrow.setImageResource( isExpanded ? AppResources.drawable.arrow_up : AppResources.drawable.arrow_down);

    convertView.setBackgroundResource(isExpanded?AppResources.color.color_f0:AppResources.color.xui_white);

    return convertView;
  }

  /**
   * The ids are positions, and since the copied list never changes they stay tied to the same
   * items.
   */
  @Override public boolean hasStableIds() {
    return true;
  }

  @Override public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  class GroupHolder{
    public TextView groupTitle;
    public ImageView img_arrow;
  }

  class ChildHolder{
    public TextView childContent;
  }


}
