/*
 * Robolectric tests that call xui helpers, dialogs, menus, cache stores and widgets, plus app
 * adapters, holders and fragments, directly on a bare FragmentActivity host. Each test builds the
 * piece it checks, puts it on the host where a view is needed, lays it out or draws it into a
 * recorded canvas, then checks the text, sizes, painted rects or callbacks that result. Helpers
 * keep this short: list hosts a RecyclerView, draw and painted read back drawing calls, and idle
 * runs the main looper so dialogs and fragment transactions take effect. A few tests use the
 * server, for pictures or a signed-in presenter, and some read private state through reflection.
 */
package com.daltaria.orangeparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.alviro.xui.activity.ImageViewerActivity;
import cn.alviro.xui.cache.CacheStore;
import cn.alviro.xui.cache.CacheStoreHolder;
import cn.alviro.xui.dialog.LoadingDialog;
import cn.alviro.xui.dialog.ProgressDialog;
import cn.alviro.xui.event.DoubleClickListener;
import cn.alviro.xui.event.NetworkEvent;
import cn.alviro.xui.fragment.menu.BottomPopupWindowMenuFragment;
import cn.alviro.xui.fragment.menu.MenuItemEntity;
import cn.alviro.xui.fragment.menu.PopupMenuAdapter;
import cn.alviro.xui.helper.CardNumberWatcher;
import cn.alviro.xui.resource.ResourceFinder;
import cn.alviro.xui.util.StringFormatUtil;
import cn.alviro.xui.util.StringUtil;
import cn.alviro.xui.widget.VideoSurfaceView;
import cn.alviro.xui.widget.VideoSurfaceViewSpecial;

import com.daltaria.orangeparent.adapter.FirstTenPictureAdapter;
import com.daltaria.orangeparent.adapter.NoticeAdapter;
import com.daltaria.orangeparent.adapter.RecycleViewLinearItemDecoration;
import com.daltaria.orangeparent.adapter.StatusAdapter;
import com.daltaria.orangeparent.adapter.StatusMessageAdapter;
import com.daltaria.orangeparent.adapter.StatusPictureAdapter;
import com.daltaria.orangeparent.adapter.VideoAdapter;
import com.daltaria.orangeparent.adapter.holder.ContactTitleHolder;
import com.daltaria.orangeparent.fragment.MultiChoiceFragment;
import com.daltaria.orangeparent.fragment.SelectedMenuDialogFragment;
import com.daltaria.orangeparent.widget.DelayEnableButton;
import com.daltaria.orangeparent.widget.LineEditText;
import com.daltaria.orangeparent.widget.RecycleItemDecoration;
import com.daltaria.orangeshare.callback.StatusChangeCallback;
import com.daltaria.orangeshare.entity.ChoiceEntity;
import com.daltaria.orangeshare.entity.NoticeEntity;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.entity.StatusMessageEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.enums.PUSH_MESSAGE_TYPE;
import com.daltaria.orangeshare.presenter.impl.CommentPresenterImpl;
import com.daltaria.orangeshare.widget.XRecyclerViewFooter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The xui helpers and widgets, and the app's adapters, holders and fragments no screen uses yet, called as a caller would.
 */
public class XuiWidgetsTest extends AppTestCase {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own host
     * activity.
     */
    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Runs pending main-looper work, such as fragment commits and posted dialog updates.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A vertical list on the host screen showing the adapter's rows. */
    private RecyclerView list(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // Setting the list as content attaches it to the window before the layout helper sizes it.
        host.setContentView(list);
        layout(list);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** What the view paints, as the recorded drawing calls. */
    private static ShadowLegacyCanvas draw(View view) {
        // A 1080 by 1920 bitmap gives the view room to paint; the Robolectric canvas shadow keeps
        // the drawing calls for checks.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return Shadow.extract(canvas);
    }

    private void awaitPicture(final ImageView image) throws Exception {
        await(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    private static void typeKeys(EditText field, String keys) {
        // Appending one character at a time fires the text watcher once per key, as typing would.
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
        }
    }

    @Test
    public void cardNumberIsGroupedAsTypedAndLettersFlagged() {
        EditText field = new EditText(host);
        final List<String> reported = new ArrayList<>();
        // The watcher reports the digits without spaces and whether they are all numbers.
        field.addTextChangedListener(new CardNumberWatcher(field, (number, isNumber) -> reported.add(number + " " + isNumber)));
        // Twelve digits typed give 3-4-4 groups of eleven digits; the twelfth is not kept, and the
        // last report holds the eleven digits with true.
        typeKeys(field, "138000000019");
        assertEquals("138 0000 0001", field.getText().toString());
        assertEquals("13800000001 true", reported.get(reported.size() - 1));
        field.setText("");
        // With a letter, grouping still splits after the first three characters and the report
        // says false.
        typeKeys(field, "138a5");
        assertEquals("138 a5", field.getText().toString());
        assertEquals("138a5 false", reported.get(reported.size() - 1));
    }

    @Test
    public void aQuickSecondClickIsADoubleClick() throws Exception {
        View view = new View(host);
        final StringBuilder clicks = new StringBuilder();
        view.setOnClickListener(new DoubleClickListener() {
            @Override public void onSingleClick(View v) {
                clicks.append('s');
            }

            @Override public void onDoubleClick(View v) {
                clicks.append('d');
            }
        });
        // Two clicks at once give a single then a double click; after a 350 ms pause the next
        // click is single again, hence "sds".
        view.performClick();
        view.performClick();
        Thread.sleep(350);
        view.performClick();
        assertEquals("sds", clicks.toString());
    }

    @Test
    public void templatesAreFilledInOrder() {
        // The placeholders fill in order: {id} takes 7, and {page}, with no argument left, becomes
        // empty.
        assertEquals("http://api.example/v1/bill/7?page=", StringFormatUtil.formatTemplate("http://api.example/v1/bill/{id}?page={page}", 7));
        assertFalse(StringFormatUtil.isInterceptedUrl("http://api.example/v1/app/about"));
    }

    @Test
    public void stripEdgesTakesTheWholeTokenOffBothEnds() {
        // The token comes off each end once in whole, e.g. "--a--" loses both "--" to give "a".
        assertEquals("a", StringUtil.stripEdges("--a--", "--"));
    }

    /** A store in a folder of its own, once it has counted that folder (it does so on a thread of its own). */
    private CacheStore store(String folder, long maxSize, int maxCount) throws Exception {
        // getInstance takes the folder, the byte limit and the entry limit.
        CacheStore store = CacheStore.getInstance(new File(host.getCacheDir(), folder), maxSize, maxCount);
        // The 100 ms sleep gives the store's own counting thread time to finish before values are
        // put.
        Thread.sleep(100);
        return store;
    }

    @Test
    public void cacheStoreKeepsTwoValuesAcrossRewritesRemovesAndMisses() throws Exception {
        // Only two entries fit; rewriting "a" keeps one entry holding its latest value.
        CacheStore store = store("count", 1000, 2);
        store.put("a", "1");
        store.put("a", "2");
        store.put("b", "3");
        assertEquals("2", store.getAsString("a"));
        store.remove("a");
        assertNull(store.getAsString("none"));
        // The 10 ms sleeps give "c" and the read of "b" distinct access times, so "b" is the more
        // recent of the two.
        Thread.sleep(10);
        store.put("c", "4");
        Thread.sleep(10);
        assertEquals("3", store.getAsString("b"));
        // The least recently used value makes room, not the key that was never stored.
        store.put("d", "5");
        assertNull(store.getAsString("c"));
        assertEquals("3", store.getAsString("b"));
    }

    @Test
    public void cacheStoreTakesValuesAfterTheSystemClearedAFile() throws Exception {
        // A 10-byte limit fits two five-character values, so later puts must evict.
        final CacheStore store = store("cleared", 10, Integer.MAX_VALUE);
        store.put("a", "12345");
        // The entry files are deleted behind the store's back, as the system might when clearing
        // cache space.
        for (File file : new File(host.getCacheDir(), "cleared").listFiles()) {
            file.delete();
        }
        store.put("b", "12345");
        // The put of "c" runs on its own thread with a 5-second join, so a put that hangs while
        // making room fails the test instead of stalling it.
        Thread put = new Thread(() -> store.put("c", "12345"));
        put.start();
        put.join(5000);
        assertFalse(put.isAlive());
        assertEquals("12345", store.getAsString("c"));
    }

    @Test
    public void cacheStoreGivesBackAPlainValueWithADashAsStored() {
        // The shared store must return a value containing a dash unchanged.
        CacheStoreHolder.getStore().put("class", "kindergarten1-class 2");
        assertEquals("kindergarten1-class 2", CacheStoreHolder.getStore().getAsString("class"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void resourceFinderMapsTheAppResourcesByName() throws Exception {
        ResourceFinder.register(host.getApplicationContext());
        // The finder's static map, read by reflection, holds resource type then name to id.
        Field field = ResourceFinder.class.getDeclaredField("resourceMap");
        field.setAccessible(true);
        Map<String, Map<String, Object>> map = (Map<String, Map<String, Object>>) field.get(null);
        assertEquals(R.layout.item_notice, map.get("layout").get("item_notice"));
        assertEquals(R.string.select_all, map.get("string").get("select_all"));
    }

    @Test
    public void popupMenuCancelRowOnlyCloses() {
        final List<String> picked = new ArrayList<>();
        BottomPopupWindowMenuFragment menu = new BottomPopupWindowMenuFragment();
        // One item is given; the menu adds a cancel row, so the list shows two.
        menu.setMenuItems(new ArrayList<>(Arrays.asList(new MenuItemEntity("delete", "删除"))));
        menu.setOnItemClickListener((position, entity) -> picked.add(entity.getTitle()));
        menu.show(host.getSupportFragmentManager(), "menu");
        idle();
        ListView items = (ListView) menu.getDialog().findViewById(R.id.xui_list_view);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("删除", text(items.getAdapter().getView(0, null, items), R.id.txt_item_title));
        View cancel = items.getAdapter().getView(1, null, items);
        assertEquals("取消", text(cancel, R.id.txt_item_title));
        // Clicking the cancel row calls no listener and removes the fragment from the manager.
        items.performItemClick(cancel, 1, 1);
        idle();
        assertTrue(picked.isEmpty());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("menu"));
    }

    @Test
    public void popupMenuShownAgainKeepsItsItems() {
        List<MenuItemEntity> items = new ArrayList<>(Arrays.asList(new MenuItemEntity("delete", "删除")));
        BottomPopupWindowMenuFragment menu = new BottomPopupWindowMenuFragment();
        menu.setMenuItems(items);
        menu.show(host.getSupportFragmentManager(), "menu");
        idle();
        menu.dismiss();
        idle();
        // Showing again still lists two rows, and the caller's list still has one item, so the
        // cancel row is not added to it.
        menu.show(host.getSupportFragmentManager(), "menu");
        idle();
        ListView shown = (ListView) menu.getDialog().findViewById(R.id.xui_list_view);
        assertEquals(2, shown.getAdapter().getCount());
        assertEquals("删除", text(shown.getAdapter().getView(0, null, shown), R.id.txt_item_title));
        assertEquals(1, items.size());
    }

    @Test
    public void aCachedRowRemovedIsBuiltAgainWithItsNewItem() {
        PopupMenuAdapter adapter = new PopupMenuAdapter(host);
        adapter.getDataSource().addAll(Arrays.asList(new MenuItemEntity("copy", "复制"),
                new MenuItemEntity("forward", "转发"), new MenuItemEntity("delete", "删除")));
        // Building row 2 puts it in the adapter's view cache.
        adapter.getView(2);
        adapter.getDataSource().set(2, new MenuItemEntity("report", "举报"));
        // Once the cache entry is removed, the next getView builds the row again from the new
        // item.
        adapter.removeViewCache(2);
        assertEquals("举报", text(adapter.getView(2), R.id.txt_item_title));
    }

    @Test
    public void loadingDialogShowsItsMessage() {
        Dialog dialog = LoadingDialog.showLoading(host, "正在提交");
        assertTrue(dialog.isShowing());
        // The message shows in the loading view's tip text, and dismiss closes the dialog.
        assertEquals("正在提交", text(dialog.findViewById(R.id.dialog_loading_view), R.id.txt_tip_content));
        LoadingDialog.dismiss(dialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressDialogFillsItsBarAndCancels() {
        final boolean[] dismissed = {false};
        // setShowOk(false) hides the OK button; the dismiss listener records that the dialog
        // closed.
        ProgressDialog progress = new ProgressDialog.ProgressDialogBuilder(host).setContent("正在下载…").setShowOk(false)
                .setDismissListener(d -> dismissed[0] = true).create();
        Dialog dialog = progress.show();
        progress.setProgress(40);
        // After 40 and then 150, the filled rect ends at 80 of the bar's 200 pixels.
        progress.setProgress(150);
        idle();
        View root = dialog.findViewById(R.id.prb_load).getRootView();
        assertEquals("正在下载…", text(root, R.id.txt_content));
        assertEquals(View.GONE, root.findViewById(R.id.txt_ok).getVisibility());
        View bar = root.findViewById(R.id.prb_load);
        bar.layout(0, 0, 200, 6);
        ShadowLegacyCanvas drawn = draw(bar);
        // The first rect drawn is the track in the xui_line colour; the second is the filled part.
        assertEquals(host.getResources().getColor(R.color.xui_line), drawn.getDrawnRect(0).paint.getColor());
        assertEquals(80f, drawn.getDrawnRect(1).right, 0.5f);
        // Cancel closes the dialog and fires the dismiss listener.
        root.findViewById(R.id.txt_cancel).performClick();
        idle();
        assertTrue(dismissed[0]);
    }

    @Test
    public void progressDialogShownAgainTakesLaterText() {
        ProgressDialog progress = new ProgressDialog.ProgressDialogBuilder(host).setContent("正在下载…").create();
        progress.show();
        // Showing twice returns the dialog that the later setContent text must reach.
        Dialog dialog = progress.show();
        idle();
        progress.setContent("正在安装…");
        idle();
        assertEquals("正在安装…", ((TextView) dialog.findViewById(R.id.txt_content)).getText().toString());
    }

    /** The rects painted in this colour. */
    private static List<Rect> painted(ShadowLegacyCanvas drawn, int color) {
        List<Rect> rects = new ArrayList<>();
        // Each rect recorded with this paint colour, rounded to whole pixels so it compares with
        // Rect.
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            if (drawn.getDrawnRect(i).paint.getColor() == color) {
                Rect rect = new Rect();
                drawn.getDrawnRect(i).rect.round(rect);
                rects.add(rect);
            }
        }
        return rects;
    }

    private NoticeAdapter notices(String... titles) {
        // Every notice gets the same fixed time and content made of the title plus a suffix, so
        // rows can be checked by title.
        NoticeAdapter adapter = new NoticeAdapter(host) { };
        for (String title : titles) {
            NoticeEntity notice = new NoticeEntity();
            notice.setTitle(title);
            notice.setCreateTime("2024-05-20 09:00:00");
            notice.setContent(title + "的内容");
            adapter.getData().add(notice);
        }
        return adapter;
    }

    @Test
    public void listDividersSpaceAndPaintTheRows() {
        NoticeAdapter adapter = notices("一", "二");
        RecyclerView list = list(adapter);
        adapter.attachRecyclerView(list);
        // A 15-pixel red divider: the second row starts 15 pixels below the first, and the gap is
        // painted full width.
        adapter.addItemDecoration(15, Color.RED);
        layout(list);
        View first = list.getChildAt(0);
        assertEquals(first.getBottom() + 15, list.getChildAt(1).getTop());
        assertTrue(painted(draw(list), Color.RED).contains(new Rect(0, first.getBottom(), 1080, first.getBottom() + 15)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listAsksForTheNextPageEachTimeItNearsTheEnd() {
        // Thirty items fill one page; the listener counts the request and appends thirty more.
        String[] page = new String[30];
        Arrays.fill(page, "通知");
        final NoticeAdapter adapter = notices(page);
        final int[] asked = {0};
        adapter.setLoadMoreListener(() -> {
            asked[0]++;
            adapter.getData().addAll(notices(page).getData());
            adapter.refresh();
        });
        RecyclerView list = new RecyclerView(host);
        host.setContentView(list);
        adapter.attachRecyclerView(list);
        // Scrolling to the last item and laying out must ask once per page: 30 items ask once and
        // become 60, then scrolling to item 59 asks again.
        for (int pages = 1; pages <= 2; pages++) {
            list.scrollToPosition(adapter.getItemCount() - 1);
            layout(list);
            assertEquals(pages, asked[0]);
        }
    }

    @Test
    public void appDecorationsSpaceAndPaintTheRows() {
        RecyclerView list = list(notices("一", "二"));
        // This decoration leaves a 4-pixel gap painted blue below each row.
        list.addItemDecoration(new RecycleItemDecoration(host, 0, 4, Color.BLUE));
        RecycleViewLinearItemDecoration gaps = new RecycleViewLinearItemDecoration(host);
        list.addItemDecoration(gaps);
        layout(list);
        View first = list.getChildAt(0);
        assertEquals(first.getBottom() + 4, list.getChildAt(1).getTop());
        // The other decoration insets each row on the right by 5 scaled pixels and paints that
        // strip white, e.g. a scaled density of 2 gives a 10-pixel gap and rows ending at 1070.
        int gap = (int) (5 * host.getResources().getDisplayMetrics().scaledDensity);
        assertEquals(1080 - gap, first.getRight());
        ShadowLegacyCanvas drawn = draw(list);
        assertTrue(painted(drawn, Color.BLUE).contains(new Rect(0, first.getBottom(), 1080, first.getBottom() + 4)));
        assertTrue(painted(drawn, Color.WHITE).contains(new Rect(first.getRight(), 0, 1080, 1920)));
    }

    @Test
    public void noticeAndStatusMessageRowsBind() {
        RecyclerView list = list(notices("运动会通知"));
        View notice = list.getChildAt(0);
        assertEquals("运动会通知", text(notice, R.id.txt_title));
        assertEquals("2024-05-20 09:00:00", text(notice, R.id.txt_time));
        assertEquals("运动会通知的内容", text(notice, R.id.txt_content));

        UserEntity teacher = new UserEntity();
        teacher.setFullName("陈静");
        List<StatusMessageEntity> messages = new ArrayList<>();
        messages.add(new StatusMessageEntity("1", "1", null, "L9", "2024-05-21 08:00:00", null, null, "新学期", null, false, PUSH_MESSAGE_TYPE.NEW_STATUS_FAVOR));
        messages.add(new StatusMessageEntity("2", "1", "M9", null, "2024-05-21 09:00:00", "好的", null, "新学期", null, false, PUSH_MESSAGE_TYPE.NEW_STATUS_COMMENT));
        for (StatusMessageEntity message : messages) {
            message.setFromUser(teacher);
        }
        list = list(new StatusMessageAdapter(host, messages));
        assertEquals("陈静", text(list.getChildAt(0), R.id.txt_name));
        // A like message shows a fixed line instead of a comment, while a comment message shows
        // its text and time.
        assertEquals("赞了这条动态", text(list.getChildAt(0), R.id.txt_content));
        assertEquals("好的", text(list.getChildAt(1), R.id.txt_content));
        assertEquals("2024-05-21 09:00:00", text(list.getChildAt(1), R.id.txt_time));
    }

    @Test
    public void pictureAdaptersShowTheServersPictures() throws Exception {
        ViewPager pager = new ViewPager(host);
        pager.setAdapter(new VideoAdapter(host, Arrays.asList("http://images.example/status/v1.jpg", "http://images.example/status/1.jpg")));
        host.setContentView(pager);
        layout(pager);
        // The video adapter's page shows its cover once the picture loads from the server.
        awaitPicture((ImageView) pager.getChildAt(0).findViewById(R.id.iv_movie));

        FirstTenPictureAdapter firstTen = new FirstTenPictureAdapter(host, R.layout.item_first_ten_picture);
        // The first-ten adapter takes paths without a host.
        firstTen.setItems(Arrays.asList("status/1.jpg", "status/2.jpg"));
        ImageView picture = (ImageView) list(firstTen).getChildAt(1).findViewById(R.id.img_pictures);
        awaitPicture(picture);
        // Each picture is the screen width less 30, divided by 2.5 and truncated, e.g. 1080 gives
        // 420.
        assertEquals((int) ((host.getResources().getDisplayMetrics().widthPixels - 30) / 2.5), picture.getLayoutParams().width);

        StatusPictureAdapter pictures = new StatusPictureAdapter(host);
        pictures.getData().addAll(Arrays.asList("http://images.example/status/4.jpg", "http://images.example/status/5.jpg"));
        RecyclerView grid = list(pictures);
        awaitPicture((ImageView) grid.getChildAt(1));
        // Tapping the second picture opens the viewer at index 1.
        grid.getChildAt(1).performClick();
        assertEquals(1, next(ImageViewerActivity.class).getIntent().getIntExtra("index", -1));
    }

    @Test
    public void statusTwinShowsAStatusAndSendsAComment() throws Exception {
        signIn();
        final StatusEntity[] status = new StatusEntity[1];
        CommentPresenterImpl presenter = new CommentPresenterImpl();
        // onError throws, so any server error fails the test; added and edited statuses are kept
        // for the test to read.
        presenter.attachView(new StatusChangeCallback() {
            @Override public void onStatusAdded(StatusEntity s) {
                status[0] = s;
            }

            @Override public void onStatusRemoved(String statusId) {
            }

            @Override public void onStatusEdited(StatusEntity s) {
                status[0] = s;
            }

            @Override public void onError(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        // The presenter loads status 1 and hands it back through onStatusAdded.
        presenter.loadStatus("1");
        await(() -> status[0] != null);
        // The adapter holds the presenter, so a comment sent from its row goes through it.
        StatusAdapter adapter = new StatusAdapter(host, presenter) { };
        adapter.getData().add(status[0]);
        RecyclerView list = list(adapter);
        View row = list.getChildAt(0);
        assertEquals("陈静", text(row, R.id.txt_creator_name));
        RecyclerView comments = (RecyclerView) row.findViewById(R.id.rcv_comments);
        layout(comments);
        assertTrue(text(comments.getChildAt(0), R.id.txt_comment).endsWith("：谢谢老师！"));

        final StatusEntity shown = status[0];
        row.findViewById(R.id.view_commentMenu).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_comment_input)).setText("明天见");
        input.findViewById(R.id.btn_comment_commit).performClick();
        // The edited status arrives as a new object, so the wait checks for a different reference.
        await(() -> status[0] != shown);
        // The adapter is not updated by itself; the row is rebound with the edited status before
        // the two comments are checked.
        adapter.getData().set(0, status[0]);
        adapter.refresh();
        layout(list);
        comments = (RecyclerView) list.getChildAt(0).findViewById(R.id.rcv_comments);
        layout(comments);
        assertEquals(2, comments.getAdapter().getItemCount());
        assertTrue(text(comments.getChildAt(1), R.id.txt_comment).endsWith("：明天见"));
    }

    @Test
    public void contactTitleHolderBindsItsTitle() {
        View row = LayoutInflater.from(host).inflate(R.layout.item_help, null);
        new ContactTitleHolder(row) { }.bind("老师", 0);
        // The help row's root is itself the TextView the holder fills.
        assertEquals("老师", ((TextView) row).getText().toString());
    }

    @Test
    public void multiChoiceShowsAndKeepsTheTicks() {
        List<ChoiceEntity> choices = Arrays.asList(new ChoiceEntity(1, "小一班", false), new ChoiceEntity(2, "小二班", true),
                new ChoiceEntity(-1, "全选", false));
        MultiChoiceFragment fragment = new MultiChoiceFragment();
        fragment.setChoices(choices);
        // This fragment goes through the framework fragment manager and commitNow, so it is added
        // at once.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.rcv_data);
        layout(list);
        assertEquals("小一班", text(list.getChildAt(0), R.id.txt_choice_title));
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.cbx_choice)).isChecked());
        // Ticking a row's box ticks its ChoiceEntity too.
        list.getChildAt(0).findViewById(R.id.cbx_choice).performClick();
        assertTrue(choices.get(0).isChecked());
        // 全选 gives every choice its tick: ticked, unticked, ticked again.
        for (boolean all : new boolean[] {true, false, true}) {
            list.getChildAt(2).findViewById(R.id.cbx_choice).performClick();
            layout(list);
            for (int i = 0; i < 3; i++) {
                assertEquals(all, choices.get(i).isChecked());
                // Each click on the third choice sets every entity and every box to the same
                // state.
                assertEquals(all, ((CheckBox) list.getChildAt(i).findViewById(R.id.cbx_choice)).isChecked());
            }
        }
    }

    @Test
    public void selectedMenuReportsThePickedItem() {
        final String[] picked = {null};
        SelectedMenuDialogFragment menu = new SelectedMenuDialogFragment();
        menu.setMenuItems(Arrays.asList(new SelectedMenuDialogFragment.MenuItem("拍照"), new SelectedMenuDialogFragment.MenuItem("从相册选择")));
        menu.setOnMenuItemSelectedListener(item -> picked[0] = item.getTitle());
        menu.show(host.getSupportFragmentManager(), "selected");
        idle();
        ListView items = (ListView) menu.getDialog().findViewById(R.id.lsv_menu);
        View second = items.getAdapter().getView(1, null, items);
        assertEquals("从相册选择", ((TextView) second).getText().toString());
        // Picking a row passes its item to the listener and removes the fragment.
        items.performItemClick(second, 1, 1);
        idle();
        assertEquals("从相册选择", picked[0]);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("selected"));
    }

    @Test
    public void aLostConnectionIsToldAsLost() {
        final List<Boolean> told = new ArrayList<>();
        NetworkEvent.NetworkListener listener = new NetworkEvent.NetworkListener() {
            @Override public void onNetworkTypeChanged(boolean isWifi) {
            }

            @Override public void onConnectionChanged(boolean connected) {
                told.add(connected);
            }
        };
        // NetworkEvent.addListener is static, so the listener is removed before the assert to keep
        // it from later tests.
        NetworkEvent.addListener(listener);
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo.DetailedState state : new NetworkInfo.DetailedState[] {NetworkInfo.DetailedState.CONNECTED, NetworkInfo.DetailedState.DISCONNECTED}) {
            // Each pass sets the active network and broadcasts the connectivity change; only the
            // change to disconnected reaches the listener.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_MOBILE, 0, true,
                    state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
            host.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
        }
        NetworkEvent.removeListener(listener);
        assertEquals(Arrays.asList(false), told);
    }

    @Test
    public void footerShowsLoadingThenNoMore() {
        XRecyclerViewFooter footer = new XRecyclerViewFooter(host);
        assertEquals(View.GONE, footer.getVisibility());
        // The footer starts hidden; state 0 shows it with the loading text and the no-more view
        // hidden, and state 2 shows no-more and hides the spinner.
        footer.setState(0);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("正在加载...", text(footer, R.id.txt_loading));
        assertEquals(View.GONE, footer.findViewById(R.id.view_no_more).getVisibility());
        footer.setState(2);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.view_no_more).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.prb_loading).getVisibility());
        // Loading again after "no more" (a refresh) shows the loading text, not the no-more view.
        footer.setState(1);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.txt_loading).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.view_no_more).getVisibility());
    }

    @Test
    public void delayEnableButtonIgnoresTapsForFiveSeconds() {
        DelayEnableButton button = new DelayEnableButton(host);
        final int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);
        // The first click runs and disables the button, so the second is ignored; after 5 seconds
        // of main-looper time it takes clicks again.
        button.performClick();
        button.performClick();
        assertEquals(1, clicks[0]);
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        button.performClick();
        assertEquals(2, clicks[0]);
    }

    @Test
    public void videoSurfacesMadeInCodeReportReady() {
        final List<String> told = new ArrayList<>();
        VideoSurfaceView video = new VideoSurfaceView(host);
        video.setOnSurfaceViewListener(new VideoSurfaceView.OnSurfaceViewListener() {
            @Override public void onSurfaceCreated(SurfaceHolder holder) {
                told.add("video");
            }

            @Override public void onSurfaceDestroyed(SurfaceHolder holder) {
            }
        });
        VideoSurfaceViewSpecial live = new VideoSurfaceViewSpecial(host);
        live.setOnSurfaceViewListener(new VideoSurfaceViewSpecial.OnSurfaceViewListener() {
            @Override public void onSurfaceCreated(SurfaceHolder holder) {
                told.add("live");
            }

            @Override public void onSurfaceDestroyed(SurfaceHolder holder) {
            }
        });
        for (SurfaceView surface : new SurfaceView[] {video, live}) {
            // With no real surface, each holder's callbacks are fired by hand, in the array's
            // order.
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
            }
        }
        assertEquals(Arrays.asList("video", "live"), told);
        assertTrue(video.isSurfaceReady() && live.isSurfaceReady());
    }

    @Test
    public void lineEditTextIsUnderlined() {
        LineEditText field = new LineEditText(host, null);
        // At 300 by 100 the field draws one underline at y 98 ending at x 298, two pixels in from
        // the bottom and right edges.
        field.layout(0, 0, 300, 100);
        ShadowLegacyCanvas drawn = draw(field);
        assertEquals(1, drawn.getLinePaintHistoryCount());
        assertEquals(98f, drawn.getDrawnLine(0).startY, 0f);
        assertEquals(298f, drawn.getDrawnLine(0).stopX, 0f);
    }
}
