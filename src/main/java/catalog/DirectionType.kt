package catalog

import java.io.Serializable

/** A medical direction a clinic gives (its services' kind), as the server sends it. */
data class DirectionType(val id: Long, val name: String?, val alias: String? = null) : Serializable
