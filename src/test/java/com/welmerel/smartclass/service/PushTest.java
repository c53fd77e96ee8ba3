/*
 * Feeds JPush broadcasts to the app as the system would and checks where each push type ends up. A
 * push becomes either a notification on a named channel, whose tap starts a screen, or an EventBus
 * event when the matching screen is in front. The ActivityManager shadow decides what counts as in
 * front: inFront reports the app's process in the foreground with a given activity on top, while
 * inBackground clears both and cancels notifications. setUp drains leftover started intents,
 * records two event types into events, and starts in the background. tearDown unsubscribes, so
 * subscriptions on the shared EventBus.instance do not reach later tests.
 */
package com.welmerel.smartclass.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.welmerel.component.EventBus;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.dao.NotificationDaoHolder;
import com.welmerel.smartclass.event.EventNewAssignment;
import com.welmerel.smartclass.event.EventReceiveChatMessage;
import com.welmerel.smartclass.ui.presenter.activity.ChatActivity;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.NotificationActivity;
import com.welmerel.smartclass.ui.presenter.activity.SessionsActivity;
import com.welmerel.smartclass.ui.presenter.activity.SplashActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import rx.Subscription;

/**
 * Job 7: what JPush delivers reaches the app as Android delivers it, a broadcast to JPushReceiver (the JPush
 * stand-in never receives a push itself); each push type ends on its screen or event.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow lists every notification the app posts; onlyNotification reads it.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Every event the two subscriptions receive, in order; tests compare the whole list.
     */
    private final List<Object> events = new ArrayList<>();
    private final List<Subscription> subscriptions = new ArrayList<>();

    @Before
    public void setUp() {
        // The condition does the draining, each call taking one started intent, so tap() and
        // Harness.started() later see only this test's intents.
        while (Harness.started() != null) {
            // none left from before
        }
        subscriptions.add(EventBus.instance.observe(EventNewAssignment.class).subscribe(events::add));
        subscriptions.add(EventBus.instance.observe(EventReceiveChatMessage.class).subscribe(events::add));
        inBackground();
    }

    @After
    public void tearDown() {
        subscriptions.forEach(Subscription::unsubscribe);
    }

    @Test
    public void aSchoolNoticeIsNotifiedAndOpensTheNoticesAtIt() {
        push(12, "{\"type\":12,\"id\":301,\"target_kind\":2060,\"target_id\":1}", "期末考试安排");
        Notification shown = onlyNotification();
        assertEquals("school_notice", shown.getChannelId());
        assertNotNull(notifications.getNotificationChannel("school_notice"));
        assertEquals("期末考试安排", shown.extras.getString(Notification.EXTRA_TITLE));
        // the notice counts as unread in its channel until it is read
        assertTrue(NotificationDaoHolder.getNotificationDao().hasChannel("2060_1_301"));

        Intent opened = tap(shown);
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
        // The notices screen is opened at the notice id taken from the extra's id.
        assertEquals(301, opened.getIntExtra("notice_id", 0));
    }

    @Test
    public void aCoursePushIsAnEventWhileHomeIsInFrontElseAnAssignmentNotification() {
        // With HomeActivity on top, a type 7 push becomes EventNewAssignment and no notification
        // is posted.
        inFront(HomeActivity.class);
        push(7, "{\"type\":7,\"id\":11}", "新作业");
        assertEquals(Collections.singletonList(EventNewAssignment.INSTANCE), events);
        assertEquals(0, shadowOf(notifications).size());

        // In the background, the same push posts on the assignment channel instead, and its tap
        // starts home with the refresh flag.
        inBackground();
        push(7, "{\"type\":7,\"id\":11}", "新作业");
        Notification shown = onlyNotification();
        assertEquals("assignment", shown.getChannelId());
        Intent opened = tap(shown);
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("arg_refresh_assignment", false));
    }

    @Test
    public void aChatPushReachesTheOpenChatElseANotificationOpensTheSessions() {
        inFront(ChatActivity.class);
        push(4, "{\"type\":4,\"session\":1}", "张老师");
        // Events are compared with equals, so the chat event must carry the pushed session 1.
        assertEquals(Collections.singletonList(new EventReceiveChatMessage(1)), events);

        inBackground();
        // The notification's title and text come from the extra's username and abstract, not from
        // the broadcast's title.
        push(4, "{\"type\":4,\"session\":1,\"username\":\"张老师\",\"abstract\":\"记得检查错别字\"}", "新消息");
        Notification shown = onlyNotification();
        assertEquals("chat", shown.getChannelId());
        assertEquals("张老师", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("记得检查错别字", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SessionsActivity.class.getName(), tap(shown).getComponent().getClassName());
    }

    @Test
    public void anAddressPushOpensItAndTheOthersOpenTheLauncher() {
        push(1, "{\"type\":1,\"id\":5,\"url\":\"http://media.example/intro.html\"}", "活动");
        // A type 1 push with a url opens that address through ACTION_VIEW.
        Intent view = tap(onlyNotification());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://media.example/intro.html", view.getDataString());

        // Clears the first notification so that onlyNotification sees only the next one.
        notifications.cancelAll();
        push(9, "{\"type\":9,\"id\":6}", "首页");
        Notification shown = onlyNotification();
        // Other types post on a channel named after the package, and their tap starts the splash
        // screen.
        assertEquals("com.welmerel.smartclass", shown.getChannelId());
        assertEquals(SplashActivity.class.getName(), tap(shown).getComponent().getClassName());

        // a notification JPush shows itself, when opened, starts the app at its splash
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MSG_ID, "msg-2"));
        shadowOf(Looper.getMainLooper()).idle();
        // Opening that notification starts the splash directly, not through a notification posted
        // by the app.
        assertEquals(SplashActivity.class.getName(), Harness.started().getComponent().getClassName());
    }

    /** What JPush broadcasts when a custom message arrives. */
    private void push(int type, String extra, String title) {
        // Addressed to the app's package with the package as its category. The message id varies
        // with the type, and the extra holds the JSON the receiver parses.
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MSG_ID, "msg-" + type)
                .putExtra(JPushInterface.EXTRA_TITLE, title)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "push " + type)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        // Idling runs the receiver, so by return the notification or event already exists.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification onlyNotification() {
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // Exactly one notification must be posted; more or none fails here.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** Taps the notification: its broadcast goes back to the receiver, which starts the screen; answers that. */
    private Intent tap(Notification notification) {
        // Nothing may be pending beforehand, so the intent returned is this tap's.
        assertNull(Harness.started());
        try {
            // Fires the notification's PendingIntent; a cancelled intent becomes a test failure.
            notification.contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = Harness.started();
        assertNotNull("nothing started", started);
        return started;
    }

    private void inBackground() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // With no running processes or tasks reported, the app reads as not in front.
        shadowOf(am).setProcesses(Collections.emptyList());
        shadowOf(am).setTasks(Collections.emptyList());
        notifications.cancelAll();
    }

    /** The app's process in the foreground with the activity on top, as Android reports it. */
    private void inFront(Class<?> activity) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        // The process counts as the app's only with the package's name and foreground importance.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity);
        // The top activity of the single task names which screen is in front.
        shadowOf(am).setTasks(Collections.singletonList(task));
    }
}
