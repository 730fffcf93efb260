/*
 * Feeds the status timeline: each row shows one post's sender, time, text, pictures or video
 * cover, likes and nested comments, and its buttons lead to one shared CommentPresenter. The
 * constructor attaches presenterCallback, so deletions and edits the presenter reports come back
 * as removeStatus and updateStatus, and its errors become toasts. setStatusRecyclerView has to run
 * before addHeaderView or any comment input, since it supplies both the XRecyclerView and the
 * StatusRecyclerView that shows the input box and passes submitted comments to the presenter. List
 * changes are made under lock and followed by a refresh posted to the UI thread. Each row holder
 * owns its own CommentAdapter and StatusPictureAdapter and listens to its comments.
 */
package com.daltaria.orangeshare.status;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.activity.ImageViewerActivity;
import cn.alviro.xui.activity.SimpleVideoPlayerActivity;
import cn.alviro.xui.adapter.AbstractRecycleViewHolder;
import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;
import cn.alviro.xui.dialog.ConfirmDialog;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.fragment.menu.BottomPopupWindowMenuFragment;
import cn.alviro.xui.fragment.menu.MenuItemEntity;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.DateUtil;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.StringUtil;
import cn.alviro.xui.util.ToastUtil;
import cn.alviro.xui.util.ViewUtils;
import cn.alviro.xui.widget.ExpandableTextView;
import cn.alviro.xui.widget.image.AsyncLoadingImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltaria.orangeshare.AppResources;
import com.daltaria.orangeshare.callback.StatusChangeCallback;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.entity.CommentEntity;
import com.daltaria.orangeshare.entity.FavorEntity;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.enums.USER_TYPE;
import com.daltaria.orangeshare.model.UserUtils;
import com.daltaria.orangeshare.presenter.CommentPresenter;
import com.daltaria.orangeshare.presenter.impl.CommentPresenterImpl;
import com.daltaria.orangeshare.widget.link.TagSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@SuppressWarnings("all")
public class StatusAdapter extends AbstractRecycleViewHolderAdapter {

    /**
     * One presenter is shared by every row; like, comment and delete requests all go through it.
     */
    private CommentPresenter presenter = new CommentPresenterImpl();
    private StatusListener listener;
    private XRecyclerView xRecyclerView;
    /**
     * Held by updateStatus, addOrUpdateStatus and removeStatus while they walk and change the
     * data list.
     */
    private Object lock = new Object();
    private StatusRecyclerView statusRecyclerView;
    private StatusChangeCallback presenterCallback = new StatusChangeCallback() {
        @Override
        public void onError(int errorCode, String errorMsg) {
            // The error code is turned into a message by ErrorConvert before it is shown.
            ToastUtil.showToast(ErrorConvert.convert(errorCode));
        }
        @Override
        public void onStatusAdded(StatusEntity status) {
        }
        @Override
        public void onStatusRemoved(String statusId) {
            StatusAdapter.this.removeStatus(statusId);
        }
        @Override
        public void onStatusEdited(StatusEntity updated) {
            StatusAdapter.this.updateStatus(updated);
        }
    };

    public StatusAdapter(Context context) {
        super(context);
        presenter.attachView(presenterCallback);
    }

    /**
     * Sorts newest first. The comparator returns 1 when left was created before right, which
     * pushes left later, 0 when both time strings are equal, and -1 otherwise. Example: for a post
     * from 9:00 (left) and one from 10:00 (right) it returns 1, so the 10:00 post comes first.
     * Each comparison parses both createTime strings with DateUtil.defaultPattern.
     */
    private void sortStatusesByTime() {
        Collections.sort(getData(), new Comparator<StatusEntity>() {
            @Override
            public int compare(StatusEntity left, StatusEntity right) {
                int result = -1;
                Date leftDate = DateUtil.parseDate(left.getCreateTime(), DateUtil.defaultPattern);
                Date rightDate = DateUtil.parseDate(right.getCreateTime(), DateUtil.defaultPattern);
                if (leftDate.before(rightDate)) {
                    result = 1;
                }
                else if (left.getCreateTime().equals(right.getCreateTime())) {
                    result = 0;
                }
                return result;
            }
        });
    }

    public StatusHolder createStatusHolder(ViewGroup viewGroup, int position) {
        View view = inflateItem(AppResources.AppLayout.item_status_holder, viewGroup);
        return new StatusHolder(view);
    }

    /**
     * The view is first detached from any parent it has, since an Android view can have only one
     * parent. xRecyclerView stays null until setStatusRecyclerView has run.
     */
    public void addHeaderView(View view) {
        ViewUtils.removeFromParent(view);
        xRecyclerView.addHeaderView(view);
    }

    /**
     * Offers a one-item bottom menu. It needs the fragment manager of an AbstractActivity, so with
     * any other context nothing is shown and nothing is deleted.
     */
    protected void showCommentDeleteMenu(final CommentEntity comment) {
        BottomPopupWindowMenuFragment menuFragment = new BottomPopupWindowMenuFragment();
        List<MenuItemEntity> menuItemEntityList = new ArrayList<MenuItemEntity>();
        menuItemEntityList.add(new MenuItemEntity("delete", ResourceHelper.getString(AppResources.AppString.delete)));
        menuFragment.setMenuItems(menuItemEntityList);
        menuFragment.setOnItemClickListener(new BottomPopupWindowMenuFragment.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, MenuItemEntity menuItem) {
                // The chosen item is not checked, because the menu holds only the delete entry.
                presenter.deleteComment(comment);
            }
        });
        Context context = getContext();
        if ((context != null) && (context instanceof AbstractActivity)) {
            menuFragment.show(((AbstractActivity) context).getSupportFragmentManager(), "delete");
        }
    }

    /**
     * Finds the entry with the same status id and passes the edited entity to that entry's from
     * method, so the list keeps the same object at the same position. If no id matches, the list
     * is left as it is, but a refresh is still posted to the UI thread.
     */
    public void updateStatus(StatusEntity status) {
        synchronized (lock) {
            for (int i = 0; i < getData().size(); i++) {
                StatusEntity item = (StatusEntity) getData().get(i);
                if (item.getStatusId().equals(status.getStatusId())) {
                    item.from(status);
                    break;
                }
            }
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StatusAdapter.this.refresh();
                }
            });
        }
    }

    /**
     * A null target means a new comment on the status rather than a reply.
     */
    protected void showCommentInput(StatusHolder holder) {
        statusRecyclerView.showCommentInput(holder, null);
    }

    /**
     * The replied-to comment is carried through to the submit callback set in
     * setStatusRecyclerView, which turns the submission into a reply.
     */
    protected void showReplyInput(StatusHolder holder, CommentEntity toComment) {
        statusRecyclerView.showCommentInput(holder, toComment);
    }

    public void setDataChangedListener(StatusListener listener) {
        this.listener = listener;
    }

    /**
     * Wires this adapter to the screen's list: it takes the XRecyclerView, attaches itself to it,
     * sets both progress styles and installs the comment submit callback. It therefore has to be
     * called before any comment input is shown.
     */
    public void setStatusRecyclerView(StatusRecyclerView mStatusRecyclerView) {
        statusRecyclerView = mStatusRecyclerView;
        xRecyclerView = statusRecyclerView.getStatusRecyclerView();
        attachRecyclerView(xRecyclerView);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(22);
        statusRecyclerView.setCommentSubmitCallback(new StatusRecyclerView.CommentSubmitCallback() {
            @Override
            public boolean onCommentSubmit(CommentEntity comment, CommentEntity toComment) {
                // For a reply, the target user is the sender of the replied-to comment, so
                // CommentAdapter renders the reply word followed by that person's name.
                if (toComment != null) {
                    comment.setTargetUser(toComment.getFromUser());
                    presenter.replyComment(comment);
                }
                else {
                    presenter.sendComment(comment);
                }
                // Returns false in both branches.
                return false;
            }
        });
    }

    /**
     * Removes entries whose status id matches. The refresh is posted to the UI thread after the
     * lock is released.
     */
    public void removeStatus(String statusId) {
        synchronized (lock) {
            for (int i = 0; i < getData().size(); i++) {
                StatusEntity item = (StatusEntity) getData().get(i);
                if (item.getStatusId().equals(statusId)) {
                    getData().remove(item);
                }
            }
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StatusAdapter.this.refresh();
            }
        });
    }

    /**
     * Merges the data into an existing entry with the same id, or appends it and re-sorts the list
     * newest first. Only the insert branch posts a refresh; an in-place merge posts none.
     */
    public void addOrUpdateStatus(StatusEntity data) {
        synchronized (lock) {
            boolean insert = true;
            for (int i = 0; i < getData().size(); i++) {
                StatusEntity item = (StatusEntity) getData().get(i);
                if (item.getStatusId().equals(data.getStatusId())) {
                    insert = false;
                    item.from(data);
                    break;
                }
            }
            if (insert) {
                // Appended at the end, then moved to its time-ordered place by the sort that
                // follows.
                getData().add(data);
                sortStatusesByTime();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StatusAdapter.this.refresh();
                    }
                });
            }
        }
    }

    protected void likeStatus(StatusEntity status) {
        presenter.likeStatus(status);
    }

    /**
     * Asks for confirmation in a dialog. The presenter deletes the status only when the user
     * confirms; a cancel changes nothing.
     */
    protected void confirmDeleteStatus(final StatusEntity status) {
        String reminder = ResourceHelper.getString(AppResources.AppString.reminder);
        String content = ResourceHelper.getString(AppResources.AppString.delete_status_confirm);
        new ConfirmDialog.ConfirmDialogBuilder(getContext())
                .setConfirmListener(new ConfirmDialog.ConfirmDialogBuilder.ConfirmListener() {
                    @Override
                    public void onResult(boolean yes) {
                        if (yes) {
                            presenter.deleteStatus(status);
                        }
                    }
                })
                .setTitle(reminder)
                .setContent(content)
                .show();
    }

    /**
     * Sharing is left to the StatusListener; with none set, the tap does nothing.
     */
    protected void shareStatus(StatusEntity status) {
        if (listener != null) {
            listener.onStatusShare(status);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createStatusHolder(viewGroup, position);
    }

    /**
     * One timeline row. It also receives reply and delete requests from its own comment list and
     * forwards them to the adapter.
     */
    public class StatusHolder extends AbstractRecycleViewHolder<StatusEntity>
            implements View.OnClickListener, CommentAdapter.CommentListener {

        private AsyncLoadingImageView creatorIcon = findView(AppResources.AppId.img_creator_head_icon);

        private TextView creatorName = findView(AppResources.AppId.txt_creator_name);

        private TextView publishTime = findView(AppResources.AppId.txt_publish_time);

        private ExpandableTextView contentText = findView(AppResources.AppId.txt_status_content);

        private RecyclerView pictureList = findView(AppResources.AppId.rcv_picture);

        private ImageView likeIcon = findView(AppResources.AppId.img_like_icon);

        private TextView commentCount = findView(AppResources.AppId.txt_comment_number);

        private TextView likeCount = findView(AppResources.AppId.txt_like_number);

        private View likeContainer = findView(AppResources.AppId.ly_like_container);

        private TextView likeUsers = findView(AppResources.AppId.txt_like_user);

        private RecyclerView commentList = findView(AppResources.AppId.rcv_comments);

        private AsyncLoadingImageView pictureView = findView(AppResources.AppId.img_picture);

        private View likeCommentContainer = findView(AppResources.AppId.view_like_comment_container);

        private View videoCoverContainer = findView(AppResources.AppId.view_video_cover);

        private AsyncLoadingImageView videoCoverView = findView(AppResources.AppId.img_video_cover);

        private TextView creatorDescription = findView(AppResources.AppId.txt_creator_description);

        private ImageView deleteIcon = findView(AppResources.AppId.img_delete);

        private ImageView teacherIcon = findView(AppResources.AppId.img_teacher_icon);

        /**
         * Each row owns a comment adapter bound to its nested commentList, and onBind refills that
         * adapter's data on every bind.
         */
        private CommentAdapter commentAdapter = new CommentAdapter(getContext());

        private StatusPictureAdapter pictureAdapter;

        /**
         * Id of the status this holder last fully bound. It lets onBind skip rebuilding the badge,
         * delete icon and media when the same status is bound again.
         */
        private String lastStatusId;

        public StatusHolder(View view) {
            super(view);
            // Attaches the nested list and registers this holder for that list's reply and delete
            // callbacks.
            commentAdapter.attachRecyclerView(commentList);
            commentAdapter.setDataChangedListener(StatusHolder.this);
            // The grid adapter is made once per row but is set on pictureList only when a status
            // has two or more pictures.
            pictureAdapter = new StatusPictureAdapter(getContext());
        }

        @Override
        public void onCommentDelete(CommentEntity comment) {
            StatusAdapter.this.showCommentDeleteMenu(comment);
        }

        @Override
        protected void onBind(StatusEntity item) {
            // Listeners are set again on every bind. They all point at this holder, whose onClick
            // reads the current item through getItem.
            deleteIcon.setOnClickListener(this);
            videoCoverContainer.setOnClickListener(this);
            pictureView.setOnClickListener(this);
            findView(AppResources.AppId.view_likeMenu).setOnClickListener(StatusHolder.this);
            findView(AppResources.AppId.view_commentMenu).setOnClickListener(StatusHolder.this);
            findView(AppResources.AppId.view_shareMenu).setOnClickListener(StatusHolder.this);

            // createTime is parsed with the default pattern and turned into milliseconds for
            // DateUtil.formatTime.
            long utcDateTime = DateUtil.parseDate(item.getCreateTime(), DateUtil.defaultPattern).getTime();
            publishTime.setText(DateUtil.formatTime(utcDateTime));

            creatorIcon.setAsyncLoadingUrl(item.getSender().getHeadIcon());
            creatorName.setText(item.getSender().getFullName());
            creatorDescription.setText(item.getSender().getUserTag());

            String contentStr = item.getContent();
            // Empty content shows as empty text; otherwise emoji codes are decoded first. The bind
            // position is passed along with the text to the ExpandableTextView.
            contentText.setText(StringUtil.isEmpty(contentStr) ? "" : StringUtil.decodeEmoji(item.getContent()), getBindPosition());

            //防止动态状态刷新
            if (item.getStatusId().equals(lastStatusId) == false) {
                // This block runs only when the row shows a different status than at its last
                // bind. The counts, likes, like icon and comments below it are refreshed on every
                // bind.
                UserEntity user = UserUtils.getUser(item.getSenderId());
                // The teacher badge shows only for a known user whose type is TEACHER or
                // KINDERGARTEN_LEADER.
                teacherIcon.setVisibility(user != null
                        && (user.getType() == USER_TYPE.TEACHER || user.getType() == USER_TYPE.KINDERGARTEN_LEADER) ? View.VISIBLE : View.GONE);

                deleteIcon.setVisibility(item.getFromMe() ? View.VISIBLE : View.GONE);

                // The picture count picks the layout: none hides both views, one uses the single
                // large image view, and two or more use the grid.
                int size = item.getPicturePath().size();
                if (size < 1) {
                    pictureList.setVisibility(View.GONE);
                    pictureView.setVisibility(View.GONE);
                }
                else if (size > 1) {
                    // The grid adapter's list is replaced, not appended to.
                    pictureAdapter.getData().clear();
                    pictureAdapter.getData().addAll(item.getPicturePath());
                    // Two or four pictures get 2 columns, so that 4 forms a 2 by 2 grid. Any other
                    // count gets 3, so 5 gives a row of 3 and then a row of 2.
                    pictureList.setLayoutManager(new GridLayoutManager(getContext(),
                            (size == 2 || size == 4) ? 2 : 3));
                    pictureList.setAdapter(pictureAdapter);
                    pictureList.setVisibility(View.VISIBLE);
                    pictureView.setVisibility(View.GONE);
                }
                else {
                    pictureView.setVisibility(View.VISIBLE);
                    pictureView.setAsyncLoadingUrl(item.getPicturePath().get(0));
                    pictureList.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(item.getVideoCoverPath())) {
                    videoCoverContainer.setVisibility(View.VISIBLE);
                    videoCoverView.setAsyncLoadingUrl(item.getVideoCoverPath());
                }
                else {
                    videoCoverContainer.setVisibility(View.GONE);
                }

                // Recorded only after the media views are set, so the next bind of the same id
                // skips the block.
                lastStatusId = item.getStatusId();
            }
            commentCount.setText(Integer.toString(item.getComments().size()));
            likeCount.setText(Integer.toString(item.getFavors().size()));

            // Both containers start hidden and are shown again below when the status has likes or
            // comments. A recycled row therefore never keeps the previous status's sections.
            likeContainer.setVisibility(View.GONE);
            likeCommentContainer.setVisibility(View.GONE);
            if (item.getFavors().size() > 0) {
                likeCommentContainer.setVisibility(View.VISIBLE);
                likeContainer.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                // Joins liker names, adding the comma string after every name except the last. For
                // example, likers A and B give "A", then the comma, then "B". A liker with an
                // empty name is logged with the status id and the user id.
                for (int i = 0; i < item.getFavors().size(); i++) {
                    FavorEntity currentFavor = item.getFavors().get(i);
                    String name = currentFavor.getFromUser().getFullName();
                    if (i < (item.getFavors().size() - 1)) {
                        name = name + ResourceHelper.getString(AppResources.AppString.comma);
                    }
                    builder.append(name);
                    if (StringUtil.isEmpty(name)) {
                        LogUtil.logError("favorNull", item.getStatusId(), currentFavor.getFromUser().getUserId());
                    }
                }
                SpannableString spannableString = new SpannableString(builder.toString());
                // A single span covers the whole joined names string, from 0 to its length.
                spannableString.setSpan(new TagSpan(), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                likeUsers.setText(spannableString);
            }
            likeIcon.setImageResource(item.getIsLike() ? AppResources.AppDrawable.sy_icon_dz_sel : AppResources.AppDrawable.sy_icon_dz_nor);
            commentList.setVisibility(View.GONE);
            // Cleared on every bind, so the nested list never shows comments from the previous
            // status.
            commentAdapter.getData().clear();
            if (item.getComments().size() > 0) {
                likeCommentContainer.setVisibility(View.VISIBLE);
                commentList.setVisibility(View.VISIBLE);
                commentAdapter.getData().addAll(item.getComments());
                commentAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onCommentReply(CommentEntity comment) {
            // Your own comments open no reply input; CommentHolder.onClick already drops those
            // taps, so this check repeats that rule.
            if (comment.isFromMe() == false) {
                StatusAdapter.this.showReplyInput(StatusHolder.this, comment);
            }
        }

        @Override
        public void onClick(View v) {
            LogUtil.logDebug("status click", v.getId());
            // The delete icon is exempt from the block check. Every other view is ignored while
            // ViewUtils.isActionBlocked(v, 300L) returns true.
            if ((v.getId() != AppResources.AppId.img_delete) && ViewUtils.isActionBlocked(v, 300L)) {
                return;
            }
            if (v.getId() == AppResources.AppId.view_likeMenu) {
                StatusAdapter.this.likeStatus(getItem());
            }
            else if (v.getId() == AppResources.AppId.view_commentMenu) {
                StatusAdapter.this.showCommentInput(StatusHolder.this);
            }
            else if (v.getId() == AppResources.AppId.view_shareMenu) {
                StatusAdapter.this.shareStatus(getItem());
            }
            else if (v.getId() == AppResources.AppId.img_delete) {
                StatusAdapter.this.confirmDeleteStatus(getItem());
            }
            else if (v.getId() == AppResources.AppId.view_video_cover) {
                Intent intent = new Intent(getContext(), SimpleVideoPlayerActivity.class);
                intent.putExtra("video_url", getItem().getVideoPath());
                intent.putExtra("video_cover_url", getItem().getVideoCoverPath());
                getContext().startActivity(intent);
            }
            else if (v.getId() == AppResources.AppId.img_picture) {
                // The single image view is shown only when there is exactly one picture, so the
                // viewer gets a one-element array holding that path.
                String[] data = new String[1];
                data[0] = getItem().getPicturePath().get(0);
                Intent intent = new Intent(getContext(), ImageViewerActivity.class);
                intent.putExtra("dataSource", data);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Receives share requests from rows; shareStatus checks it for null before calling it.
     */
    public interface StatusListener {
        void onStatusShare(StatusEntity status);
    }
}
