package camera

import android.content.Context
import android.os.Environment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Where the camera's photos go: the app's own pictures folder, one album per [albumName]. */
object CameraStorage {
    fun getAlbumDir(context: Context, albumName: String): File? =
        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.let { File(it, albumName) }

    fun isExternalStorageWritable(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /** A photo's file name: the moment it is taken. */
    fun createTimeStamp(): String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
}
