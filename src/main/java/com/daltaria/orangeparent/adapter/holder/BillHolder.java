/*
 * Binds a bill entry into a row: creation day and time, product and school names joined by a dash,
 * and the amount. A null item is skipped, leaving the texts as they were.
 */
package com.daltaria.orangeparent.adapter.holder;

import android.view.View;
import android.widget.TextView;

import cn.alviro.xui.adapter.AbstractRecycleViewHolder;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.entity.BillEntity;

public class BillHolder extends AbstractRecycleViewHolder<BillEntity> {
    /**
     * Field initialisers run after the superclass constructor, so these lookups happen once the
     * base holder has its item view.
     */
    private TextView dayText = findView(R.id.id_bill_time_day);
    private TextView timeText = findView(R.id.id_bill_time_time);
    private TextView numberText = findView(R.id.id_bill_number);
    private TextView typeText = findView(R.id.id_bill_type);

    public BillHolder(View itemView) {
        super(itemView);

    }

    @Override
    protected void onBind(BillEntity item) {
        if (item != null) {
            dayText.setText(item.createDate);
            timeText.setText(item.createTime);
            // For example, product Lunch and school North show as Lunch—North.
            typeText.setText(item.productName + "—" + item.schoolName);
            numberText.setText(item.amount);
        }
    }
}
