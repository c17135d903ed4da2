package sockets

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/** While started, pings the open chat screen every [periodMs] (its answer keeps the room's events coming). */
class PingLoop(private val context: Context, private val periodMs: Long = 30_000L) {

    private val handler = Handler(Looper.getMainLooper())

    private val ping: Runnable = Runnable {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION_PING))
        handler.postDelayed(ping, periodMs)
    }

    fun start() {
        handler.removeCallbacks(ping)
        handler.postDelayed(ping, periodMs)
    }

    fun stop() = handler.removeCallbacks(ping)

    companion object {
        const val ACTION_PING = "socket_service::action:ping"
    }
}
