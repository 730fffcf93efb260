/*
 * Shows a MenuItemEntity's name and phone number in a contact-phone-number item layout, looking up
 * both text views once when the item view is created.
 */
package cn.alviro.xui.adapter;

import android.widget.TextView;

import cn.alviro.xui.ResourceIds;
import cn.alviro.xui.fragment.menu.MenuItemEntity;

public class MenuItemHolder extends ItemViewHolder<MenuItemEntity> {

    private TextView nameView;
    private TextView phoneView;

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutRes.xui_item_contact_phone_number;
    }

    @Override
    public void bindData(MenuItemEntity data, int position) {
        // Null data leaves the texts from the previous binding in place.
        if (data != null) {
            nameView.setText(data.getName());
            phoneView.setText(data.getPhoneNumber());
        }
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();

        nameView = findView(ResourceIds.IdRes.txt_name);
        phoneView = findView(ResourceIds.IdRes.txt_phone_number);
    }
}
