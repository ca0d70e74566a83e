/*
 * The message is saved before the listeners are told, so a listener that reloads the stored
 * messages in onNotification already sees the new one.
 */
package com.welvoro.insthub.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Receives a push message (extras msg_id, title, content, type), stores it through
 * NotificationService with the current time and tells the registered listeners.
 */
public class MessageReceiver extends BroadcastReceiver {

	public static final String ACTION_MESSAGE = "com.welvoro.insthub.android.push.MESSAGE";

	/**
	 * Static, so registrations outlive any one receiver instance; a LinkedHashSet ignores a second
	 * add of the same listener and keeps the order of adding.
	 */
	private static Set<MessageEvent> events = new LinkedHashSet<MessageEvent>();

	public interface MessageEvent {
		void onNotification();

		void onProcess();
	}

	public static void addEvent(MessageEvent event) {
		events.add(event);
	}

	/**
	 * Listeners must be removed here when their screen goes away, or the static set keeps them
	 * reachable.
	 */
	public static void removeEvet(MessageEvent event) {
		events.remove(event);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
		NotificationService.getInstance(context).save(new XGNotification(intent.getStringExtra("msg_id"),
				intent.getStringExtra("title"), intent.getStringExtra("content"), intent.getStringExtra("type"), time));
		for (MessageEvent event : events) {
			event.onNotification();
		}
	}
}
