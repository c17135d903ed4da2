package me.ondoc.data.models

/** A clinic as the server sends it. */
open class ClinicModel {
    var id: Long = 0

    var name: String? = null

    var location: LocationModel? = null

    var logo: FileModel? = null
}

/** Where a clinic is. */
class LocationModel {
    var address: String? = null
}
