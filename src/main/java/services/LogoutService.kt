package services

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** A service kept running while a session ends; the settings stop it before signing out. */
class LogoutService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
