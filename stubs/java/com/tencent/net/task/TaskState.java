// Stand-in for the Tencent net SDK's TaskState: the states of a request task, with a word for logs.
package com.tencent.net.task;

public enum TaskState {
    WAITING("waiting"), SENDING("sending"), FINISH("finished"), FAILED("failed"), CANCEL("cancelled"), RETRY("retrying");

    private final String description;

    TaskState(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
