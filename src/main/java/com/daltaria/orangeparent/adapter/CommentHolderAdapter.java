/*
 * Shows status comments and turns taps on them into reply and delete actions for an outside
 * OnCommentActionListener. Each holder this adapter creates reports clicks back to it through
 * CommentHolder.CommentListener. A click opens a reply input dialog, and a long click opens a
 * bottom menu with a single delete entry. Both paths do nothing until setDataChangedListener has
 * supplied a listener, and they check it again inside their callbacks.
 */
package com.daltaria.orangeparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.adapter.AbstractRecycleViewHolder;
import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.fragment.menu.BottomPopupWindowMenuFragment;
import cn.alviro.xui.fragment.menu.MenuItemEntity;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.holder.CommentHolder;
import com.daltaria.orangeparent.widget.CommentInputDialog;
import com.daltaria.orangeshare.entity.CommentEntity;

import java.util.ArrayList;
import java.util.List;

public class CommentHolderAdapter extends AbstractRecycleViewHolderAdapter implements CommentHolder.CommentListener {

    /**
     * Receives reply and delete requests; while it is null, clicks and long clicks are ignored.
     */
    private OnCommentActionListener listener;

    public CommentHolderAdapter(Context context) {
        super(context);
    }

    /**
     * The adapter registers itself on every holder, so taps on any row reach onCommentClick and
     * onCommentLongClick.
     */
    public CommentHolder createCommentHolder(ViewGroup parent, int viewType) {

        View view = inflateItem(R.layout.item_status_comment, parent);
        CommentHolder commentHolder = new CommentHolder(view);
        commentHolder.setListener(this);

        return commentHolder;
    }

    @Override
    public void bindItem(AbstractRecycleViewHolder holder, int position) {
        bindCommentHolder((CommentHolder) holder, position);
    }

    public void setDataChangedListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Every entry in data must be a CommentEntity, or the cast throws ClassCastException. The
     * position is passed on to the holder with the entity.
     */
    public void bindCommentHolder(CommentHolder holder, int position) {
        CommentEntity commentEntity = (CommentEntity) data.get(position);
        holder.bind(commentEntity, position);


    }

    @Override
    public void onCommentClick(final CommentEntity comment) {
        if (listener != null && comment != null) {
            CommentInputDialog dialog = new CommentInputDialog(getContext(), new CommentInputDialog.CommentListener() {
                @Override
                public void onCommit(boolean isCommit, String content) {
                    // The reply entity built here carries only the typed content; setting any
                    // other field is left to the listener.
                    CommentEntity c = new CommentEntity();
                    c.setContent(content);
                    if (listener != null) {
                        listener.onReply(comment, c);
                    }
                }
            });
            // The hint joins the reply and colon strings with the full name of the comment's
            // author. getFromUser must not be null here.
            String title = ResourceHelper.getString(R.string.reply) + ResourceHelper.getString(R.string.colon) + comment.getFromUser().getFullName();
            dialog.setHint(title);
        }
    }

    @Override
    public void onCommentLongClick(final CommentEntity comment) {
        if (listener != null) {
            BottomPopupWindowMenuFragment fragment = new BottomPopupWindowMenuFragment();
            List<MenuItemEntity> menuItems = new ArrayList<>();
            // Only one menu item exists, so whichever item is clicked triggers delete.
            menuItems.add(new MenuItemEntity("delete", ResourceHelper.getString(R.string.delete)));
            fragment.setMenuItems(menuItems);
            fragment.setOnItemClickListener(new BottomPopupWindowMenuFragment.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int position, MenuItemEntity item) {
                    if (listener != null) {
                        listener.onDelete(comment);
                    }
                }
            });

            Context context = getContext();
            // The menu needs a FragmentManager from an AbstractActivity; from any other context it
            // is never shown.
            if (context != null && context instanceof AbstractActivity) {
                fragment.show(((AbstractActivity) context).getSupportFragmentManager(), "delete");
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCommentHolder((CommentHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentHolder(parent, viewType);
    }

    /**
     * Callbacks for actions the adapter cannot perform on its own data.
     */
    public interface OnCommentActionListener {

        void onReply(CommentEntity target, CommentEntity comment);

        void onDelete(CommentEntity comment);
    }
}
