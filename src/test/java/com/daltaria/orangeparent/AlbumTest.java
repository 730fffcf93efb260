/*
 * Robolectric tests that drive the time-photo album, its publish screen and the signed-in user's
 * own status list through taps, swipes and the picture picker, then check the rows against what
 * the test server was given. Helpers cover each step: fromMineTab reaches a screen through the
 * main activity, takePicture writes a JPEG into the camera folder, pickPicture runs the picker and
 * hands its result back to the album, and swipeToEnd and turn fake finger drags. Loads finish off
 * the test thread, so each check after an action polls with await, and the main looper is idled
 * wherever posted work must run first.
 */
package com.daltaria.orangeparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltaria.orangeparent.activity.MainActivity;
import com.daltaria.orangeparent.activity.PublishTimePhotoActivity;
import com.daltaria.orangeparent.activity.TimePhotoActivity;
import com.daltaria.orangeparent.activity.UserStatusActivity;
import com.daltaria.orangeparent.adapter.TimePhotoAdapter;
import com.daltaria.orangeparent.widget.wheelview.WheelView;
import com.daltaria.orangeshare.callback.CompleteCallback;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.entity.TimePhotoEntity;
import com.daltaria.orangeshare.model.provider.TimePhotoProvider;
import com.daltaria.orangeshare.presenter.impl.PhotoSavePresenterImpl;
import com.daltaria.orangeshare.status.StatusAdapter;
import com.daltaria.orangeshare.status.StatusRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class AlbumTest extends AppTestCase {

    /** The seeded parent 张敏 (13800000003) has no time photos yet. */
    private static final String NEW_PARENT = "P13800000003";

    /** Opens an item of the mine tab and brings up the screen it starts. */
    private <T extends Activity> T fromMineTab(int item, Class<T> type) throws Exception {
        MainActivity home = launch(MainActivity.class, null);
        click(home, R.id.txt_tab_mine);
        // The mine tab is clicked first so the item exists to be clicked; next then returns the
        // screen that click started, as the given type.
        click(home, item);
        return next(type);
    }

    @SuppressWarnings("unchecked")
    private List<TimePhotoEntity> photos(TimePhotoActivity album) {
        // Goes through the adapter on every call, so each poll inside an await sees whatever data
        // the adapter holds at that moment.
        return ((TimePhotoAdapter) ((RecyclerView) album.findViewById(R.id.rcv_photos)).getAdapter()).getData();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A finger drags the list up slowly by far more than it holds, and lets go. */
    private void swipeToEnd(RecyclerView list) {
        // All events share the down time t. Moves come 50 ms apart and 500 px higher each time, so
        // after 40 steps the finger sits at 400 - 40*500 = -19600.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 40; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, 400 - i * 500, 0));
        }
        // A repeat of the end point at t+2100, 100 ms after the last step, means the finger pauses
        // before it lifts at the same spot.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_MOVE, 100, 400 - 40 * 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, 100, 400 - 40 * 500, 0));
        // Runs work the drag posted, such as a load of the next page, before the caller starts
        // awaiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture in the device's camera folder, with the EXIF date the camera wrote (or none). */
    private File takePicture(String name, String exifDate) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        // The camera folder may not exist yet in the test environment, and FileOutputStream cannot
        // create missing parents.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The width depends on the name length, so pictures with names of different lengths
            // differ in size: IMG_1.jpg is 73x48 and IMG_22.jpg is 74x48.
            Bitmap.createBitmap(64 + name.length(), 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (exifDate != null) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            // EXIF dates use colons, as in "2023:06:01 10:20:30", which the publish screen later
            // shows as 2023-06-01.
            exif.setAttribute(ExifInterface.TAG_DATETIME, exifDate);
            exif.saveAttributes();
        }
        // Marks the file as just written; pickPicture relies on the newest picture being in row 0.
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    /** Taps the album's "+", picks the newest picture and returns the publish screen it opens. */
    private PublishTimePhotoActivity pickPicture(TimePhotoActivity album) throws Exception {
        // The grant comes before the tap, so no permission request stands between the "+" and the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(album, R.id.img_head_right);
        // Robolectric only records the started intent, so the picker is built by hand from that
        // same intent.
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        // The content view's first child, and then that child's second child, is taken to be the
        // picture list; row 0 is then clicked as the newest picture.
        ListView pictures = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        pictures.performItemClick(null, 0, 0);
        // Passes the picker's result code and intent to the album as an activity result, which is
        // what opens the publish screen that next returns.
        shadowOf(album).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return next(PublishTimePhotoActivity.class);
    }

    /** Drags a wheel of the date picker up by this many rows (down for a negative count). */
    private void turn(View dialog, int wheelId, int rows) {
        WheelView wheel = (WheelView) dialog.findViewById(wheelId);
        // One row is 36 sp. For rows = -1 at a scaledDensity of 1, dy is -36, so the finger moves
        // from y=200 to 236, which is downward.
        float dy = 36 * wheel.getResources().getDisplayMetrics().scaledDensity * rows;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        // The move comes 50 ms after the down and the lift 10 ms later, all at the shifted spot.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200 - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 200 - dy, 0));
    }

    @Test
    public void albumListsPhotosPageByPageAndOpensThePublishScreen() throws Exception {
        // Nine added photos plus the three the account already has make twelve. The first page
        // stops at ten, so the swipe must bring exactly the last two.
        signIn();
        for (int i = 1; i <= 9; i++) {
            // i stays a single digit, so the dates run 2023-01-01 to 2023-01-09 and are all valid.
            server.addPhoto("P13800000001", "album/4.jpg", "2023-01-0" + i, "旧照片" + i);
        }
        TimePhotoActivity album = fromMineTab(R.id.view_time_photo, TimePhotoActivity.class);
        RecyclerView list = (RecyclerView) album.findViewById(R.id.rcv_photos);
        await(() -> photos(album).size() == 10);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2024-05-05", text(first, R.id.txt_take_date));
        assertEquals("幼儿园的小菜园", text(first, R.id.txt_content));
        // Pictures load asynchronously after the row is bound, so the drawable is polled rather
        // than checked once.
        await(() -> ((ImageView) first.findViewById(R.id.img_photo)).getDrawable() != null);
        assertEquals(View.GONE, album.findViewById(R.id.view_empty).getVisibility());
        // The second page holds the two oldest photos.
        swipeToEnd(list);
        await(() -> photos(album).size() == 12);
        // Index 11 is the last row and holds the oldest date, which shows the album lists newest
        // first across pages.
        assertEquals("2023-01-01", photos(album).get(11).getTakeDate());

        File picture = takePicture("IMG_1.jpg", null);
        PublishTimePhotoActivity publish = pickPicture(album);
        // The publish screen gets the picked file's absolute path in the "image_path" extra.
        assertEquals(picture.getAbsolutePath(), publish.getIntent().getStringExtra("image_path"));
    }

    @Test
    public void photoAtAnHttpsAddressKeepsItsAddress() throws Exception {
        signIn("13800000003");
        server.addPhoto(NEW_PARENT, "https://images.example/album/4.jpg", "2024-05-06", "https地址的照片");
        TimePhotoActivity album = fromMineTab(R.id.view_time_photo, TimePhotoActivity.class);
        await(() -> photos(album).size() == 1);
        // An exact match shows that a full https address is passed through without being rewritten
        // against a base address.
        assertEquals("https://images.example/album/4.jpg", photos(album).get(0).getPhotoUrl());
    }

    @Test
    public void newParentAddsTwoPhotosWithTheirDates() throws Exception {
        signIn("13800000003");
        TimePhotoActivity album = fromMineTab(R.id.view_time_photo, TimePhotoActivity.class);
        // A parent with no photos sees the empty view, and it stays visible until the first
        // upload.
        await(() -> album.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);

        // The camera's EXIF date is taken.
        takePicture("IMG_1.jpg", "2023:06:01 10:20:30");
        PublishTimePhotoActivity publish = pickPicture(album);
        // The EXIF value "2023:06:01 10:20:30" becomes the date 2023-06-01, and the time part is
        // dropped.
        assertEquals("2023-06-01", text(publish.getWindow().getDecorView(), R.id.select_time));
        type(publish, R.id.edt_input, "第一次游泳");
        // The counter shows typed characters out of 100; the five characters typed give 5/100.
        assertEquals("5/100", text(publish.getWindow().getDecorView(), R.id.txt_input_count));
        click(publish, R.id.txt_head_right);
        await(() -> publish.isFinishing() && "照片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> photos(album).size() == 1);

        // No EXIF date: today is shown, and the parent turns the year wheel back one year.
        takePicture("IMG_22.jpg", null);
        PublishTimePhotoActivity second = pickPicture(album);
        // LocalDate.toString gives yyyy-MM-dd, the same form the date field uses.
        assertEquals(LocalDate.now().toString(), text(second.getWindow().getDecorView(), R.id.select_time));
        click(second, R.id.select_time);
        // Lets the dialog fragment commit, so findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        View picker = ((DialogFragment) second.getSupportFragmentManager().findFragmentByTag("select_time"))
                .getDialog().getWindow().getDecorView();
        // With rows = -1 the drag goes down by one row, which moves the year wheel back by one.
        turn(picker, R.id.year, -1);
        picker.findViewById(R.id.img_confirm).performClick();
        String lastYear = LocalDate.now().minusYears(1).toString();
        assertEquals(lastYear, text(second.getWindow().getDecorView(), R.id.select_time));
        type(second, R.id.edt_input, "去年的今天");
        click(second, R.id.txt_head_right);
        await(() -> second.isFinishing());
        await(() -> photos(album).size() == 2);
        assertEquals(View.GONE, album.findViewById(R.id.view_empty).getVisibility());

        // Opened again, the album lists both from the server, latest date first, pictures served back.
        TimePhotoActivity again = launch(TimePhotoActivity.class, null);
        await(() -> photos(again).size() == 2);
        assertEquals(lastYear + " 去年的今天", photos(again).get(0).getTakeDate() + " " + photos(again).get(0).getContent());
        assertEquals("2023-06-01 第一次游泳", photos(again).get(1).getTakeDate() + " " + photos(again).get(1).getContent());
        RecyclerView list = (RecyclerView) again.findViewById(R.id.rcv_photos);
        // Row 1 is the older photo; its image must also load from the server's copy.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2023-06-01", text(row, R.id.txt_take_date));
        await(() -> ((ImageView) row.findViewById(R.id.img_photo)).getDrawable() != null);
    }

    @Test
    public void photoUploadedWithoutACallbackShowsInTheOpenAlbum() throws Exception {
        signIn("13800000003");
        TimePhotoActivity album = launch(TimePhotoActivity.class, null);
        await(() -> album.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
        File picture = takePicture("IMG_1.jpg", null);
        // The arguments are path, content, take date and a null callback. The open album still
        // gains the row, because it shares the model that TimePhotoProvider hands out.
        TimePhotoProvider.getInstance().getTimePhoto().uploadTimePhoto(picture.getAbsolutePath(), "第一次游泳", "2023-06-01", null);
        await(() -> photos(album).size() == 1);
        assertEquals("第一次游泳", photos(album).get(0).getContent());
    }

    @Test
    public void photoWithoutDateOrPictureIsRefused() throws Exception {
        signIn("13800000003");
        File picture = takePicture("IMG_1.jpg", null);
        PublishTimePhotoActivity publish = launch(PublishTimePhotoActivity.class,
                new Intent().putExtra("image_path", picture.getAbsolutePath()));
        ((TextView) publish.findViewById(R.id.select_time)).setText("");
        click(publish, R.id.txt_head_right);
        assertEquals("未知错误-100", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(publish.isFinishing());

        // Without a picture the screen closes at once; the presenter refuses one all the same.
        assertTrue(launch(PublishTimePhotoActivity.class, new Intent()).isFinishing());
        // A one-element array lets the anonymous callback record the code it receives.
        int[] refused = {0};
        PhotoSavePresenterImpl presenter = new PhotoSavePresenterImpl();
        presenter.attachView(new CompleteCallback() {
            @Override public void onDone() {
            }

            @Override public void onError(int code, String message) {
                refused[0] = code;
            }
        });
        TimePhotoEntity photo = new TimePhotoEntity();
        photo.setTakeDate("2024-01-01");
        // The entity has a date but no picture, and the presenter still reports -100 through
        // onError.
        presenter.uploadPhoto(photo);
        assertEquals(-100, refused[0]);

        TimePhotoActivity album = launch(TimePhotoActivity.class, null);
        // The album is still empty, which shows that neither refused save reached the server.
        await(() -> album.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void ownStatusesOnlyPageByPageWithTheFeedsActions() throws Exception {
        // Nine statuses are added for this parent and one for another. Ten load first and one more
        // after the swipe, and every sender must be this parent.
        signIn("13800000003");
        for (int i = 1; i <= 9; i++) {
            server.addStatus(NEW_PARENT, "张丽的一天" + i);
        }
        server.addStatus("P13800000001", "王芳的动态");
        UserStatusActivity mine = fromMineTab(R.id.view_mine_status, UserStatusActivity.class);
        // The adapter is private and is read by reflection. statuses is fetched once and then
        // polled, so the test expects the adapter to keep adding to this same list.
        Field field = UserStatusActivity.class.getDeclaredField("adapter");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<StatusEntity> statuses = ((StatusAdapter) field.get(mine)).getData();
        await(() -> statuses.size() == 10);
        RecyclerView list = ((StatusRecyclerView) mine.findViewById(R.id.view_status_list)).getStatusRecyclerView();
        swipeToEnd(list);
        await(() -> statuses.size() == 11);
        assertEquals("5", statuses.get(10).getStatusId());
        // Across the page boundary, id 10 ends the first page and id 5 opens the second.
        assertEquals("10", statuses.get(9).getStatusId());
        for (StatusEntity status : statuses) {
            assertEquals(NEW_PARENT, status.getSender().getUserId());
        }
        // The next page is empty: after it, the list's layout passes ask for no more.
        String personal = "/v1/status/search-personal/";
        // Requests are counted before and after the swipe. The swipe must add at least one, and
        // the layouts that follow must add none.
        long asked = server.requests(personal);
        swipeToEnd(list);
        await(() -> server.requests(personal) > asked);
        long last = server.requests(personal);
        // Five rounds of a 100 ms sleep, a looper idle and a layout pass give any delayed load a
        // chance to fire before the count is compared.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            layout(list);
        }
        assertEquals(last, server.requests(personal));

        // Scrolling back to the top lays out row 1 again, so its view holder exists.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 follows the refresh header: like it, then share it.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("张敏", text(row, R.id.txt_creator_name));
        row.findViewById(R.id.view_likeMenu).performClick();
        // The holder is looked up again on every poll, because rebinding after the like may give
        // row 1 a different view.
        await(() -> "1".equals(text(list.findViewHolderForAdapterPosition(1).itemView, R.id.txt_like_number)));
        Thread.sleep(400);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_shareMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share action shows a dialog fragment tagged "share"; the test requires that its
        // dialog is visible.
        DialogFragment share = (DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("share");
        assertTrue(share.getDialog().isShowing());
    }
}
