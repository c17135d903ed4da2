package me.ondoc.data.models

/** A prescription's course as it is sent to be changed: when it starts, ends, and its state. */
class CourseRequestModel(
    val startDate: String? = null,
    val endDate: String? = null,
    val state: String? = null,
)
