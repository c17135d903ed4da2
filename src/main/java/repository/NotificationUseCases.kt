package repository

import io.reactivex.Flowable
import me.ondoc.data.models.response.NotificationSettings

/** Reads and changes the patient's notification settings on the server. */
interface NotificationUseCases {
    fun updateNotificationSettings(params: NotificationSettings): Flowable<NotificationSettings>

    fun getNotifications(): Flowable<NotificationSettings>
}
