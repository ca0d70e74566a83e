/*
 * Follows a push through the app: the manifest must route ACTION_MESSAGE to MessageReceiver, each
 * of two broadcasts must notify a registered listener, and NotificationService must return both
 * stored messages, newest first.
 */
package com.welvoro.insthub.android.push;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.welvoro.insthub.android.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message arrives as the push service sends it (a broadcast to the manifest's receiver), is stored, read
 * back newest first, and the registered listeners are told.
 */
public class MessageReceiverTest extends AppTest {

    @Test
    public void pushedMessagesAreStoredNewestFirstAndListenersTold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // queryBroadcastReceivers reads the manifest for this package, so this fails if the
        // receiver is not declared for the action. Only the first match is checked.
        List<ResolveInfo> declared = app.getPackageManager().queryBroadcastReceivers(
                new Intent(MessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName()), 0);
        assertEquals(MessageReceiver.class.getName(), declared.get(0).activityInfo.name);

        // A one-element array lets the anonymous listener count calls.
        final int[] told = {0};
        MessageReceiver.MessageEvent listener = new MessageReceiver.MessageEvent() {
            public void onNotification() {
                told[0]++;
            }

            public void onProcess() {
            }
        };
        MessageReceiver.addEvent(listener);
        try {
            push(app, "系统消息", "欢迎使用", "1");
            // Without the pause both messages could get the same stored time, and their
            // newest-first order would not be fixed.
            Thread.sleep(1100); // stored times have whole seconds
            push(app, "充值通知", "充值成功50元", "2");
        } finally {
            // addEvent is static, so removing the listener in finally keeps it from hearing later
            // tests even when a push throws.
            MessageReceiver.removeEvet(listener);
        }
        // One onNotification is expected per push, and onProcess calls are not counted.
        assertEquals(2, told[0]);

        // Page 1 of size 30 with an empty filter returns every stored message.
        List<XGNotification> read = NotificationService.getInstance(app).getScrollData(1, 30, "");
        assertEquals(2, read.size());
        assertEquals("充值通知", read.get(0).getTitle());
        assertEquals("充值成功50元", read.get(0).getContent());
        assertEquals("系统消息", read.get(1).getTitle());
    }

    private static void push(Application app, String title, String content, String type) {
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_MESSAGE)
                .putExtra("title", title).putExtra("content", content).putExtra("type", type));
        // Idling the main looper delivers the queued broadcast, so the receiver has run before
        // push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
