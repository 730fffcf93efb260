/*
 * Holds listeners through weak references, so registering one does not by itself keep it
 * reachable, and fans events out to them. All three public methods walk the list under one lock
 * and drop cleared references as they go. Subclasses decide in onNotify how an event code and a
 * value reach a listener.
 */
package com.daltaria.orangeshare.model.callback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cn.alviro.xui.thread.ThreadUtils;

public abstract class WeakListenerHub<P, V> {

	/**
	 * Guards every read and change of listeners.
	 */
	private Object lock = new Object();

	/**
	 * 弱引用对象列表
	 */
	private volatile List<WeakReference<P>> listeners;

	public WeakListenerHub() {
		listeners = new ArrayList<>();
	}

	/**
	 * 添加一个回调
	 */
	public void addListener(P listener) {

		synchronized (lock) {

			// After remove(i--), the loop's i++ revisits the slot that the next element shifted
			// into, so no element is skipped.
			for (int i = 0; i < listeners.size(); i++) {

				WeakReference<P> listenerRef = listeners.get(i);
				if (listenerRef == null) {
					// remove null reference
					listeners.remove(i--);
					continue;
				}

				P l = listenerRef.get();
				if (l == null) {
					// remove empty reference
					listeners.remove(i--);
					continue;
				}

				// An earlier entry for the same object is dropped, so adding it again moves it to
				// the end rather than duplicating it.
				if (l == listener) {
					// listener duplicated
					listeners.remove(i--);
					continue;
				}

			}

			listeners.add(new WeakReference<>(listener));
		}

	}

	public void removeListener(P listener){
		synchronized (lock) {
			for (int i = 0; i < listeners.size(); i++) {

				WeakReference<P> listenerRef = listeners.get(i);
				if (listenerRef == null) {
					// remove null reference
					listeners.remove(i--);
					continue;
				}

				P l = listenerRef.get();
				if (l == null) {
					// remove empty reference
					listeners.remove(i--);
					continue;
				}

				if (l == listener) {
					// remove the given listener
					listeners.remove(i--);
					continue;
				}

			}
		}
	}

	public void notifyListeners(final int what, final V value){

		synchronized (lock) {
			for (int i = 0; i < listeners.size(); i++) {

				WeakReference<P> listenerRef = listeners.get(i);
				if (listenerRef == null || listenerRef.get() == null) {
					// remove null reference
					listeners.remove(i--);
					continue;
				}
				final P listener = listenerRef.get();
				// This is checked again because the reference can be cleared between the get()
				// calls.
				if (listener == null) {
					// remove empty reference
					listeners.remove(i--);
					continue;
				}

				// The final local is a strong reference that keeps the listener reachable until
				// the Runnable calls onNotify.
				ThreadUtils.runInBackground(new Runnable() {
					@Override
					public void run() {
						onNotify(listener, what, value);
					}
				});

			}
		}


	}

	/**
	 *
	 * @param listener 回调对象
	 * @param what 事件类型
	 * @param value 事件
	 */
	protected abstract void onNotify(P listener, int what, V value);

}
