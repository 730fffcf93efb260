/*
 * Plays a network camera's live stream through an EZPlayer and shows the camera's chat room beside
 * it, as a scrolling comment list in portrait and as floating barrages over the video in
 * landscape. onCreate looks up the camera by the intent's id, builds the portrait views, creates
 * the player with the presenter's token and enters the chat room. onConfigurationChanged rebuilds
 * the whole view tree for each orientation, so view fields are reassigned while state such as
 * comments, barrages and playing lives in fields that outlast the views. Playback is gated by
 * canPlay, which onCameraService, onTime and the payment receiver set. During a free trial a
 * background loop polls the remaining time, and onTime stops the player when it runs out.
 */
package com.daltaria.orangeparent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.resource.ViewFinder;
import cn.alviro.xui.helper.KeyboardUtil;
import cn.alviro.xui.helper.LocalBroadcastUtil;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.MainHandler;
import cn.alviro.xui.util.StringUtil;
import cn.alviro.xui.util.ToastUtil;
import cn.alviro.xui.widget.VideoSurfaceViewSpecial;
import cn.alviro.xui.widget.barrage.Barrage;
import cn.alviro.xui.widget.barrage.DanmakuView;
import cn.alviro.xui.widget.barrage.TextBarrage;
import cn.alviro.xui.widget.scroll.marqueen.MarqueeView;

import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.presenter.CameraPresenter;
import com.daltaria.orangeparent.presenter.provider.PresenterProvider;
import com.daltaria.orangeparent.adapter.CameraLiveCommentAdapter;
import com.daltaria.orangeparent.widget.ConfirmDialogFragment;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.entity.CameraEntity;
import com.daltaria.orangeshare.entity.CameraLiveCommentEntity;
import com.daltaria.orangeshare.entity.CameraServiceEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.model.CameraModel;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.UserUtils;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.popup.CommentInputPopup;
import com.daltaria.orangeshare.util.ImageOptionsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.EzvizAPI;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the video surface, the landscape comment popup, and the camera time
 * and service callbacks. The presenter gets it through setCameraListener in onCreate and through
 * each queryCameraRecords call.
 */
public class NetworkCameraLiveActivity extends AbstractActivity
        implements VideoSurfaceViewSpecial.OnSurfaceViewListener,
        CommentInputPopup.BarrageToggleListener, CommentInputPopup.CommentSubmitListener, CameraModel.CameraTimeCallback, CameraModel.CameraServiceCallback {
    /**
     * The same list object is handed to each newly built landscape DanmakuView, so it is kept here
     * rather than in a view.
     */
    private List<Barrage> barrages = new ArrayList<>();
    /**
     * Set from the popup's checkbox through onBarrageToggled. It decides whether sendComment and
     * chatReceiver add barrages, and it is restored into each new popup.
     */
    private boolean barrageEnabled = true;
    private boolean landscape = false;
    /**
     * True from a play tap until onPause or trial expiry. While true, both layout builders and
     * onSurfaceCreated restart the player on the new surface.
     */
    private boolean playing = false;
    /**
     * Full comment history for this activity's life. Landscape has no comment list, so a new
     * portrait adapter is refilled from this list.
     */
    private List<CameraLiveCommentEntity> comments = new ArrayList<>();
    private CameraPresenter chatRoomManager = PresenterProvider.getInstance().getPresenter();
    CommentInputPopup popupWindow;
    private UserModel userManager = UserProvider.getInstance().getUser();
    /**
     * Loop flag for fetchRunnable. The background loop reads it; the main thread sets and clears
     * it in uiHandler, onPause, onTime and the payment receiver.
     */
    private boolean keepFetching = false;
    private PaySucceedReceiver paySucceedReceiver;
    /**
     * Remaining trial minutes shown in watchTimeText, always an integer division of seconds by 60,
     * so 150 s shows as 2.
     */
    private int freeMinutes = 0;
    /**
     * Bound to the main looper, so handling a player event may touch views; onCreate routes the
     * player's messages here with setHandler.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // real play succeeded
                case 102:
                    loadingView.setVisibility(View.GONE);

                    // Starts polling only for a trial that is not already polling. Without the
                    // keepFetching guard, a second success message would start a second loop.
                    if (cameraId != null && !keepFetching && freeTrial) {
                        keepFetching = true;
                        ThreadUtils.runInBackground(fetchRunnable);
                    }
                    break;
                // real play failed
                case 103:
                    loadingView.setVisibility(View.GONE);
                    // The full-screen button exists only in the portrait layout.
                    if (!landscape)
                        fullScreenButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);

                    if (activityIsShow())
                        ToastUtil.showToast(R.string.network_online_play_failed);
                    // Ending the loop here lets the next successful play start a fresh one through
                    // the check above.
                    if (freeTrial) {
                        keepFetching = false;
                    }
                    LogUtil.logError("NetworkCameraLiveActivity", "setMediaSource network camera code:" + msg.what
                            + " message:" + msg.obj);
                    break;
            }
            // Every message, including codes with no case above, is logged.
            LogUtil.logError("camera live", msg.what, msg.arg1, msg.obj);
        }
    };
    private TextView openServiceText;
    private TextView watchTimeText;
    private RelativeLayout buyServiceLayout;
    private boolean freeTrial;

    /**
     * Inflated with no parent; the root is attached later by setContentView.
     */
    private View inflateView(int layout) {
        return layoutInflater.inflate(layout, null);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. A successful payment unlocks playback
     * and ends the free trial, and with it the trial's polling.
     */
    class PaySucceedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.daltaria.orangeparent_pay_succeed")) {
                canPlay = true;
                freeTrial = false;
                keepFetching = false;
                buyServiceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the portrait layout and reassigns every portrait view field, then restores what the
     * fields kept: button visibility from playing, the list from comments, and the trial banner
     * from freeTrial and freeMinutes. Called from onCreate and on each return to portrait.
     */
    private void initPortraitViews() {
        view_root = inflateView(R.layout.activity_network_camera_live);
        viewFinder = new ViewFinder(view_root);
        setContentView(view_root);
        view_head = findView(R.id.view_head);
        txt_headTitle = (TextView) findView(R.id.txt_head_title);
        img_headLeft = (ImageView) findView(R.id.img_head_left);
        img_headRight = (ImageView) findView(R.id.img_head_right);
        txt_headRight = (TextView) findView(R.id.txt_head_right);
        openServiceText = (TextView) findView(R.id.txt_open_service);
        watchTimeText = (TextView) findView(R.id.txt_watch_time);
        buyServiceLayout = (RelativeLayout) findView(R.id.rll_buy_camera_service);
        loadingView = (AVLoadingIndicatorView) findView(R.id.av_loading_view);
        img_headLeft.setOnClickListener(this);
        setTitle(R.string.video);


        menuView = findView(R.id.view_menu);
        locationText = (TextView) findView(R.id.txt_location);
        statusText = (TextView) findView(R.id.txt_status);
        playButton = (ImageButton) findView(R.id.img_play);
        fullScreenButton = (ImageView) findView(R.id.img_full_screen);
        marqueeView = (MarqueeView) findView(R.id.view_marquee);
        commentList = (RecyclerView) findView(R.id.rcv_comments);
        videoView = (cn.alviro.xui.widget.VideoSurfaceViewSpecial) findView(R.id.view_video);
        barrageView = (DanmakuView) findView(R.id.view_barrage);
        commentList = (RecyclerView) findView(R.id.rcv_comments);
        headIcon = (ImageView) findView(R.id.img_head_icon);
        commentInput = (EditText) findView(R.id.edt_comment_input);
        commentCommitButton = (Button) findView(R.id.btn_comment_commit);


        videoView.setKeepScreenOn(true);
        videoView.setOnSurfaceViewListener(this);

        fullScreenButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        commentCommitButton.setOnClickListener(this);
        openServiceText.setOnClickListener(this);

        // Cleared here so addComment updates the adapter again, and so onBackPressed and onPause
        // treat the screen as portrait.
        landscape = false;

        playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        fullScreenButton.setVisibility(playing ? View.VISIBLE : View.GONE);
        // A fresh adapter gets a copy of the whole history and scrolls to its last item; with 3
        // comments that is position 2.
        commentAdapter = new CameraLiveCommentAdapter(NetworkCameraLiveActivity.this, commentList);
        commentAdapter.getData().addAll(comments);
        commentAdapter.notifyDataSetChanged();
        commentList.scrollToPosition(commentAdapter.getItemCount() - 1);

        // The watcher enables the send button only while the input holds text.
        commentInput.addTextChangedListener(commentWatcher);
        loadHeadIcon();

        // The purchase banner is shown only during a free trial.
        if (freeTrial)
            buyServiceLayout.setVisibility(View.VISIBLE);
        else
            buyServiceLayout.setVisibility(View.GONE);
        watchTimeText.setText(String.format(String.format(ResourceHelper.getString(R.string.try_play_video), freeMinutes)));

        // The video view is made visible 500 ms later on the main thread, as onResume also does.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.setVisibility(View.VISIBLE);

            }
        }, 500);


        // When returning while playing, the player is moved to the new surface at once if it is
        // ready. Otherwise onSurfaceCreated does it, since playing stays true.
        if (playing) {
            videoView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            fullScreenButton.setVisibility(View.VISIBLE);
            if (videoView.isSurfaceReady()) {
                player.setSurfaceHold(videoView.getHolder());
                player.startRealPlay();
            }
        }
    }

    /**
     * Parsed in onCreate from the camera's channel string; a non-numeric value throws
     * NumberFormatException there.
     */
    private int channelNo;
    private String deviceNo;
    private String accessToken;
    private VideoSurfaceViewSpecial videoView;
    private DanmakuView barrageView;
    private AVLoadingIndicatorView loadingView;
    /**
     * Stays null when no camera matches, which is why onPause, onDestroy and onSurfaceDestroyed
     * check it.
     */
    private EZPlayer player;
    private ImageView fullScreenButton;
    private View menuView;
    private TextView locationText;
    private TextView statusText;
    private ImageButton playButton;

    // comment part
    private MarqueeView marqueeView;
    private RecyclerView commentList;
    private CameraLiveCommentAdapter commentAdapter;
    private ImageView headIcon;
    private EditText commentInput;
    private Button commentCommitButton;

    /**
     * Taken from the intent's "cameraId" extra; uiHandler starts polling only when it is non-null.
     */
    private String cameraId;
    private CameraEntity camera;

    /**
     * False until onCameraService or a payment sets it; while false, the play button opens the
     * renew dialog instead of playing.
     */
    private boolean canPlay;

    /**
     * Every comment goes into the history, but only portrait has an adapter to update. The refresh
     * and scroll run through ThreadUtils.runOnUiThread.
     */
    private void addComment(CameraLiveCommentEntity comment) {
        comments.add(comment);
        if (!landscape) {
            commentAdapter.getData().add(comment);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    commentAdapter.notifyDataSetChanged();
                    commentList.scrollToPosition(commentAdapter.getItemCount() - 1);
                }
            });
        }
    }


    /**
     * Maps a sender id to its user. A null lookup result is stored too, so get returns null again
     * and the lookup repeats on that sender's next comment.
     */
    private ArrayMap<String, UserEntity> userCache = new ArrayMap<>();

    /**
     * Resolves the sender from the cache, then from UserUtils.getUser, and last by the
     * asynchronous fetchUser. If that fetch fails, onError does nothing and the comment is
     * dropped.
     */
    private void addUserComment(final String userId, final String text) {
        UserEntity user = userCache.get(userId);
        if (user == null) {
            user = UserUtils.getUser(userId);
            userCache.put(userId, user);
        }
        if (user != null) {
            // The order number is the comment's 1-based position in the history; with 4 stored
            // comments the new one is "5".
            String orderNum = Integer.toString(comments.size() + 1);
            String userTag = user.getUserTag();
            String nickname = user.getFullName();
            final CameraLiveCommentEntity comment = new CameraLiveCommentEntity(orderNum, text, "", userTag, nickname);
            addComment(comment);
        } else {
            UserUtils.fetchUser(userId, new UserUtils.UserLookupCallback() {
                @Override
                public void onUser(UserEntity user) {
                    if (user != null) {
                        userCache.put(userId, user);
                        String orderNum = Integer.toString(comments.size() + 1);
                        String userTag = user.getUserTag();
                        String nickname = user.getFullName();
                        final CameraLiveCommentEntity comment = new CameraLiveCommentEntity(orderNum, text, "", userTag, nickname);
                        addComment(comment);
                    }
                }

                @Override
                public void onError(int code, String message) {

                }
            });
        }
    }

    /**
     * Shows the current user's head icon in the portrait input bar, using the options built for
     * that user.
     */
    private void loadHeadIcon() {
        UserEntity user = userManager.getCurrentUser();
        DisplayImageOptions options = ImageOptionsUtils.createHeadIconOptions(user, this);
        ImageLoader.getInstance().displayImage(user.getHeadIcon(), headIcon, options);
    }

    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button's enabled state and background both follow whether the current input is
            // empty.
            String comment = getTextTrim(commentInput);
            commentCommitButton.setEnabled(!TextUtils.isEmpty(comment));
            commentCommitButton.setBackgroundResource(TextUtils.isEmpty(comment) ? R.drawable.fillet_send_button_normal : R.drawable.fillet_camera_location);
        }
    };

    /**
     * Both the portrait send button and the landscape popup send through here. Empty text is
     * ignored. Otherwise the input is cleared, the keyboard hidden, a barrage shown in landscape,
     * and the comment added locally under the current user's id before it is sent to the chat
     * room.
     */
    private void sendComment(final String comment, EditText commentInput) {
        if (TextUtils.isEmpty(comment))
            return;
        commentInput.setText("");
        KeyboardUtil.hideKeyboard(this, commentInput);
        if (landscape && barrageEnabled) {
            TextBarrage barrage = new TextBarrage(this, comment, barrageView.getWidth());
            barrageView.addBarrage(barrage);
            barrageView.show();
        }
        addUserComment(UserProvider.getInstance().getUser().getCurrentUser().getUserId(), comment);


        // When the presenter holds no chat room id, it is asked to enter the camera's room again.
        String targetId = chatRoomManager.getChatRoomId();
        if (StringUtil.isEmpty(targetId)) {
            chatRoomManager.enterCameraChatRoom(camera);
        }
        final io.rong.imlib.model.Message message = new io.rong.imlib.model.Message();
        message.setConversationType(Conversation.ConversationType.GROUP);
        message.setTargetId(targetId);
        message.setContent(TextMessage.obtain(comment));
        // Sending is asynchronous and its outcome is only logged; the comment has already been
        // added locally either way.
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
                LogUtil.logDebug("send message attached");
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                LogUtil.logDebug("send message success");
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                LogUtil.logDebug("send message error", errorCode);
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_network_camera_live;
    }

    private Runnable fetchRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on a background thread and re-queries every 5000 ms until keepFetching is
            // cleared by onPause, a failed play, a payment, or expiry in onTime. Answers arrive through
            // onTime and onError on this activity.
            while (keepFetching) {
                chatRoomManager.queryCameraRecords(cameraId, 5, NetworkCameraLiveActivity.this);
                ThreadUtils.sleep(5000);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of leaving; the rotation reaches
        // onConfigurationChanged, which rebuilds the portrait views.
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_head_left:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.img_play:
                // Attaches the current surface and starts playing. The loading view stays up until
                // uiHandler receives a success or failure message.
                if (canPlay) {
                    loadingView.setVisibility(View.VISIBLE);
                    playing = true;
                    SurfaceHolder holder = videoView.getHolder();
                    player.setSurfaceHold(videoView.getHolder());
                    player.startRealPlay();
                    playButton.setVisibility(View.GONE);
                    fullScreenButton.setVisibility(View.VISIBLE);
                } else {
                    showRenewDialog();
                }
                break;
            case R.id.txt_open_service:
                Intent intent = new Intent(this, PayActivity.class);
                startActivity(intent);
                break;
            case R.id.img_full_screen:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.btn_comment_commit:
                String comment = getTextTrim(commentInput);
                // Turns each line break into a space so the comment stays on one line.
                // "hi\r\nthere" becomes "hi there", because the alternation tries \r\n first, but
                // "\n\r" becomes two spaces, because \n matches before the \n\r branch is reached.
                comment = comment.replaceAll("\\r\\n|\\r|\\n|\\n\\r", " ");
                sendComment(comment, commentInput);
                break;
            // Toggles the landscape comment popup. popupWindow is only created in
            // initLandscapeViews, so before the first landscape build this does nothing.
            case R.id.fl_root:
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAtLocation(viewFinder.getRootView(), Gravity.BOTTOM, 0, 0);
                    }
                }

                break;
        }
    }

    /**
     * Builds the smaller landscape layout: video, barrages, play button, loading view and back
     * button. Portrait-only fields still refer to the detached portrait views. Each call creates
     * and shows a new comment popup at the bottom of the screen.
     */
    private void initLandscapeViews() {
        viewFinder = new ViewFinder(inflateView(R.layout.activity_network_camera_live_land));
        setContentView(viewFinder.getRootView());
        videoView = (VideoSurfaceViewSpecial) findView(R.id.view_video);
        barrageView = (DanmakuView) findView(R.id.view_barrage);
        playButton = (ImageButton) findView(R.id.img_play);
        loadingView = (AVLoadingIndicatorView) findView(R.id.av_loading_view);
        playButton.setOnClickListener(this);
        barrageView.setBarrages(barrages, true);
        findView(R.id.img_head_left).setOnClickListener(this);
        viewFinder.getRootView().setOnClickListener(this);

        videoView.setOnSurfaceViewListener(this);
        videoView.setKeepScreenOn(true);
        landscape = true;

        // A new popup is made on every landscape build; onConfigurationChanged dismisses the
        // previous one first.
        popupWindow = new CommentInputPopup(this);
        popupWindow.setSubmitListener(this);
        UserEntity user = userManager.getCurrentUser();
        DisplayImageOptions options = ImageOptionsUtils.createHeadIconOptions(user, this);
        popupWindow.loadHeadIcon(user.getHeadIcon(), options);

        popupWindow.showAtLocation(viewFinder.getRootView(), Gravity.BOTTOM, 0, 0);

        popupWindow.setBarrageListener(this);
        popupWindow.setBarrageChecked(barrageEnabled);


        // Barrage visibility follows the flag, so a choice made in an earlier landscape session
        // carries over.
        if (barrageEnabled)
            barrageView.show();
        else
            barrageView.hide();


        // Same resume rule as in portrait: start now if the new surface is ready, otherwise leave
        // it to onSurfaceCreated.
        if (playing) {

            loadingView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);

            if (videoView.isSurfaceReady()) {
                player.setSurfaceHold(videoView.getHolder());
                player.startRealPlay();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The comment bar of a landscape layout goes with that layout; landscape builds a new one.
        if (popupWindow != null)
            popupWindow.dismiss();
        // Any orientation other than portrait, including an undefined one, gets the landscape
        // layout. Landscape pans the window for the keyboard while portrait resizes it, and both
        // start with the keyboard hidden.
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            initLandscapeViews();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            initPortraitViews();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTitle(R.string.video);
        // inflateView needs layoutInflater, so it must be set before initPortraitViews runs.
        layoutInflater = LayoutInflater.from(this);
        paySucceedReceiver = new PaySucceedReceiver();
        // Registered before the camera check, so onDestroy's unregister always has a registered
        // receiver to remove.
        LocalBroadcastUtil.register(paySucceedReceiver, "com.daltaria.orangeparent_pay_succeed");
        this.cameraId = getIntent().getStringExtra("cameraId");

        camera = chatRoomManager.getCameraById(cameraId);
        // The views are built even with no matching camera, as onPause, onResume and onDestroy use
        // them.
        initPortraitViews();
        // With no matching camera a log line is written and the screen closes. The player, the
        // chat listener and the chat receiver are not set up.
        if (camera == null) {
            LogUtil.logError("camera is null");
            finish();
        } else {
            this.deviceNo = camera.getDeviceNo();
            this.channelNo = Integer.parseInt(camera.getChannelNo());
            this.accessToken = chatRoomManager.getCameraToken();

            // The token is set on the shared EzvizAPI instance before the player is created from
            // the device and channel.
            EzvizAPI.getInstance().setAccessToken(accessToken);
            this.player = EzvizAPI.getInstance().createPlayer(deviceNo, channelNo);
            this.player.setHandler(uiHandler);
            chatRoomManager.enterCameraChatRoom(camera);
            chatRoomManager.setCameraListener(this);
            LocalBroadcastUtil.register(chatReceiver, "action_camera_chat_room");
        }
    }

    /**
     * Accepts only messages whose target is the current chat room. It reads the "content" field
     * from the message's encoded JSON, adds it as the sender's comment and, in landscape with
     * barrages on, also shows it as a barrage. A null text still goes to addUserComment but gets
     * no barrage.
     */
    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) intent.getParcelableExtra("action_camera_chat_room_message");
            if (message != null && message.getTargetId().equals(chatRoomManager.getChatRoomId())) {
                final String senderId = message.getSenderUserId();
                final String text = JsonUtil.getJsonString(StringUtil.bytesToString(message.getContent().encode()), "content");
                addUserComment(senderId, text);
                if (landscape && barrageEnabled && text != null) {
                    TextBarrage barrage = new TextBarrage(NetworkCameraLiveActivity.this, text, barrageView.getWidth());
                    barrageView.addBarrage(barrage);
                    barrageView.show();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatRoomManager.exitCameraChatRoom(camera);
        chatRoomManager.release();
        if (paySucceedReceiver != null)
            LocalBroadcastUtil.unregister(paySucceedReceiver);
        if (player != null) {
            player.stopRealPlay();
            player.release();
            // Clearing the field makes the null checks in later callbacks skip the released
            // player.
            player = null;
        }

        LocalBroadcastUtil.unregister(chatReceiver);
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.logDebug("onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.setVisibility(View.INVISIBLE);
        if (player != null) {
            player.stopRealPlay();
            playing = false;
            if (freeTrial) {
                keepFetching = false;
            }
        }
        if (!landscape)
            fullScreenButton.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fragment transactions are allowed again, so onTime can show the renew dialog rather than
        // a toast.
        stateSaved = false;
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.setVisibility(View.VISIBLE);
            }
        }, 500);
        playButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onError(int code, String error) {
        LogUtil.logError("exit camera chat room failed", code, error);
        closeWaitingDialog();
        if (code != 400)
            ToastUtil.showToastSafe(ErrorConvert.get(code, error));

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (freeTrial && watchTimeText != null)

                    watchTimeText.setText(String.format(String.format(ResourceHelper.getString(R.string.try_play_video),
                            freeMinutes)));
            }
        });


    }


    @Override
    public void onTime(final long timeLeftInSeconds) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (keepFetching) {
                    freeMinutes = (int) (timeLeftInSeconds / 60);
                    watchTimeText.setText(String.format(String.format(ResourceHelper.getString(R.string.try_play_video),
                            freeMinutes)));
                    if (timeLeftInSeconds <= 0) {
                        canPlay = false;
                        keepFetching = false;
                        if (player != null) {
                            player.stopRealPlay();
                            playing = false;
                        }
                        playButton.setVisibility(View.VISIBLE);
                        if (stateSaved)
                            ToastUtil.showToastSafe(ResourceHelper.getString(R.string.service_stop_please_renew));
                        else
                            showRenewDialog();

                    } else
                        canPlay = true;
                }
            }
        });

    }

    @Override
    public void onBarrageToggled(boolean enabled) {
        barrageEnabled = enabled;
        if (enabled)
            barrageView.show();
        else
            barrageView.hide();
    }

    @Override
    public void onCommentSubmit(String comment, EditText commentInput) {
        sendComment(comment, commentInput);
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        if (playing) {
            player.setSurfaceHold(holder);
            player.startRealPlay();
        }
    }

    /**
     * Confirming opens PayActivity. A later payment broadcast reaches PaySucceedReceiver, which
     * unlocks playback.
     */
    private void showRenewDialog() {
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setTitle(ResourceHelper.getString(R.string.renew));
        dialogFragment.setContent(ResourceHelper.getString(R.string.service_stop_please_renew));
        dialogFragment.setCancelText(ResourceHelper.getString(R.string.reject_renew));
        dialogFragment.setOkText(ResourceHelper.getString(R.string.ok_renew));
        dialogFragment.setListener(new ConfirmDialogFragment.ConfirmListenerAdapter() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(NetworkCameraLiveActivity.this, PayActivity.class);
                startActivity(intent);
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "video_renew");
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.stopRealPlay();
            player.setSurfaceHold(null);
        }
    }

    @Override
    public void onCameraService(final CameraServiceEntity cameraService) {
        LogUtil.logDebug(cameraService);
        ThreadUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (cameraService != null) {
                    if (cameraService.isVip() && cameraService.getCameraVipExpireDate().getTime() > System.currentTimeMillis()) {
                        canPlay = true;
                        buyServiceLayout.setVisibility(View.GONE);
                    } else {
                        buyServiceLayout.setVisibility(View.VISIBLE);
                        freeTrial = true;
                        // The balance is in seconds, so 330 gives 5 minutes.
                        if (cameraService.getFreeCameraBalance() > 0) {
                            freeMinutes = (int) (cameraService.getFreeCameraBalance() / 60);//秒转分钟
                            canPlay = true;
                            watchTimeText.setText(String.format(String.format(ResourceHelper.getString(R.string.try_play_video), freeMinutes)));
                        } else {
                            canPlay = false;
                            watchTimeText.setText(String.format(String.format(ResourceHelper.getString(R.string.try_play_video), 0)));
                        }

                    }
                }
            }
        });
    }

    /**
     * Set in onSaveInstanceState, cleared in onResume, and read in onTime to decide between a
     * toast and the renew dialog.
     */
    private boolean stateSaved = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }
}
