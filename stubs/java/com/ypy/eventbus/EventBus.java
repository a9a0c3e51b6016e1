// Replacement for the com.ypy.eventbus copy of EventBus, which no registry serves: it hands every
// call on to de.greenrobot's EventBus 2.4, whose onEvent*/onEventMainThread convention the code uses.
package com.ypy.eventbus;

public class EventBus {

	private static final EventBus DEFAULT = new EventBus();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public void register(Object subscriber) {
		de.greenrobot.event.EventBus.getDefault().register(subscriber);
	}

	public void unregister(Object subscriber) {
		de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
	}

	public boolean isRegistered(Object subscriber) {
		return de.greenrobot.event.EventBus.getDefault().isRegistered(subscriber);
	}

	public void post(Object event) {
		de.greenrobot.event.EventBus.getDefault().post(event);
	}
}
