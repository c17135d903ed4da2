/*
 * Picks the download folder: the app-specific external directory named by the appNameId string, or
 * the public Downloads folder when there is no context or that directory is unavailable.
 */
package app.attachments2

import android.content.Context
import android.os.Environment
import java.io.File

object DownloadDirectories {
    fun getDownloadDirectory(context: Context?, appNameId: Int): File {
        return resolveDownloadDirectory(context, appNameId)
    }

    fun resolveDownloadDirectory(context: Context?, appNameId: Int): File {
        if (context != null) {
            context.getExternalFilesDir(context.getString(appNameId))
                ?.let { return it }
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    }
}
