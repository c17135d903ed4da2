package extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/** An intent for the component [cls] of this app. */
fun Context.intentFor(cls: Class<*>): Intent = Intent(this, cls)

/** Opens [uri] in the app that shows it (a browser for a web page). */
fun Activity.openUri(uri: Uri) {
    startActivity(Intent(Intent.ACTION_VIEW, uri))
}
