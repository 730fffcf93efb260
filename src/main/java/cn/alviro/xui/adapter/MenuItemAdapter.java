package cn.alviro.xui.adapter;

import android.content.Context;

import cn.alviro.xui.fragment.menu.MenuItemEntity;

/**
 * Every row uses a MenuItemHolder whatever its type.
 */
public class MenuItemAdapter extends ItemViewHolderAdapter<MenuItemEntity> {
    public MenuItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemViewHolder<MenuItemEntity> createViewHolder(int type, MenuItemEntity item) {
        return new MenuItemHolder();
    }
}
