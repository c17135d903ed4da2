package utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.util.UUID

/** The app's files: the folders attachments are kept in and the names new files get. */
object AppFiles {
    fun newFileName(): String = UUID.randomUUID().toString()

    fun isExternalStorageWritable(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /** The folder [name] in the app's cache. */
    fun cacheFilesDir(context: Context, name: String): File = File(context.cacheDir, name)

    /** The folder [name] in the app's files. */
    fun getDirectory(context: Context, name: String): File = File(context.filesDir, name)
}
