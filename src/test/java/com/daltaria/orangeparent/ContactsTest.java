/*
 * Runs the contact and message screens end to end against the stub API server and the IM client.
 * Each test signs in first; the helpers open the message tab from the home screen, go on to the
 * contact list, and read a RecyclerView as one "letter name;" string, so a whole list is checked
 * with one assertion. Conversations fed in through receive() stay in the IM client, so the @After
 * hook removes every conversation that conversations() reports. Tests that stop the stub server
 * start a new one before returning, so later tests find one running.
 */
package com.daltaria.orangeparent;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltaria.orangeparent.activity.ContactDetailActivity;
import com.daltaria.orangeparent.activity.ContactListActivity;
import com.daltaria.orangeparent.activity.MainActivity;
import com.daltaria.orangeparent.fragment.MessageFragment;
import com.daltaria.orangeshare.convert.ContactConvert;
import com.daltaria.orangeshare.entity.ContactEntity;
import com.daltaria.stubserver.ApiServer;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ContactsTest extends AppTestCase {

    /**
     * Set by messageTab(); pullToRefreshReconnectsADroppedConnection reads it to find the swipe
     * layout, so it is null until messageTab() has run.
     */
    private MainActivity home;

    @Before
    public void signInFirst() throws Exception {
        signIn();
    }

    /** The IM stand-in outlives a test: drop the conversations the test carried. */
    @After
    public void forgetConversations() {
        // Each conversation is removed by its type and target id, with no callback.
        for (Conversation c : conversations()) {
            RongIMClient.getInstance().removeConversation(c.getConversationType(), c.getTargetId(), null);
        }
    }

    /**
     * Collects the list through the result callback and returns it straight away, so the returned
     * list holds the conversations only if onSuccess has run before getConversationList returns,
     * which the size assertion in the message tab test relies on; onError leaves it empty.
     */
    private static List<Conversation> conversations() {
        final List<Conversation> all = new ArrayList<>();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override public void onSuccess(List<Conversation> list) {
                all.addAll(list);
            }

            @Override public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return all;
    }

    /**
     * Opens the home screen, switches to the message tab and returns the fragment placed in
     * fl_message; as a side effect it stores the launched activity in home.
     */
    private MessageFragment messageTab() throws Exception {
        home = launch(MainActivity.class, null);
        click(home, R.id.txt_tab_message);
        // The condition is always true; the call sits between the tab click and the fragment
        // lookup so that whatever await does before checking runs first.
        await(() -> true);
        return (MessageFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_message);
    }

    private ContactListActivity openContacts() throws Exception {
        // The right header icon of the message tab opens the contact list, and next() hands back
        // the activity that click started.
        messageTab().getView().findViewById(R.id.img_head_right).performClick();
        return next(ContactListActivity.class);
    }

    /** The rows of a list once it has some: "letter name;", the letter empty where hidden. */
    private String rows(View root, int listId) throws Exception {
        final RecyclerView list = (RecyclerView) root.findViewById(listId);
        // Waits until the adapter has items, so it is only called on lists expected to have rows.
        await(() -> list.getAdapter().getItemCount() > 0);
        // Laying the list out creates a view holder for each position; before that,
        // findViewHolderForAdapterPosition finds no holder.
        layout(list);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView letter = (TextView) row.findViewById(R.id.txt_title);
            // A row with its letter shown as "C" gives "C name;", while a row whose letter is
            // hidden gives " name;" with a leading space, as the search results show.
            text.append(letter.getVisibility() == View.VISIBLE ? letter.getText() : "").append(' ')
                    .append(((TextView) row.findViewById(R.id.txt_name)).getText()).append(';');
        }
        return text.toString();
    }

    @Test
    public void contactsShowTheClassTeacherAndParentsUnderTheirLetters() throws Exception {
        ContactListActivity contacts = openContacts();
        View screen = contacts.getWindow().getDecorView();
        // Teachers and parents sit in two separate lists, one entry each, each under the letter of
        // its name.
        assertEquals("C 陈静;", rows(screen, R.id.rcv_teacher));
        assertEquals("Z 张敏;", rows(screen, R.id.rcv_contact));
        ((RecyclerView) screen.findViewById(R.id.rcv_teacher)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ContactDetailActivity detail = next(ContactDetailActivity.class);
        assertEquals("陈静", ((TextView) detail.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("陈老师", ((TextView) detail.findViewById(R.id.txt_introduce)).getText().toString());
        assertEquals("13900000001", ((TextView) detail.findViewById(R.id.txt_phone_number)).getText().toString());
    }

    @Test
    public void contactsWithoutTagsConvertWithAnEmptyTag() {
        // The first entry has no tags key and the second has tags set to null; both must convert
        // with an empty tag rather than fail.
        List<ContactEntity> contacts = new ContactConvert("[{\"userPid\":\"P1\",\"userName\":\"李华\",\"userRole\":\"P\"},"
                + "{\"userPid\":\"P2\",\"userName\":\"王芳\",\"userRole\":\"P\",\"tags\":null}]").getContacts();
        assertEquals(2, contacts.size());
        assertEquals("", contacts.get(0).getTag());
        assertEquals("", contacts.get(1).getTag());
    }

    @Test
    public void parentsWithoutPinyinComeLastUnderHashInTheServersOrder() throws Exception {
        server.addParent("13800000004", "Anna", "C1");
        server.addParent("13800000005", "Bob", "C1");
        // Two parents with Latin names are added after the seeded one: they follow the lettered
        // row under one "#" heading, shown on Anna's row and hidden on Bob's, in the order the
        // server returned them.
        assertEquals("Z 张敏;# Anna; Bob;", rows(openContacts().getWindow().getDecorView(), R.id.rcv_contact));
    }

    @Test
    public void storedContactsKeepTheirLettersWithoutTheServer() throws Exception {
        // With the server down, the list activity is launched directly, so both lists must come
        // from stored data and still show the same letters as online.
        server.stop();
        View screen = launch(ContactListActivity.class, null).getWindow().getDecorView();
        assertEquals("C 陈静;", rows(screen, R.id.rcv_teacher));
        assertEquals("Z 张敏;", rows(screen, R.id.rcv_contact));
        // A new server replaces the stopped one for the tests that follow.
        server = ApiServer.start();
    }

    /** The search dialog over the loaded contact list. */
    private View openSearch() throws Exception {
        ContactListActivity contacts = openContacts();
        // Waiting for the parent rows first means the search opens over a loaded list.
        rows(contacts.getWindow().getDecorView(), R.id.rcv_contact);
        click(contacts, R.id.img_head_right);
        await(() -> true);
        // The search dialog is found by its fragment tag, and its own window holds the input and
        // result views.
        DialogFragment search = (DialogFragment) contacts.getSupportFragmentManager().findFragmentByTag("search_contact");
        return search.getDialog().getWindow().getDecorView();
    }

    @Test
    public void searchFindsByNamePinyinOrTagAndOpensTheHit() throws Exception {
        final View dialog = openSearch();
        EditText input = (EditText) dialog.findViewById(R.id.edt_input);
        // A character of the name, a pinyin prefix of the name and part of the introduction must
        // each find the same single row, shown without a letter.
        for (String keyword : new String[]{"静", "chenj", "陈老"}) {
            // A keyword that matches nobody first brings up the empty notice and hides the list,
            // so each keyword's hit is seen fresh instead of left over from the previous one.
            input.setText("王五");
            await(() -> dialog.findViewById(R.id.view_empty_notice).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, dialog.findViewById(R.id.rcv_contact).getVisibility());
            input.setText(keyword);
            assertEquals(" 陈静;", rows(dialog, R.id.rcv_contact));
        }
        ((RecyclerView) dialog.findViewById(R.id.rcv_contact)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("陈静", ((TextView) next(ContactDetailActivity.class).findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void aKeywordDeletedBeforeItsSearchEndsShowsNoHits() throws Exception {
        View dialog = openSearch();
        EditText input = (EditText) dialog.findViewById(R.id.edt_input);
        // The input is cleared right after typing a match; the half-second sleep gives the pending
        // search time to finish, and its result must not bring the list back.
        input.setText("静");
        input.setText("");
        Thread.sleep(500);
        await(() -> true);
        assertEquals(View.GONE, dialog.findViewById(R.id.rcv_contact).getVisibility());
    }

    /**
     * Builds a text message from the teacher's user id in the given conversation and hands it to
     * the IM client as if it had arrived.
     */
    private static void receive(ConversationType type, String targetId) {
        Message message = new Message();
        message.setConversationType(type);
        message.setTargetId(targetId);
        message.setSenderUserId("T13900000001");
        message.setContent(TextMessage.obtain("明天记得带水杯"));
        RongIMClient.getInstance().receiveMessage(message);
    }

    @Test
    public void messageTabShowsPrivateConversationsWithNameAndAvatar() throws Exception {
        // Two private conversations and one group conversation are fed in; the tab lists only the
        // two private ones, and the IM client holds two conversations.
        receive(ConversationType.PRIVATE, "P13800000003");
        receive(ConversationType.PRIVATE, "T13900000001");
        receive(ConversationType.GROUP, "CAM1");
        ViewGroup container = (ViewGroup) messageTab().getView().findViewById(R.id.conversation_list);
        // The conversation list is the first child of the container.
        ListView list = (ListView) container.getChildAt(0);
        assertEquals(2, list.getCount());
        assertEquals(2, conversations().size());
        // Newest first; 张敏 has no picture of her own and gets the default one.
        String[] names = {"陈静", "张敏"};
        for (int i = 0; i < 2; i++) {
            // Each row has the avatar at child 0 and the name at child 1; every avatar, the
            // default one included, must end up with a drawable.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) row.getChildAt(1)).getText().toString());
            final ImageView avatar = (ImageView) row.getChildAt(0);
            await(() -> avatar.getDrawable() != null);
        }
    }

    @Test
    public void pullToRefreshReconnectsADroppedConnection() throws Exception {
        MessageFragment messages = messageTab();
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.srl_message);
        // Logging out drops the connection; setting the spinner and calling onRefresh directly
        // stands in for a pull, which must reconnect and stop the spinner.
        RongIM.getInstance().logout();
        refresh.setRefreshing(true);
        messages.onRefresh();
        await(() -> !refresh.isRefreshing());
        assertEquals(ConnectionStatus.CONNECTED, RongIM.getInstance().getCurrentConnectionStatus());
        // A server that no longer knows the IM token: the spinner stops and the user is told.
        server.stop();
        server = ApiServer.start();
        RongIM.getInstance().logout();
        refresh.setRefreshing(true);
        messages.onRefresh();
        await(() -> "消息服务登录失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, refresh.isRefreshing());
    }
}
