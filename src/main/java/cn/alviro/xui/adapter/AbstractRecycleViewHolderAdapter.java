/*
 * Base RecyclerView adapter that binds each position's item from its list into a holder and
 * forwards clicks and long clicks on the holder's root view to optional listeners. It also asks
 * for the next page as the list scrolls near its end. attachRecyclerView installs the adapter, a
 * layout manager and, for linear layouts, the scroll watcher. Callers then change getData and call
 * refresh, which re-arms the load-more check and rebinds. The loadMoreTriggered flag is shared by
 * the scroll watcher and refresh, so at most one load-more request is made per refresh.
 */
package cn.alviro.xui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alviro.xui.widget.listview.RecyclerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRecycleViewHolderAdapter<E, V extends AbstractRecycleViewHolder<E>> extends RecyclerView.Adapter {
    protected Context context;
    protected OnItemClickListener<E> itemClickListener;
    private OnItemLongClickListener<E> itemLongClickListener;
    protected List<E> data = new ArrayList<>();
    protected RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Distance from the end, in items, at which load-more fires. With 20 items and last visible
     * position 15, 15 + 5 reaches 20 and it triggers; at position 14 the sum is 19 and nothing
     * happens.
     */
    private final int preloadCount = 5;//预加载
    private boolean loadMoreTriggered = false;
    /**
     * Holders keyed by the position they were last bound to; binding the same position again
     * replaces the earlier entry.
     */
    public SparseArray<V> holders = new SparseArray<>();
    private OnLoadMoreListener loadMoreListener;
    private OnDataChangedListener dataChangedListener;

    public AbstractRecycleViewHolderAdapter(Context context) {
        this.context = context;
    }

    /**
     * The field is set here and again by attachRecyclerView, which also installs this adapter and
     * a vertical LinearLayoutManager.
     */
    public AbstractRecycleViewHolderAdapter(Context context, RecyclerView recycleView) {
        this(context);
        this.recyclerView = recycleView;
        attachRecyclerView(recycleView);
    }

    /**
     * The given list itself becomes the backing list, so getData returns it and later changes to
     * it show after refresh.
     */
    public AbstractRecycleViewHolderAdapter(Context context, List<E> data) {
        this(context);
        this.data = data;
    }

    protected Context getContext() {
        return context;
    }

    protected View inflateItem(int resourceId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(resourceId, parent, false);
    }

    /**
     * Does nothing until a RecyclerView is attached, so call it after a constructor or
     * attachRecyclerView has set one.
     */
    public void addItemDecoration(int height, int color) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new RecyclerItemDecoration(getContext(), 0, height, color));
        }
    }

    public void attachRecyclerView(RecyclerView view) {
        attachRecyclerView(view, new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
    }


    public void attachRecyclerView(RecyclerView view, RecyclerView.LayoutManager layoutManager) {
        this.recyclerView = view;
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this);
        // The near-end check needs findLastVisibleItemPosition, so it is installed only for
        // LinearLayoutManager and its subclasses; other layout managers never trigger load-more.
        if (this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            this.layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int count = AbstractRecycleViewHolderAdapter.this.layoutManager.getItemCount();
                    int lastPosition = AbstractRecycleViewHolderAdapter.this.layoutManager.findLastVisibleItemPosition();
                    // Once the flag is set, later scrolls return here without checking the
                    // position again, until refresh() shows the page that was asked for.
                    if (loadMoreTriggered) {
                        return;
                    }
                    if (count <= (lastPosition + preloadCount)) {
                        // The flag is set even when no load-more listener is registered, and
                        // before it, so a page it refreshes at once clears the flag again.
                        loadMoreTriggered = true;
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            });
        }

    }

    public void bindItem(final V holder, int position) {
        // The item is bound first. The click listeners below read holder.item at click time, so
        // they follow whatever item the holder has at that moment.
        holder.bind(this.data.get(position), position);
        holders.put(position, holder);
        // New listeners replace the ones set on an earlier bind of this recycled view.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.item);
                }
            }
        });
        holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View ve) {
                if (itemLongClickListener != null) {
                    return itemLongClickListener.onItemLongClick(holder.item);
                }
                return false;
            }
        });
    }

    public void setDataChangedListener(OnDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    public void setItemClickListener(OnItemClickListener<E> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    /**
     * Returns the live backing list; add or remove items here, then call refresh so the
     * RecyclerView redraws.
     */
    public List<E> getData() {
        return this.data;
    }

    public void refresh() {
        // The data-changed listener runs before the RecyclerView is told to rebind. New data
        // lets the next scroll near its end ask for load-more again.
        loadMoreTriggered = false;
        if (dataChangedListener != null) {
            this.dataChangedListener.onDataChanged();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast: the subclass's onCreateViewHolder must return holders of type V, or this
        // throws ClassCastException.
        bindItem((V) holder, position);
    }

    public static interface OnDataChangedListener {
        void onDataChanged();
    }

    public static interface OnItemLongClickListener<T> {
        boolean onItemLongClick(T item);
    }

    public static interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    public static interface OnLoadMoreListener {
        public void onLoadMore();
    }
}
