/*
 * Exposes system services as Context properties. Each getter calls getSystemService on every
 * access, with no caching, and casts the result to the expected type. A service the device returns
 * as null therefore makes the access throw instead of yielding null.
 */
package app.android.ext

import android.app.AlarmManager
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager

val Context.alarmManager: AlarmManager
  get() = getSystemService(Context.ALARM_SERVICE) as AlarmManager


val Context.connectivityManager: ConnectivityManager
  get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager


val Context.downloadManager: DownloadManager
  get() = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager


val Context.inputMethodManager: InputMethodManager
  get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager


val Context.layoutInflater: LayoutInflater
  get() = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


val Context.notificationManager: NotificationManager
  get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


/**
 * VIBRATOR_SERVICE is deprecated on newer API levels; the suppression silences that warning.
 */
@Suppress("deprecation")
val Context.vibrator: Vibrator
  get() = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
