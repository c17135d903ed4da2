package app.ui

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri

/** Opens a Chrome Custom Tab with given [uri]. */
fun Context.openCustomTab(uri: Uri) {
  // The toolbar color is resolved from this same context, which also launches the tab.
  val customTabsIntent =
    CustomTabsIntent.Builder()
      .setToolbarColor(ToolbarColor.resolve(this))
      .build()
  customTabsIntent.launchUrl(this, uri)
}

/** Opens a Chrome Custom Tab with given [url] parsed into a [Uri]. */
fun Context.openCustomTabUrl(url: String) = openCustomTab(url.toUri())
