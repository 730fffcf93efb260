// Stand-in for GSYVideoPlayer's player view (com.shuyu.gsyvideoplayer.video), written from how
// SimpleVideoPlayerActivity uses it: a bare view with no controls that plays one URL through
// android.media.MediaPlayer on a TextureView, starting as soon as it is prepared.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.IOException;

public class SimpleVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * what passed to onError when the video cannot be fetched over the network.
     */
    public static final int NETWORK_ERROR = -1000;

    public interface MediaPlayerListener {
        void onCompletion();

        void onVideoPause();

        void onVideoResume();

        void onPrepared();

        void onError(int what, int extra);
    }

    private final TextureView textureView;
    private MediaPlayer player;
    private Surface surface;
    private MediaPlayerListener listener;
    private String url;
    private boolean looping;
    private boolean prepared;

    public SimpleVideoPlayer(Context context) {
        this(context, null);
    }

    public SimpleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setMediaPlayerListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * This player has no start button; the call is accepted and changes nothing.
     */
    public void setEnableStartButton(boolean enable) {
    }

    /**
     * This player has no progress bar; the call is accepted and changes nothing.
     */
    public void setEnableProgressButton(boolean enable) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Sets the URL to play. cacheWithPlay is accepted; this player always streams without a cache.
     */
    public void setUp(String url, boolean cacheWithPlay) {
        this.url = url;
    }

    /**
     * Starts preparing the URL given to setUp; playback starts once prepared.
     */
    public void prepareVideo() {
        stop();
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnVideoSizeChangedListener(this);
        if (surface != null) {
            player.setSurface(surface);
        }
        GSYVideoManager.setCurrentPlayer(this);
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            onError(player, NETWORK_ERROR, 0);
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
            GSYVideoManager.setCurrentPlayer(null);
        }
    }

    public void onVideoPause() {
        if (prepared && player.isPlaying()) {
            player.pause();
            if (listener != null) {
                listener.onVideoPause();
            }
        }
    }

    public void onVideoResume() {
        if (prepared && !player.isPlaying()) {
            player.start();
            if (listener != null) {
                listener.onVideoResume();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    /**
     * I/O and time-out failures are reported as NETWORK_ERROR; other errors keep MediaPlayer's codes.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            what = NETWORK_ERROR;
        }
        if (listener != null) {
            listener.onError(what, extra);
        }
        return true;
    }

    /**
     * Fits the picture inside this view, keeping the video's aspect ratio.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (width > 0 && height > 0 && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / width, (float) getHeight() / height);
            textureView.setLayoutParams(new LayoutParams((int) (width * scale), (int) (height * scale), Gravity.CENTER));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
