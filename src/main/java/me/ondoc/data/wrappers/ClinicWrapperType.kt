package me.ondoc.data.wrappers

/** Which kept list of clinics a clinic row belongs to. */
enum class ClinicWrapperType {
    /** The last clinic search's results. */
    SEARCH,
}
