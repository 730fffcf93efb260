/*
 * Robolectric tests for xui library screens and for widgets from other libraries that the app
 * uses: picking a contact from the device's phone book, the letter side bar, the caching video
 * player, download replacement, a tinted status bar, a navigation transition, a circular menu and
 * a plain GET request. PhoneBook registers as the contacts provider so the contact picker reads
 * fixed rows. The video tests fire the surface callbacks by hand and stop and restart the server
 * in the inherited field, reading the player's cache file by the path the test builds from the
 * URL.
 */
package com.daltaria.orangeparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.alviro.xui.activity.SelectContactActivity;
import cn.alviro.xui.activity.TintedStatusBarActivity;
import cn.alviro.xui.activity.VideoPlayerActivity;
import cn.alviro.xui.cache.CacheManager;
import cn.alviro.xui.cache.DownloadTask;
import cn.alviro.xui.fragment.menu.MenuItemEntity;
import cn.alviro.xui.util.Md5Util;
import cn.alviro.xui.widget.VideoSurfaceView;

import com.daltaria.orangeparent.activity.ContactListActivity;
import com.daltaria.stubserver.ApiServer;
import com.oguzdev.circularfloatingactionmenu.library.animation.CircularMenuAnimator;
import com.oguzdev.circularfloatingactionmenu.library.menu.MenuItem;
import com.tencent.net.NetConfig;
import com.tencent.net.model.HttpResponse;
import com.tencent.net.model.RequestParams;
import com.tencent.net.task.TaskManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XuiScreensTest extends AppTestCase {

    /** The device's phone book: id, name, numbers as typed in. */
    private static final String[][] PHONE_BOOK = {{"1", "张三", "138-0013 8000"}, {"2", "李四", "010-1234567", "139 0000 1111"}};

    /** The device's contacts provider, answering the two queries a contacts reader makes. */
    private static class PhoneBook extends ContentProvider {
        /**
         * The phone-number URI returns one NUMBER row per number of the contact whose id matches a
         * selection of exactly the form "contact_id = N"; any other URI lists every contact with
         * HAS_PHONE_NUMBER set to "1".
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean phones = uri.equals(Phone.CONTENT_URI);
            MatrixCursor cursor = new MatrixCursor(phones ? new String[]{Phone.NUMBER}
                    : new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
            for (String[] c : PHONE_BOOK) {
                if (!phones) cursor.addRow(new Object[]{c[0], c[1], "1"});
                else if (selection.equals(Phone.CONTACT_ID + " = " + c[0])) {
                    for (String number : Arrays.copyOfRange(c, 2, c.length)) cursor.addRow(new Object[]{number});
                }
            }
            return cursor;
        }

        /**
         * The remaining operations go unused by the reader and change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickANumberFromTheDeviceContacts() throws Exception {
        // Registering under the contacts authority routes the screen's queries to PhoneBook.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneBook());
        SelectContactActivity screen = launch(SelectContactActivity.class, new Intent());
        // At launch the screen requests the permission with code 15; the test grants it and
        // delivers the result itself, as the system would once the user accepts.
        assertEquals(15, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        screen.onRequestPermissionsResult(15, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        final ListView list = (ListView) screen.findViewById(R.id.xui_list_view);
        // The landline is not a mobile number and is left out.
        await(() -> list.getCount() == 2 && list.getChildCount() == 2);
        assertEquals("13800138000", ((TextView) list.getChildAt(0).findViewById(R.id.txt_phone_number)).getText().toString());
        // Picking a contact finishes the screen with result code 100 and a MenuItemEntity under
        // "contact" holding the name and the cleaned number.
        shadowOf(list).clickFirstItemContainingText("李四");
        assertEquals(100, shadowOf(screen).getResultCode());
        MenuItemEntity picked = (MenuItemEntity) shadowOf(screen).getResultIntent().getSerializableExtra("contact");
        assertEquals("李四 13900001111", picked.getName() + " " + picked.getPhoneNumber());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sideBarShowsTheTouchedLetter() throws Exception {
        // The contact list screen needs a signed-in user.
        signIn();
        ContactListActivity contacts = launch(ContactListActivity.class, null);
        View bar = contacts.findViewById(R.id.view_letter_index);
        TextView letter = (TextView) contacts.findViewById(R.id.txt_letter);
        // "Z" is the 26th of the 27 rows.
        float y = bar.getHeight() * 25.5f / 27;
        // A DOWN shows the touched letter in the centre label; the UP hides it again as INVISIBLE.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("Z", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals(View.INVISIBLE, letter.getVisibility());
    }

    /** Opens the player on the video as a caller would, the surface ready at once; waits until it plays. */
    private void play(String url) throws Exception {
        final VideoPlayerActivity screen = launch(VideoPlayerActivity.class, new Intent().putExtra("video_url", url));
        VideoSurfaceView video = (VideoSurfaceView) screen.findViewById(R.id.view_video);
        // No real surface exists in the test, so surfaceCreated is called on each registered
        // callback by hand.
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(video.getHolder());
        }
        // Playing shows as the cover gone and the waiting spinner hidden.
        await(() -> screen.findViewById(R.id.img_video_cover).getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.prb_waiting).getVisibility());
    }

    @Test
    public void playAVideoDownloadedFromTheServerThenFromTheCache() throws Exception {
        String url = "http://images.example/status/v1.mp4";
        // The downloaded file's path is the temp directory plus the MD5 of the URL plus ".tep";
        // registering media info for that path lets Robolectric's player prepare it.
        String file = CacheManager.getInstance().getTempDirectory() + Md5Util.stringMd5(url) + ".tep";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(2000, 0));
        play(url);
        // The cached file must hold exactly the server's bytes.
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/files/status/v1.mp4")),
                Files.readAllBytes(new File(file).toPath())));
        // With the server stopped, the second play can only come from the cache; the server is
        // started again and stored back in the inherited field.
        server.stop();
        play(url);
        server = ApiServer.start();
    }

    @Test
    public void aSecondDownloadOfAUrlCancelsTheFirstAfterAGarbageCollection() throws Exception {
        // A file the server does not have: the first download never completes the cache before the second.
        String url = "http://images.example/status/missing.jpg";
        // The second argument is null in both calls; the collection runs between them, and the
        // private flag "cancelled" is read by reflection.
        DownloadTask first = CacheManager.getInstance().download(url, null);
        System.gc();
        CacheManager.getInstance().download(url, null);
        Field cancelled = DownloadTask.class.getDeclaredField("cancelled");
        cancelled.setAccessible(true);
        assertTrue((Boolean) cancelled.get(first));
    }

    /** A cached video cut short is downloaded again, not played, when the surface comes after the lookup. */
    @Test
    public void aCutShortCachedVideoIsNotPlayed() throws Exception {
        String url = "http://images.example/status/v1.mp4";
        String file = CacheManager.getInstance().getTempDirectory() + Md5Util.stringMd5(url) + ".tep";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(2000, 0));
        play(url);
        // Truncating the cached file to 100 bytes leaves a file that exists but is incomplete.
        try (RandomAccessFile cut = new RandomAccessFile(file, "rw")) {
            cut.setLength(100);
        }
        // The download again cannot finish: the cached file stays cut short.
        server.stop();
        VideoPlayerActivity screen = launch(VideoPlayerActivity.class, new Intent().putExtra("video_url", url));
        // Waiting for the spinner before creating the surface makes the cache lookup finish first,
        // the order this test is about.
        await(() -> screen.findViewById(R.id.prb_waiting).getVisibility() == View.VISIBLE);
        VideoSurfaceView video = (VideoSurfaceView) screen.findViewById(R.id.view_video);
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(video.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second later the cover still shows, so nothing was played.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_video_cover).getVisibility());
        server = ApiServer.start();
    }

    /**
     * A minimal subclass that only supplies a header layout, so the base screen can be built on
     * its own.
     */
    public static class TintedActivity extends TintedStatusBarActivity {
        @Override protected int getContentLayout() {
            return R.layout.xui_view_head;
        }
    }

    @Test
    public void tintedScreenHasTheHeaderBackgroundUnderATranslucentStatusBar() {
        TintedActivity screen = Robolectric.buildActivity(TintedActivity.class).setup().get();
        // The window carries the translucent-status flag, and the tint is the decor view's last
        // child, visible with the header background drawable.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        View tint = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(View.VISIBLE, tint.getVisibility());
        assertEquals(R.drawable.xui_head_background, shadowOf(tint.getBackground()).getCreatedFromResId());
    }

    @Test
    public void navigationTransitionScalesTheLabel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        final TextView label = new TextView(activity);
        label.setText("首页");
        root.addView(label);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // The helper class is not public, so it is built and its beginDelayedTransition called
        // through reflection.
        Constructor<?> helper = Class.forName("android.support.design.internal.NavigationTransitionHelper").getDeclaredConstructor();
        helper.setAccessible(true);
        Object transition = helper.newInstance();
        Method begin = transition.getClass().getDeclaredMethod("beginDelayedTransition", ViewGroup.class);
        begin.setAccessible(true);
        final List<Float> drawn = new ArrayList<>();
        // The pre-draw listener records scaleX each frame, so values mid-animation are caught.
        root.getViewTreeObserver().addOnPreDrawListener(() -> drawn.add(label.getScaleX()));
        begin.invoke(transition, root);
        label.setScaleX(0.5f);
        label.setScaleY(0.5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A drawn scale strictly between 0.5 and 1 shows the change was animated, while scaleY
        // ends at its 0.5 target.
        assertTrue(drawn.toString(), drawn.stream().anyMatch(scale -> scale > 0.5f && scale < 1f));
        assertEquals(0.5f, label.getScaleY(), 0);
    }

    @Test
    public void circularMenuOpensItemsOutAndClosesThemBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        final MenuItem item = new MenuItem();
        item.view = new View(activity);
        item.x = 150;
        item.y = 40;
        item.width = 40;
        item.height = 40;
        root.addView(item.view, new FrameLayout.LayoutParams(40, 40));
        // The subclass's initialiser adds the item to the animator's menuItems.
        CircularMenuAnimator menu = new CircularMenuAnimator() {{ menuItems.getItems().add(item); }};
        Point button = new Point(100, 300);
        menu.open(button);
        // Opening runs an animation; a second later the item sits at its own margins 150,40 with
        // full alpha, and closing leaves it GONE.
        assertTrue(menu.isAnimating());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) item.view.getLayoutParams();
        assertEquals("150,40 1.0", at.leftMargin + "," + at.topMargin + " " + item.view.getAlpha());
        assertFalse(menu.isAnimating());
        menu.close(button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, item.view.getVisibility());
        assertFalse(menu.isAnimating());
    }

    @Test
    public void requestTaskGetsTheAnswerFromTheServer() {
        // A LinkedHashMap keeps the query order appType then platform; the GET must come back 200
        // with the version field in its body.
        TaskManager tasks = new TaskManager(RuntimeEnvironment.getApplication(), new NetConfig("http://", "api.example", ""), "net");
        Map<String, String> query = new LinkedHashMap<>();
        query.put("appType", "P");
        query.put("platform", "android");
        HttpResponse answer = tasks.executeGet(new RequestParams("version", "GET", "v1/app/version", query));
        assertEquals(200, answer.code);
        assertTrue(answer.body, answer.body.contains("\"versionNo\":\"2.1.0\""));
    }
}
