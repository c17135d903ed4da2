/*
 * Posts a medicine-reminder notification from push data. It builds an activity intent for the
 * medication-details deep link and wraps it in a PendingIntent. MedicineNotificationBuilder then
 * adds action buttons parsed from the payload, and the notification is posted. One request code
 * ties the PendingIntent, the buttons and the notification id together. Dependencies are resolved
 * from Koin through get().
 */
package app.push.action

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationCompat
import app.android.ext.getNotificationManager
import app.android.ext.resolveColor
import app.deeplink.DeepLink
import channels.NotificationChannels
import logging.Loggable
import logging.Logger
import logging.log
import me.ondoc.patient.features.pushes.domain.medicine.MedicineNotificationBuilder
import medicine.MedicineIntentFactory
import medicine.RequestCodes
import notifications.NotificationIconProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import resources.R

/**
 * The service (or helper) allowing to handle pushes for medicine reminders
 */
object MedicineNotifier : Loggable, KoinComponent {

    fun showNotification(context: Context, deepLink: DeepLink.Destination.MedicationDetails, data: Map<String, String>, text: String) {
        val medicamentReceptionId: Long = deepLink.receptionId
        if (logEnabled) {
            Logger.log(loggerTag, "MedicinePushesHelper\nmedicamentReceptionId: $medicamentReceptionId")
        }
        val intent: Intent = get<MedicineIntentFactory>().createIntent(context, deepLink)
        // This code is reused as the PendingIntent request code, passed to addActions, and used as
        // the notification id.
        val requestCode: Int = RequestCodes.nextCode()
        // FLAG_CANCEL_CURRENT cancels an earlier PendingIntent with the same request code and an
        // equal intent before creating this one. FLAG_IMMUTABLE keeps other apps from changing its
        // intent.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val iconProvider: NotificationIconProvider = get()
        // The base builder sets the icon, the app-name title, the colour, auto-cancel and the
        // default sound. addActions also receives the reception id and the parsed actions, and the
        // builder it returns gets the text.
        val notificationBuilder: NotificationCompat.Builder = MedicineNotificationBuilder
            .addActions(
                (NotificationCompat.Builder(context, NotificationChannels.defaultChannelId()).setSmallIcon(iconProvider.icon())).setContentTitle(context.getString(R.string.app_name)).setColor(context.resolveColor(R.color.primary)).setAutoCancel(true).setSound(Settings.System.DEFAULT_NOTIFICATION_URI),
                iconProvider.icon(),
                context,
                requestCode,
                medicamentReceptionId,
                PushAction.parse(data),
            )
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentIntent(pendingIntent)
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
        val manager = context.getNotificationManager()
        // The tag is null, so an earlier notification posted with the same id would be replaced.
        manager.notify(null, requestCode, notificationBuilder.build())
    }
}
