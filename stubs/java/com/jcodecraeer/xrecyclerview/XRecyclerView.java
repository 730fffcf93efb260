// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview, not on Maven Central): a RecyclerView that wraps the
// user's adapter with a pull-to-refresh header, added header views and a load-more footer, so positions inside
// the user's adapter are unchanged. Only the members the project calls (a(View) is addHeaderView under its shrunk
// name), plus refresh(), loadMoreComplete() and setNoMore() that close the refresh and load-more cycles.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    // Far below any type a user adapter returns; header view i gets TYPE_HEADER + i.
    private static final int TYPE_REFRESH = -10000;
    private static final int TYPE_FOOTER = -10001;
    private static final int TYPE_HEADER = -20000;

    private final List<View> headerViews = new ArrayList<>();
    private final TextView refreshHeader;
    private final LoadingMoreFooter footView;
    private final int refreshHeight;
    private WrapAdapter wrapAdapter;
    private LoadingListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float lastY = Float.NaN;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setText("下拉刷新");
        refreshHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        footView = new LoadingMoreFooter(context);
        footView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    // The stand-in has one spinner look; the style number is not used.
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    /** Opens the refresh header and calls onRefresh, as a released pull does. */
    public void refresh() {
        if (!pullRefreshEnabled || refreshing) {
            return;
        }
        refreshing = true;
        setNoMore(false);
        setHeaderHeight(refreshHeight);
        refreshHeader.setText("正在刷新...");
        scrollToPosition(0);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
        refreshHeader.setText("下拉刷新");
    }

    public void loadMoreComplete() {
        setNoMore(noMore);
    }

    /** Ends loading; with true the footer says there is no more and onLoadMore is not called again. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        footView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = height;
        refreshHeader.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float y = e.getY();
        int height = refreshHeader.getLayoutParams().height;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // At the top (the refresh header is laid out), half of the pull distance becomes its height.
                boolean pulling = !Float.isNaN(lastY) && pullRefreshEnabled && !refreshing
                        && refreshHeader.getParent() != null && refreshHeader.getTop() >= 0 && (y > lastY || height > 0);
                if (pulling) {
                    height = Math.max(0, height + (int) ((y - lastY) / 2));
                    setHeaderHeight(height);
                    refreshHeader.setText(height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
                }
                lastY = y;
                if (pulling) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = Float.NaN;
                if (!refreshing && height > 0) {
                    if (height >= refreshHeight) {
                        refresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager lm = getLayoutManager();
        if (!loadingMoreEnabled || loadingMore || noMore || refreshing || listener == null || wrapAdapter == null
                || wrapAdapter.inner.getItemCount() == 0 || !(lm instanceof LinearLayoutManager)) {
            return;
        }
        // The last user item (or the footer after it) is on screen. Also runs after a layout changes
        // the visible range, so the listener is posted rather than called inside the layout.
        if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= wrapAdapter.getItemCount() - 2) {
            loadingMore = true;
            post(new Runnable() {
                @Override
                public void run() {
                    footView.setState(LoadingMoreFooter.STATE_LOADING);
                    listener.onLoadMore();
                }
            });
        }
    }

    /** Refresh header, header views, the user's items, then the footer. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + offset(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + offset(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + offset(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + offset(), to + offset());
                }
            });
        }

        int offset() {
            return 1 + headerViews.size();
        }

        @Override
        public int getItemCount() {
            return offset() + inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int index = position - offset();
            if (position == 0) {
                return TYPE_REFRESH;
            }
            if (index < 0) {
                return TYPE_HEADER + position - 1;
            }
            return index < inner.getItemCount() ? inner.getItemViewType(index) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            if (viewType == TYPE_REFRESH) {
                view = refreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = footView;
            } else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
                view = headerViews.get(viewType - TYPE_HEADER);
            }
            if (view == null) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            ViewHolder holder = new ViewHolder(view) {
            };
            // Each header or footer is a single view, so its holder must not be pooled and reused.
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int index = position - offset();
            if (index >= 0 && index < inner.getItemCount()) {
                inner.onBindViewHolder(holder, index);
            }
        }
    }
}
