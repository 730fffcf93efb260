/*
 * Wraps the legacy android.hardware.Camera and MediaRecorder in one shared instance for recording
 * video. Callers check or request runtime permissions, open the front or back camera (configured
 * for the current screen orientation), optionally attach a preview surface, then start recording
 * to a file path. stopRecording tears down both the recorder and the camera and returns the path
 * of the last recording that started. Camera, recorder, facing flag and cached permission flags
 * all live in the eagerly created singleton, so every caller shares one session.
 */
package cn.alviro.xui.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceView;

import cn.alviro.xui.util.FileUtil;
import cn.alviro.xui.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频录制工具类
 * 
 */
@SuppressWarnings("deprecation")
public final class CameraRecorder {

	/**
	 * 实例
	 */
	private static CameraRecorder instance = new CameraRecorder();

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 相机对象
	 */
	private Camera camera;

	/**
	 * 多媒体录制工具对象
	 */
	private MediaRecorder recorder;

	/**
	 * 是否为后置相机
	 */
	private boolean backCamera;

	/**
	 * 获取录制的视频，该参数需要和{@link #startRecording(String)} 方法中传递的参数一致
	 */
	private String outputPath;

	/**
	 * 预览图像格式 {@link ImageFormat#NV21}
	 */
	private final int previewFormat = ImageFormat.NV21;

	/**
	 * Cached by checkPermissions and read by requestPermissions, so a request asks only for what
	 * the last check found missing; before any check all three are false and all three are
	 * requested.
	 */
	private boolean hasCameraPermission = false;
	private boolean hasStoragePermission = false;
	private boolean hasAudioPermission = false;

	private CameraRecorder() {

	}

	/**
	 * 获取当前的实例
	 * 
	 * @return
	 */
	public static CameraRecorder getInstance() {
		return instance;
	}

	/**
	 * 开启相机
	 * 
	 * @param cameraId
	 */
	private void openCamera(Context context, int cameraId) {
		this.context = context;
		// Any camera or recorder still held from an earlier open is let go first, because a camera
		// this process holds cannot be opened again.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
		// 相机对象
		camera = Camera.open(cameraId);
		// 视频参数设置
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
		parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
		parameters.setPreviewFormat(ImageFormat.YV12);
		// Continuous-video focus is set only when the device lists it, because setParameters
		// rejects unsupported values.
		List<String> modes = parameters.getSupportedFocusModes();
		if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		}

		Configuration config = context.getResources().getConfiguration();
		// Anything other than landscape is treated as portrait, where the preview is turned 90
		// degrees; landscape keeps 0.
		if (config.orientation != Configuration.ORIENTATION_LANDSCAPE) {
			parameters.set("orientation", "portrait");
			parameters.set("rotation", 90);
			camera.setDisplayOrientation(90);
		} else {
			parameters.set("orientation", "landscape");
			camera.setDisplayOrientation(0);
		}
		// Set last, so the orientation and rotation values reach the camera too.
		camera.setParameters(parameters);
	}

	private boolean checkCameraPermission(Activity activity) {
		hasCameraPermission = ContextCompat.checkSelfPermission(activity,
				Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
		return hasCameraPermission;
	}

	private boolean checkStoragePermission(Activity activity) {
		hasStoragePermission = ContextCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		return hasStoragePermission;
	}

	private boolean checkAudioPermission(Activity activity) {
		hasAudioPermission = ContextCompat.checkSelfPermission(activity,
				Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
		return hasAudioPermission;
	}

	public boolean checkPermissions(Activity activity) {
		// Runtime permissions apply only above API 22 (LOLLIPOP_MR1); on older versions true is
		// returned and the cached flags are not touched.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			// check permissions
			checkCameraPermission(activity);
			checkStoragePermission(activity);
			checkAudioPermission(activity);
			if (!hasCameraPermission || !hasStoragePermission || !hasAudioPermission) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 开启正面相机
	 */
	public boolean openFrontCamera(Context context) {
		// Takes the first front-facing camera; returns false when there is none or when opening it
		// throws, for instance because another app holds it.
		Camera.CameraInfo info = new Camera.CameraInfo();
		int cameraCount = Camera.getNumberOfCameras();
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				try {
					openCamera(context, i);
					backCamera = false;
				} catch (Exception e) {
					return false;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 开始预览相机
	 * 
	 * @param view
	 */
	public boolean startPreview(SurfaceView view) {
		// Needs a camera opened by openFrontCamera or openBackCamera and not yet released by
		// stopRecording or releaseCamera.
		if (camera == null) {
			LogUtil.logError("camera is null");
			return false;
		}
		try {
			camera.setPreviewDisplay(view.getHolder());
		} catch (IOException e) {
			LogUtil.logError("set camera preview", Log.getStackTraceString(e));
			return false;
		}
		camera.startPreview();
		return true;
	}

	/**
	 * 开始录制视频，
	 */
	public boolean startRecording(String outputPath) {

		if (camera == null) {
			return false;
		}

		try {
			// MediaRecorder can only take over the camera once the app has unlocked it, so the
			// unlock must come before setCamera.
			camera.lock();
			camera.unlock();
			if (recorder != null) {
				recorder.stop();
				recorder.release();
				recorder = null;
			}
			recorder = new MediaRecorder();
			if (camera != null) {
				recorder.setCamera(camera);
			}
			// MediaRecorder requires sources before the output format, and the format before
			// encoders, size, bit rate and output file, so this order must be kept.
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);// 视频源
			recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);// 音频源
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);// 视频输出格式
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);// 视频录制格式
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoSize(640, 480);// 视频尺寸
			recorder.setVideoEncodingBitRate(1 * 1024 * 1024);// 视频编码比特率
			// The hint is written into the file so players rotate the video: 90 degrees when the
			// back camera was opened last, 270 otherwise.
			if (backCamera) {
				recorder.setOrientationHint(90);
			} else {
				recorder.setOrientationHint(270);
			}

			FileUtil.createFileOrDir(outputPath);
			recorder.setOutputFile(outputPath);
			recorder.prepare();
			recorder.start();

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.logError("start video record", Log.getStackTraceString(e));
			// A recorder that failed to prepare or start is released and the camera locked again,
			// so a later open or start does not stop an unstarted recorder.
			if (recorder != null) {
				recorder.release();
				recorder = null;
				camera.lock();
			}
			return false;
		}

		// Stored only after start succeeds, so stopRecording returns the path of the last
		// recording that actually started, or null if none did.
		this.outputPath = outputPath;

		return true;
	}

	/**
	 * 停止录制
	 */
	public String stopRecording() {

		// Listeners and preview display are cleared first; stop can throw, for example when
		// nothing was recorded yet, and the recorder is released either way.
		if (recorder != null) {
			recorder.setOnErrorListener(null);
			recorder.setOnInfoListener(null);
			recorder.setPreviewDisplay(null);
			try {
				recorder.stop();
			} catch (Exception e) {
				LogUtil.logError("release video record", e.getCause());
			}
			recorder.release();
			recorder = null;
		}

		// The camera goes too, so another open call is needed before previewing or recording
		// again.
		releaseCamera();

		return this.outputPath;
	}

	/**
	 * 释放相机
	 */
	public void releaseCamera() {

		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			try {
				camera.setPreviewDisplay(null);
			} catch (IOException e) {
				// 忽略异常
			}
			camera.release();
			camera = null;
		}
	}

	public void requestPermissions(Activity activity) {
		// Asks only for permissions the cached flags mark as missing, with request code 0x10,
		// which the activity sees again in onRequestPermissionsResult; checkPermissions should run
		// first to fill the flags.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			List<String> permissions = new ArrayList<>();
			if (!hasAudioPermission) {
				permissions.add(Manifest.permission.RECORD_AUDIO);
			}
			if (!hasStoragePermission) {
				permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if (!hasCameraPermission) {
				permissions.add(Manifest.permission.CAMERA);
			}
			activity.requestPermissions(permissions.toArray(new String[permissions.size()]), 0x10);
		}
	}

	/**
	 * Takes the first back-facing camera; backCamera is set before the open attempt, so it is true
	 * after this call even when opening throws and false is returned.
	 */
	public boolean openBackCamera(Context context) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		int cameraCount = Camera.getNumberOfCameras();
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				backCamera = true;
				try {
					openCamera(context, i);
				} catch (Exception e) {
					return false;
				}
				return true;
			}
		}
		return false;
	}
}
