package intents

import android.content.Context
import android.net.Uri
import app.fragment.base.openUri as open

/** app.fragment.base's [open], under the name the examination's details import. */
fun Context.openUri(uri: Uri) = open(uri)
