/*
 * Exercises the home screen after sign-in: the status feed, its paging, the header entries and the
 * message and mine tabs. @Before signs in, launches MainActivity, keeps the XRecyclerView inside
 * the status view and waits for ten statuses, so every test starts from a loaded first page. Tests
 * read the loaded statuses through statuses(home) and compare them with the stub server's data,
 * offsetting adapter positions by the two header rows.
 */
package com.daltaria.orangeparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltaria.orangeparent.activity.AttendanceActivity;
import com.daltaria.orangeparent.activity.EditMineActivity;
import com.daltaria.orangeparent.activity.MainActivity;
import com.daltaria.orangeparent.activity.MineReceivedNoticeListActivity;
import com.daltaria.orangeparent.activity.NetworkCameraListActivity;
import com.daltaria.orangeparent.fragment.MessageFragment;
import com.daltaria.orangeparent.fragment.MineFragment;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.status.StatusRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class HomeTest extends AppTestCase {

    private MainActivity home;
    private XRecyclerView list;

    @Before
    public void openHome() throws Exception {
        signIn();
        home = launch(MainActivity.class, null);
        list = ((StatusRecyclerView) home.findViewById(R.id.view_home)).getStatusRecyclerView();
        awaitStatuses(10);
    }

    /**
     * Waits for exactly this many statuses; a count above what the feed ever loads would never be
     * reached.
     */
    private void awaitStatuses(final int count) throws Exception {
        await(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception {
                return statuses(home).size() == count;
            }
        });
    }

    @Test
    public void feedShowsSchoolStatusesNewestFirst() throws Exception {
        // Status "12" first here and status "1" twelfth after paging means twelve statuses, newest
        // first, with ten on the first page.
        assertEquals("12", statuses(home).get(0).getStatusId());
        assertEquals("阳光幼儿园", ((TextView) home.findViewById(R.id.txt_head_title)).getText().toString());
        // The notice count badge fills in after the statuses, so it is awaited on its own.
        final TextView noticeCount = (TextView) home.findViewById(R.id.txt_notice_count);
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return "2".equals(noticeCount.getText().toString());
            }
        });
        // Laying the list out makes view holders exist for the positions read below.
        layout(list);
        // Rows after the refresh header and the home header.
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("陈静", ((TextView) row.findViewById(R.id.txt_creator_name)).getText().toString());
        View comments = row.findViewById(R.id.rcv_comments);
        assertEquals(View.VISIBLE, comments.getVisibility());
    }

    @Test
    public void aRowReusedForAParentWithoutAvatarShowsTheDefaultHeadIcon() throws Exception {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Row 2 is 陈静's, with her avatar; then the same row shows the status of 张敏, who has none.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(2));
        adapter.bindViewHolder(holder, 2);
        ImageView icon = (ImageView) holder.itemView.findViewById(R.id.img_creator_head_icon);
        // Waits until the creator's own avatar has loaded, which is any drawable not made from the
        // default head icon.
        await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.mipmap.icon_head_default);
        int zhang = 0;
        // Finds the index of the status sent by the parent with no avatar; if no loaded status has
        // that sender, the loop runs past the end and get throws.
        while (!"P13800000003".equals(statuses(home).get(zhang).getSender().getUserId())) {
            zhang++;
        }
        // Adding 2 turns the status index into the adapter position past the refresh header and
        // the home header.
        adapter.bindViewHolder(holder, zhang + 2);
        assertEquals("张敏", ((TextView) holder.itemView.findViewById(R.id.txt_creator_name)).getText().toString());
        // After rebinding, the default icon must replace the earlier avatar rather than leave it
        // showing.
        assertEquals(R.mipmap.icon_head_default, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pullToRefreshShowsNewStatusOnTop() throws Exception {
        // addStatus returns the new status id; after the refresh the page still holds ten
        // statuses, with this id first.
        final String id = server.addStatus("P13800000002", "今天的午饭是饺子");
        list.refresh();
        awaitStatuses(10);
        await(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception {
                return statuses(home).get(0).getStatusId().equals(id);
            }
        });
    }

    @Test
    public void scrollingToTheEndLoadsOlderStatuses() throws Exception {
        // Scrolling to the last adapter position loads the next page: the feed grows from 10 to 12
        // and ends with the oldest status, "1".
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        awaitStatuses(12);
        assertEquals("1", statuses(home).get(11).getStatusId());
    }

    @Test
    public void tabsShowMessagesAndMine() throws Exception {
        click(home, R.id.txt_tab_message);
        // The message tab puts a MessageFragment into fl_message and makes that container visible.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_message) instanceof MessageFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_message).getVisibility());
        click(home, R.id.txt_tab_mine);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_mine) instanceof MineFragment);
        final TextView name = (TextView) home.findViewById(R.id.txt_user_name);
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return "王芳".equals(name.getText().toString());
            }
        });
    }

    @Test
    public void mineTabShowsTheNewNameAfterEditing() throws Exception {
        click(home, R.id.txt_tab_mine);
        click(home, R.id.img_edit_user_name);
        // The edit screen saves the new name and finishes; only then is the result handed back.
        EditMineActivity edit = next(EditMineActivity.class);
        type(edit, R.id.edt_name, "王芳芳");
        click(edit, R.id.txt_head_right);
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return edit.isFinishing();
            }
        });
        // The result of the request MineFragment started reaches it through MainActivity.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        // The request MineFragment started is taken from home's queue of started-for-result
        // intents and answered with RESULT_OK by hand; the tab must then reload and show the new
        // name.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        final TextView name = (TextView) home.findViewById(R.id.txt_user_name);
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return "王芳芳".equals(name.getText().toString());
            }
        });
    }

    @Test
    public void mineRowsDoNothingBeforeTheUserHasLoaded() throws Exception {
        // Signed out while the home stays open: the mine tab opens with no user to show.
        UserProvider.getInstance().getUser().logout();
        click(home, R.id.txt_tab_mine);
        click(home, R.id.view_mine_status);
        click(home, R.id.view_time_photo);
        // Neither mine row may start any activity while no user is loaded.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void homeEntriesOpenTheirScreens() throws Exception {
        // Each home entry is clicked and next() checks that its screen was started.
        click(home, R.id.view_notice);
        next(MineReceivedNoticeListActivity.class);
        click(home, R.id.view_camera);
        next(NetworkCameraListActivity.class);
        click(home, R.id.view_attendance);
        next(AttendanceActivity.class);
    }

    @Test
    public void cachedStatusesShowWithoutTheServer() throws Exception {
        // With the server stopped, a new home activity must show the ten cached statuses at once,
        // with no waiting, and then report the connection failure in a toast.
        server.stop();
        home = launch(MainActivity.class, null);
        list = ((StatusRecyclerView) home.findViewById(R.id.view_home)).getStatusRecyclerView();
        assertEquals(10, statuses(home).size());
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return "连接服务器失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A new server replaces the stopped one for the tests that follow.
        server = com.daltaria.stubserver.ApiServer.start();
    }
}
