package com.daltaria.orangeparent.itemclick;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Sends taps on the rows of a RecyclerView to one listener with the row's adapter position. The
 * click listener is put on each row as it is attached, after the adapter has bound it.
 */
public class ItemClickSupport implements View.OnClickListener, RecyclerView.OnChildAttachStateChangeListener {

    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(this);
    }

    public static ItemClickSupport of(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        int position = recyclerView.getChildAdapterPosition(v);
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemClick(recyclerView, position, v);
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }
}
