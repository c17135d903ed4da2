package me.ondoc.patient.features.pushes.domain.medicine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import app.android.ext.notificationManager
import app.push.action.PushAction
import logging.Loggable
import logging.Logger
import logging.log
import network.ApiBaseUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Runs a reminder button: posts the action's path to the server off the main thread, then
 * removes the reminder once the server took it.
 */
class MedicineActionReceiver : BroadcastReceiver(), KoinComponent, Loggable {

    override fun onReceive(context: Context, intent: Intent) {
        val action = (if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(EXTRA_ACTION, PushAction::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<PushAction>(EXTRA_ACTION)
        }) ?: return
        val notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0)
        val url = get<ApiBaseUrl>().value.trimEnd('/') + "/" + action.path.trimStart('/')
        val client = get<OkHttpClient>()
        val pending = goAsync()
        Thread {
            try {
                client.newCall(Request.Builder().url(url).post(ByteArray(0).toRequestBody()).build()).execute().use { response ->
                    if (response.isSuccessful) {
                        context.notificationManager.cancel(null, notificationId)
                    } else {
                        Logger.log(loggerTag, "Medicine action ${action.path} answered ${response.code}")
                    }
                }
            } catch (e: java.io.IOException) {
                Logger.log(loggerTag, "Medicine action ${action.path} failed: $e")
            } finally {
                pending.finish()
            }
        }.start()
    }

    companion object {
        const val EXTRA_ACTION = "extra::push_action"
        const val EXTRA_NOTIFICATION_ID = "extra::notification_id"
        const val EXTRA_RECEPTION_ID = "extra::reception_id"
    }
}
