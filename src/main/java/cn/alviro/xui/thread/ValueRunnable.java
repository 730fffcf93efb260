/*
 * Runnable that stores one value when constructed and hands it to consume on each run.
 */
package cn.alviro.xui.thread;

public abstract class ValueRunnable<P> implements Runnable {
    private P value;

    public ValueRunnable(P value) {
        this.value = value;
    }

    public abstract void consume(P value);

    @Override
    public void run() {
        consume(value);
    }
}
