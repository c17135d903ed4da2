package doctorsearch.model

import android.os.Parcelable
import java.time.ZonedDateTime
import kotlinx.parcelize.Parcelize

/** The patient's age a doctor must see: not said, any, or [age] years. */
sealed interface AgeFilter : Parcelable {
    @Parcelize data object None : AgeFilter
    @Parcelize data object Any : AgeFilter
    @Parcelize data class Set(val age: Int) : AgeFilter
}

/** The time of day of the free times: any, or one part of the day. */
sealed interface AppointmentTime : Parcelable {
    @Parcelize data object Any : AppointmentTime

    sealed interface Set : AppointmentTime {
        @Parcelize data object Morning : Set
        @Parcelize data object Day : Set
        @Parcelize data object Evening : Set
        @Parcelize data object Night : Set
    }

    /** The parts of the day under the doctor schedule's names. */
    object Period {
        typealias Morning = Set.Morning
        typealias Afternoon = Set.Day
        typealias Evening = Set.Evening
        typealias Night = Set.Night
    }

    typealias AnyTime = Any
}

/** The day of the free times: today, tomorrow, or a picked day. */
sealed interface DateFilter : Parcelable {
    /** A day of the free times under the doctor schedule's names. */
    sealed interface Day : DateFilter {
        typealias Today = Option.First
        typealias Tomorrow = Option.Second
        typealias Custom = Option.Picked
    }

    sealed interface Option : Day {
        @Parcelize data object First : Option
        @Parcelize data object Second : Option
        @Parcelize data class Picked(val value: ZonedDateTime) : Option
    }
}

/** The doctor's experience: any, the first category (from 5 years), the second (from 10). */
sealed interface ExperienceFilter : Parcelable {
    @Parcelize data object Any : ExperienceFilter
    @Parcelize data object First : ExperienceFilter
    @Parcelize data object Second : ExperienceFilter
}

/** The doctor's gender: any, a man, a woman. */
sealed interface GenderFilter : Parcelable {
    @Parcelize data object First : GenderFilter
    @Parcelize data object Second : GenderFilter
    @Parcelize data object Third : GenderFilter
}
