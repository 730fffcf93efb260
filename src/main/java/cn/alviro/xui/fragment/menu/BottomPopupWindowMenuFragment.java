/*
 * Dialog fragment that shows a list of MenuItemEntity rows with a trailing cancel row at the
 * bottom of the screen. Items may be set before or after the views exist. refreshList copies them
 * into the adapter only when both are present, and initViews calls it again so earlier items
 * appear. Tapping any row cancels the dialog, but the listener hears only about real items.
 */
package cn.alviro.xui.fragment.menu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.alviro.xui.R;
import cn.alviro.xui.resource.ViewFinder;
import com.daltaria.orangeshare.widget.fragment.PopupDialogFragment;

import java.util.List;

//底部弹出菜单
public class BottomPopupWindowMenuFragment extends PopupDialogFragment {
    private ListView listView;
    private PopupMenuAdapter adapter;
    private OnMenuItemClickListener itemClickListener;
    private List<MenuItemEntity> items;
    /**
     * Handed to the adapter on each refresh; 0 keeps the cancel row's layout colour.
     */
    private int cancelTextColor;

    /**
     * Returns early before the views exist or when items are null or empty, so an empty list
     * leaves the previous rows in place; the view cache is cleared so every row is rebuilt.
     */
    private void refreshList() {
        if (adapter == null || items == null || items.isEmpty())
            return;

        adapter.clearViewCache();
        adapter.setCancelTextColor(cancelTextColor);
        adapter.getDataSource().clear();
        adapter.getDataSource().addAll(items);

        // The items stay in the caller's list, so a view built again (shown again) refills its
        // new adapter from them.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xui_view_popup_window_menu;
    }

    @Override
    protected void initViews(ViewFinder viewFinder) {
        listView = viewFinder.findView(R.id.xui_list_view);
        adapter = new PopupMenuAdapter(getContext());
        listView.setAdapter(adapter);
        refreshList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the data size are the cancel row, which skips the listener;
                // the dialog is cancelled either way.
                if (position < adapter.getDataSource().size() && itemClickListener != null)
                    itemClickListener.onMenuItemClick(position, adapter.getItemAt(position));
                getDialog().cancel();
            }
        });
    }

    public void setOnItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setMenuItems(List<MenuItemEntity> items) {
        this.items = items;
        refreshList();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, MenuItemEntity entity);
    }

}
