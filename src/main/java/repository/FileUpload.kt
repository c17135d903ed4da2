/*
 * Uploads files to the server for a FileUploadTarget and stores the result in Realm. A content Uri
 * is first read into a local file under targetDir. Each file then becomes a multipart part and is
 * sent through PatientEndpoints.uploadFile. The AppRouter extensions save and emit only the first
 * returned FileModel.
 */
package repository

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.net.Uri
import es.saveAll
import gr0.FlowableAdapter
import hh0.FileReader
import hh0.PartFactory
import hv0.FileLoadException
import io.reactivex.Flowable
import java.io.File
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.FileUploadTarget
import me.ondoc.patient.data.PatientEndpoints

@SuppressLint("Recycle")
internal fun prepareFiles(
    targetDir: File,
    fileUri: Uri,
    contentResolver: ContentResolver
): Flowable<List<File>> {
    return Flowable.fromCallable {
        try {
            // Any failure while reading, whatever its type, becomes FileLoadException(1550), and
            // the original throwable is discarded.
            return@fromCallable listOf(FileReader.readFile(targetDir, fileUri, contentResolver))
        } catch (throwable: Throwable) {
            throw FileLoadException(1550)
        }
    }
}

internal fun uploadFiles(
    endpoints: PatientEndpoints,
    target: FileUploadTarget,
    files: List<File>
): Flowable<List<FileModel>> {
    // flatMap may run the uploads concurrently, so the collected list need not follow the input
    // order. toList emits once, after every upload succeeds.
    return Flowable
        .fromIterable(files)
        .map { file -> PartFactory.makePart(file) }
        .flatMap { part ->
            endpoints
                .uploadFile(
                    target.toRequestBody(),
                    part
                )
                .toFlowable()
        }
        .toList()
        .toFlowable()
}

fun AppRouter.uploadFromUri(
    target: FileUploadTarget,
    targetDir: File,
    fileUri: Uri,
    contentResolver: ContentResolver
): Flowable<FileModel> {
    return prepareFiles(targetDir, fileUri, contentResolver)
        .flatMap { files ->
            uploadFiles(endpoints, target, files)
        }
        .doOnNext { files ->
            files.first().saveAll()
        }
        .map { files ->
            files.first()
        }
        .to { flowable ->
            FlowableAdapter.apply(flowable)
        }
}

fun AppRouter.uploadSingleFile(
    target: FileUploadTarget,
    file: File
): Flowable<FileModel> {
    // The single file is wrapped in a list to reuse uploadFiles, and only its one result is saved
    // and emitted.
    return uploadFiles(endpoints, target, listOf(file))
        .doOnNext { list ->
            list.first().saveAll()
        }
        .map { list ->
            list.first()
        }
        .to { flowable ->
            FlowableAdapter.apply(flowable)
        }
}
