/*
 * Plays one video at a time into a caller's SurfaceView through a single shared MediaPlayer. play
 * releases any earlier player, wires the listeners and prepares asynchronously; the prepared
 * listener then starts playback and notifies the callback, and the size listener resizes and
 * centres the SurfaceView so the video keeps its aspect ratio. pause and resume toggle the paused
 * flag, while release drops the player and the stored path that resume depends on. Player,
 * surface, callback and path are shared by every caller of getInstance.
 */
package cn.alviro.xui.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.view.SurfaceView;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.alviro.xui.XuiContext;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.MathUtils;
import cn.alviro.xui.util.StringUtil;

import java.io.IOException;

/**
 * 视频播放工具类
 * 
 */
public final class VideoPlayer {
	private static VideoPlayer instance = new VideoPlayer();

	private SurfaceView surfaceView;

	private MediaPlayer mediaPlayer;

	private AudioManager audioManager;

	/**
	 * Set by setCallback and read when preparation finishes, playback completes or an error
	 * occurs; may stay null.
	 */
	private PlaybackCallback callback;

	/**
	 * Set only after the data source is accepted and cleared by release; resume does nothing while
	 * it is empty.
	 */
	private String path;

	/**
	 * 最高音量
	 */
	private int maxVolume;

	private VideoPlayer() {

	}

	public static VideoPlayer getInstance() {
		return instance;
	}

	private OnBufferingUpdateListener bufferingListener = new OnBufferingUpdateListener() {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {

		}
	};

	/**
	 * Playback starts here as soon as asynchronous preparation finishes, so play needs no separate
	 * start call.
	 */
	private OnPreparedListener preparedListener = new OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mediaPlayer) {
			LogUtil.logDebug("view w:", surfaceView.getWidth(), "h:", surfaceView.getHeight());
			mediaPlayer.start();
			paused = false;
			if (callback != null) {
				callback.onPrepared();
			}

		}
	};

	private OnSeekCompleteListener seekListener = new OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(MediaPlayer mp) {

		}
	};

	/**
	 * With looping on, this is not reached at the end of each pass.
	 */
	private OnCompletionListener completionListener = new OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			if (callback != null) {
				callback.onCompletion();
			}
		}
	};

	/**
	 * 根据播放器尺寸确定surfaceview的尺寸以保证视频不变形
	 */
	private OnVideoSizeChangedListener videoSizeListener = new OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int mediaPlayerWidth, int mediaPlayerHeight) {

			LayoutParams params = surfaceView.getLayoutParams();
			int surfaceViewWidth = surfaceView.getWidth();
			int surfaceViewHeight = surfaceView.getHeight();
			LogUtil.logDebug("mediaPlayer size:", mediaPlayerWidth, mediaPlayerHeight);
			LogUtil.logDebug("surfaceView size:", surfaceViewWidth, surfaceViewHeight);
			// 尺寸未知（如无视频轨道）时不调整
			if (mediaPlayerWidth == 0 || mediaPlayerHeight == 0) {
				return;
			}
			// The first branch keeps the view's width and scales the height by the video's aspect;
			// the other keeps the height. E.g. if a 1080x1920 view and a 1280x720 video take the
			// first branch, height is 720*1080/1280 = 607 and margins are 0 and (1920-607)/2 =
			// 656, centring the video vertically.
			int displayWidth = 0;
			int displayHeight = 0;
			// 以宽为依据
			if (MathUtils.ratio(surfaceViewHeight, surfaceViewWidth) > MathUtils.ratio(mediaPlayerHeight,
					mediaPlayerWidth)) {
				displayWidth = surfaceViewWidth;
				displayHeight = mediaPlayerHeight * displayWidth / mediaPlayerWidth;
			} else {
				displayHeight = surfaceViewHeight;
				displayWidth = mediaPlayerWidth * displayHeight / mediaPlayerHeight;
			}
			int widthMargin = (surfaceViewWidth - displayWidth) / 2;
			int heightMargin = (surfaceViewHeight - displayHeight) / 2;
			LogUtil.logDebug("video display:", displayWidth, displayHeight);
			LogUtil.logDebug("video wMargin:", widthMargin, "hMargin:", heightMargin);
			// Only FrameLayout, RelativeLayout and LinearLayout parameters are resized; a
			// SurfaceView in any other parent keeps its size.
			if (params instanceof FrameLayout.LayoutParams) {
				FrameLayout.LayoutParams params2 = FrameLayout.LayoutParams.class.cast(params);
				params2.width = displayWidth;
				params2.height = displayHeight;
				params2.setMargins(widthMargin, heightMargin, widthMargin, heightMargin);
				surfaceView.setLayoutParams(params2);
			} else if (params instanceof RelativeLayout.LayoutParams) {
				RelativeLayout.LayoutParams params2 = RelativeLayout.LayoutParams.class.cast(params);
				params2.width = displayWidth;
				params2.height = displayHeight;
				params2.setMargins(widthMargin, heightMargin, widthMargin, heightMargin);
				surfaceView.setLayoutParams(params2);
			} else if (params instanceof LinearLayout.LayoutParams) {
				LinearLayout.LayoutParams params2 = LinearLayout.LayoutParams.class.cast(params);
				params2.width = displayWidth;
				params2.height = displayHeight;
				params2.setMargins(widthMargin, heightMargin, widthMargin, heightMargin);
				surfaceView.setLayoutParams(params2);
			}

		}
	};
	/**
	 * Set by pause and cleared when playback starts or resumes; resume acts only while it is true.
	 */
	private boolean paused = false;

	/**
	 * Sets the system music stream as a share of its maximum with integer division, not this
	 * player's own volume: a maximum of 15 at 50 percent gives 7.
	 */
	public void setVolume(int percent) {
		audioManager = (AudioManager) XuiContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
		// 获取系统最大音量
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 按百分比计算音量
		int currentVolume = maxVolume * percent / 100;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
	}

	public void setCallback(PlaybackCallback callback) {
		this.callback = callback;
	}

	/**
	 * release runs first, so even a null surfaceView stops any earlier video and then leaves
	 * nothing playing.
	 */
	public void play(String path, SurfaceView surfaceView, boolean repeat) {

		release();

		if (surfaceView == null) {
			return;
		}

		this.surfaceView = surfaceView;
		this.surfaceView.getHolder().setKeepScreenOn(true);

		mediaPlayer = new MediaPlayer();

		mediaPlayer.setDisplay(this.surfaceView.getHolder());
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
		mediaPlayer.setOnPreparedListener(preparedListener);
		mediaPlayer.setOnSeekCompleteListener(seekListener);
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setLooping(repeat);
		mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				LogUtil.logError(LogUtil.getSimpleClassName(VideoPlayer.this), "what:", what, "extra:", extra);
				// Errors whose what is -38 are logged but not passed on; returning true marks
				// every error handled, so the completion listener is not called afterwards.
				if (what != -38 && callback != null) {
					callback.onError(what);
				}
				return true;
			}
		});

		try {
			LogUtil.logDebug(LogUtil.getSimpleClassName(this), "dataSource:", path);
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();

			this.path = path;

		} catch (IOException e) {
			LogUtil.logError("setMediaSource", path);
			e.printStackTrace();
			if (callback != null) {
				callback.onError(-1);
			}
		}
	}

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			paused = true;
		}
	}

	public void resume() {
		if (paused && mediaPlayer != null && !StringUtil.isEmpty(path)) {
			mediaPlayer.start();
			paused = false;
		}
	}

	/**
	 * Clears path first so resume stays inert afterwards; with no player it does nothing else.
	 */
	public void release() {
		path = null;
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				mediaPlayer.seekTo(0);
			}
			mediaPlayer.setDisplay(null);
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 视频播放回调接口
	 */
	public interface PlaybackCallback {

		/**
		 * Called after preparation, once playback has already started.
		 */
		void onPrepared();

		void onCompletion();

		/**
		 * Receives MediaPlayer's what code, or -1 when the data source could not be set.
		 */
		void onError(int what);
	}

}
