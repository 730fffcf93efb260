/*
 * Row with a title and a check box for a choice entry; each change of the box is reported to the
 * CheckedListener together with this holder.
 */
package com.daltaria.orangeparent.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.alviro.xui.adapter.AbstractRecycleViewHolder;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.entity.ChoiceEntity;

public class ChoiceHolder extends AbstractRecycleViewHolder<ChoiceEntity> implements CompoundButton.OnCheckedChangeListener {
    private CheckBox checkBox = findView(R.id.cbx_choice);
    private TextView titleView = findView(R.id.txt_choice_title);
    private CheckedListener listener;

    public ChoiceHolder(View itemView) {
        super(itemView);
    }

    public void setListener(CheckedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBind(ChoiceEntity item) {
        titleView.setText(item.getChoiceTile());
        // The listener is attached before setChecked, so binding an item whose state differs from
        // the box's current state also fires onCheckedChanged, just like a user toggle.
        checkBox.setOnCheckedChangeListener(this);
        checkBox.setChecked(item.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without a listener, a check changes only the box, not the entity.
        if (listener != null) listener.onChoiceChecked(this, isChecked);
    }

    public interface CheckedListener{
        void onChoiceChecked(ChoiceHolder holder, boolean isChecked);
    }
}
