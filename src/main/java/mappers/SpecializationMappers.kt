package mappers

import entities.OpinionSpecializationItem
import me.ondoc.data.models.SpecializationModel

/** The specialization as an item to choose; its icon's path is resolved against [baseUrl]. */
fun SpecializationModel.toOpinionSpecializationItem(baseUrl: String): OpinionSpecializationItem =
    OpinionSpecializationItem(id, name.orEmpty(), icon?.let { baseUrl.trimEnd('/') + "/" + it.trimStart('/') })
