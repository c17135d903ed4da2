package app.doctor.search.model

import android.os.Parcelable
import java.time.ZonedDateTime
import kotlinx.parcelize.Parcelize

/** The found doctors' sort orders, under the name the found doctors' screen imports. */
typealias SortOption = filters.SortOption

/**
 * What a search result's found doctors list: a result of the search (a doctor, or a named query),
 * or the search's own mode ([Any], the result's `mode`). A result that names no list mode is [Any.All].
 */
sealed interface DoctorListMode : Parcelable {
    sealed interface Search : DoctorListMode {
        @Parcelize data class Specialization(val alias: String) : Search
        @Parcelize data class Query(val query: String) : Search
        @Parcelize data object Nearby : Search

        sealed interface Result : Search {
            @Parcelize data class Specific(val doctorId: Long, val displayName: String, val date: ZonedDateTime?) : Result
            @Parcelize data class Named(val searchQuery: String, val specializationAlias: String?) : Result
            @Parcelize data object Empty : Result
            @Parcelize data class Query(val query: String) : Result
            @Parcelize data object Nearby : Result
        }
    }

    sealed interface Any : DoctorListMode {
        @Parcelize data class Mode(val mode: Parcelable) : Any
        @Parcelize data object All : Any
    }
}

/** The day of the mini filter bar's date chip. */
object DateSelection {
    sealed interface AppointmentTime {
        data object Today : AppointmentTime
        data object Tomorrow : AppointmentTime
        data class Custom(val date: ZonedDateTime) : AppointmentTime
    }
}

/** The time of day of the mini filter bar's time chip. */
sealed interface DateFilter {
    data object Any : DateFilter

    sealed interface Specific : DateFilter {
        data object Morning : Specific
        data object Day : Specific
        data object Evening : Specific
        data object Night : Specific
    }
}
