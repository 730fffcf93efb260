package com.daltaria.orangeparent.adapter.holder;

import android.widget.TextView;

import cn.alviro.xui.adapter.AbstractRecycleViewHolder;

/**
 * Only subclasses can construct it. It binds a plain string as the title.
 */
public class ContactTitleHolder extends AbstractRecycleViewHolder<String> {
    private TextView titleView;

    protected ContactTitleHolder(){
        super(null);
    }

    @Override
    public void onBind(String item) {
        titleView.setText(item);
    }
}
