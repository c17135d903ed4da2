package fileupload

import android.content.ContentResolver
import android.net.Uri
import io.reactivex.Flowable
import java.io.File
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.FileUploadTarget
import me.ondoc.patient.data.MedicalCardEndpoints
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.koin.mp.KoinPlatform
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/** Uploads a file attached to a record; the view ([FileUploadListener]) gets the stored file. */
class FileUploadDelegate<V>(
    @Suppress("UNUSED_PARAMETER") usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, FileModel>(processor) {

    private val endpoints: MedicalCardEndpoints get() = KoinPlatform.getKoin().get()

    fun uploadFile(target: FileUploadTarget, file: File) {
        listener?.onFileUploadStateChanged(true)
        subscribeTo(Flowable.fromCallable { file }.flatMap { upload(target, it) }, this)
    }

    /** Copies the content at [uri] into [directory] first. */
    fun uploadUri(target: FileUploadTarget, directory: File, uri: Uri, contentResolver: ContentResolver) {
        listener?.onFileUploadStateChanged(true)
        val copy = Flowable.fromCallable {
            directory.mkdirs()
            File(directory, uri.lastPathSegment ?: "attachment").also { file ->
                checkNotNull(contentResolver.openInputStream(uri)) { "Cannot read $uri" }.use { input ->
                    file.outputStream().use { input.copyTo(it) }
                }
            }
        }
        subscribeTo(copy.flatMap { upload(target, it) }, this)
    }

    private fun upload(target: FileUploadTarget, file: File): Flowable<FileModel> = endpoints.uploadFile(
        target.name,
        MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("application/octet-stream".toMediaType())),
    ).toFlowable()

    private val listener: FileUploadListener? get() = view as? FileUploadListener

    override fun onNext(result: FileModel) {
        listener?.onFileAdded(result)
    }

    override fun onRequestError(error: Throwable) {
        listener?.onFileUploadStateChanged(false, error)
    }

    override fun onComplete() {
        listener?.onFileUploadStateChanged(false)
    }
}
