/*
 * Uploads a picked file for a target through the router's Rx upload, blocking for its first answer
 * on the IO dispatcher, and turns the server's file into an InvoiceFile; any error becomes a
 * failed Result, but cancellation is thrown on.
 */
package uploads

import android.content.Context
import android.net.Uri
import files.InvoiceFile
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.ondoc.data.models.FileUploadTarget
import repository.AppRouter
import repository.uploadFromUri

/** Sends a picked file through the app's upload endpoint ([uploadFromUri]), copied under [targetDir] or the cache. */
class FileUploaderImpl(private val router: AppRouter, private val context: Context) : FileUploader {
    override suspend fun upload(target: FileUploadTarget, targetDir: File?, fileUri: String): Result<InvoiceFile> = runCatching {
        val file = withContext(Dispatchers.IO) {
            router.uploadFromUri(target, targetDir ?: context.cacheDir, Uri.parse(fileUri), context.contentResolver).blockingFirst()
        }
        // The name is the url's text after its last slash (the whole url when it has none), and
        // null when there is no url.
        InvoiceFile(file.id, file.url?.substringAfterLast('/'), file.url, file.thumbnailUrl, file.type)
    }.onFailure { if (it is CancellationException) throw it }
}
