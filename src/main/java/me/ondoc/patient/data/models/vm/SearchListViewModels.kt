package me.ondoc.patient.data.models.vm

import java.io.Serializable
import recycler.TypedItem

/** A clinic row of a search's list (view type 200): its name, address, city and subways. */
data class ClinicListViewModel(
    override val id: Long,
    val name: String,
    val address: String?,
    val city: String?,
    val subways: List<String>,
    val logo: String? = null,
) : TypedItem, Serializable {
    override val viewType: Int get() = 200

    /** A kept clinic's row. */
    constructor(clinic: me.ondoc.data.models.ClinicModel) : this(
        clinic.id,
        clinic.name.orEmpty(),
        clinic.location?.address,
        clinic.location?.city?.name,
        clinic.location?.subways.orEmpty().map { it.name },
    )
}

/** A header row (view type 0): the string [titleRes], or [title] where it is -1. */
data class HeaderListViewModel(val titleRes: Int = -1, val title: String? = null, override val id: Long = -1) : TypedItem, Serializable {
    override val viewType: Int get() = 0
}

/** A previous query's row (view type 501). */
data class RecentSearchViewModel(val name: String, override val id: Long = name.hashCode().toLong()) : TypedItem, Serializable {
    override val viewType: Int get() = 501
}

/** A medical specialization's row (view type 500) with the names it is also found by. */
data class SpecializationViewModel(override val id: Long, val name: String, val aliases: List<String>? = null) : TypedItem, Serializable {
    override val viewType: Int get() = 500
}

/** The specialization as the search takes it: id, name, aliases. */
fun SpecializationViewModel.toTriple(): Triple<Long, String, List<String>?> = Triple(id, name, aliases)
