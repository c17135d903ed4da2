/*
 * Builds a content Uri for a file through FileProvider, under the given authority.
 */
package app.android.ext

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

fun Context.getUriForFile(fileProviderAuthority: String, file: File): Uri {
  return FileProvider.getUriForFile(this, fileProviderAuthority, file)
}
