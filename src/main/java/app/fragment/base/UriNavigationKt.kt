/*
 * Opens a URI in a custom tab via the shared openCustomTab helper.
 */
package app.fragment.base

import android.content.Context
import android.net.Uri
import app.ui.openCustomTab

fun Context.openUri(uri: Uri) {
    return this.openCustomTab(uri)
}
