/*
 * Robolectric tests that drive the signed-in home screen's status list against the server's
 * answers: liking, commenting, replying, deleting, the picture viewer, the video player and the
 * share menu. The setup signs in, launches the home screen and waits for its statuses, and each
 * test then finds a status's row by its id. To find a row, the list is laid out tall enough that
 * every row has a view holder, and its position is offset past the list's headers. Taps wait out
 * the rows' tap window first, and bottom menus are reached through their fragment tags once the
 * main looper has run.
 */
package com.daltaria.orangeparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.alviro.xui.activity.ImageViewerActivity;
import cn.alviro.xui.activity.SimpleVideoPlayerActivity;

import com.daltaria.orangeparent.activity.MainActivity;
import com.daltaria.orangeshare.callback.StatusChangeCallback;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.presenter.impl.CommentPresenterImpl;
import com.daltaria.orangeshare.status.StatusRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

public class StatusActionsTest extends AppTestCase {

    /**
     * The screen under test, launched afresh before each test once the user is signed in.
     */
    private MainActivity home;
    /**
     * The status list inside the home view; rows are found in it by adapter position.
     */
    private XRecyclerView list;

    @Before
    public void openHome() throws Exception {
        // Signing in first makes the home screen load the parent's statuses; the wait for ten of
        // them matters because the tests reach statuses by fixed ids.
        signIn();
        home = launch(MainActivity.class, null);
        list = ((StatusRecyclerView) home.findViewById(R.id.view_home)).getStatusRecyclerView();
        await(() -> statuses(home).size() >= 10);
    }

    /**
     * A linear search of the loaded statuses; null when no id matches, which is what
     * deleteOwnStatus waits for.
     */
    private StatusEntity status(String id) throws Exception {
        for (StatusEntity s : statuses(home)) {
            if (s.getStatusId().equals(id)) return s;
        }
        return null;
    }

    /** The laid-out row of the status; the list is made tall enough to hold every row. */
    private View row(String id) throws Exception {
        // Measuring and laying out again on every call keeps rows added or removed since the last
        // call in place, and the 40000-pixel height gives each row a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        // Rows follow the refresh header and the home header.
        return list.findViewHolderForAdapterPosition(statuses(home).indexOf(status(id)) + 2).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The comment lines shown under the status, one per line. */
    private String comments(String id) throws Exception {
        // Comments render inside each status row as a nested list, so reading them means laying
        // the row out first.
        RecyclerView comments = (RecyclerView) row(id).findViewById(R.id.rcv_comments);
        StringBuilder lines = new StringBuilder();
        // The loop condition stops at once when the comment list is hidden, so a status without
        // comments gives the empty string; otherwise each shown line ends in a newline, e.g. two
        // comments give "a\nb\n".
        for (int i = 0; comments.getVisibility() == View.VISIBLE && i < comments.getChildCount(); i++) {
            lines.append(text(comments.getChildAt(i), R.id.txt_comment)).append('\n');
        }
        return lines.toString();
    }

    private View comment(String id, int index) throws Exception {
        // Returns the comment's text view, the view that takes taps and long presses.
        return ((RecyclerView) row(id).findViewById(R.id.rcv_comments)).getChildAt(index).findViewById(R.id.txt_comment);
    }

    /** Taps as a user would: the row's buttons ignore a tap within 300 ms of the last one. */
    private void tap(View view) throws Exception {
        // Waiting 400 ms puts each tap past the 300 ms window, so two taps in a row both count.
        Thread.sleep(400);
        view.performClick();
    }

    private void awaitToast(String text) throws Exception {
        // Passes once the latest toast has exactly this text; an earlier toast with the same text
        // also satisfies it.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks the first item of the bottom menu shown under this tag. */
    private void pickMenu(FragmentActivity activity, String tag) {
        // Idling the main looper first lets a pending fragment transaction commit, so the menu can
        // be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ListView items = (ListView) menu.getDialog().findViewById(R.id.xui_list_view);
        // The row view for position 0 is built fresh from the adapter, since the dialog's list
        // need not be laid out.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
    }

    private View shareMenu(String id, int item) throws Exception {
        // The share menu opens as a dialog fragment tagged "share"; the returned item view is what
        // a test clicks.
        tap(row(id).findViewById(R.id.view_shareMenu));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment share = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("share");
        return share.getDialog().findViewById(item);
    }

    @Test
    public void likeAndUnlikeAnotherParentsStatus() throws Exception {
        // The first tap raises the like count from 2 to 3, adds the user's name to the likers and
        // switches the icon to its selected image; the second tap reverses the count and the name.
        tap(row("3").findViewById(R.id.view_likeMenu));
        await(() -> "3".equals(text(row("3"), R.id.txt_like_number)));
        assertTrue(text(row("3"), R.id.txt_like_user).contains("王芳"));
        ImageView icon = (ImageView) row("3").findViewById(R.id.img_like_icon);
        assertEquals(R.mipmap.sy_icon_dz_sel, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(row("3").findViewById(R.id.view_likeMenu));
        await(() -> "2".equals(text(row("3"), R.id.txt_like_number)));
        assertFalse(text(row("3"), R.id.txt_like_user).contains("王芳"));
    }

    @Test
    public void commentOnAStatusButNotAnEmptyOne() throws Exception {
        tap(row("3").findViewById(R.id.view_commentMenu));
        Dialog input = ShadowDialog.getLatestDialog();
        EditText edit = (EditText) input.findViewById(R.id.edt_comment_input);
        View send = input.findViewById(R.id.btn_comment_commit);
        // The send button starts disabled; after only spaces are typed a click leaves the dialog
        // showing, so nothing is sent.
        assertFalse(send.isEnabled());
        edit.setText("   ");
        send.performClick();
        assertTrue(input.isShowing());
        edit.setText("真好看");
        send.performClick();
        // A sent comment appears as "name：text" and the row's comment count becomes 1.
        await(() -> comments("3").equals("王芳：真好看\n"));
        assertEquals("1", text(row("3"), R.id.txt_comment_number));
    }

    @Test
    public void replyToAnotherParentsComment() throws Exception {
        // Tapping another parent's comment opens the input aimed at its author: the hint names the
        // author, and the reply line reads replier, 回复, author, then the text.
        tap(comment("9", 0));
        Dialog input = ShadowDialog.getLatestDialog();
        EditText edit = (EditText) input.findViewById(R.id.edt_comment_input);
        assertEquals("回复：李强", edit.getHint().toString());
        edit.setText("是的");
        input.findViewById(R.id.btn_comment_commit).performClick();
        await(() -> comments("9").equals("李强：孩子们玩得很开心\n王芳回复李强：是的\n"));
    }

    @Test
    public void deleteOwnComment() throws Exception {
        // The long press returns true because it is handled, showing a menu tagged "delete" whose
        // first item deletes; afterwards the count is 0 and the comment list is hidden.
        assertTrue(comment("7", 0).performLongClick());
        pickMenu(home, "delete");
        await(() -> "0".equals(text(row("7"), R.id.txt_comment_number)));
        assertEquals("", comments("7"));
    }

    @Test
    public void deleteOwnStatus() throws Exception {
        // Only the parent's own status shows its delete icon; the confirm button of the latest
        // dialog sends the delete, and the status then leaves the loaded list.
        assertEquals(View.VISIBLE, row("8").findViewById(R.id.img_delete).getVisibility());
        row("8").findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        await(() -> status("8") == null);
    }

    @Test
    public void anotherParentsStatusAndCommentCannotBeDeleted() throws Exception {
        View delete = row("11").findViewById(R.id.img_delete);
        // The icon is GONE for another parent's status, yet performClick still runs its listener,
        // so the request reaches the server, which answers 8002; the toast shows ErrorConvert's
        // text for that code and the status stays.
        assertEquals(View.GONE, delete.getVisibility());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        awaitToast(ErrorConvert.convert(8002));
        assertNotNull(status("11"));
        // The other's comment offers no delete menu; asked anyway, the server refuses it.
        assertFalse(comment("9", 0).performLongClick());
        // A one-element array lets the anonymous callback hand the error code back to the test.
        final int[] error = {0};
        CommentPresenterImpl presenter = new CommentPresenterImpl();
        presenter.attachView(new StatusChangeCallback() {
            @Override public void onError(int code, String msg) { error[0] = code; }
            @Override public void onStatusAdded(StatusEntity s) { }
            @Override public void onStatusRemoved(String statusId) { }
            @Override public void onStatusEdited(StatusEntity s) { }
        });
        // Calling the presenter directly sends the delete that the menu would have, and the
        // server's refusal leaves one comment.
        presenter.deleteComment(status("9").getComments().get(0));
        await(() -> error[0] == 8002);
        assertEquals(1, status("9").getComments().size());
    }

    @Test
    public void pictureOpensInTheViewerAndSaves() throws Exception {
        row("11").findViewById(R.id.img_picture).performClick();
        // A status with a single picture opens the viewer with a one-entry "dataSource".
        assertEquals(1, next(ImageViewerActivity.class).getIntent().getStringArrayExtra("dataSource").length);
        RecyclerView grid = (RecyclerView) row("3").findViewById(R.id.rcv_picture);
        // Tapping the second picture of a three-picture grid opens the viewer at index 1 of 3.
        grid.getChildAt(1).performClick();
        ImageViewerActivity viewer = next(ImageViewerActivity.class);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.xui_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        View screen = viewer.getWindow().getDecorView();
        // Laying out the decor view gives the pager a size to measure the swipe against.
        layout(screen);
        // A swipe to the left shows the next picture.
        long t = SystemClock.uptimeMillis();
        // Four events 20 ms apart at y 500, from x 900 to 100: DOWN, two MOVEs and UP, an
        // 800-pixel drag to the left.
        float[] xs = {900, 700, 400, 100};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], 500, 0));
        }
        assertEquals(2, pager.getCurrentItem());
        // Each page's image is tagged with its URL; the wait for a drawable means there is a
        // loaded picture to save.
        ImageView picture = (ImageView) pager.findViewWithTag("http://images.example/status/6.jpg");
        await(() -> picture.getDrawable() != null);
        picture.performLongClick();
        pickMenu(viewer, "save_picture");
        String saved = ShadowToast.getTextOfLatestToast();
        // The toast is the prefix followed by the saved path, so the text after the prefix must
        // name a non-empty file.
        assertTrue(saved, saved.startsWith("图片已保存到："));
        assertTrue(new File(saved.substring("图片已保存到：".length())).length() > 0);
    }

    @Test
    public void pictureThatNeverArrivedIsNotSaved() throws Exception {
        // The server has no file at this URL, so the picture never loads and saving reports
        // failure.
        String url = "http://images.example/status/gone.jpg";
        ImageViewerActivity viewer = launch(ImageViewerActivity.class, new Intent().putExtra("dataSource", new String[]{url}));
        viewer.getWindow().getDecorView().findViewWithTag(url).performLongClick();
        pickMenu(viewer, "save_picture");
        awaitToast("图片保存失败");
    }

    @Test
    public void videoCoverPlaysTheVideo() throws Exception {
        // Robolectric's MediaInfo gives this data source a 2000 ms duration and a 100 ms
        // preparation delay, so the player can prepare it; idling 800 ms of main-looper time lets
        // the preparation and the screen's delayed steps run before the cover is expected to go.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://images.example/status/v1.mp4"),
                new ShadowMediaPlayer.MediaInfo(2000, 100));
        row("4").findViewById(R.id.view_video_cover).performClick();
        SimpleVideoPlayerActivity player = next(SimpleVideoPlayerActivity.class);
        View cover = player.findViewById(R.id.img_video_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        await(() -> cover.getVisibility() == View.GONE);
    }

    @Test
    public void videoThatCannotBeFetchedSaysSo() throws Exception {
        // Robolectric throws this IOException when the player is given the URL, and the screen
        // answers with its network-failure toast.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://images.example/status/v1.mp4"), new IOException());
        row("4").findViewById(R.id.view_video_cover).performClick();
        next(SimpleVideoPlayerActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        awaitToast("网络连接失败，无法播放视频");
    }

    @Test
    public void shareToWechatQqOrCopyTheLink() throws Exception {
        // Each shareMenu call reopens the share dialog: WeChat reports it is not installed, QQ
        // reports failure, and copying puts the status's link on the clipboard.
        shareMenu("3", R.id.menu_wechat).performClick();
        awaitToast("没有安装微信或版本过低");
        shareMenu("3", R.id.menu_qq).performClick();
        awaitToast("分享失败");
        shareMenu("3", R.id.menu_copy_link).performClick();
        awaitToast("链接已复制");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://images.example/status/4.jpg", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
