/*
 * Shows a fixed list of ChoiceEntity items in a vertical RecyclerView through MultiChoiceAdapter.
 * setChoices must be called before initData, which copies the list into the adapter's data once
 * and refreshes it; choices set later do not reach the adapter.
 */
package com.daltaria.orangeparent.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.alviro.xui.fragment.AbstractFragment;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.MultiChoiceAdapter;
import com.daltaria.orangeshare.entity.ChoiceEntity;

import java.util.List;

public class MultiChoiceFragment extends AbstractFragment {
    private RecyclerView recyclerView;
    private MultiChoiceAdapter adapter;
    private List<ChoiceEntity> choices;

    public void setChoices(List<ChoiceEntity> choices) {
        this.choices = choices;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_multi_choice;
    }

    @Override
    protected boolean isViewCacheable() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        this.recyclerView = findView(R.id.rcv_data);
        this.adapter = new MultiChoiceAdapter(getActivity());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(adapter);
        // Appended to whatever the adapter already holds; initData is the only place the list is
        // loaded.
        this.adapter.getData().addAll(choices);
        this.adapter.notifyDataSetChanged();
    }
}
