/*
 * Builds, refreshes and cancels the single playback notification and routes its buttons back to
 * AudioPlayService. Callers create a builder with initNotificationBuilder and attach either custom
 * RemoteViews through setDefaultRemoteViews or action buttons through setXiaoMiContent, then build
 * it. Later they call the matching update methods, which change the views or builder they are
 * given and post the result under AUDIO_NOTIFY_ID. Every post uses that one id, so each update
 * replaces the notification on screen instead of adding another, and cancelNotification removes
 * it.
 */
package com.pelmebex.voaenglish.audio.ui.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Build
import android.widget.RemoteViews
import com.pelmebex.voaenglish.R
import com.wkq.base.utils.AlertUtil
import com.wkq.net.util.NetworkUtil

/**
 * The playback notification. Its buttons start AudioPlayService with the action
 * "audioChannelName" and the "btnIndex" the service decodes: 4097 close, 4098 play/pause, 4099 open
 * the article, 4100 previous, 4101 next, 4102 +15 s, 4103 -15 s.
 */
object AudioPlayUtil {
    /**
     * Every notify and cancel call uses this id, so updates replace the same notification.
     */
    const val AUDIO_NOTIFY_ID = 0x1001
    const val CHANNEL_ID = "audio_play"

    /** The command a notification or media button sends to AudioPlayService. */
    fun serviceIntent(context: Context, btnIndex: Int): Intent =
            Intent(context, AudioPlayService::class.java).setAction("audioChannelName").putExtra("btnIndex", btnIndex)

    /**
     * The button index doubles as the request code, so each button gets its own PendingIntent. If
     * the codes were shared, the intents would differ only in extras, and FLAG_UPDATE_CURRENT
     * would let one button overwrite another's index.
     */
    fun buttonIntent(context: Context, btnIndex: Int): PendingIntent =
            PendingIntent.getService(context, btnIndex, serviceIntent(context, btnIndex),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    fun initNotificationBuilder(context: Context): Notification.Builder {
        // From Android O a notification needs a channel, and creating a channel whose id already
        // exists does not add a second one, so this can run on every call.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "播放", NotificationManager.IMPORTANCE_LOW))
            Notification.Builder(context, CHANNEL_ID)
        } else {
            Notification.Builder(context)
        }
        // Ongoing keeps the notification from being swiped away, and tapping its body sends 4099,
        // which opens the article.
        return builder.setSmallIcon(R.mipmap.icon_play)
                .setOngoing(true)
                .setContentIntent(buttonIntent(context, 4099))
    }

    fun setDefaultRemoteViews(context: Context, builder: Notification.Builder?, info: AudioPlayInfo?): Array<RemoteViews> {
        // Index 0 is the collapsed layout and index 1 the expanded one; callers keep both to pass
        // back into the update methods.
        val views = arrayOf(RemoteViews(context.packageName, R.layout.audio_notify),
                RemoteViews(context.packageName, R.layout.audio_notify_big))
        for (view in views) {
            view.setTextViewText(R.id.notify_title, info?.title ?: "")
            view.setOnClickPendingIntent(R.id.notify_play, buttonIntent(context, 4098))
            view.setOnClickPendingIntent(R.id.notify_previous, buttonIntent(context, 4100))
            view.setOnClickPendingIntent(R.id.notify_next, buttonIntent(context, 4101))
            view.setOnClickPendingIntent(R.id.notify_close, buttonIntent(context, 4097))
        }
        // Only the expanded layout gets the +15 s and -15 s buttons.
        views[1].setOnClickPendingIntent(R.id.notify_add, buttonIntent(context, 4102))
        views[1].setOnClickPendingIntent(R.id.notify_less, buttonIntent(context, 4103))
        // Only the collapsed layout goes on the builder; the expanded one is attached to the built
        // notification through setBigRemoteViews.
        builder?.setContent(views[0])
        return views
    }

    fun initNotification(context: Context, builder: Notification.Builder?): Notification? {
        return builder?.build()
    }

    fun setBigRemoteViews(notification: Notification?, bigViews: RemoteViews?) {
        notification?.bigContentView = bigViews
    }

    fun updateNotification(context: Context, notification: Notification?, data: AudioPlayInfo,
                           views: RemoteViews?, bigViews: RemoteViews?) {
        // Changes to RemoteViews only show once the notification is posted again, which the last
        // line does; a null layout is skipped.
        views?.setTextViewText(R.id.notify_title, data.title ?: "")
        bigViews?.setTextViewText(R.id.notify_title, data.title ?: "")
        notifyNotification(context, notification)
    }

    fun updateNotificationPlayPreviousOrNext(context: Context, notification: Notification?, canClickPrevious: Boolean,
                                             canClickNext: Boolean, views: RemoteViews?, bigViews: RemoteViews?) {
        for (view in listOf(views, bigViews)) {
            // The buttons are disabled rather than hidden, in both layouts.
            view?.setBoolean(R.id.notify_previous, "setEnabled", canClickPrevious)
            view?.setBoolean(R.id.notify_next, "setEnabled", canClickNext)
        }
        notifyNotification(context, notification)
    }

    fun updateNotificationBitmap(context: Context, notification: Notification?, bitmap: Bitmap?,
                                 views: RemoteViews?, bigViews: RemoteViews?) {
        // A null bitmap leaves the views alone and posts nothing.
        bitmap ?: return
        views?.setImageViewBitmap(R.id.notify_img, bitmap)
        bigViews?.setImageViewBitmap(R.id.notify_img, bitmap)
        notifyNotification(context, notification)
    }

    fun updateNotificationPlayState(context: Context, notification: Notification?, isPlay: Boolean,
                                    views: RemoteViews?, bigViews: RemoteViews?) {
        // The button shows the action it will take: pause while playing, play while paused.
        val icon = if (isPlay) R.mipmap.icon_pause else R.mipmap.icon_play
        views?.setImageViewResource(R.id.notify_play, icon)
        bigViews?.setImageViewResource(R.id.notify_play, icon)
        notifyNotification(context, notification)
    }

    /**
     * The action-button form of the notification, for systems that do not show custom views.
     */
    fun setXiaoMiContent(context: Context, builder: Notification.Builder?, info: AudioPlayInfo?, isPlay: Boolean): Notification? {
        // With no builder there is nothing to build, so null is returned.
        builder ?: return null
        builder.setContentTitle(info?.title ?: "")
        // Previous and next are both offered here whatever the position.
        setActions(context, builder, isPlay, true, true)
        return builder.build()
    }

    private fun setActions(context: Context, builder: Notification.Builder, isPlay: Boolean,
                           canClickPrevious: Boolean, canClickNext: Boolean) {
        // Calling setActions with no arguments clears earlier actions, so repeated calls do not
        // pile up buttons.
        builder.setActions()
        if (canClickPrevious) {
            builder.addAction(action(context, R.mipmap.icon_play, "上一句", 4100))
        }
        // Order is previous, play/pause, next, so play/pause takes the first slot when previous is
        // left out.
        builder.addAction(action(context, if (isPlay) R.mipmap.icon_pause else R.mipmap.icon_play,
                if (isPlay) "暂停" else "播放", 4098))
        if (canClickNext) {
            builder.addAction(action(context, R.mipmap.icon_play, "下一句", 4101))
        }
    }

    private fun action(context: Context, icon: Int, title: String, btnIndex: Int): Notification.Action {
        return Notification.Action.Builder(Icon.createWithResource(context, icon), title, buttonIntent(context, btnIndex)).build()
    }

    fun updateActionNotification(notification: Notification?, data: AudioPlayInfo, builder: Notification.Builder) {
        // Only the builder's title changes and nothing is posted, so the new title appears with
        // the next build and notify.
        builder.setContentTitle(data.title ?: "")
    }

    fun updateActionNotificationPlayPreviousOrNext(context: Context, notification: Notification?, canClickPrevious: Boolean,
                                                   canClickNext: Boolean, builder: Notification.Builder?): Notification? {
        // Without a builder the given notification is returned unchanged and nothing is posted.
        builder ?: return notification
        // The play state is read from AudioInitUtil.isAudioPlay, so that flag has to be current
        // before this is called.
        setActions(context, builder, AudioInitUtil.isAudioPlay, canClickPrevious, canClickNext)
        val n = builder.build()
        notifyNotification(context, n)
        return n
    }

    fun updateActionNotificationBitmap(context: Context, notification: Notification?, bitmap: Bitmap?, builder: Notification.Builder?) {
        builder ?: return
        // setLargeIcon accepts null, so a null bitmap clears the large icon here, while
        // updateNotificationBitmap returns early instead.
        builder.setLargeIcon(bitmap)
        notifyNotification(context, builder.build())
    }

    fun updateActionNotificationPlayState(context: Context, notification: Notification?, isPlay: Boolean,
                                          builder: Notification.Builder): Notification? {
        // Previous and next are both offered again here, whatever
        // updateActionNotificationPlayPreviousOrNext last set.
        setActions(context, builder, isPlay, true, true)
        val n = builder.build()
        notifyNotification(context, n)
        return n
    }

    fun notifyNotification(context: Context, notification: Notification?) {
        // A null notification is ignored.
        notification ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(AUDIO_NOTIFY_ID, notification)
    }

    fun cancelNotification(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(AUDIO_NOTIFY_ID)
    }

    /**
     * Opens the article from the notification, outside any activity task.
     */
    fun jumpActivity(context: Context, intent: Intent) {
        // Starting an activity from a context that is not an activity, such as the service, needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun showMessageWithCheckNet(context: Context, message: String) {
        // When offline, the caller's message is replaced by a fixed network message.
        if (NetworkUtil.isConnectInternet(context)) {
            AlertUtil.showDeftToast(context, message)
        } else {
            AlertUtil.showDeftToast(context, "网络不可用，请检查网络")
        }
    }
}
