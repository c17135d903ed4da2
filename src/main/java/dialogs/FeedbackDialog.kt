package dialogs

import androidx.appcompat.app.AlertDialog
import app.navigation3.CurrentActivityHolder
import org.koin.mp.KoinPlatform

/** Asks for the feedback [feedbackId]: its [title] and [subtitle], over the activity in front. */
object FeedbackDialog {
    @Suppress("UNUSED_PARAMETER")
    fun show(feedbackId: Long, title: String?, subtitle: String?, source: String?) {
        val activity = KoinPlatform.getKoin().get<CurrentActivityHolder>().activity ?: return
        AlertDialog.Builder(activity).setTitle(title).setMessage(subtitle).setPositiveButton(android.R.string.ok, null).show()
    }
}
