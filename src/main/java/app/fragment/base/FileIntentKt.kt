/*
 * Opens a file in another app through a chooser, passing a content URI from the given provider
 * authority with read and write grants.
 */
package app.fragment.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import app.android.ext.getUriForFile
import app.logging.Logger
import java.io.File

fun Context.openFileWithChooser(file: File, fileProviderAuthority: String, @StringRes title: Int) {
    val intent = Intent(Intent.ACTION_VIEW)
    val uri: Uri = file.getUriForFile(this, fileProviderAuthority)
    // Only the chooser launch is guarded; its failure is logged, not thrown.
    try {
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        intent.data = uri
        startActivity(Intent.createChooser(intent, getString(title)))
    } catch (error: Exception) {
        val message: String = "Failed to start chooser for browse file - ${file.name} with uri - $uri"
        Logger.error("browse extension", error, message)
    }
}
