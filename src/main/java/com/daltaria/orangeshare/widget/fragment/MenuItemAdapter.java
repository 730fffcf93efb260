/*
 * Feeds a popup menu list and adds one cancel row after the real items. getCount adds one to the
 * data size. Positions past the data map to a fresh cancel entity and to a separate cancel layout.
 * Text colors are applied only when they are non-zero.
 */
package com.daltaria.orangeshare.widget.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alviro.xui.adapter.CachedViewAdapter;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.resource.ViewFinder;
import cn.alviro.xui.fragment.menu.MenuItemEntity;

import com.daltaria.orangeshare.R;

/**
 * @className: MenuItemAdapter
 * @classDescription: 菜单项列表适配器
 */

public class MenuItemAdapter extends CachedViewAdapter<MenuItemEntity> {

    /**
     * It stays 0 unless assigned, and 0 keeps the cancel layout's own text color.
     */
    private int cancelTextColor;

    public MenuItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected View onCreateItemView(int position,  MenuItemEntity menuItemEntity, ViewGroup parent) {
        return this.buildItemView(position, menuItemEntity, parent);
    }

    protected View buildItemView(int position, MenuItemEntity menuItemEntity, ViewGroup parent) {
        ViewFinder viewFinder;
        // With 3 items the count is 4. Positions 0 to 2 use the item layout and position 3 uses
        // the cancel layout.
        if (position < this.data.size()) {
            viewFinder = new ViewFinder(this.inflateLayout(R.layout.item_window_menu));
            TextView txtTitle = viewFinder.findView(R.id.txt_item_title);
            // The title comes from getItemAt(position), not from the menuItemEntity parameter.
            txtTitle.setText(this.getItemAt(position).getTitle());
            // A color of 0 counts as unset, so the layout's default color is kept.
            if (menuItemEntity.getTextColor() != 0) {
                //有设置菜单文字颜色才去设置
                txtTitle.setTextColor(menuItemEntity.getTextColor());
            }
        } else {
            viewFinder = new ViewFinder(this.inflateLayout(R.layout.item_window_menu_cancel));
            TextView txtTitle = viewFinder.findView(R.id.txt_item_title);
            if (this.cancelTextColor != 0) {
                //有设置取消文字颜色才去设置
                txtTitle.setTextColor(this.cancelTextColor);
            }
        }
        return viewFinder.getRootView();
    }

    public MenuItemEntity getItemAt(int position) {
        if (position < this.data.size()) {
            return this.data.get(position);
        } else {
            // Each call builds a new entity with id "cancel_id" and the localized cancel title, so
            // two calls never return the same object.
            return new MenuItemEntity("cancel_id", ResourceHelper.getString(R.string.cancel));
        }
    }

    @Override
    public int getCount() {
        // The extra row is the cancel entry.
        return super.getCount() + 1;
    }

    @Override
    public MenuItemEntity getItem(int position) {
        return this.getItemAt(position);
    }
}
