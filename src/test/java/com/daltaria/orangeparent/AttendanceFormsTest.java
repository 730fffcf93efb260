/*
 * Drives the signed-in parent through the attendance screen and the contact screens. It checks
 * that tab, pager and web page stay in step, and that each contact entry point opens the add or
 * modify form with its own title. Each test starts from an activity launched directly, follows
 * started activities with next, and flushes posted work with await.
 */
package com.daltaria.orangeparent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.daltaria.orangeparent.activity.AddOrModifyParentActivity;
import com.daltaria.orangeparent.activity.AddOrModifyTeacherActivity;
import com.daltaria.orangeparent.activity.AttendanceActivity;
import com.daltaria.orangeparent.activity.ContactDetailActivity;
import com.daltaria.orangeparent.activity.ContactListActivity;
import com.daltaria.orangeparent.activity.MainActivity;
import com.daltaria.orangeparent.adapter.AttendanceAdapter;
import com.daltaria.orangeshare.model.provider.UserProvider;

import org.junit.Before;
import org.junit.Test;

public class AttendanceFormsTest extends AppTestCase {

    @Before
    public void signInFirst() throws Exception {
        signIn();
    }

    /** Which tab is selected, which page shows, and each tab's label colour (selected white). */
    private static void assertShown(TabLayout tabs, ViewPager pager, int position) {
        assertEquals(position, tabs.getSelectedTabPosition());
        assertEquals(position, pager.getCurrentItem());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Labels are looked up inside each tab's custom view, so a tab built without one would
            // fail here with a NullPointerException.
            TextView label = (TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.txt_tab);
            assertEquals(i == position ? 0xFFFFFFFF : 0xFFE57C3D, label.getCurrentTextColor());
        }
        // The page is the view of the adapter's fragment at that position. Its URL carries the
        // signed-in user's access token, so this check only holds after signIn.
        WebView page = (WebView) ((AttendanceAdapter) pager.getAdapter()).getItem(position).getView();
        assertEquals("file:///android_asset/android/parent-attend-index.html?AccessToken="
                + UserProvider.getInstance().getUser().getCurrentUser().getAccessToken() + "&schoolId=S1",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void attendanceTabsFollowSwipesAndTaps() throws Exception {
        MainActivity home = launch(MainActivity.class, null);
        // click asserts the entry is shown, so the home screen must lay it out as visible without
        // any earlier tap.
        click(home, R.id.view_attendance);
        AttendanceActivity attendance = next(AttendanceActivity.class);
        TabLayout tabs = (TabLayout) attendance.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) attendance.findViewById(R.id.viewpager);
        // Ten tabs are expected from the seeded data; the label of tab 3 pins the order in which
        // they are built.
        assertEquals(10, tabs.getTabCount());
        assertEquals("小3班", ((TextView) tabs.getTabAt(3).getCustomView().findViewById(R.id.txt_tab)).getText());
        assertShown(tabs, pager, 0);
        // A negative drag of 200 px moves the content left, like a swipe to the next page, so
        // position 0 becomes 1.
        pager.beginFakeDrag();
        pager.fakeDragBy(-200);
        pager.endFakeDrag();
        // An await whose condition is already true idles the main looper once and returns, which
        // flushes the page-change callbacks that move the tab.
        await(() -> true);
        assertShown(tabs, pager, 1);
        ((View) tabs.getTabAt(3).getCustomView().getParent()).performClick();
        // The click went to the custom view's parent, the tab view itself, which selects tab 3;
        // once flushed, the pager must follow to page 3.
        await(() -> true);
        assertShown(tabs, pager, 3);
    }

    private static String title(Activity form) {
        // A form counts as opened only with its head-right button visible; the title is what tells
        // add from modify.
        assertEquals(View.VISIBLE, form.findViewById(R.id.img_head_right).getVisibility());
        return ((TextView) form.findViewById(R.id.txt_head_title)).getText().toString();
    }

    /** Opens the first row of a contact list and, from its detail, the form that modifies it. */
    private <T extends Activity> T modify(ContactListActivity contacts, int listId, Class<T> form) throws Exception {
        final RecyclerView list = (RecyclerView) contacts.findViewById(listId);
        // Both checks are needed: rows can be counted before any is bound, and
        // findViewHolderForAdapterPosition returns null for an unbound row.
        await(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(next(ContactDetailActivity.class), R.id.txt_head_right);
        return next(form);
    }

    @Test
    public void contactScreensOpenTheFormsToAddOrModify() throws Exception {
        ContactListActivity contacts = launch(ContactListActivity.class, null);
        // Robolectric does not finish earlier activities when new ones start, so every entry point
        // is tapped on this same list screen.
        click(contacts, R.id.txt_add_teacher);
        assertEquals("添加老师", title(next(AddOrModifyTeacherActivity.class)));
        click(contacts, R.id.txt_add_parent);
        AddOrModifyParentActivity parent = next(AddOrModifyParentActivity.class);
        assertEquals("添加家长", title(parent));
        click(parent, R.id.img_head_right); // the code saves nothing: the form stays
        assertEquals(false, parent.isFinishing());
        // rcv_teacher holds teachers and rcv_contact holds parents; each first row must lead to
        // the modify title of its own form.
        assertEquals("修改老师信息", title(modify(contacts, R.id.rcv_teacher, AddOrModifyTeacherActivity.class)));
        assertEquals("修改家长信息", title(modify(contacts, R.id.rcv_contact, AddOrModifyParentActivity.class)));
    }
}
