package me.ondoc.patient.data.models.vm

import android.content.Context
import me.ondoc.patient.data.R

/** A second opinion of the doctor [doctorId] on the service [serviceId], with what it offers. */
class DrabeBexViewModel(val doctorId: Long, val serviceId: Long, val actions: Set<DrabeBexActions>)

/** What a second opinion offers; those with a text label get a button. */
enum class DrabeBexActions(private val label: Int?) {
    UNKNOWN(null),
    CREATE(R.string.search_opinion_create),
    START(R.string.search_opinion_start),
    CHAT(R.string.search_opinion_chat),
    PAY(R.string.search_opinion_pay),
    CANCEL(R.string.search_opinion_cancel);

    val isHasTextLabel: Boolean get() = label != null

    fun getText(context: Context): String = label?.let(context::getString).orEmpty()
}
