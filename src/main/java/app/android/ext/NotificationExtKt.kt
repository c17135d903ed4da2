package app.android.ext

import android.app.NotificationManager
import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Context.getNotificationManager(): NotificationManager = notificationManager

/** The colour value of a colour resource, for this context's theme. */
fun Context.resolveColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)
