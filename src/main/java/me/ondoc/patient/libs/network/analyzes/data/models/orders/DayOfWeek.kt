package me.ondoc.patient.libs.network.analyzes.data.models.orders

/** A weekday that the analyses orders are filtered by. */
enum class DayOfWeek { MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY }
