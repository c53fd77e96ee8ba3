/*
 * Base type for every received push, plus the factory that turns a delivered Bundle into the right
 * subclass. The constructor fills all fields once; only title and body can change later, which
 * SessionMessage uses to swap in chat fields. Companion.fromBundle reads the PushService keys and
 * parses the extra JSON for id, type and package. It then picks a subclass from the type code. For
 * course and chat types, the choice also depends on whether the app is in the foreground with a
 * matching screen on top.
 */
package com.welmerel.smartclass.component.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.ChatActivity;
import com.welmerel.smartclass.ui.presenter.activity.CourseActivity;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.SessionsActivity;
import com.welmerel.smartclass.util.FileTimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class PushMessage {
    private String thirdPartId;
    private String packageName;
    private String title;
    private String body;
    private JSONObject extra;
    private int messageId;
    private int type;
    private static final String TAG = "PushMessage";
    /**
     * The static block below assigns these type codes and JSON keys; fromBundle compares the
     * extra's "type" value against the codes.
     */
    private static int TYPE_URL;
    private static int TYPE_COURSE;
    private static String KEY_ID;
    private static String KEY_TYPE;
    private static String KEY_PACKAGE;
    private static int TYPE_CHAT;
    private static int TYPE_HOME;
    private static int TYPE_SCHEDULE;
    private static int TYPE_ASSIGNMENT;
    private static int TYPE_NOTICE;
    public static final PushMessage.Companion Companion = new PushMessage.Companion((DefaultConstructorMarker) null);

    public final int getId() {
        return this.messageId;
    }

    public final String getThirdPartId() {
        return this.thirdPartId;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final String getBody() {
        return this.body;
    }

    public final void setBody(String body) {
        Intrinsics.checkParameterIsNotNull(body, "<set-?>");
        this.body = body;
    }

    public final JSONObject getExtra() {
        return this.extra;
    }

    public PushMessage(int id, String thirdPartId, String packageName, int type, String title, String body, JSONObject extra) {
        // The arguments below always replace these defaults, so a null passed in is stored as
        // null.
        this.thirdPartId = "";
        this.packageName = "";
        this.title = "";
        this.body = "";
        try {
            // Parsing the constant "{}" does not fail; the catch only satisfies the checked
            // JSONException.
            this.extra = new JSONObject("{}");
        } catch (JSONException e) {
            throw rethrow(e);
        }
        this.messageId = id;
        this.thirdPartId = thirdPartId;
        this.packageName = packageName;
        this.type = type;
        this.title = title;
        this.body = body;
        this.extra = extra;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        TYPE_URL = 1;
        TYPE_COURSE = 7;
        KEY_ID = "id";
        KEY_TYPE = "type";
        KEY_PACKAGE = "package";
        TYPE_CHAT = 4;
        TYPE_HOME = 9;
        TYPE_SCHEDULE = 10;
        TYPE_ASSIGNMENT = 11;
        TYPE_NOTICE = 12;
    }

    public static final class Companion {
        public final PushMessage fromBundle(Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(bundle, "bundle");
            // A missing extra defaults to "{}" and unparsable JSON falls back to an empty object.
            // The lookups below therefore always have an object and fall back to their own
            // defaults.
            String extra = bundle.getString(PushService.Companion.getExtraKey(), "{}");
            JSONObject extraObject;
            try {
                extraObject = new JSONObject(extra);
            } catch (JSONException e) {
                extraObject = new JSONObject();
            }

            String title = bundle.getString(PushService.Companion.getTitleKey());
            if (TextUtils.isEmpty((CharSequence) title)) {
                // An empty or missing title is replaced by the app name from resources, so the
                // title is not left blank here.
                title = AppServices.getApp().getString(R.string.app_name);
            }

            String body = bundle.getString(PushService.Companion.getContentKey());
            String thirdPartyId = bundle.getString(PushService.Companion.getThirdPlatformIdKey());
            // A missing or non-numeric id or type becomes 0; type 0 matches no code and ends in a
            // LaunchMessage. A missing package defaults to this app's own package name.
            int messageId = extraObject.optInt(PushMessage.KEY_ID, 0);
            int type = extraObject.optInt(PushMessage.KEY_TYPE, 0);
            Context app = (Context) AppServices.getApp();
            String packageName = extraObject.optString(PushMessage.KEY_PACKAGE, app.getPackageName());
            // Course pushes (7) become a silent EventMessage only when the app is in the
            // foreground with CourseActivity or HomeActivity on top. For example, type 7 with
            // HomeActivity visible gives an EventMessage, while the same push with the app in the
            // background falls through to an AssignmentMessage notification.
            boolean isEventType = type == PushMessage.TYPE_COURSE && FileTimeUtils.INSTANCE.isAppInForeground(app) && (FileTimeUtils.INSTANCE.isActivityOnTop(app, CourseActivity.class.getName()) || FileTimeUtils.INSTANCE.isActivityOnTop(app, HomeActivity.class.getName()));
            if (isEventType) {
                return (PushMessage) (new EventMessage(messageId, thirdPartyId, packageName, type, title, body, extraObject));
            } else if (type == PushMessage.TYPE_URL) {
                return (PushMessage) (new UrlMessage(messageId, thirdPartyId, packageName, type, title, body, extraObject));
            } else if (type == PushMessage.TYPE_COURSE) {
                return (PushMessage) (new AssignmentMessage(messageId, thirdPartyId, packageName, type, title, body, extraObject));
            } else if (type == PushMessage.TYPE_NOTICE) {
                return (PushMessage) (new SchoolNoticeMessage(messageId, thirdPartyId, packageName, type, title, body, extraObject));
            } else if (type == PushMessage.TYPE_CHAT) {
                // Chat pushes (4) go to ChatNotificationMessage for in-app dispatch when
                // ChatActivity or SessionsActivity is visible in the foreground. Otherwise
                // SessionMessage shows a chat notification.
                if (FileTimeUtils.INSTANCE.isAppInForeground(app) && (FileTimeUtils.INSTANCE.isActivityOnTop(app, ChatActivity.class.getName()) || FileTimeUtils.INSTANCE.isActivityOnTop(app, SessionsActivity.class.getName()))) {
                    return (PushMessage) (new ChatNotificationMessage(messageId, thirdPartyId, packageName, type, title, body, extraObject));
                } else {
                    return (PushMessage) (new SessionMessage(messageId, thirdPartyId, packageName, type, title, body, extraObject));
                }
            } else if (type == PushMessage.TYPE_HOME) {
                return (PushMessage) (new LaunchMessage(messageId, thirdPartyId, packageName, type, title, body, extraObject));
            } else if (type == PushMessage.TYPE_SCHEDULE) {
                return (PushMessage) (new LaunchMessage(messageId, thirdPartyId, packageName, type, title, body, extraObject));
            } else {
                // Both sides of this conditional build the same LaunchMessage, so home, schedule,
                // assignment and unknown types all just open the app.
                return (PushMessage) (type == PushMessage.TYPE_ASSIGNMENT ? (PushMessage) (new LaunchMessage(messageId, thirdPartyId, packageName, type, title, body, extraObject)) : (PushMessage) (new LaunchMessage(messageId, thirdPartyId, packageName, type, title, body, extraObject)));
            }
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
