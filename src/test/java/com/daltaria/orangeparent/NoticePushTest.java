/*
 * Robolectric tests of how a signed-in parent's app reacts to notices and pushes. Reading a notice
 * updates the server and the home count, and stored notices still show while the server is down.
 * The notice list's presenter lets go of its screen on destroy, IM pushes update home and post
 * notifications, and attendance pushes open a web page carrying the current access token. IM
 * pushes enter through receive and attendance pushes through PushManager's receiveTransmitMessage,
 * and awaitNotification finds posted notifications by their text. Tests that stop the shared
 * server field start a new one before they end.
 */
package com.daltaria.orangeparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.alviro.xui.activity.WebViewActivity;

import com.daltaria.orangeparent.activity.MainActivity;
import com.daltaria.orangeparent.activity.MineReceivedNoticeListActivity;
import com.daltaria.orangeparent.activity.SettingActivity;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.im.message.NoticePushMessage;
import com.daltaria.orangeshare.im.message.StatusPushMessage;
import com.daltaria.orangeshare.model.provider.NoticeProvider;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.presenter.impl.BasePresenterImpl;
import com.daltaria.stubserver.ApiServer;
import com.igexin.sdk.PushManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class NoticePushTest extends AppTestCase {

    /**
     * Application context from Robolectric, used for the notification service, the package manager
     * and the assets.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each test starts with a signed-in parent.
     */
    @Before
    public void signInFirst() throws Exception {
        signIn();
    }

    /**
     * Polls the shadow NotificationManager until one notification's content text equals text
     * exactly, then returns it; if several match, the last one listed wins.
     */
    private Notification awaitNotification(final String text) throws Exception {
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One-element array, because the lambda can only capture effectively final locals and must
        // hand the match back out.
        final Notification[] found = new Notification[1];
        await(() -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                if (text.equals(shadowOf(n).getContentText().toString())) found[0] = n;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Wraps the content in a private-conversation message whose target is "system" and passes it
     * to RongIMClient's receiveMessage, so the app handles it as an incoming push.
     */
    private void receive(MessageContent content) {
        Message message = new Message();
        message.setConversationType(Conversation.ConversationType.PRIVATE);
        message.setTargetId("system");
        message.setContent(content);
        RongIMClient.getInstance().receiveMessage(message);
    }

    @Test
    public void readingANoticeMarksItReadAndHomeCountDrops() throws Exception {
        // The controller is kept, so home can later be paused, stopped, restarted and resumed to
        // re-read the count.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        final TextView count = home.get().findViewById(R.id.txt_notice_count);
        // Home starts at 2, matching the two rows the notice list shows next.
        await(() -> "2".equals(count.getText().toString()));
        click(home.get(), R.id.view_notice);
        // Home is paused and stopped as if the user left it; the restart later makes it refresh
        // the count.
        home.pause().stop();
        MineReceivedNoticeListActivity list = next(MineReceivedNoticeListActivity.class);
        final RecyclerView rows = list.findViewById(R.id.rcv_notices);
        // Waits for both rows and for the empty view to be hidden, so the list is known to have
        // filled.
        await(() -> rows.getAdapter().getItemCount() == 2 && list.findViewById(R.id.view_empty).getVisibility() == View.GONE);
        // Laying out the list creates the view holders that findViewHolderForAdapterPosition
        // needs.
        layout(rows);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小一班春游安排", ((TextView) first.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("陈静", ((TextView) first.findViewById(R.id.txt_sender)).getText().toString());
        first.findViewById(R.id.txt_acknowledge).performClick();
        // The app clears the notice's local flag, which home counts, when the server has answered.
        await(() -> server.noticeReadBy("N2").contains("P13800000001")
                && NoticeProvider.getInstance().getNotice().getNoticeCount() == 1);
        // After the server has answered, the acknowledge control on that row is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.txt_acknowledge).getVisibility());
        list.finish();
        // Coming back to home must show the lower count: 2 before, 1 after reading one notice.
        home.restart().resume();
        await(() -> "1".equals(count.getText().toString()));
    }

    @Test
    public void storedNoticesShowWithoutTheServer() throws Exception {
        // The first launch loads both notices while the server runs, which leaves them stored for
        // the second launch.
        final RecyclerView first = launch(MineReceivedNoticeListActivity.class, null).findViewById(R.id.rcv_notices);
        await(() -> first.getAdapter().getItemCount() == 2);
        server.stop();
        RecyclerView rows = launch(MineReceivedNoticeListActivity.class, null).findViewById(R.id.rcv_notices);
        // With the server down, the second launch still lists 2 rows at once, and the failed
        // request only adds a connection-failure toast.
        assertEquals(2, rows.getAdapter().getItemCount());
        await(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast()));
        // A new server is stored in the shared field, so the stopped one is not reused.
        server = ApiServer.start();
    }

    @Test
    public void aClosedNoticeListIsLetGoByItsPresenter() throws Exception {
        ActivityController<MineReceivedNoticeListActivity> list = Robolectric.buildActivity(MineReceivedNoticeListActivity.class).setup();
        // Reads the private presenter field by reflection before the screen is destroyed, while it
        // is still set.
        Field presenter = MineReceivedNoticeListActivity.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        Object noticePresenter = presenter.get(list.get());
        list.pause().stop().destroy();
        Field view = BasePresenterImpl.class.getDeclaredField("view");
        view.setAccessible(true);
        // After destroy, the presenter's view field in BasePresenterImpl must be null, so it holds
        // no reference to the closed screen.
        assertNull(view.get(noticePresenter));
    }

    @Test
    public void noticePushPostsNotificationThatOpensTheList() throws Exception {
        final TextView count = launch(MainActivity.class, null).findViewById(R.id.txt_notice_count);
        await(() -> "2".equals(count.getText().toString()));
        // The server returns the new notice's id, and the push payload is that id as UTF-8 bytes.
        String id = server.addNotice("T13900000001", "P13800000001", "明天停水", "明天上午停水，请带水杯。");
        receive(new NoticePushMessage(id.getBytes(StandardCharsets.UTF_8)));
        Notification n = awaitNotification("明天停水");
        assertEquals("通知", shadowOf(n).getContentTitle().toString());
        // The notification's PendingIntent is unwrapped to the intent it was built from, and
        // resolving it must name the notice list activity.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MineReceivedNoticeListActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        // The push also raises the home count from 2 to 3.
        await(() -> "3".equals(count.getText().toString()));
    }

    @Test
    public void noticePushAnsweredAfterSignOutCrashesNothing() throws Exception {
        // Collects any exception thrown on any thread, since the push's answer is handled off the
        // test thread.
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            String id = server.addNotice("T13900000001", "P13800000001", "明天停水", "明天上午停水，请带水杯。");
            // The server answers the push's refresh only after the parent has signed out.
            synchronized (server) {
                receive(new NoticePushMessage(id.getBytes(StandardCharsets.UTF_8)));
                UserProvider.getInstance().getUser().logout();
            }
            // Waits until exactly one query-receive request has reached the server.
            await(() -> server.requests("/v1/notice/query-receive") == 1);
            // Gives the app half a second to process the late answer before the handler is
            // restored and checked.
            Thread.sleep(500);
        } finally {
            // Restored in finally, so a failure here does not leave the capturing handler in place
            // for later tests.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
    }

    @Test
    public void turnedOffMessageNoticeNotifiesNothingButTheNoticeArrives() throws Exception {
        final TextView count = launch(MainActivity.class, null).findViewById(R.id.txt_notice_count);
        await(() -> "2".equals(count.getText().toString()));
        SettingActivity setting = launch(SettingActivity.class, null);
        // Turns the message-notice switch off; the next line checks that this persists on a new
        // settings screen.
        click(setting, R.id.cbx_message_notice);
        // Reopened, settings show the switch as it was left.
        assertFalse(((CheckBox) launch(SettingActivity.class, null).findViewById(R.id.cbx_message_notice)).isChecked());
        String id = server.addNotice("T13900000001", "P13800000001", "明天停水", "明天上午停水，请带水杯。");
        receive(new NoticePushMessage(id.getBytes(StandardCharsets.UTF_8)));
        // The notice still reaches the app while notifications are off: the count goes from 2 to 3
        // and nothing is posted.
        await(() -> "3".equals(count.getText().toString()));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // Clicking the same switch again turns it back on, so the next push must post a
        // notification with that text.
        click(setting, R.id.cbx_message_notice);
        id = server.addNotice("T13900000001", "P13800000001", "周五放假", "周五放假一天。");
        receive(new NoticePushMessage(id.getBytes(StandardCharsets.UTF_8)));
        awaitNotification("周五放假");
    }

    @Test
    public void statusPushesShowOnHome() throws Exception {
        MainActivity home = launch(MainActivity.class, null);
        // Later waits read this same list reference, including statuses.get(0).
        final List<StatusEntity> statuses = statuses(home);
        await(() -> statuses.size() == 10);
        final TextView line = home.findViewById(R.id.txt_status_message);
        // A flag no status push has is dropped.
        receive(new StatusPushMessage("{\"statusId\":\"2\",\"msgFlag\":7}".getBytes(StandardCharsets.UTF_8)));
        // Running the main looper's queued work first makes the GONE check meaningful for the
        // flag-7 push.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, line.getVisibility());
        String comment = server.addComment("2", "P13800000002", "小明真能干");
        // Flag 2 with the status id and the new comment id as subId makes home show a
        // one-new-message line.
        receive(new StatusPushMessage(("{\"statusId\":\"2\",\"subId\":\"" + comment + "\",\"msgFlag\":2}")
                .getBytes(StandardCharsets.UTF_8)));
        await(() -> line.getVisibility() == View.VISIBLE && "1条新消息".equals(line.getText().toString()));
        String status = server.addStatus("T13900000001", "明天穿园服");
        // Flag 1 with a new status id must bring that status to the top of the home list.
        receive(new StatusPushMessage(("{\"statusId\":\"" + status + "\",\"msgFlag\":1}").getBytes(StandardCharsets.UTF_8)));
        await(() -> status.equals(statuses.get(0).getStatusId()));
    }

    @Test
    public void attendancePushOpensTheAttendancePage() throws Exception {
        // A transmit push of type attendance: the notification shows the content field, and its
        // intent opens WebViewActivity with the title field as the heading.
        PushManager.getInstance().receiveTransmitMessage(app,
                "{\"type\":\"attendance\",\"title\":\"考勤\",\"content\":\"王小明已入园\"}".getBytes(StandardCharsets.UTF_8));
        Notification n = awaitNotification("王小明已入园");
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        WebViewActivity page = launch(WebViewActivity.class, open);
        assertEquals("考勤", ((TextView) page.findViewById(R.id.txt_head_title)).getText().toString());
        // The page loads the bundled attendance HTML with the current user's access token and
        // school S1 as query parameters.
        String url = shadowOf((WebView) page.findViewById(cn.alviro.xui.ResourceIds.IdRes.xui_web_view)).getLastLoadedUrl();
        assertEquals("file:///android_asset/android/parent-attend-index.html?AccessToken="
                + UserProvider.getInstance().getUser().getCurrentUser().getAccessToken() + "&schoolId=S1", url);
        // Opening the asset throws if the file is not packaged, so the loaded URL points at a real
        // file.
        app.getAssets().open("android/parent-attend-index.html").close();
    }

    @Test
    public void attendancePushAfterSigningInAgainOpensThePageWithTheNewToken() throws Exception {
        PushManager.getInstance().receiveTransmitMessage(app,
                "{\"type\":\"attendance\",\"title\":\"考勤\",\"content\":\"王小明已入园\"}".getBytes(StandardCharsets.UTF_8));
        awaitNotification("王小明已入园");
        // After signing out and back in, a new push must carry the new token in its web_site extra
        // rather than the one from the first push.
        UserProvider.getInstance().getUser().logout();
        signIn();
        PushManager.getInstance().receiveTransmitMessage(app,
                "{\"type\":\"attendance\",\"title\":\"考勤\",\"content\":\"王小明已离园\"}".getBytes(StandardCharsets.UTF_8));
        Intent open = shadowOf(awaitNotification("王小明已离园").contentIntent).getSavedIntent();
        assertEquals("file:///android_asset/android/parent-attend-index.html?AccessToken="
                + UserProvider.getInstance().getUser().getCurrentUser().getAccessToken() + "&schoolId=S1",
                open.getStringExtra("web_site"));
    }
}
