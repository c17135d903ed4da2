/*
 * Fetches the destination's file on the IO dispatcher as soon as the model is built, then feeds
 * the outcome back as an action. FileReady or Failed goes through the reducer, which sets what the
 * viewer shows. Retry returns to Empty and fetches again; Dismiss and Download leave the state as
 * it is.
 */
package presentation

import androidx.lifecycle.viewModelScope
import app.navigation2.Navigator
import config.BaseUrlProvider
import errors.ErrorMessageResolver
import files.fileName
import files.url
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.ondoc.patient.core.navigation.Destination
import mvi.Store
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The document viewer: fetches the destination's file into [cacheDir] and shows it; a failed fetch
 * waits for Retry. Download asks the screen to save the file to the device's downloads.
 */
class PdfViewerViewModel(
    private val destination: Destination.Documents.PdfViewer,
    private val client: OkHttpClient,
    private val urlProvider: BaseUrlProvider,
    private val cacheDir: File,
    private val navigator: Navigator<Destination>,
) : Store<PdfViewerContentState, PdfViewerViewModel.Ui.Action, PdfViewerViewModel.Effect>(PdfViewerContentState.Empty) {

    /**
     * Every action passes through reduce, and all but FileReady also start work from inside it.
     */
    override val reducer: (PdfViewerContentState, Ui.Action) -> PdfViewerContentState = ::reduce

    init {
        // The fetch starts at construction, so the first state, Empty, already means the file is
        // on its way.
        fetch()
    }

    fun state(): StateFlow<PdfViewerContentState> = state

    fun effects(): Flow<Effect> = observeSideEffects()

    fun sendEffect(effect: Effect) = sendSideEffect(effect)

    private fun reduce(state: PdfViewerContentState, action: Ui.Action): PdfViewerContentState = when (action) {
        Ui.Action.Dismiss -> state.also { navigator.navigateBack() }
        Ui.Action.Download -> state.also { sendSideEffect(Effect.Download) }
        // Empty is shown again until the new fetch dispatches its result.
        Ui.Action.Retry -> PdfViewerContentState.Empty.also { fetch() }
        is Ui.Action.FileReady -> PdfViewerContentState.Ready(action.file, action.file.isImage())
        is Ui.Action.Failed -> PdfViewerContentState.Loading.also {
            // The state becomes Loading, which the viewer shows with a retry, and the error's
            // message goes out once as an effect.
            sendSideEffect(Effect.ShowMessage(ErrorMessageResolver.fromThrowable(action.throwable)))
        }
    }

    private fun fetch() {
        viewModelScope.launch {
            val action = runCatching {
                // The blocking call runs off the main thread, and any exception, including those
                // thrown by error() in download, becomes Failed.
                withContext(Dispatchers.IO) { download() }
            }.fold({ Ui.Action.FileReady(it) }, { Ui.Action.Failed(it) })
            dispatch(action)
        }
    }

    /** Fetches the file into the cache, under its own name. */
    private fun download(): File {
        val url = destination.fileModel.url(urlProvider.baseUrl()) ?: error("The document has no link")
        // Only the part after the last slash is kept, so a/b/report.pdf is saved as report.pdf;
        // with no name the file is document.pdf.
        val name = destination.fileModel.fileName()?.substringAfterLast('/') ?: "document.pdf"
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) error("The document could not be loaded (${response.code})")
            // A cached file of the same name is overwritten.
            val file = File(cacheDir, name)
            file.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            return file
        }
    }

    /**
     * Goes by extension alone, ignoring case: scan.JPG counts as an image, scan.pdf does not.
     */
    private fun File.isImage(): Boolean = extension.lowercase() in setOf("png", "jpg", "jpeg", "webp", "gif", "bmp")

    object Ui {
        sealed interface Action {
            data object Dismiss : Action
            data object Download : Action
            data object Retry : Action
            data class FileReady(val file: File) : Action
            data class Failed(val throwable: Throwable) : Action
        }
    }

    sealed interface Effect {
        data class ShowMessage(val message: String) : Effect
        data object Download : Effect
        data object Dialog : Effect
    }
}
