/*
 * Returns the decoded path; the !! throws when the URI has no path.
 */
package app.android.ext

import android.net.Uri

fun Uri.decodedPath(): String = path!!
