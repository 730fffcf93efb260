/*
 * Walks the three seeded parents through the camera list and live screen: one with the service,
 * one on a free trial, and one whose service expired. openList signs a parent in and opens the
 * list from home. openLive taps a camera, builds its live screen through a kept controller, and
 * waits until the shared presenter has joined that camera's chat room. The controller then drives
 * rotation, saved state and teardown, while server calls check watcher counts and set trial
 * balances, and private fields are read by reflection.
 */
package com.daltaria.orangeparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltaria.orangeparent.activity.MainActivity;
import com.daltaria.orangeparent.activity.NetworkCameraListActivity;
import com.daltaria.orangeparent.activity.NetworkCameraLiveActivity;
import com.daltaria.orangeparent.activity.PayActivity;
import com.daltaria.orangeparent.presenter.provider.PresenterProvider;

import cn.alviro.xui.helper.LocalBroadcastUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

public class CameraTest extends AppTestCase {

    /**
     * Set by openLive and kept so tests can rotate, save state and destroy the same live screen.
     */
    private ActivityController<NetworkCameraLiveActivity> controller;
    private NetworkCameraLiveActivity live;

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Home -> camera list of the parent with this phone, all three cameras shown and laid out. */
    private RecyclerView openList(String phone) throws Exception {
        // Each phone is a different seeded parent, so the sign-in decides which service state the
        // live screen will see.
        signIn(phone);
        // A fresh home screen is launched each time, and click passes only if its camera entry is
        // shown.
        click(launch(MainActivity.class, null), R.id.view_camera);
        final RecyclerView cameras = (RecyclerView) next(NetworkCameraListActivity.class).findViewById(R.id.rcv_camera);
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return cameras.getAdapter().getItemCount() == 3;
            }
        });
        // Without layout no view holders exist, and findViewHolderForAdapterPosition would return
        // null.
        layout(cameras);
        return cameras;
    }

    /** Taps the camera in the list and opens its live screen once the chat room is joined. */
    private void openLive(RecyclerView cameras, int position) throws Exception {
        cameras.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Read without waiting: the row tap must start the live screen right away, on the main
        // thread.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(NetworkCameraLiveActivity.class, intent).setup();
        live = controller.get();
        // The room id comes from the intent's cameraId; for example, CAM1 gives camera_CAM1.
        final String room = "camera_" + intent.getStringExtra("cameraId");
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return room.equals(PresenterProvider.getInstance().getPresenter().getChatRoomId());
            }
        });
    }

    private void awaitText(final int id, final String expected) throws Exception {
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                // The text is looked up anew on each poll, so text set after the screen came up is
                // seen.
                return expected.equals(text(live.getWindow().getDecorView(), id));
            }
        });
    }

    /** The free-trial banner shows once the service state of a parent without the service came. */
    private void awaitBanner() throws Exception {
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return live.findViewById(R.id.rll_buy_camera_service).getVisibility() == View.VISIBLE;
            }
        });
    }

    private void awaitPlayResult() throws Exception {
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                // The loading view hides once a play attempt ends, whether it succeeded or failed,
                // so callers check the outcome after this.
                return live.findViewById(R.id.av_loading_view).getVisibility() == View.GONE;
            }
        });
    }

    /** Whether the IM client has a camera_CAM1 group conversation, as a sent or received message files one. */
    private static boolean sentToRoom() {
        final boolean[] found = new boolean[1];
        // found is read as soon as getConversationList returns, so only a callback run during that
        // call counts; await keeps asking until it does.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override public void onSuccess(List<Conversation> list) {
                for (Conversation c : list) {
                    found[0] |= c.getConversationType() == Conversation.ConversationType.GROUP && c.getTargetId().equals("camera_CAM1");
                }
            }

            @Override public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return found[0];
    }

    private DialogFragment renewDialog() {
        // Null until a dialog with this tag has been added.
        return (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("video_renew");
    }

    @Test
    public void listShowsCamerasWithPicturesAndAnOfflineOneFailsToPlay() throws Exception {
        RecyclerView cameras = openList("13800000001");
        final View row = cameras.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小一班教室", text(row, R.id.txt_location));
        // The cover loads later, so the row counts as pictured only once its image holds a bitmap.
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return ((ImageView) row.findViewById(R.id.img_camera_cover)).getDrawable() instanceof BitmapDrawable;
            }
        });
        View playground = cameras.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("操场", text(playground, R.id.txt_location));
        // Position 2 fails to play while position 0 plays for the same parent, so the failure
        // comes from that camera.
        openLive(cameras, 2);
        await(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception {
                // The play tap is held back until the private canPlay flag is true, so it reaches
                // the play path.
                return (Boolean) field(live, "canPlay");
            }
        });
        click(live, R.id.img_play);
        awaitPlayResult();
        assertEquals("视频播放失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // After the failure the play button is visible again.
        assertEquals(View.VISIBLE, live.findViewById(R.id.img_play).getVisibility());
    }

    @Test
    public void vipWatchesChatsAndSeesBarrageInLandscape() throws Exception {
        openLive(openList("13800000001"), 0);
        await(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception {
                return (Boolean) field(live, "canPlay");
            }
        });
        // This parent has the service, so no purchase banner is shown.
        assertEquals(View.GONE, live.findViewById(R.id.rll_buy_camera_service).getVisibility());
        click(live, R.id.img_play);
        awaitPlayResult();
        assertEquals(View.GONE, live.findViewById(R.id.img_play).getVisibility());
        // The server counts one watcher once playing has started.
        assertEquals(1, server.cameraWatchers("CAM1"));

        // Removing the conversation first means sentToRoom can only turn true through the comment
        // sent next.
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.GROUP, "camera_CAM1", null);
        type(live, R.id.edt_comment_input, "宝宝今天乖吗");
        click(live, R.id.btn_comment_commit);
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return sentToRoom();
            }
        });
        // A parent of the same class: the room shows comments from the signed-in parent's contacts.
        Message other = new Message();
        other.setConversationType(Conversation.ConversationType.GROUP);
        other.setTargetId("camera_CAM1");
        other.setSenderUserId("P13800000003");
        other.setContent(TextMessage.obtain("大家好"));
        RongIMClient.getInstance().receiveMessage(other);
        final RecyclerView comments = (RecyclerView) live.findViewById(R.id.rcv_comments);
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                // Two rows are expected: the own comment and the received one, in that order.
                return comments.getAdapter().getItemCount() == 2;
            }
        });
        layout(comments);
        View mine = comments.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("王芳", text(mine, R.id.txt_sender_tag));
        // Each comment shows a sender name before its text; the own name comes from the signed-in
        // parent.
        assertEquals("王小明妈妈：宝宝今天乖吗", text(mine, R.id.txt_comment));
        assertEquals("张丽妈妈：大家好", text(comments.findViewHolderForAdapterPosition(1).itemView, R.id.txt_comment));

        // Adding the land qualifier and passing the new configuration rotates the screen; the same
        // live object is read afterwards.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        PopupWindow popup = (PopupWindow) field(live, "popupWindow");
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.edt_comment_input)).setText("横屏也能说");
        popup.getContentView().findViewById(R.id.btn_comment_commit).performClick();
        RongIMClient.getInstance().receiveMessage(other);
        shadowOf(Looper.getMainLooper()).idle();
        // Two barrages are expected after the landscape send and the second receipt of the other
        // parent's message.
        assertEquals(2, ((List<?>) field(live, "barrages")).size());

        // Tearing the screen down must report that the watcher left; the count is awaited because
        // that report travels to the server.
        controller.pause().stop().destroy();
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return server.cameraWatchers("CAM1") == 0;
            }
        });
    }

    @Test
    public void theLandscapeCommentBarGoesBackToPortraitAndAtClose() throws Exception {
        openLive(openList("13800000001"), 0);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // The popup is read while in landscape so that its hiding can be checked after rotating
        // back.
        PopupWindow popup = (PopupWindow) field(live, "popupWindow");
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertFalse(popup.isShowing());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // Read again after the second rotation, because the screen may show a new popup.
        popup = (PopupWindow) field(live, "popupWindow");
        assertTrue(popup.isShowing());
        controller.pause().stop().destroy();
        // Destroying the screen while in landscape must hide the popup too.
        assertFalse(popup.isShowing());
    }

    @Test
    public void aClosedCameraListIsLetGoByTheSharedPresenter() throws Exception {
        signIn();
        // The list screen is built and torn down directly. The presenter is shared through
        // PresenterProvider, so it must drop its reference to the view on destroy.
        Robolectric.buildActivity(NetworkCameraListActivity.class).setup().pause().stop().destroy();
        assertNull(field(PresenterProvider.getInstance().getPresenter(), "view"));
    }

    @Test
    public void trialTimeFallsAndAtZeroTheRenewDialogLeadsToPay() throws Exception {
        openLive(openList("13800000002"), 1);
        // This parent starts with ten trial minutes, and the banner offers the service.
        awaitText(R.id.txt_watch_time, "免费试看剩余10分钟");
        assertEquals(View.VISIBLE, live.findViewById(R.id.rll_buy_camera_service).getVisibility());
        click(live, R.id.img_play);
        // The first report of 5 watched seconds goes out as the stream starts: 595 s left.
        awaitText(R.id.txt_watch_time, "免费试看剩余9分钟");
        // Minutes are shown rounded down, so 595 s left reads as 9 minutes. Cutting the
        // server-side balance to 5 s lets the next report end the trial.
        server.setFreeCameraBalance("P13800000002", 5);
        // The next report, 5 s later, uses the rest up.
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return renewDialog() != null;
            }
        });
        // With the trial used up, playing stops and the play button is back.
        assertEquals(View.VISIBLE, live.findViewById(R.id.img_play).getVisibility());
        // The dialog's confirm button leads to the pay screen.
        renewDialog().getView().findViewById(R.id.txt_ok).performClick();
        next(PayActivity.class);
    }

    @Test
    public void payingDuringTheTrialEndsItsPolling() throws Exception {
        openLive(openList("13800000002"), 1);
        awaitBanner();
        click(live, R.id.img_play);
        awaitText(R.id.txt_watch_time, "免费试看剩余9分钟");
        // Sending the pay-succeed broadcast by hand imitates a finished payment.
        LocalBroadcastUtil.send(new Intent("com.daltaria.orangeparent_pay_succeed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, live.findViewById(R.id.rll_buy_camera_service).getVisibility());
        controller.pause().stop().destroy();
        // keepFetching being false after destroy shows the trial polling has stopped, not just the
        // banner.
        assertFalse((Boolean) field(live, "keepFetching"));
    }

    @Test
    public void expiredServiceWithoutTrialGetsTheRenewDialogOnPlay() throws Exception {
        openLive(openList("13800000003"), 0);
        awaitBanner();
        // No trial is left, so the watch text reads zero minutes.
        assertEquals("免费试看剩余0分钟", text(live.getWindow().getDecorView(), R.id.txt_watch_time));
        click(live, R.id.img_play);
        shadowOf(Looper.getMainLooper()).idle();
        // Play opens the renew dialog instead of starting the stream, so the loading view stays
        // gone.
        assertTrue(renewDialog().isAdded());
        assertEquals(View.GONE, live.findViewById(R.id.av_loading_view).getVisibility());
    }

    @Test
    public void trialEndingAfterStateWasSavedIsToldByToast() throws Exception {
        RecyclerView cameras = openList("13800000002");
        // The balance is cut to 5 s before the live screen opens, which shows as 0 minutes once
        // rounded down.
        server.setFreeCameraBalance("P13800000002", 5);
        openLive(cameras, 1);
        awaitBanner();
        assertEquals("免费试看剩余0分钟", text(live.getWindow().getDecorView(), R.id.txt_watch_time));
        // After state is saved, the expiry is expected as a toast, and no renew dialog may be
        // added.
        controller.saveInstanceState(new Bundle());
        click(live, R.id.img_play);
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return "观看服务已到期，请续费".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(renewDialog());
    }

    @Test
    public void unknownCameraClosesTheScreen() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkCameraLiveActivity.class);
        // An unknown camera id makes the screen finish during setup alone.
        controller = Robolectric.buildActivity(NetworkCameraLiveActivity.class, intent.putExtra("cameraId", "CAM9")).setup();
        assertTrue(controller.get().isFinishing());
        // Running a second of delayed main-looper work lets anything posted around finishing run
        // before teardown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.pause().stop().destroy();
    }
}
