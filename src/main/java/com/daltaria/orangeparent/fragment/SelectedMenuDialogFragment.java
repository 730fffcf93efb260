/*
 * A popup dialog that lists MenuItem titles above a cancel button. Callers set the items and a
 * listener before the view is built. initViews hands the items to a MenuAdapter, and a tap passes
 * the chosen item to the listener, if one is set, then cancels the dialog, as the cancel button
 * does.
 */
package com.daltaria.orangeparent.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.alviro.xui.adapter.CachedViewAdapter;
import cn.alviro.xui.resource.ViewFinder;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.widget.fragment.PopupDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectedMenuDialogFragment extends PopupDialogFragment implements View.OnClickListener {
    protected ListView listView;
    protected TextView cancelButton;
    protected SelectedMenuDialogFragment.MenuAdapter adapter;
    /**
     * Starts empty, so a dialog shown without setMenuItems lists nothing.
     */
    protected List<MenuItem> items = new ArrayList<>();
    protected OnMenuItemSelectedListener itemSelectedListener;

    @Override
    protected int getLayoutId() {
        return R.layout.view_menu_selected;
    }

    @Override
    protected void initViews(ViewFinder viewFinder) {
        listView = viewFinder.findView(R.id.lsv_menu);
        cancelButton = viewFinder.findView(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != itemSelectedListener) {
                    // position indexes items directly, which lines up with the adapter's rows
                    // because the adapter was given this same list in initViews.
                    itemSelectedListener.onItemSelected(items.get(position));
                }
                // Cancelled whether or not a listener is set.
                getDialog().cancel();
            }
        });
        adapter = new MenuAdapter(getContext());
        adapter.setDataSource(items);
        listView.setAdapter(adapter);
    }

    public void setMenuItems(List<MenuItem> items) {
        // Replaces the reference, so call it before initViews, which is where the list reaches the
        // adapter.
        this.items = items;
    }

    public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                getDialog().cancel();
                break;
        }
    }

    class MenuAdapter extends CachedViewAdapter {
        MenuAdapter(Context context) {
            super(context);
        }

        @Override
        protected View onCreateItemView(int position, Object data, ViewGroup parent) {
            return createItemView(position, (MenuItem) data, parent);
        }

        protected View createItemView(int position, MenuItem data, ViewGroup parent) {
            // A fresh row is inflated on each call, and its title is read through
            // getItem(position) rather than from the data argument.
            View view = inflateLayout(R.layout.item_menu_selected);
            MenuItem item = (MenuItem) getItem(position);
            TextView titleText = view.findViewById(R.id.txt_menu_title);
            titleText.setText(item.getTitle());
            return view;
        }
    }

    /**
     * Holds only the title shown in its row.
     */
    public static class MenuItem {
        private String title;

        public MenuItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Receives the tapped item; the dialog is cancelled right after this call.
     */
    public interface OnMenuItemSelectedListener {
        void onItemSelected(MenuItem item);
    }
}
