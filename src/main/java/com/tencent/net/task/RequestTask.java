/*
 * Base class for one HTTP request run on an executor: call() forwards to execute(), which fires
 * the listener's onStart and then hands the work to the subclass's executeGet or executePost,
 * chosen by the request's method. Subclasses share the config, client, retry counter and the
 * volatile cancel flag and active call declared here. buildUrl joins the config's scheme, host and
 * port with the request's path and query.
 */
package com.tencent.net.task;

import android.text.TextUtils;

import com.tencent.net.NetConfig;
import com.tencent.net.model.HttpResponse;
import com.tencent.net.request.HttpRequest;
import com.tencent.net.task.listener.TaskListener;
import com.tencent.net.util.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 网络请求任务基类
 */
public abstract class RequestTask implements Callable {
	private static final String TAG = RequestTask.class.getName();

	protected HttpRequest request;

	protected TaskState state;
	protected NetConfig config;
	//需要volatile 以保证立即读写
	protected volatile boolean cancelled = false;
	protected volatile Call activeCall;
	protected int retryCount = 0;
	protected OkHttpClient client;
	protected TaskListener listener;
	protected Future<HttpResponse> future;

	public RequestTask(HttpRequest request,NetConfig config, OkHttpClient client) {
		this.request = request;
		this.config = config;
		this.client = client;
		this.retryCount = 0;
	}
	public abstract HttpResponse executeGet();

	/**
	 * 设置监听器，以通知任务执行的相应事件
	 */
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
	/**
	 * 设置任务状态
	 */
	public void setState(TaskState state) {
		this.state = state;
	}

	/**
	 * The submitting thread sets the future only after submit() returns, while the task may
	 * already be running on a pool thread, so the setter and getFuture share the instance lock.
	 */
	public synchronized void setFuture(Future<HttpResponse> future) {
		this.future = future;
	}
	public abstract HttpResponse executePost();

	/**
	 * 根据请求对象构造url
	 */
	public String buildUrl(HttpRequest request) throws Exception {
		// Parts are joined with no separator apart from the slash before the path and the question
		// mark before the query, so the config's scheme, host and port values must carry their own
		// delimiters; with a null or empty query nothing follows the path.
		StringBuilder builder = new StringBuilder();
		builder.append(this.config.getScheme());
		builder.append(this.config.getHost());
		builder.append(this.config.getPort());
		try {
			builder.append("/").append(request.getPath());
			if(!TextUtils.isEmpty(request.getQuery())) {
				builder.append("?").append(request.getQuery());
			}
		} catch (Exception e) {
			// A failure while reading the path or query is logged and then rethrown unchanged to
			// the caller.
			Logger.log(TAG, e.getMessage(), e);
			throw e;
		}
		Logger.debug(TAG, "url =" + builder.toString());
		return builder.toString();
	}

	/**
	 * 任务执行
	 */
	@Override
	public Object call() throws Exception {
		return execute();
	}

	public synchronized Future<HttpResponse> getFuture() {
		return future;
	}
	/**
	 * 任务执行，根据请求方法交给GET或POST实现
	 */
	public HttpResponse execute() throws Exception {
		// onStart runs on the pool thread before dispatch, and the task name is logged only when a
		// listener has been set.
		if (listener != null) {
			listener.onStart();
			Logger.log(TAG, " task " + request.getParams().getName() + " start");
		}
		// The method is matched case-insensitively; any method other than GET or POST returns null
		// without calling either executor.
		if (request.getMethod().equalsIgnoreCase("GET")) {
			return executeGet();
		} else if (request.getMethod().equalsIgnoreCase("POST")) {
			return executePost();
		} else {
			return null;
		}

	}
}
