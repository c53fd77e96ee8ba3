/*
 * Receives push broadcasts and routes each one by its intent action. A message received through
 * JPush is repacked under PushService's bundle keys, parsed by PushMessage.fromBundle, and then
 * shown as a system notification, dispatched as a chat message, or posted as an event. Opening a
 * JPush notification starts SplashActivity. The app's own open action reports the opening to the
 * push backend on a background thread and at the same time starts the parsed message's target.
 */
package com.welmerel.smartclass.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.jpush.android.api.JPushInterface
import com.welmerel.component.util.Logger2
import com.welmerel.smartclass.component.push.ChatNotificationMessage
import com.welmerel.smartclass.component.push.EventMessage
import com.welmerel.smartclass.component.push.NotificationMessage
import com.welmerel.smartclass.component.push.PushService
import com.welmerel.smartclass.component.push.PushMessage
import com.welmerel.smartclass.component.push.PushKt
import com.welmerel.smartclass.ui.presenter.activity.SplashActivity
import com.welmerel.smartclass.util.FileTimeUtils
import java.util.concurrent.Callable
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class JPushReceiver : BroadcastReceiver() {

    /**
     * Copies the JPush id, title, content and extras into a new Bundle under PushService's keys,
     * so the same fromBundle parsing serves both this path and the open action.
     */
    private fun handleMessage(context: Context, bundle: Bundle) {

        val messageId = bundle.getString(JPushInterface.EXTRA_MSG_ID)
        val title = bundle.getString(JPushInterface.EXTRA_TITLE)
        val message = bundle.getString(JPushInterface.EXTRA_MESSAGE)
        val extras = bundle.getString(JPushInterface.EXTRA_EXTRA)

        Logger2.log(TAG, "messageId=$messageId\nmessage=$message\nextras=$extras")

        val messageBundle = Bundle()
        messageBundle.putString(PushService.extraKey, extras)
        messageBundle.putString(PushService.titleKey, title)
        messageBundle.putString(PushService.contentKey, message)
        messageBundle.putString(PushService.thirdPlatformIdKey, messageId)

        showNotification(context, messageBundle)
    }

    private fun launchSplash(context: Context, bundle: Bundle) {
        val launch = Intent(context, SplashActivity::class.java)
        // The receiver's context is not an Activity, so starting an activity from it needs
        // NEW_TASK.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(launch)
    }

    private fun showNotification(context: Context, bundle: Bundle) {
        // Only the runtime subtype picks the handling; a null result or any other subtype matches
        // no branch and the message is dropped.
        val message = (PushMessage.Companion as PushMessage.Companion).fromBundle(bundle)
        if (message is NotificationMessage) {
            val notification = message.buildNotification(context)
            if (notification != null) {
                var id: Int = message.id
                // With no positive id, a random id in 0..1000 is used; for example Math.random() =
                // 0.4567 gives 456.7, which rounds to 457. A later notify with an id that is
                // already showing replaces that notification.
                if (id <= 0) {
                    id = Math.round(Math.random() * 1000).toInt()
                }
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // 如果系统版本高于Android 8.0
                if (FileTimeUtils.isOreoOrLater()) {
                    // On Oreo and later a notification is only shown on an existing channel;
                    // re-creating a channel with the same id does not add a second one.
                    manager.createNotificationChannel(NotificationChannel(message.channelId, message.channelName, NotificationManager.IMPORTANCE_DEFAULT))
                }
                manager.notify(id, notification)
            }
        } else if (message is ChatNotificationMessage) {
            message.dispatch()
        } else if (message is EventMessage) {
            message.postEvent()
        }
    }

    private fun handleCustomMessage(context: Context, bundle: Bundle) {
        // The report runs on the io scheduler as fire-and-forget; message.start below does not
        // wait for it.
        Observable.fromCallable(Callable<Any> {
            // 上报推送信息打开
            val pushId: String = bundle.getString(PushService.thirdPlatformIdKey)
            PushKt.getPush().reportOpened(pushId)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe()
        val message = (PushMessage.Companion as PushMessage.Companion).fromBundle(bundle)
        if (message is com.welmerel.smartclass.component.push.NotificationMessage) {
            message.start(context)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val bundle = intent.extras
        Logger2.log(TAG, { "action=" + intent.action + ",extras=" + intent.extras })
        val action = intent.action
        // Any action other than these three is ignored.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED == action) {
            handleMessage(context, bundle)
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED == action) {
            launchSplash(context, bundle)
        } else if (PushService.openAction == action) {
            handleCustomMessage(context, bundle)
        }
    }

    companion object {
        private val TAG = "JPushReceiver"
    }
}
