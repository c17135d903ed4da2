package uploads

import files.InvoiceFile
import java.io.File
import me.ondoc.data.models.FileUploadTarget

/** Sends a picked file (its uri, copied under [targetDir] where given) to the server for [target]. */
interface FileUploader {
    suspend fun upload(target: FileUploadTarget, targetDir: File?, fileUri: String): Result<InvoiceFile>
}
