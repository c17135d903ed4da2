package sharing

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import androidx.core.content.FileProvider
import java.io.File

/**
 * Offers the apps that open [contentType] for [file], under the chooser [title]. The file is shared
 * through the app's file provider, "<package>.files" in the manifest.
 */
fun Context.openFileWithChooser(file: File, contentType: String, @StringRes title: Int) {
    val uri = FileProvider.getUriForFile(this, "$packageName.files", file)
    val intent = Intent(Intent.ACTION_VIEW)
        .setDataAndType(uri, contentType)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(Intent.createChooser(intent, getString(title)))
}
