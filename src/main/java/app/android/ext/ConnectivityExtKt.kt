package app.android.ext

import android.content.Context
import android.net.ConnectivityManager

/** The system's ConnectivityManager. */
fun Context.getConnectivityManager(): ConnectivityManager =
    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
