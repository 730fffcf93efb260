/*
 * Full-screen portrait camera screen that records a short video while the start button is held,
 * plays the take back and hands it to PublishVideoActivity. Touch down schedules StartRecordTask
 * on the main-thread handler. That task starts CameraRecorder, and 400 ms later showRecordingState
 * begins the RecordProgressTask loop, which draws elapsed time on the ring. Lifting the finger or
 * reaching the maximum duration runs stopRecording, which either sends a too-short take back to
 * the camera preview or plays the saved file and shows the result menu. previewMenu, recordingView
 * and resultMenu are switched so only one shows at a time, and the surface callbacks reopen the
 * camera or replay the take when the surface comes back.
 */
package com.daltaria.orangeparent.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.resource.ViewFinder;
import cn.alviro.xui.media.CameraRecorder;
import cn.alviro.xui.media.VideoPlayer;
import cn.alviro.xui.util.FileUtil;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.ToastUtil;
import cn.alviro.xui.widget.VideoSurfaceView;
import cn.alviro.xui.widget.progress.CircleProgressView;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.storage.StoragePaths;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 拍摄、录制视频界面
 * <p>1、拍摄、录制视频
 * 2、切换前后置摄像头
 */
public class CameraActivity extends Activity implements View.OnClickListener, VideoSurfaceView.OnSurfaceViewListener {
    /**
     * 处理延迟任务
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 前后置摄像头
     */
    private boolean backCamera = true;
    /**
     * 最大录制时长
     */
    private final int maxDurationMs = 10500;
    /**
     * 间隔时长
     */
    private final int progressIntervalMs = 20;
    /**
     * 视频缓存地址
     */
    private String videoPath = StoragePaths.videosDir + System.currentTimeMillis() + ".mp4";
    /**
     * 录制视频线程
     */
    private StartRecordTask startTask;
    /**
     * 录制进度刷新任务
     */
    private RecordProgressTask progressTask;

    /**
     * 最短录制时长
     */
    private final long minDurationMs = 1000;

    /**
     * true 表示正在录制
     */
    private boolean recording = false;
    /**
     * view注入器
     **/
    private ViewFinder viewFinder;
    /**
     * 进度view
     **/
    private CircleProgressView progressView;
    /**
     * 视频view
     **/
    private VideoSurfaceView previewSurface;
    /**
     * view预览frameLayout
     **/
    private View previewMenu;
    /**
     * 视频播放后view
     **/
    private View resultMenu;
    /**
     * 录制视频view
     **/
    private View recordingView;
    /**
     * 本地缓存地址
     **/
    private String cachedVideoPath;
    /**
     * 预览图
     **/
    private ImageView previewImage;

    /**
     * 录制开始时间单位ms
     **/
    private long recordStartTime;
    /**
     * 录制结束时间单位ms
     **/
    private long recordStopTime;
    /**
     * 进度开始时间单位ms
     **/
    private long progressStartTime;

    /**
     * 显示拍摄界面
     */
    private void showPreviewMenu() {

        // Resets the ring and cancels any pending progress tick, so the ring stops advancing while
        // the camera preview is back.
        progressView.setProgress(0);
        if (progressTask != null) {
            handler.removeCallbacks(progressTask);
        }

        // The same surface both previews the camera and plays the take, so it is shown in every
        // state that uses it.
        previewSurface.setVisibility(View.VISIBLE);
        recordingView.setVisibility(View.GONE); // 录制视频时进度条
        resultMenu.setVisibility(View.GONE);
        previewMenu.setVisibility(View.VISIBLE);
    }

    /**
     * 显示拍摄视频时的状态
     */
    private void showRecordingState() {
        // Any earlier tick is cancelled before a new RecordProgressTask starts, so only one
        // progress loop runs. progressStartTime is taken here, about 400 ms after recording began,
        // and the ring counts from that moment.
        progressView.setProgress(0);
        if (progressTask != null) {
            handler.removeCallbacks(progressTask);
        }
        progressTask = new RecordProgressTask();
        progressStartTime = System.currentTimeMillis();
        handler.post(progressTask);

        resultMenu.setVisibility(View.GONE);
        previewMenu.setVisibility(View.GONE);
        recordingView.setVisibility(View.VISIBLE); // 录制视频时进度条
    }

    /**
     * 拍摄视频结束后显示菜单
     */
    private void showResultMenu() {
        // Progress ticks stop and the ring returns to zero when the result menu appears.
        progressView.setProgress(0);
        if (progressTask != null) {
            handler.removeCallbacks(progressTask);
        }
        previewMenu.setVisibility(View.GONE);
        recordingView.setVisibility(View.GONE); // 录制视频时进度条
        resultMenu.setVisibility(View.VISIBLE);
    }

    /**
     * 开始录制
     */
    private void startRecording() {
        // The same videoPath, fixed when the activity was created, is reused for every take, so
        // the previous file is deleted first.
        FileUtil.deleteRecursively(videoPath);
        // Replacing a pending StartRecordTask means a second touch-down within 200 ms does not
        // queue two recordings.
        if (startTask != null) {
            handler.removeCallbacks(startTask);
        }
        startTask = new StartRecordTask();
        // Recording begins 200 ms after touch-down; a lift inside that window removes the task in
        // stopRecording before anything is recorded.
        handler.postDelayed(startTask, 200);
    }

    /**
     * 停止录制视频
     */
    private void stopRecording() {
        // recording is cleared first, so the delayed check in StartRecordTask sees it and does not
        // show the progress view.
        recording = false;
        if (startTask != null) {
            handler.removeCallbacks(startTask);
        }
        if (progressTask != null) {
            handler.removeCallbacks(progressTask);
        }

        recordStopTime = System.currentTimeMillis();
        // CameraRecorder returns the path of the file it wrote, which is kept as cachedVideoPath
        // for playback here and for replay in onSurfaceCreated.
        cachedVideoPath = CameraRecorder.getInstance().stopRecording();
        LogUtil.logDebug(new Object[]{"时间" + (recordStopTime - recordStartTime)});
        // recordStartTime stays 0 when the finger lifts before StartRecordTask ran. Example:
        // recording starts at t and the lift comes at t+700 ms; 700 < 1000, so the take is dropped
        // and the camera reopened. A 1500 ms take with a non-empty path goes to the result menu.
        if (recordStartTime == 0 || recordStopTime - recordStartTime < minDurationMs)// 录制不足最短时长时回到预览
        {
            openPreview();
            showPreviewMenu();
        } else if (!TextUtils.isEmpty(cachedVideoPath)) {
            showResultMenu();
            // Playback reuses the preview surface while the result menu is visible.
            VideoPlayer.getInstance().play(cachedVideoPath, previewSurface, true);
            VideoPlayer.getInstance().setVolume(90);
        }
    }

    /**
     * 打开预览界面
     */
    private void openPreview() {
        if (backCamera) {
            // A failed back-camera open ends the screen after a toast.
            if (!CameraRecorder.getInstance().openBackCamera(this)) {
                ToastUtil.showToastSafe(ResourceHelper.getString(R.string.please_check_camera));
                finish();
            }
        } else {
            CameraRecorder.getInstance().openFrontCamera(this);
        }
        // The surface is stretched to fill its RelativeLayout parent before the camera preview
        // starts on it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        previewSurface.setLayoutParams(layoutParams);

        CameraRecorder.getInstance().startPreview(previewSurface);
    }

    /**
     * Runs each time the surface is created, including on a return to this screen. A kept take is
     * replayed instead of opening the camera; without permission only a request is made, and
     * onRequestPermissionsResult opens the preview later.
     */
    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {

        // 再次来到当前页面时播放
        if (!TextUtils.isEmpty(cachedVideoPath)) {
            VideoPlayer.getInstance().play(cachedVideoPath, previewSurface, true);
            VideoPlayer.getInstance().setVolume(90);
        } else if (CameraRecorder.getInstance().checkPermissions(this)) {
            // 打开预览界面
            openPreview();
        } else {
                CameraRecorder.getInstance().requestPermissions(this);
        }
    }

    /**
     * Player and recorder are both stopped when the surface goes away, since both use it.
     */
    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        // 释放播放器
        VideoPlayer.getInstance().release();
        // 停止预览和拍摄视频
        CameraRecorder.getInstance().stopRecording();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_switcher_camera: // 切换前置或后置摄像头
                // Each branch checks permission, releases the open camera, then opens the other
                // one. backCamera flips only after a successful open, and a failed open finishes
                // the activity.
                if (backCamera) {
                    if (CameraRecorder.getInstance().checkPermissions(CameraActivity.this)) {
                        // 释放前一个相机
                        CameraRecorder.getInstance().releaseCamera();
                        // 打开前置
                        if (CameraRecorder.getInstance().openFrontCamera(CameraActivity.this)) {
                            CameraRecorder.getInstance().startPreview(previewSurface);
                            backCamera = false;
                        } else {
                            ToastUtil.showToastSafe(ResourceHelper.getString(R.string.please_check_camera));
                            finish();
                        }
                    } else {
                            CameraRecorder.getInstance().requestPermissions(CameraActivity.this);
                    }
                } else if (CameraRecorder.getInstance().checkPermissions(CameraActivity.this)) {
                    // 释放前一个相机
                    CameraRecorder.getInstance().releaseCamera();
                    // 打开后置
                    if (CameraRecorder.getInstance().openBackCamera(CameraActivity.this)) {
                        CameraRecorder.getInstance().startPreview(previewSurface);
                        backCamera = true;
                    } else {
                        ToastUtil.showToastSafe(ResourceHelper.getString(R.string.please_check_camera));
                        finish();
                    }
                } else {
                        CameraRecorder.getInstance().requestPermissions(CameraActivity.this);
                }
                break;
            case R.id.img_back: // 返回上一层
                finish();
                break;
            // The player is released before the camera preview is reopened on the same surface.
            // The take is forgotten, so a return to this screen opens the camera, not the take.
            case R.id.img_cancel://拍完视频点X
                VideoPlayer.getInstance().release();
                cachedVideoPath = null;
                showPreviewMenu();
                openPreview();
                break;

            case R.id.img_ok:
                // Playback is released before leaving; the file at videoPath is passed to the
                // publish screen as videoUrl, and this screen closes.
                VideoPlayer.getInstance().release();
                Intent intent = new Intent(this, PublishVideoActivity.class);
                intent.putExtra("videoUrl", videoPath);
                startActivity(intent);
                finish();
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 隐藏通知栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 沉浸式标题栏
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // Status bar tint is enabled with alpha 0, leaving the bar fully transparent over the
        // camera view.
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintAlpha(0.0F);

        // The layout is inflated by hand because this is a plain Activity, and ViewFinder then
        // looks up views within it.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_camera, null);
        setContentView(view);
        viewFinder = new ViewFinder(view);

        viewFinder.findView(R.id.img_switcher_camera).setOnClickListener(this);
        viewFinder.findView(R.id.img_back).setOnClickListener(this);
        viewFinder.findView(R.id.img_cancel).setOnClickListener(this);
        viewFinder.findView(R.id.img_ok).setOnClickListener(this);
        // 拍摄或录制视频按钮
        viewFinder.findView(R.id.img_start).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only down and up are consumed; any other action, such as a move, returns false.
                boolean handled = true;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 长按录制
                        // Cleared so that stopRecording can tell a lift before StartRecordTask ran
                        // from a real take.
                        recordStartTime = 0;
                        startRecording();
                        break;
                    case MotionEvent.ACTION_UP: // 抬起停止录制
                        stopRecording();
                        break;
                    default:
                        handled = false;
                        break;
                }
                return handled;
            }
        });

        // 预览时的菜单
        previewMenu = viewFinder.findView(R.id.view_menu_preview);
        // 录制视频时用
        recordingView = viewFinder.findView(R.id.view_video_recording);

        // 拍摄或视频录制完成后显示播放预览可进行上传处理
        resultMenu = viewFinder.findView(R.id.view_menu_result);

        progressView = viewFinder.findView(R.id.view_progress);
        // The ring's maximum equals maxDurationMs, so one progress unit is one millisecond and a
        // full ring is 10500 ms.
        progressView.setMaxProgress(maxDurationMs);

        previewImage = viewFinder.findView(R.id.img_preview);

        previewSurface = viewFinder.findView(R.id.view_preview);
        previewSurface.setOnSurfaceViewListener(this);

        // The screen opens in the preview state; the camera itself is opened once the surface is
        // created.
        showPreviewMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraRecorder.getInstance().stopRecording();
        VideoPlayer.getInstance().release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 16 are handled, and the preview opens only if the
        // permission check now passes.
        if (requestCode == 16) {
            if (CameraRecorder.getInstance().checkPermissions(CameraActivity.this)) {
                openPreview();
            }
        }
    }

    /**
     * 录制视频线程
     */
    class StartRecordTask implements Runnable {
        @Override
        public void run() {
            // Without permission this only requests it, leaving recording false and
            // recordStartTime at 0, so a later lift returns to preview.
            if (CameraRecorder.getInstance().checkPermissions(CameraActivity.this)) {
                CameraRecorder.getInstance().startRecording(videoPath);
                recording = true;
                // Taken after startRecording returns; stopRecording measures the take length from
                // this value.
                recordStartTime = System.currentTimeMillis();
                // 这里存在delay故延迟
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 如果上面执行过之后没有，直接手抬起即不显示进度条
                        if (recording) {
                            showRecordingState();
                        }
                    }
                }, 400);
            } else {
                CameraRecorder.getInstance().requestPermissions(CameraActivity.this);
            }
        }
    }

    /**
     * 录制进度刷新任务
     */
    class RecordProgressTask implements Runnable {
        @Override
        public void run() {
            // The elapsed time since showRecordingState is the progress value, capped at
            // maxDurationMs for the ring. Example: 350 ms in, the ring shows 350 of 10500.
            long start = System.currentTimeMillis();
            int progress = (int) (start - progressStartTime);
            progressView.setProgress(progress <= maxDurationMs ? progress : maxDurationMs);
            // At the cap the take is stopped and played here, before the finger lifts.
            if (start - progressStartTime >= maxDurationMs) {
                // At or past 10500 ms the take is stopped from here, and the branch below sees
                // progress at the cap and does not reschedule.
                stopRecording();
            }
            // At the cap the loop ends; the result menu is shown only if stopRecording got a file
            // path back.
            if (progress >= progressView.getMaxProgress()) {
                if (!TextUtils.isEmpty(cachedVideoPath)) {
                    showResultMenu();
                }
            } else {
                // The next tick is timed to keep a 20 ms period: if this run took 3 ms, it is
                // posted 17 ms later.
                long delay = progressIntervalMs - (System.currentTimeMillis() - start);
                handler.postDelayed(this, delay);
            }
        }
    }
}
