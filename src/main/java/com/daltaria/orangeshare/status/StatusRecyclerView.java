/*
 * Hosts a status list and opens a comment input dialog for one item in it. The layout is inflated
 * once in every constructor, and its recycler view and bottom view are looked up by id.
 * showCommentInput shows the bottom view, opens a CommentInputDialog, and records the status and
 * reply target. It then posts a delayed ScrollRunnable that scrolls the list so the item's view
 * ends just above the input view. A commit becomes a CommentEntity passed to the callback, and
 * closing the dialog hides the bottom view and drops the pending scroll.
 */
package com.daltaria.orangeshare.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.resource.ViewFinder;
import cn.alviro.xui.util.MainHandler;
import cn.alviro.xui.util.StringUtil;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltaria.orangeshare.R;
import com.daltaria.orangeshare.entity.CommentEntity;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.widget.CommentInputDialog;

public class StatusRecyclerView extends LinearLayout {

    public interface CommentSubmitCallback {
        boolean onCommentSubmit(CommentEntity comment,CommentEntity replyTo);
    }

    private ViewFinder viewFinder;
    protected XRecyclerView recyclerView;
    /**
     * Set by showCommentInput and cleared by the first ScrollRunnable run, so each opened dialog
     * gets at most one follow-up scroll.
     */
    private boolean awaitingScroll = false;
    protected View bottomView,commentView;
    private CommentSubmitCallback submitCallback;
    private StatusEntity status;
    /**
     * Only the most recently posted runnable is kept, so the dismiss listener can remove just that
     * one from the main handler.
     */
    private ScrollRunnable scrollTask;
    /**
     * Read when the dialog commits rather than when it opens, so it holds whatever the latest
     * showCommentInput call stored; null means a plain comment.
     */
    private CommentEntity replyTo;

    public StatusRecyclerView(Context context) {
        super(context);
        this.init();
    }

    public StatusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public StatusRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init(){
        // Inflated without a parent and then added with explicit MATCH_PARENT sizes, so the view
        // fills this layout.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_status_recycler_view,null);
        this.addView(rootView,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewFinder = new ViewFinder(rootView);
        recyclerView = findView(R.id.view_rcv_status);
        bottomView = this.findView(R.id.view_bottom);
    }

    protected <T extends View> T findView(int id){
        return viewFinder.findView(id);
    }

    /**
     * Replaces scrollTask and runs the scroll 500 ms later on the main handler, after the dialog
     * has been shown.
     */
    protected void postScroll(final View anchorView){
        scrollTask = new ScrollRunnable(anchorView);
        MainHandler.getHandler().postDelayed(scrollTask,500);
    }

    /**
     * Both listeners read fields that are assigned further down; they run only on later dialog
     * events, so by then status and replyTo are set.
     */
    public void showCommentInput(StatusAdapter.StatusHolder holder,CommentEntity replyTo){
        bottomView.setVisibility(View.VISIBLE);
        CommentInputDialog commentInputDialog = new CommentInputDialog(getContext());
        commentInputDialog.setCommitListener(new CommentInputDialog.CommentCommitListener() {
            @Override
            public void onCommit(boolean isSubmit, String content) {
                // With no callback registered, a commit is dropped without building an entity.
                if(submitCallback == null){
                    return;
                }
                CommentEntity comment = new CommentEntity();
                comment.setContent(content);
                comment.setStatusId(status.getStatusId());
                // Blank content never reaches the callback. The callback's boolean result is not
                // used.
                if (!StringUtil.isEmpty(content)){
                    submitCallback.onCommentSubmit(comment, StatusRecyclerView.this.replyTo);
                }
            }
        });
        commentInputDialog.setDismissListener(new CommentInputDialog.DismissCallback() {
            @Override
            public void onClosed() {
                bottomView.setVisibility(View.GONE);
                if(scrollTask != null){
                    MainHandler.getHandler().removeCallbacks(scrollTask);
                }
            }
        });
        // ScrollRunnable measures against this view, so it must be assigned before the scroll is
        // posted.
        commentView = commentInputDialog.getInputView();
        this.replyTo = replyTo;
        status = holder.getItem();
        if(replyTo != null){
            // The hint is the reply string, then the colon string, then the target user's full
            // name.
            commentInputDialog.setHint(ResourceHelper.getString(R.string.reply)
                    + ResourceHelper.getString(R.string.colon) +replyTo.getFromUser().getFullName());
        }
        // Allows the runnable one retry if the anchor's position is not yet known.
        awaitingScroll = true;
        this.postScroll(holder.getRootView());
    }

    public XRecyclerView getStatusRecyclerView(){
        return this.recyclerView;
    }

    public void setCommentSubmitCallback(CommentSubmitCallback callback){
        this.submitCallback = callback;
    }

    class ScrollRunnable implements Runnable{

        View anchorView;
        ScrollRunnable(View anchorView){
            this.anchorView = anchorView;
        }
        @Override
        public void run() {
            int[] inputLocation = new int[2];
            int[] anchorLocation = new int[2];//anchorView到屏幕上方的距离

            commentView.getLocationOnScreen(inputLocation);
            anchorView.getLocationOnScreen(anchorLocation);
            int anchorHeight = anchorView.getHeight();
            int limit = inputLocation[1];
            int anchorPos = anchorLocation[1];
            // If the input's top is at 1200, the anchor's top at 900 and its height 400, then 900
            // - 1200 + 400 = 100, a 100 px scroll that brings the anchor's bottom to the input's
            // top. When anchorPos is 0, the scroll is just the anchor height.
            int scrollAmount = anchorPos != 0 ? (anchorPos - limit + anchorHeight) : anchorHeight;
            recyclerView.scrollBy(0, scrollAmount);
            // On the first run, a zero anchor position posts one more attempt. Otherwise
            // scrollTask is cleared. A second run finds the flag false and changes neither.
            if (awaitingScroll) {
                awaitingScroll = false;
                if (anchorPos == 0) {
                    postScroll(anchorView);
                } else {
                    scrollTask = null;
                }
            }
        }
    }

}
