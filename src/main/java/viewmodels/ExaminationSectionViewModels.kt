/*
 * Watches one stored examination in the default Realm and turns it into the state of two screens:
 * the pictures' addresses and the conclusion. A private callback flow opens a Realm instance,
 * emits the matching record at once and again on each change, and releases the listener and the
 * instance when collection stops. Each view model collects that flow inside its own state flow and
 * keeps the latest value in a field. Its action (copying links or sharing) reads that field, so
 * before state() has been collected the action finds nothing and sends Error through a buffered
 * channel that events() reads.
 */
package viewmodels

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.ViewModel
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.receiveAsFlow
import me.ondoc.data.models.ExaminationModel

/** The stored examination [medicalDataId], again each time the store changes it; null while it is not there. */
private fun observeExamination(medicalDataId: Long): Flow<ExaminationModel?> = callbackFlow {
    // The instance opened here is closed only in awaitClose, so each collection of this flow holds
    // its own instance for as long as it runs.
    val realm = Realm.getDefaultInstance()
    val results: RealmResults<ExaminationModel> = realm.where(ExaminationModel::class.java).equalTo("id", medicalDataId).findAll()
    // The query matches by id, so firstOrNull gives the record, or null when it is absent or was
    // deleted.
    val listener = RealmChangeListener<RealmResults<ExaminationModel>> { trySend(it.firstOrNull()) }
    results.addChangeListener(listener)
    // Sends the current record once right away, so the collector gets a value before any change
    // happens.
    trySend(results.firstOrNull())
    // The listener is removed while the instance is still open; closing the instance first would
    // leave the removal acting on a closed Realm.
    awaitClose {
        results.removeChangeListener(listener)
        realm.close()
    }
}

/** An examination's pictures: their addresses, which the patient copies to download them elsewhere. */
interface DownloadImagesViewModel {
    data class State(val imageUrls: List<String>)

    enum class Event { Error, TextCopied }

    fun state(): Flow<State>

    fun events(): Flow<Event>

    /** Copies the pictures' addresses to the clipboard. */
    fun copyLinks(context: Context)
}

class DownloadImagesViewModelImpl(private val medicalDataId: Long) : ViewModel(), DownloadImagesViewModel {
    private val events = Channel<DownloadImagesViewModel.Event>(Channel.BUFFERED)
    private var imageUrls: List<String> = emptyList()

    override fun state(): Flow<DownloadImagesViewModel.State> = callbackFlow {
        observeExamination(medicalDataId).collect { model ->
            imageUrls = model?.files.orEmpty().filter { it.type == "image" }.mapNotNull { it.url }
            send(DownloadImagesViewModel.State(imageUrls))
        }
        // The inner collect runs until the flow is cancelled, so this is reached only if the
        // examination flow completes first.
        awaitClose()
    }

    override fun events(): Flow<DownloadImagesViewModel.Event> = events.receiveAsFlow()

    override fun copyLinks(context: Context) {
        val clipboard = context.getSystemService(ClipboardManager::class.java)
        // Also reached when state() was never collected, because imageUrls then stays empty.
        if (clipboard == null || imageUrls.isEmpty()) {
            events.trySend(DownloadImagesViewModel.Event.Error)
        } else {
            // One address per line, under the clip label "images".
            clipboard.setPrimaryClip(ClipData.newPlainText("images", imageUrls.joinToString("\n")))
            events.trySend(DownloadImagesViewModel.Event.TextCopied)
        }
    }
}

/** An examination's conclusion, which the patient shares. */
interface ConclusionViewModel {
    data class State(val conclusion: String?)

    enum class Event { Error }

    fun state(): Flow<State>

    fun events(): Flow<Event>

    /** Hands the conclusion's text to another app. */
    fun share(context: Context)
}

class ConclusionViewModelImpl(private val medicalDataId: Long) : ViewModel(), ConclusionViewModel {
    private val events = Channel<ConclusionViewModel.Event>(Channel.BUFFERED)
    private var conclusion: String? = null

    override fun state(): Flow<ConclusionViewModel.State> = callbackFlow {
        observeExamination(medicalDataId).collect { model ->
            conclusion = model?.conclusion
            send(ConclusionViewModel.State(conclusion))
        }
        awaitClose()
    }

    override fun events(): Flow<ConclusionViewModel.Event> = events.receiveAsFlow()

    override fun share(context: Context) {
        val text = conclusion
        // A null or empty conclusion, including one not yet loaded, sends Error.
        if (text.isNullOrEmpty()) {
            events.trySend(ConclusionViewModel.Event.Error)
        } else {
            // A plain-text send intent; the chooser with no title lets the patient pick the
            // receiving app.
            val intent = android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain").putExtra(android.content.Intent.EXTRA_TEXT, text)
            context.startActivity(android.content.Intent.createChooser(intent, null))
        }
    }
}
