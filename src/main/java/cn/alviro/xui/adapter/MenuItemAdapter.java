/*
 * Connects MenuItemEntity rows to ItemViewHolderAdapter by returning a new MenuItemHolder for each
 * call, and that holder shows each entity's name and phone number.
 */
package cn.alviro.xui.adapter;

import android.content.Context;

import cn.alviro.xui.fragment.menu.MenuItemEntity;

/**
 * Every row uses a MenuItemHolder whatever its position.
 */
public class MenuItemAdapter extends ItemViewHolderAdapter<MenuItemEntity> {
    public MenuItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemViewHolder<MenuItemEntity> createViewHolder(int position, MenuItemEntity item) {
        return new MenuItemHolder();
    }
}
