package doctorprofile

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import org.koin.dsl.module

/** What changed about a doctor, for the screens that show the doctor. */
sealed class DoctorProfileEvent {
    abstract val doctorId: Long

    /** The patient reviewed the doctor. */
    data class ReviewSubmitted(override val doctorId: Long) : DoctorProfileEvent()

    /** The doctor's sharing is back to what it was. */
    data class SharingReset(override val doctorId: Long) : DoctorProfileEvent()
}

/** Hands the doctors' changes to whoever collects [events]. */
class DoctorProfileEventsDispatcher {
    private val mutableEvents = MutableSharedFlow<DoctorProfileEvent>(extraBufferCapacity = 16)

    val events: SharedFlow<DoctorProfileEvent> = mutableEvents

    fun onEvent(event: DoctorProfileEvent) {
        mutableEvents.tryEmit(event)
    }
}

/** The doctor screens' (part P06) definitions. */
val doctorProfileModule = module {
    single { DoctorProfileEventsDispatcher() }
}
