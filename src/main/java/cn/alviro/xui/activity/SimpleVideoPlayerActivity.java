/*
 * Plays one video URL from the intent in a looping SimpleVideoPlayer with its start and progress
 * controls disabled. An optional cover image and a progress bar stay visible until the player
 * reports that it is prepared. Preparation is posted to the main handler 600 ms after onCreate;
 * the prepared flag set there gates resuming in onResume, and onDestroy removes the pending post
 * before stopping the player. Clicking the cover view closes the activity.
 */
package cn.alviro.xui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import cn.alviro.xui.ResourceIds;
import cn.alviro.xui.media.VideoPlayer;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.MainHandler;
import cn.alviro.xui.util.ToastUtil;
import cn.alviro.xui.widget.image.AsyncLoadingImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.SimpleVideoPlayer;

public class SimpleVideoPlayerActivity extends AbstractActivity {

    /**
     * Set only once the delayed prepare has run, so onResume before then skips
     * GSYVideoManager.onResume; onDestroy resets it.
     */
    private boolean prepared = false;

    private AsyncLoadingImageView coverImage;
    private SimpleVideoPlayer videoPlayer;
    private View coverView;

    private String coverUrl;
    private String videoUrl;
    private ProgressBar progressBar;
    protected Runnable prepareRunnable;

    @Override protected int getContentLayout() {
        return ResourceIds.LayoutRes.xui_activity_simple_video_player;
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        if (v == coverView) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoPlayer = findView(ResourceIds.IdRes.view_video);
        coverView = findView(ResourceIds.IdRes.view_cover);
        coverImage = findView(ResourceIds.IdRes.img_video_cover);
        progressBar = findView(ResourceIds.IdRes.prb_load);
        coverView.setOnClickListener(this);

        coverUrl = getIntent().getStringExtra("video_cover_url");
        videoUrl = getIntent().getStringExtra("video_url");
        if (!TextUtils.isEmpty(coverUrl)) {
            coverImage.setAsyncLoadingUrl(coverUrl);
        }

        videoPlayer.setMediaPlayerListener(new SimpleVideoPlayer.MediaPlayerListener() {
            @Override public void onCompletion() {

            }

            @Override public void onVideoPause() {

            }

            @Override public void onVideoResume() {

            }

            // Hides the cover and the progress bar once playback is ready; the completion, pause
            // and resume callbacks do nothing.
            @Override public void onPrepared() {
                coverImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(int what, int extra) {
                // Every reported error is logged, but only what == -1000 also shows a toast.
                LogUtil.logError("player what:", what, " extra:", extra);
                // error code reported when the network fails
                if (-1000 == what) {
                    ToastUtil.showToast(ResourceIds.StringRes.player_net_work_failed);
                }
            }
        });
        videoPlayer.setEnableStartButton(false);
        videoPlayer.setEnableProgressButton(false);
        videoPlayer.setLooping(true);
        videoPlayer.setUp(videoUrl, true);

        prepareRunnable = new Runnable() {
            @Override public void run() {
                videoPlayer.prepareVideo();
                prepared = true;
            }
        };

        // The handler holds prepareRunnable until it runs, which is why onDestroy must remove it.
        MainHandler.getInstance().postDelayed(prepareRunnable, 600);
        // The volume is set on the cn.alviro.xui.media VideoPlayer singleton, not on videoPlayer.
        VideoPlayer.getInstance().setVolume(90);
    }

    @Override
    protected void onDestroy() {
        // The callback is removed before stop() so that a pending prepare cannot run on a stopped
        // player.
        MainHandler.getInstance().removeCallbacks(prepareRunnable);
        prepareRunnable = null;
        prepared = false;
        videoPlayer.stop();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (prepared) {
            GSYVideoManager.onResume();
        }
    }
}
