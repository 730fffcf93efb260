/*
 * Robolectric tests of publishing from home: pictures with text, a recorded video, the
 * nine-picture limit, an empty post and a failed upload. Before each test, openHome signs in,
 * opens home and waits for its feed. publishMenu opens the publish screens, takePictures writes
 * JPEG files into DCIM for pickPictures to choose, and tile and row lay out grids and the feed to
 * reach their views. openCamera and hold fake a back camera, its preview surface and a held record
 * button. Results are checked in home's status list and feed rows, and uploaded files are fetched
 * back from their URLs to compare bytes.
 */
package com.daltaria.orangeparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltaria.orangeparent.activity.CameraActivity;
import com.daltaria.orangeparent.activity.MainActivity;
import com.daltaria.orangeparent.activity.PublishStatusActivity;
import com.daltaria.orangeparent.activity.PublishVideoActivity;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.model.dao.DaoSessionProvider;
import com.daltaria.orangeshare.model.dao.StatusEntityDao;
import com.daltaria.orangeshare.status.StatusRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PublishTest extends AppTestCase {

    /**
     * Set in openHome for every test; the menu, feed and status helpers all read it.
     */
    private MainActivity home;

    @Before
    public void openHome() throws Exception {
        signIn();
        home = launch(MainActivity.class, null);
        await(() -> statuses(home).size() >= 10);
    }

    /** The home's publish menu: item 0 publishes pictures, item 1 records a video. */
    private void publishMenu(int item) {
        // The head's right button opens the menu; idling the main looper lets the dialog fragment
        // appear before it is looked up by its tag.
        click(home, R.id.txt_head_right);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("publish_menu");
        ListView items = (ListView) menu.getDialog().findViewById(R.id.lsv_menu);
        // Clicks the list item with a view the adapter builds, so the menu's item listener gets a
        // real view and position.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, 0);
    }

    /** Pictures taken with the device's camera, oldest first; each differs from the others. */
    private void takePictures(int count) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "IMG_" + i + ".jpg");
            // Widths of 64 + i pixels make every file's content different.
            Bitmap bitmap = Bitmap.createBitmap(64 + i, 48, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Modification times grow with i (1,000,000 ms for IMG_0, 3,000,000 ms for IMG_2), so
            // the files are ordered by index by age.
            file.setLastModified(1000000L * (i + 1));
        }
    }

    /** The laid-out tile at this position of the grid. */
    private View tile(RecyclerView grid, int position) {
        // Measures at exactly 1080 px wide and at most 4000 px tall, then lays out, so view
        // holders exist for the tiles.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the picker from the add tile, ticks the first pictures it lists and returns them. */
    private void pickPictures(PublishStatusActivity publish, int count) {
        RecyclerView grid = (RecyclerView) publish.findViewById(R.id.rcv_pictures);
        // The add tile is the adapter's last item; clicking its image starts the picker for a
        // result.
        tile(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.img_picture).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        // The test relies on the picker's layout: child 1 of the content root is the picture list
        // and child 0 is the control that confirms the choice.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        for (int i = 0; i < count; i++) {
            list.performItemClick(null, i, 0);
        }
        root.getChildAt(0).performClick();
        // Hands the picker's result code and intent back to the publish screen, as if the picker
        // had returned.
        shadowOf(publish).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The laid-out feed row of the status at this index. */
    private View row(int index) {
        XRecyclerView list = ((StatusRecyclerView) home.findViewById(R.id.view_home)).getStatusRecyclerView();
        layout(list);
        // Rows follow the refresh header and the home header.
        return list.findViewHolderForAdapterPosition(index + 2).itemView;
    }

    /**
     * Reads the progress bar's private progress field by reflection; getDeclaredField only finds a
     * field declared on the bar's own runtime class.
     */
    private int progress(Dialog dialog) throws Exception {
        Field field = dialog.findViewById(R.id.prb_load).getClass().getDeclaredField("progress");
        field.setAccessible(true);
        return field.getInt(dialog.findViewById(R.id.prb_load));
    }

    private byte[] fetch(String url) throws Exception {
        return new URL(url).openStream().readAllBytes();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishTwoPicturesAndTextToTheTopOfTheFeed() throws Exception {
        takePictures(3);
        publishMenu(0);
        PublishStatusActivity publish = next(PublishStatusActivity.class);
        RecyclerView grid = (RecyclerView) publish.findViewById(R.id.rcv_pictures);
        pickPictures(publish, 3);
        // Three pictures and the add tile; the middle one is taken away again.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertNotNull(((ImageView) tile(grid, 0).findViewById(R.id.img_picture)).getDrawable());
        // Removing the middle picture leaves two pictures and the add tile.
        tile(grid, 1).findViewById(R.id.img_delete).performClick();
        assertEquals(3, grid.getAdapter().getItemCount());
        type(publish, R.id.edt_input, "今天好开心😀");
        click(publish, R.id.txt_head_right);
        // The latest dialog after clicking publish is the progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("正在发布…", ((TextView) progress.findViewById(R.id.txt_content)).getText().toString());
        // Reported from the upload thread: the toast is posted, then the screen finishes.
        await(() -> publish.isFinishing() && "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once publishing has finished, the progress bar shows 100.
        assertEquals(100, progress(progress));
        // Sent with the emoji as a character reference, shown as typed.
        await(() -> "今天好开心&#128512;".equals(statuses(home).get(0).getContent()));
        TextView content = (TextView) ((ViewGroup) row(0).findViewById(R.id.txt_status_content)).getChildAt(0);
        assertEquals("今天好开心😀", content.getText().toString());
        List<String> pictures = statuses(home).get(0).getPicturePath();
        assertEquals(2, pictures.size());
        // The two uploaded files differ byte for byte, so two distinct pictures were sent and not
        // one picture twice.
        assertFalse(Arrays.equals(fetch(pictures.get(0)), fetch(pictures.get(1))));
        RecyclerView shown = (RecyclerView) row(0).findViewById(R.id.rcv_picture);
        for (int i = 0; i < 2; i++) {
            ImageView picture = (ImageView) tile(shown, i);
            // Each shown picture tile must get a drawable once its download has finished.
            await(() -> picture.getDrawable() != null);
        }
    }

    /** Opens the camera screen from the publish menu, with a back camera and its preview surface made. */
    private CameraActivity openCamera() throws Exception {
        // Registers a back-facing camera with id 0, so the camera screen has a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Every media source reports a 1500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        publishMenu(1);
        CameraActivity camera = next(CameraActivity.class);
        SurfaceView surface = (SurfaceView) camera.findViewById(R.id.view_preview);
        // Calls surfaceCreated on each registered callback by hand, which is how the preview
        // surface becomes ready in this test.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return camera;
    }

    @Test
    public void recordAndPublishAVideo() throws Exception {
        CameraActivity camera = openCamera();
        // A new user is asked for the camera, microphone and storage first.
        ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();
        // One request, code 16, for three permissions, each answered with 0, the value of
        // PERMISSION_GRANTED.
        assertEquals(16, asked.requestCode);
        assertEquals(3, asked.requestedPermissions.length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        camera.onRequestPermissionsResult(16, asked.requestedPermissions, new int[] {0, 0, 0});
        View start = camera.findViewById(R.id.img_start);
        long t = SystemClock.uptimeMillis();
        start.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The finger stays down for 2.5 s of the wall clock the camera screen times with.
        for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Each pass sleeps 20 ms of real time and also moves the main looper 20 ms, so both
            // clocks advance about 2.5 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(View.VISIBLE, camera.findViewById(R.id.view_video_recording).getVisibility());
        // The release carries an event time 2500 ms after the press.
        start.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.view_menu_result).getVisibility());
        click(camera, R.id.img_ok);
        PublishVideoActivity publish = next(PublishVideoActivity.class);
        // The recorded file's path arrives in the videoUrl extra and must already exist on disk.
        String video = publish.getIntent().getStringExtra("videoUrl");
        assertTrue(new File(video).exists());
        // What the device's encoder would have written into the file, and its first frame.
        byte[] recorded = "recorded mp4".getBytes();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(recorded);
        }
        // A frame at time 0 lets the app build the video cover from this file.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video), 0,
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        type(publish, R.id.edt_input, "小班的早操");
        click(publish, R.id.txt_head_right);
        await(() -> publish.isFinishing() && "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> "小班的早操".equals(statuses(home).get(0).getContent()));
        // The uploaded video must match exactly the bytes written into the file.
        assertTrue(Arrays.equals(recorded, fetch(statuses(home).get(0).getVideoPath())));
        ImageView cover = (ImageView) row(0).findViewById(R.id.img_video_cover);
        // The feed row shows the video cover, and its image fills in once loaded.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.view_video_cover).getVisibility());
        await(() -> cover.getDrawable() != null);
    }

    /** Holds the record button down for this many ms of the wall clock the camera screen times with. */
    private static void hold(CameraActivity camera, long ms) throws Exception {
        View start = camera.findViewById(R.id.img_start);
        long t = SystemClock.uptimeMillis();
        start.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        start.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void aDiscardedTakeLeavesTheCameraToRecordAgainOnReturn() throws Exception {
        // Permissions are granted up front, so the camera screen asks for nothing and recording
        // can start at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraActivity camera = openCamera();
        // A 1.5 s take is recorded and then thrown away with cancel.
        hold(camera, 1500);
        click(camera, R.id.img_cancel);
        // The user leaves the screen and comes back: the surface goes and is made again.
        SurfaceView surface = (SurfaceView) camera.findViewById(R.id.view_preview);
        Set<SurfaceHolder.Callback> callbacks = shadowOf(surface).getFakeSurfaceHolder().getCallbacks();
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceDestroyed(surface.getHolder());
        }
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceCreated(surface.getHolder());
        }
        // After the surface has been destroyed and made again, a second take must record and open
        // the publish screen with an existing file.
        hold(camera, 1500);
        click(camera, R.id.img_ok);
        PublishVideoActivity publish = next(PublishVideoActivity.class);
        assertTrue(new File(publish.getIntent().getStringExtra("videoUrl")).exists());
    }

    @Test
    public void theNinthPictureTakesTheAddTileAway() throws Exception {
        takePictures(9);
        publishMenu(0);
        PublishStatusActivity publish = next(PublishStatusActivity.class);
        pickPictures(publish, 9);
        RecyclerView grid = (RecyclerView) publish.findViewById(R.id.rcv_pictures);
        // Nine pictures fill the grid with no add tile: 9 items, the last one a picture with its
        // delete control shown.
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tile(grid, 8).findViewById(R.id.img_delete).getVisibility());
    }

    @Test
    public void nothingToPublishIsRefused() throws Exception {
        publishMenu(0);
        PublishStatusActivity publish = next(PublishStatusActivity.class);
        // Only spaces, with no pictures, counts as nothing to publish.
        type(publish, R.id.edt_input, "   ");
        click(publish, R.id.txt_head_right);
        assertEquals("请输入文字或选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        // No publishing dialog came up (the latest is the publish menu).
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.prb_load));
    }

    @Test
    public void failedUploadKeepsTheDraft() throws Exception {
        takePictures(1);
        publishMenu(0);
        PublishStatusActivity publish = next(PublishStatusActivity.class);
        pickPictures(publish, 1);
        type(publish, R.id.edt_input, "没有网络");
        // The server is stopped only after the draft is composed, so just the upload fails.
        server.stop();
        click(publish, R.id.txt_head_right);
        await(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());
        // The publishing task stores the draft once it sees the failure.
        StatusEntity[] draft = new StatusEntity[1];
        // Looks up a stored status by its content; unique() returns null until the draft has been
        // written, which the wait checks.
        await(() -> (draft[0] = DaoSessionProvider.getSession().getStatusEntityDao().queryBuilder()
                .where(StatusEntityDao.Properties.content.eq("没有网络")).unique()) != null);
        // The draft keeps the picked picture as its absolute DCIM path.
        assertEquals(Arrays.asList(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "IMG_0.jpg").getAbsolutePath()), draft[0].getPicturePath());
    }
}
