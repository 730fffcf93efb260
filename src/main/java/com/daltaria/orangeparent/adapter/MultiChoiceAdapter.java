/*
 * Shows a checkable list in which one entry can act as "select all". Each ChoiceHolder reports
 * check changes back to this adapter, which records them on the row's entity. When the select-all
 * entry is toggled, every entry is set to match and the list is redrawn.
 */
package com.daltaria.orangeparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.alviro.xui.adapter.AbstractRecycleViewHolderItemTypeAdapter;
import cn.alviro.xui.resource.ResourceHelper;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.holder.ChoiceHolder;
import com.daltaria.orangeshare.entity.ChoiceEntity;

public class MultiChoiceAdapter extends AbstractRecycleViewHolderItemTypeAdapter implements ChoiceHolder.CheckedListener {

    /**
     * Template for the select-all row: id -1 with the select_all title, unchecked.
     */
    private ChoiceEntity selectAllChoice;


    public MultiChoiceAdapter(Context context) {
        super(context);
        selectAllChoice = new ChoiceEntity(-1, ResourceHelper.getString(R.string.select_all), false);
    }

    public ChoiceHolder createChoiceHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_multi_choice, parent);

        ChoiceHolder choiceHolder = new ChoiceHolder(view);
        choiceHolder.setListener(this);

        return choiceHolder;
    }

    @Override
    public void onChoiceChecked(ChoiceHolder holder, boolean isChecked) {
        // The holder's entity is matched to selectAllChoice by field values, since it may be a
        // different object.
        ChoiceEntity entity = holder.getItem();
        // A rebound row reports the tick its entity already holds: only a tap changes it.
        boolean changed = entity.isChecked() != isChecked;
        // The tick is kept in the caller's entity, so a rebound row shows it again.
        entity.setChecked(isChecked);
        // Any entity with id -1 and the select_all title counts as select-all. The "changed" check
        // stops a rebind from spreading the tick again.
        if (changed && entity.getChoiceId() == selectAllChoice.getChoiceId() && entity.getChoiceTile().equals(selectAllChoice.getChoiceTile())) {
            // Includes the select-all entry itself. With three entries and select-all ticked, all
            // three end up checked.
            for (int i = 0; i < getItemCount(); i++) {
                // 如果是全选控件
                ((ChoiceEntity) data.get(i)).setChecked(isChecked);
            }
            // Redraws every row so the new ticks show.
            notifyDataSetChanged();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChoiceHolder(parent, viewType);
    }


}
