package me.ondoc.patient.data.models.vm

import android.content.Context
import me.ondoc.patient.data.R
import me.ondoc.patient.data.models.DrabeBexStatus
import recycler.TypedItem

/**
 * A second opinion of the doctor [doctorId] on the service [serviceId], with what it offers and
 * where it stands ([status]); a list row of the second opinion card (9200).
 */
class DrabeBexViewModel(
    val doctorId: Long,
    val serviceId: Long,
    val actions: Set<DrabeBexActions>,
    val status: DrabeBexStatus = DrabeBexStatus.UNKNOWN,
) : TypedItem {
    override val id: Long get() = serviceId
    override val viewType: Int get() = 9200
}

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
