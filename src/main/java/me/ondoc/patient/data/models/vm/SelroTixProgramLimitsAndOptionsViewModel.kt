package me.ondoc.patient.data.models.vm

import me.ondoc.data.models.SelroTixProgramOptionWithLimitModel

/** A program option's row: its name and what is left of its limit (null without a limit; never below 0). */
class SelroTixProgramLimitsAndOptionsViewModel(option: SelroTixProgramOptionWithLimitModel) {
    val id: Long = option.id
    val name: String = option.name.orEmpty()
    val limit: Int? = option.limit
    val remaining: Int? = option.limit?.let { (it - option.used).coerceAtLeast(0) }
}
