package me.ondoc.data.models

/** The doctor search's filter values as the server names them. */
object DoctorFilter {
    /** The order of the found doctors; [model] is its name in requests. */
    enum class SortingType(val model: String) {
        CHEAPEST("cheapest"),
        CLOSEST("closest"),
    }
}
