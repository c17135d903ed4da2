package doctorprofile

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import doctor.review.domain.SubmitDoctorReviewUseCase
import doctor.review.domain.SubmitDoctorReviewUseCaseImpl
import doctorreview.state.DoctorReviewStoreImpl
import me.ondoc.patient.data.ReviewsEndpoints
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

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

/** The doctor screens' definitions. */
val doctorProfileModule = module {
    single { DoctorProfileEventsDispatcher() }
    single { get<Retrofit>().create(ReviewsEndpoints::class.java) }
    single<SubmitDoctorReviewUseCase> { SubmitDoctorReviewUseCaseImpl(get(), get()) }
    viewModel { params -> DoctorReviewStoreImpl(params.get(), get(), get()) }
    viewModel { params -> reviews.mvi.ReviewsViewModelImpl(params.get(), get(), get(me.ondoc.patient.core.navigation.Destination.qualifier())) }
}
