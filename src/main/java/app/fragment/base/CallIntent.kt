package app.fragment.base

import android.content.Context
import platform.dial

/** The result code of a screen that failed; its message is in the result's data. */
val requestCodeErrorResult: Int get() = common.getErrorSize()

/** Opens the dialer with [phone]. */
fun Context.makeCall(phone: String) = dial(phone)
