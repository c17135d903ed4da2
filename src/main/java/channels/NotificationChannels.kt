package channels

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import app.android.ext.notificationManager
import resources.R

/** The app's notification channels; the start creates them, notifications name one by id. */
object NotificationChannels {

    private const val DEFAULT = "default"

    fun defaultChannelId(): String = DEFAULT

    /** Creating a channel again only updates its name, so this is safe on every start. */
    fun create(context: Context) {
        context.notificationManager.createNotificationChannel(
            NotificationChannel(DEFAULT, context.getString(R.string.notification_channel_default), NotificationManager.IMPORTANCE_HIGH),
        )
    }
}
