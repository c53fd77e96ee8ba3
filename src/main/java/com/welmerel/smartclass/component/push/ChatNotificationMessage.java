/*
 * Handles a chat push that arrives while a chat or session screen is already on top. Instead of
 * showing a notification, dispatch() reads the session id from the extras and posts an
 * EventReceiveChatMessage on the event bus.
 */
package com.welmerel.smartclass.component.push;

import com.welmerel.component.EventBus;
import com.welmerel.component.util.Logger2;
import com.welmerel.smartclass.event.EventReceiveChatMessage;

import org.json.JSONObject;

public final class ChatNotificationMessage extends PushMessage {
    public ChatNotificationMessage(int messageId, String thirdPartId, String packageName, int type, String title, String body, JSONObject extra) {
        super(messageId, thirdPartId, packageName, type, title, body, extra);
    }

    public final void dispatch() {
        try {
            JSONObject extra = this.getExtra();
            // A null extra gives session 0, but a present extra without a numeric "session" makes
            // getInt throw JSONException.
            int session = extra != null ? extra.getInt("session") : 0;
            Logger2.log$default(null, "we receive the chat notification, session id=" + session, null, 5, null);
            EventBus.instance.post(new EventReceiveChatMessage(session));
        } catch (Throwable thrown) {
            // rethrow never returns, so the original exception, checked or not, propagates
            // unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
