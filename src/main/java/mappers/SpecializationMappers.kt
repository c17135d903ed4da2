package mappers

import entities.OpinionSpecializationItem
import me.ondoc.patient.libs.network.doctorsearch.data.SearchSpecialization

/** The specialization as an item to choose; its icon's path is resolved against [baseUrl]. */
fun SearchSpecialization.toOpinionSpecializationItem(baseUrl: String): OpinionSpecializationItem =
    OpinionSpecializationItem(id, name, icon?.let { baseUrl.trimEnd('/') + "/" + it.trimStart('/') })

/** The second opinion's specialization as an item to choose; it has no icon. */
@Suppress("UNUSED_PARAMETER")
fun clinic.SecondOpinionSpecialization.toSpecializationItem(baseUrl: String): OpinionSpecializationItem =
    OpinionSpecializationItem(id, name, null)
