/*
 * Runs HTTP requests synchronously for callers: executeGet and executePost wrap the params in a
 * GetTask or PostTask, record it in activeTasks, submit it to taskPool and block the calling
 * thread on its future. Each task gets a TaskStateListener that updates its TaskState as the task
 * reports events and drops it from activeTasks on finish or failure. All tasks share one
 * OkHttpClient built here, with redirects, automatic retries and the HTTP cache turned off, and
 * with timeouts and the dispatcher's request cap taken from NetConfig.
 */
package com.tencent.net.task;

import android.content.Context;

import com.tencent.net.NetConfig;
import com.tencent.net.model.HttpResponse;
import com.tencent.net.model.RequestParams;
import com.tencent.net.request.HttpRequest;
import com.tencent.net.task.cache.ResponseCache;
import com.tencent.net.task.listener.TaskListener;
import com.tencent.net.util.Logger;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * 网络请求任务管理类，使用线程池对任务进行调度
 *
 */
public class TaskManager {
    private static final String TAG = TaskManager.class.getName();

    protected List<RequestTask> queuedTasks, activeTasks, doneTasks;
    protected ResponseCache responseCache;
    protected Context context;

    protected ExecutorService networkPool, taskPool, callbackPool;
    protected OkHttpClient client;
    protected int maxThreads = 3;
    protected NetConfig config;

    public TaskManager(Context context, NetConfig config, String diskCache) {
        // The pools are fixed at the configured size, so with a size of 3 at most three tasks run
        // at once and a fourth submission waits in taskPool's queue until one ends; a size of zero
        // or less makes newFixedThreadPool throw.
        this.maxThreads = config.getThreadPoolSize();
        this.networkPool = Executors.newFixedThreadPool(this.maxThreads);
        this.taskPool = Executors.newFixedThreadPool(this.maxThreads);
        this.callbackPool = Executors.newFixedThreadPool(this.maxThreads);
        this.queuedTasks = new LinkedList<RequestTask>();
        // Callers and pool threads (through TaskStateListener) add and remove at once.
        this.activeTasks = Collections.synchronizedList(new LinkedList<RequestTask>());
        this.doneTasks = new LinkedList<RequestTask>();
        this.config = config;
        this.context = context;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.followRedirects(false);
        builder.followSslRedirects(false);
        //关闭okHttpClient对失败请求的自动重试
        builder.retryOnConnectionFailure(false);
        //关闭okHttpClient缓存
        builder.cache(null);
        //按配置中的域名校验证书
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String str, SSLSession sslsession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(config.getHost(), sslsession);
            }
        });
        Dispatcher dispatcher = new Dispatcher();
        // setMaxRequests caps how many asynchronous calls the shared client runs at once.
        dispatcher.setMaxRequests(config.getMaxRequests());

        // Timeouts are read as milliseconds, so a configured 10000 gives ten seconds.
        builder.connectTimeout(this.config.getConnectTimeout(), TimeUnit.MILLISECONDS);
        builder.readTimeout(this.config.getReadTimeout(), TimeUnit.MILLISECONDS);
        builder.writeTimeout(this.config.getReadTimeout(), TimeUnit.MILLISECONDS);
        builder.dispatcher(dispatcher);
        client = builder.build();
        responseCache = new ResponseCache(context, diskCache);
    }

    public HttpResponse executeGet(RequestParams requestParams) {
        RequestTask task = new GetTask(new HttpRequest(requestParams), config, client);
        task.setState(TaskState.WAITING);
        // The task is listed before it is submitted, so it is already in activeTasks when onFinish
        // or onFail removes it from a pool thread.
        activeTasks.add(task);
        //添加listener来监听事件的回调
        task.setListener(new TaskStateListener(activeTasks, task));
        //提交到线程池执行
        task.setFuture(this.taskPool.submit(task));
        HttpResponse result = null;
        //阻塞等待结果
        try {
            // get() blocks the caller until call() returns; on interrupt, on an exception thrown
            // inside the task, or on cancellation the method returns null, which the caller cannot
            // tell apart from a task that itself returned null, as happens for a method other than
            // GET or POST.
            result = task.getFuture().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (CancellationException e) {
            Logger.log(TAG, "cancellationException", e);
        }
        return result;
    }

    /**
     * Same flow as executeGet, differing only in building a PostTask.
     */
    public HttpResponse executePost(RequestParams requestParams) {
        RequestTask task = new PostTask(new HttpRequest(requestParams), config, client);
        task.setState(TaskState.WAITING);
        activeTasks.add(task);
        //添加listener来监听事件的回调
        task.setListener(new TaskStateListener(activeTasks, task));
        //提交到线程池执行
        task.setFuture(this.taskPool.submit(task));
        HttpResponse result = null;
        //阻塞等待结果
        try {
            result = task.getFuture().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (CancellationException e) {
            Logger.log(TAG, "cancellationException", e);
        }
        return result;
    }

    /**
     * 任务监听类，根据事件更新任务状态，完成或失败时移出队列
     */
    protected class TaskStateListener implements TaskListener {
        /**
         * This is the manager's activeTasks list, so removing the task here changes what the
         * manager holds.
         */
        private List<RequestTask> queue;
        private RequestTask task;

        public TaskStateListener(List<RequestTask> queue, RequestTask task) {
            this.queue = queue;
            this.task = task;
        }

        @Override
        public void onStart() {
            this.task.setState(TaskState.SENDING);
            Logger.log(TAG, "task is " + TaskState.SENDING.getDescription());
        }

        /**
         * FINISH and FAILED remove the task from the list, while CANCEL and RETRY only change its
         * state and leave it listed.
         */
        @Override
        public void onFinish() {
            this.task.setState(TaskState.FINISH);
            this.queue.remove(this.task);
            Logger.log(TAG, "task is " + TaskState.FINISH.getDescription());
        }

        @Override
        public void onFail() {
            this.task.setState(TaskState.FAILED);
            this.queue.remove(this.task);
            Logger.log(TAG, "task is " + TaskState.FAILED.getDescription());
        }

        @Override
        public void onCancel() {
            this.task.setState(TaskState.CANCEL);
            Logger.log(TAG, "task is " + TaskState.CANCEL.getDescription());
        }

        @Override
        public void onRetry() {
            this.task.setState(TaskState.RETRY);
            Logger.log(TAG, "task is " + TaskState.RETRY.getDescription());
        }
    }
}
