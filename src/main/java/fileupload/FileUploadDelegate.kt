/*
 * Runs file uploads through the presenter's subscription. Each upload call first tells the
 * listening view that an upload is in progress, then subscribes this presenter to the upload's
 * stream. The stream's results, error and completion come back through the overrides below, which
 * end the progress.
 */
package fileupload

import android.content.ContentResolver
import android.net.Uri
import java.io.File
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.FileUploadTarget
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import repository.uploadFromUri
import repository.uploadSingleFile

/** Uploads a file attached to a record; the view ([FileUploadListener]) gets the stored file. */
class FileUploadDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, FileModel>(processor) {

    fun uploadFile(target: FileUploadTarget, file: File) {
        listener?.onFileUploadStateChanged(true)
        subscribeTo(usecases.uploadSingleFile(target, file), this)
    }

    /** Copies the content at [uri] into [directory] first. */
    fun uploadUri(target: FileUploadTarget, directory: File, uri: Uri, contentResolver: ContentResolver) {
        listener?.onFileUploadStateChanged(true)
        subscribeTo(usecases.uploadFromUri(target, directory, uri, contentResolver), this)
    }

    /**
     * The view is looked up on every call. If there is no view, or it does not implement
     * FileUploadListener, every callback does nothing.
     */
    private val listener: FileUploadListener? get() = view as? FileUploadListener

    override fun onNext(result: FileModel) {
        listener?.onFileAdded(result)
    }

    /**
     * An error ends the progress and passes the error to the view; completion ends it without one.
     */
    override fun onRequestError(error: Throwable) {
        listener?.onFileUploadStateChanged(false, error)
    }

    override fun onComplete() {
        listener?.onFileUploadStateChanged(false)
    }
}
