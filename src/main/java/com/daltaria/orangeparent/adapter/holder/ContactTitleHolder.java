package com.daltaria.orangeparent.adapter.holder;

import android.view.View;
import android.widget.TextView;

import cn.alviro.xui.adapter.AbstractRecycleViewHolder;

import com.daltaria.orangeparent.R;

/**
 * Only subclasses can construct it. It binds a plain string as the title into the row's
 * txt_title.
 */
public class ContactTitleHolder extends AbstractRecycleViewHolder<String> {
    private TextView titleView;

    protected ContactTitleHolder(View itemView){
        super(itemView);
        titleView = findView(R.id.txt_title);
    }

    @Override
    public void onBind(String item) {
        titleView.setText(item);
    }
}
