/*
 * Plays a video from the local cache, downloading it first when no complete cached copy exists.
 * onCreate registers the activity as the VideoPlayer singleton's playback callback and as the
 * surface listener, then looks the URL up in CacheManager on a background thread. Playback starts
 * on whichever of onFinish and onSurfaceCreated happens second: onFinish records currentVideo and
 * plays only if the surface is ready, while onSurfaceCreated plays only if currentVideo is set.
 * Download progress drives a circle progress view, onPrepared hides it and the cover, and the
 * lifecycle methods pause, resume and release the shared player.
 */
package cn.alviro.xui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import cn.alviro.xui.ResourceIds;
import cn.alviro.xui.cache.CacheItem;
import cn.alviro.xui.cache.CacheManager;
import cn.alviro.xui.cache.Downloadable;
import cn.alviro.xui.media.VideoPlayer;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.MainHandler;
import cn.alviro.xui.util.ToastUtil;
import cn.alviro.xui.widget.VideoSurfaceView;
import cn.alviro.xui.widget.image.AsyncLoadingImageView;
import cn.alviro.xui.widget.progress.CircleProgressView;

public class VideoPlayerActivity extends AbstractActivity implements Downloadable.DownloadCallback,
        VideoPlayer.PlaybackCallback, VideoSurfaceView.OnSurfaceViewListener {
    private VideoSurfaceView surfaceView;
    private AsyncLoadingImageView coverImage;
    private CircleProgressView progressView;

    private String videoUrl;
    /**
     * The completed cache item to play; the download callbacks and the surface callbacks share it.
     */
    private CacheItem currentVideo;

    @Override
    public void onPrepared() {
        // View changes are posted to the main handler, so this callback can be invoked from any
        // thread.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onError(int what) {
        // The error code is appended to the message after a space; only the progress view is
        // hidden, and the cover stays.
        ToastUtil.showToast(ResourceHelper.getString(ResourceIds.StringRes.xui_play_error) + " " + what);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Download errors are ignored here, so the progress view keeps its last value.
     */
    @Override
    public void onError(int mediaError, CacheItem item) {

    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        //设置surface后开始播放
        if (currentVideo != null) {
            VideoPlayer.getInstance().play(currentVideo.getFilePath(), surfaceView, true);
        }
    }

    @Override
    public void onCancel(CacheItem item) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        // The player is released when the surface goes away; a later onSurfaceCreated calls play
        // again with currentVideo.
        VideoPlayer.getInstance().release();
    }

    @Override
    public void onProgress(final CacheItem item) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(View.VISIBLE);
                // item.getProgress() is passed through unchanged to the progress view.
                progressView.setProgress(item.getProgress());
            }
        });
    }

    @Override
    public void onFinish(CacheItem item) {
        // currentVideo is assigned before the readiness check, so if the surface is not ready yet,
        // onSurfaceCreated picks this item up later.
        currentVideo = item;
        //surface未ready时不播放视频
        if (surfaceView.isSurfaceReady()) {
            VideoPlayer.getInstance().play(item.getFilePath(), surfaceView, true);
        }
    }

    @Override protected int getContentLayout() {
        return ResourceIds.LayoutRes.xui_activity_play_video;
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        // The surface view is the click target, so tapping the video closes the activity.
        if (v.getId() == ResourceIds.IdRes.view_video) {
            finish();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        surfaceView = findView(ResourceIds.IdRes.view_video);
        videoUrl = getIntent().getStringExtra("video_url");
        surfaceView.setOnSurfaceViewListener(this);
        surfaceView.setOnClickListener(this);

        progressView = findView(ResourceIds.IdRes.prb_waiting);
        // The progress view stays hidden until a download starts or progress arrives.
        progressView.setVisibility(View.GONE);
        // The callback is set before the background lookup, so onPrepared and onError reach this
        // activity whichever path starts playback.
        VideoPlayer.getInstance().setCallback(this);
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The cache lookup runs off the main thread. Without a complete cached item, a
                // download starts and the progress view resets to 0; only onFinish sets
                // currentVideo, so onSurfaceCreated never plays an incomplete file.
                CacheItem cached = CacheManager.getInstance().findCache(videoUrl);
                if (cached == null || !cached.isComplete()) {
                    CacheManager.getInstance().download(videoUrl, VideoPlayerActivity.this);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressView.setVisibility(View.VISIBLE);
                            progressView.setProgress(0);
                        }
                    });
                } else {
                    // Hashing a cached file can outlast the surface's creation: then the cached
                    // file starts like a finished download.
                    onFinish(cached);
                }
            }
        });
        coverImage = findView(ResourceIds.IdRes.img_video_cover);
        String coverUrl = getIntent().getStringExtra("video_cover_url");
        if (!TextUtils.isEmpty(coverUrl)) {
            coverImage.setAsyncLoadingUrl(coverUrl);
        }

        LogUtil.logDebug("video url", videoUrl);
    }

    @Override
    protected void onDestroy() {
        surfaceView.setOnSurfaceViewListener(null);
        // Unregistering before release stops the shared player and the surface from calling back
        // into a destroyed activity.
        VideoPlayer.getInstance().setCallback(null);
        VideoPlayer.getInstance().release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keep-screen-on is held only while the activity is resumed: it is cleared here and added
        // again in onResume, which also resumes the player.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        VideoPlayer.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        VideoPlayer.getInstance().resume();
    }
}
