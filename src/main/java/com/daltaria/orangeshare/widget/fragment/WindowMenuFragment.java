/*
 * Shows a bottom popup menu from a list of entities, with a trailing cancel row. Items can be
 * given before or after the views exist: refreshAdapter runs from both setItems and initViews and
 * returns early until the adapter exists. A tap on any row cancels the dialog, and only real items
 * are reported to the select listener.
 */
package com.daltaria.orangeshare.widget.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.alviro.xui.resource.ViewFinder;
import cn.alviro.xui.fragment.menu.MenuItemEntity;

import com.daltaria.orangeshare.R;

import java.util.List;

/**
 * @className: WindowMenuFragment
 * @classDescription:窗口菜单选择
 */

public class WindowMenuFragment extends PopupDialogFragment {

    public interface MenuItemSelectListener{
        void onItemSelected(int pos,MenuItemEntity entity);
    }


    private ListView listView;
    private MenuItemAdapter adapter;
    private MenuItemSelectListener selectListener;
    /**
     * Holds items until they are copied into the adapter; it is the same list object the caller
     * passed in.
     */
    private List<MenuItemEntity> items;


    private void refreshAdapter(){
        if(adapter == null || items==null || items.isEmpty()){
            return ;
        }
        // Cached row views are dropped before the data is swapped, so old rows are not reused for
        // new items.
        adapter.clearViewCache();
        adapter.getDataSource().clear();
        adapter.getDataSource().addAll(items);
        // The caller's list is emptied after copying, so later refreshes return early until
        // setItems is called again.
        items.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_window_menu;
    }

    @Override
    protected void initViews(ViewFinder viewFinder) {
        listView = viewFinder.findView(R.id.lsv_menu);
        adapter = new MenuItemAdapter(this.getContext());
        listView.setAdapter(adapter);
        this.refreshAdapter();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the data size are the cancel row, which is not reported.
                if(position < adapter.getDataSource().size() && selectListener!=null){
                    selectListener.onItemSelected(position, adapter.getItemAt(position));
                }
                // Every tap closes the menu, including the cancel row and taps with no listener.
                getDialog().cancel();
            }
        });
    }

    public void setSelectListener(MenuItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setItems(List<MenuItemEntity> items) {
        this.items = items;
        this.refreshAdapter();
    }
}
