/*
 * Reads and updates notification settings through the patient endpoints.
 */
package repository

import io.reactivex.Flowable
import common.adapt
import me.ondoc.data.models.response.NotificationSettings
import me.ondoc.patient.data.PatientEndpoints

class NotificationSettingsRepositoryImpl(val endpoints: PatientEndpoints) : NotificationUseCases {

    /**
     * Sends the settings as a map and returns the server's settings without adapt, while
     * getNotifications applies adapt.
     */
    fun updateSettings(endpoints: PatientEndpoints, params: NotificationSettings): Flowable<NotificationSettings> {
        return endpoints.updateNotificationsSettings(params.toMap()).toFlowable()
    }

    override fun updateNotificationSettings(params: NotificationSettings): Flowable<NotificationSettings> {
        return updateSettings(endpoints, params)
    }

    override fun getNotifications(): Flowable<NotificationSettings> {
        return endpoints
            .getNotificationsSettings()
            .toFlowable()
            .map { settings -> settings }
            .adapt()
    }
}
