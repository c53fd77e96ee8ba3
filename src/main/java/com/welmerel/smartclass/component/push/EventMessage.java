/*
 * Push message that shows nothing and only announces a new assignment. postEvent() posts the
 * shared EventNewAssignment singleton on the event bus and ignores title, body and extras.
 */
package com.welmerel.smartclass.component.push;

import com.welmerel.component.EventBus;
import com.welmerel.smartclass.event.EventNewAssignment;

import org.json.JSONObject;

public final class EventMessage extends PushMessage {
    public EventMessage(int messageId, String thirdPartId, String packageName, int type, String title, String body, JSONObject extra) {
        super(messageId, thirdPartId, packageName, type, title, body, extra);
    }

    public final void postEvent() {
        EventBus.instance.post(EventNewAssignment.INSTANCE);
    }
}
