/*
 * List adapter that shows the menu's data rows followed by one extra cancel row. getCount adds one
 * to the data count, and any position at or past data.size() is treated as the cancel entry in
 * both createView and getItemAt. The cancel row uses its own layout and an optional colour.
 */
package cn.alviro.xui.fragment.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alviro.xui.R;
import cn.alviro.xui.adapter.CachedViewAdapter;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.resource.ViewFinder;

public class PopupMenuAdapter extends CachedViewAdapter<MenuItemEntity> {
    private int cancelTextColor;

    public PopupMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // The extra slot is the cancel row: with 3 items the count is 4, and position 3 is cancel.
        return super.getCount() + 1;
    }

    @Override
    public MenuItemEntity getItem(int position) {
        return getItemAt(position);
    }

    @Override
    protected View onCreateItemView(int position, MenuItemEntity item, ViewGroup parent) {
        return createView(position, item, parent);
    }

    /**
     * The title comes from getItemAt(position), not from the item argument; an item colour of 0
     * keeps the layout's default.
     */
    protected View createView(int position, MenuItemEntity item, ViewGroup parent) {
        ViewFinder viewFinder;
        if (position < data.size()) {
            viewFinder = new ViewFinder(inflateLayout(R.layout.xui_item_popup_menu));
            TextView txtItemTitle = viewFinder.findView(R.id.txt_item_title);
            txtItemTitle.setText(getItemAt(position).getTitle());
            if (item.getTextColor() != 0)
                txtItemTitle.setTextColor(item.getTextColor());
        } else {// cancel
            viewFinder = new ViewFinder(inflateLayout(R.layout.xui_item_popup_menu_cancel));
            TextView txtItemTitle = viewFinder.findView(R.id.txt_item_title);
            if (cancelTextColor != 0) {
                txtItemTitle.setTextColor(cancelTextColor);
            }
        }
        return viewFinder.getRootView();
    }

    public MenuItemEntity getItemAt(int position) {
        // positions past the data hold the trailing cancel entry
        if (position < data.size()) {
            return data.get(position);
        } else {
            // A new entity is built on every call, so two cancel entries never compare equal by
            // identity.
            return new MenuItemEntity("cancel_id", ResourceHelper.getString(R.string.xui_cancel));
        }
    }

    /**
     * 0 leaves the cancel layout's own text colour.
     */
    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }
}
