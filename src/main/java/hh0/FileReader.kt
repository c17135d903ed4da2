package hh0

import android.content.ContentResolver
import android.net.Uri
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/** Reads picked content into files the upload can send. */
object FileReader {
    /** Copies the content at [uri] into [targetDir], under the uri's last part, and gives the copy. */
    fun readFile(targetDir: File, uri: Uri, contentResolver: ContentResolver): File {
        targetDir.mkdirs()
        val name = uri.lastPathSegment?.substringAfterLast('/')?.takeUnless { it.isEmpty() || it == "." || it == ".." }
        return File(targetDir, name ?: "attachment").also { file ->
            checkNotNull(contentResolver.openInputStream(uri)) { "Cannot read $uri" }.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
        }
    }
}

/** The multipart parts of an upload. */
object PartFactory {
    /** The file as the upload's "file" part, under its name. */
    fun makePart(file: File): MultipartBody.Part =
        MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("application/octet-stream".toMediaType()))
}
