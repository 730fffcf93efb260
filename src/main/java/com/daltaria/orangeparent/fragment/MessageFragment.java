/*
 * Shows the instant-messaging conversation list inside a pull-to-refresh layout, with a header
 * button that opens the contact list. initData finds the views, removes group conversations
 * through IMManager and then embeds a RongIM ConversationListFragment under
 * R.id.conversation_list. Pulling to refresh reconnects to RongIM with the current user's token
 * when the client is not connected and a network is available. stopRefreshing is called on each
 * callback outcome of that attempt, and at once when no attempt is made.
 */
package com.daltaria.orangeparent.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.fragment.AbstractV4Fragment;
import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.NetworkUtil;

import com.daltaria.orangeparent.App;
import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.activity.ContactListActivity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.enums.USER_TYPE;
import com.daltaria.orangeshare.im.IMManager;
import com.daltaria.orangeshare.model.provider.UserProvider;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class MessageFragment extends AbstractV4Fragment implements SwipeRefreshLayout.OnRefreshListener {
    protected TextView titleText;
    private ImageView rightImage;
    private SwipeRefreshLayout refreshLayout;
    private ConversationListFragment conversationListFragment;//会话列表
    private boolean conversationListLoaded = false;
    /**
     * Read once, when the fragment object is created; onRefresh looks the user up again instead of
     * using this field.
     */
    private UserEntity currentUser = UserProvider.getInstance().getUser().getCurrentUser();

    /**
     * 初始化 融云 会话列表
     */
    private void loadConversationList() {
        // The conversation list reads its settings from this URI: scheme rong, the app's package
        // name as host, path conversationlist, and one query parameter keyed by the private
        // conversation type with the value "false".
        Uri uri = Uri.parse("rong://" + App.getInstance().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .build();

        conversationListFragment = new ConversationListFragment();
        conversationListFragment.setUri(uri);
        // When getFragmentManager returns null, the list fragment is created but never placed in
        // the layout.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (transaction != null) {
                // commitAllowingStateLoss runs the replace even after the activity has saved its
                // state instead of throwing, at the cost of losing the change if that state is
                // restored.
                transaction.replace(R.id.conversation_list, conversationListFragment).commitAllowingStateLoss();
            }
        }

        conversationListLoaded = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initData() {
        super.initData();
        titleText = findView(R.id.txt_head_title);
        rightImage = findView(R.id.img_head_right);
        refreshLayout = findView(R.id.srl_message);

        titleText.setText(R.string.message);
        refreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light));
        refreshLayout.setOnRefreshListener(this);
        rightImage.setOnClickListener(this);
        IMManager.removeGroupConversations();
        loadConversationList();
        // The contact button is made visible only for a known user who is not a visitor; otherwise
        // it keeps the visibility set in the layout.
        if (null != currentUser && currentUser.getType() != USER_TYPE.VISITOR) {
            rightImage.setVisibility(View.VISIBLE);
        }
    }

    public void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_head_right:
                startActivity(new Intent(getActivity(), ContactListActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A reconnect is tried only when RongIM is not connected and the network is up; in the
        // other cases, such as already connected or offline, the spinner is stopped at once.
        if (RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED && NetworkUtil.isNetworkAvailable()) {
            UserEntity currentUser = UserProvider.getInstance().getUser().getCurrentUser();
            if (currentUser != null) {
                RongIM.connect(currentUser.getImToken(), new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtil.logDebug("IM", "onSuccess", s);
                        stopRefreshing();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtil.logError("IM_login", "onError", JsonUtil.toJson(errorCode));
                        stopRefreshing();
                    }

                    @Override
                    public void onTokenIncorrect() {
                        LogUtil.logDebug("IM_login", "onTokenIncorrect");
                        stopRefreshing();
                         // An incorrect token is passed on as a kick-out through IMManager's
                         // listener, with the invalid-token text as the reason.
                         IMManager.getListener().onKickedOut(ResourceHelper.getString(R.string.rong_im_token_invalid));
                    }
                });
            }
        } else {
            stopRefreshing();
        }
    }
}
