// Stand-in for the Tencent net SDK's TaskListener: events of one request task.
package com.tencent.net.task.listener;

public interface TaskListener {
    void onStart();

    void onFinish();

    void onFail();

    void onCancel();

    void onRetry();
}
