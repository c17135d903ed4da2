package platform

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/** A screen's result when it ended well. */
const val resultOk: Int = Activity.RESULT_OK

/** A screen's result when it ended with an error (its text under "extra::stupid_error"). */
const val resultError: Int = Activity.RESULT_FIRST_USER

/** Opens the dialer with [phone]. */
fun Context.dial(phone: String) {
    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
}
