/*
 * Offers plain text to other apps through the system chooser, returning true once the chooser
 * starts, and logging and returning false when no activity can handle it.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import logging.error

fun Context.shareText(text: String, subject: String = ""): Boolean {
    return try {
        Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
        }.let {
            startActivity(Intent.createChooser(it, null))
        }

        true
    } catch (ex: ActivityNotFoundException) {
        TAG.error(ex, "")

        false
    }
}

private const val TAG = "ContextShareExt"
