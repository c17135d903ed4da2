/*
 * Derives the Visit, Video and Chat filter chips for a doctor list from its source mode and the
 * configured search filters. buildFilterStates narrows the three types by configuration, by any
 * Restricted limit and by types the mode fixes itself. It then picks a default type per mode and
 * falls back when that default is not available. isMonoFilter decides whether only the default
 * chip or every available chip starts selected, and asConfigType maps a type to its configuration
 * value for the check.
 */
package app.doctor.schedule

import doctordomain.AppointmentType
import doctordomain.parseAppointmentType
import doctorfilter.FilterOption
import logging.logMessage
import me.ondoc.platform.config.DoctorSearchFilters
import searchparams.DoctorListMode
import searchparams.DoctorListMode.Source.Catalog
import searchparams.DoctorListMode.Source.Default
import searchparams.DoctorListMode.Source.Preset
import searchparams.DoctorListMode.Source.Restricted

internal fun buildFilterStates(
    doctorListMode: DoctorListMode.Source,
    doctorFilters: Set<DoctorSearchFilters>,
): List<FilterOption> {
    val all = listOf(AppointmentType.Visit, AppointmentType.Video, AppointmentType.Chat)
    val isMono = doctorListMode.isMonoFilter()
    // Only Restricted modes narrow the types here; every other mode allows all three.
    val adapters = when (doctorListMode) {
        is Restricted -> when (doctorListMode) {
            Restricted.AllTypes -> setOf(AppointmentType.Visit, AppointmentType.Video, AppointmentType.Chat)
            Restricted.VisitOnly -> setOf(AppointmentType.Visit)
            Restricted.VideoOnly -> setOf(AppointmentType.Video)
        }

        else -> setOf(AppointmentType.Visit, AppointmentType.Video, AppointmentType.Chat)
    }

    // Null means the mode adds no limit; Preset parses its stored types and silently drops any
    // that parseAppointmentType cannot read.
    val specializations = when (val mode = doctorListMode) {
        is Catalog -> when (mode) {
            is Catalog.Typed -> listOf(mode.type)
            is Catalog.Query,
            Catalog.All,
            is Catalog.Specialty,
            is Catalog.Clinic,
            -> null
        }

        is Default,
        is Restricted,
        -> null

        is Preset -> mode.appointmentTypes.mapNotNull(::parseAppointmentType)
    }

    // The type expected to be selected by default; Catalog.Clinic has none and throws
    // IllegalStateException through error().
    val filter = when (val mode = doctorListMode) {
        is Default -> AppointmentType.Visit

        is Restricted -> when (mode) {
            Restricted.AllTypes -> AppointmentType.Visit
            Restricted.VisitOnly -> AppointmentType.Visit
            Restricted.VideoOnly -> AppointmentType.Video
        }

        is Preset -> AppointmentType.Video

        is Catalog -> when (mode) {
            Catalog.All,
            is Catalog.Specialty,
            is Catalog.Query,
            -> AppointmentType.Visit

            is Catalog.Typed -> mode.type
            is Catalog.Clinic -> error("Unapplicable")
        }
    }

    // If no type passes all three filters, available becomes a set holding only the default type,
    // so it is never empty and available.first() below cannot throw. For example, configuration
    // {Chat} with Restricted.VisitOnly leaves nothing, so available is {Visit}.
    val available = all
        .filter { doctorFilters.contains(it.asConfigType()) } // configuration
        .filter { adapters.contains(it) } // adapters
        .filter { specializations?.contains(it) ?: true } // doctor
        .takeIf { it.isNotEmpty() }
        ?: setOf(filter) // if nothing pass filter, use filter instead

    // fall back to the first available type when the expected one is not configured
    val default = when {
        filter in available -> filter
        else -> {
            logMessage(
                "buildDefaultState",
                "Filter Type which must be selected by default: $filter doesn't exist in configuration: $doctorFilters",
            )
            // The fallback follows the Visit, Video, Chat order of all, so the first configured
            // and allowed type wins.
            available.first()
        }
    }

    val filters = all
        .map { type ->
            val enabled = type == default
            // Only the default chip is enabled; a chip is visible exactly when its type is
            // available.
            FilterOption(
                value = type,
                isSelected = when (isMono) {
                    true -> enabled
                    false -> available.contains(type)
                },
                enabled = enabled,
                isVisible = available.contains(type),
            )
        }
        .let {
            // A single visible chip is shown with nothing selected. For example,
            // Restricted.VideoOnly with Video configured leaves only Video visible, and its
            // isSelected becomes false.
            when (it.count { it.isVisible }) {
                1 -> it.map { it.copy(isSelected = false) }
                else -> it
            }
        }

    return filters
}

internal fun AppointmentType.asConfigType(): DoctorSearchFilters {
    return when (this) {
        AppointmentType.Visit -> DoctorSearchFilters.Visit
        AppointmentType.Video -> DoctorSearchFilters.Video
        else -> DoctorSearchFilters.Chat
    }
}

internal fun DoctorListMode.Source.isMonoFilter(): Boolean {
    return when (this) {
        is Catalog -> true
        is Default -> true
        is Preset -> false
        is Restricted -> when (this) {
            Restricted.AllTypes -> true
            Restricted.VisitOnly -> false
            Restricted.VideoOnly -> false
        }
    }
}
