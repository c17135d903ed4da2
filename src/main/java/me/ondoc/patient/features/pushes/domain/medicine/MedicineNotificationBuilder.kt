package me.ondoc.patient.features.pushes.domain.medicine

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.push.action.PushAction
import resources.R

/** Adds a medicine reminder's take / skip / postpone buttons; each one sends its path to the server. */
object MedicineNotificationBuilder {

    fun addActions(
        builder: NotificationCompat.Builder,
        icon: Int,
        context: Context,
        requestCode: Int,
        medicamentReceptionId: Long,
        actions: List<PushAction>,
    ): NotificationCompat.Builder {
        actions.forEachIndexed { index, action ->
            val intent = Intent(context, MedicineActionReceiver::class.java)
                .putExtra(MedicineActionReceiver.EXTRA_ACTION, action)
                .putExtra(MedicineActionReceiver.EXTRA_NOTIFICATION_ID, requestCode)
                .putExtra(MedicineActionReceiver.EXTRA_RECEPTION_ID, medicamentReceptionId)
            // One request code per button, so the three pending intents stay apart.
            val pendingIntent = PendingIntent.getBroadcast(context, requestCode * 3 + index, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            builder.addAction(icon, context.getString(action.title()), pendingIntent)
        }
        return builder
    }

    private fun PushAction.title(): Int = when (this) {
        is PushAction.Take -> R.string.medicine_action_take
        is PushAction.Skip -> R.string.medicine_action_skip
        is PushAction.Postpone -> R.string.medicine_action_postpone
    }
}
