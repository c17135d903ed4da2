package doctor.opinion.di

import booking.core.TermsInteractor
import doctor.opinion.domain.BelsaTraTermsInteractorImpl
import doctor.opinion.domain.FetchAllAvailableDoctorsUseCaseImpl
import doctor.opinion.domain.FetchClinicGroupsWithOpinionServiceUseCase
import doctor.opinion.domain.FetchClinicGroupsWithOpinionServiceUseCaseImpl
import doctor.opinion.domain.OpinionServiceDetailsSource
import doctor.opinion.domain.RequestBelsaTraPaymentUseCase
import doctor.opinion.domain.RequestBelsaTraPaymentUseCaseImpl
import doctor.opinion.domain.SubmitBelsaTraRequestUseCase
import doctor.opinion.domain.SubmitBelsaTraRequestUseCaseImpl
import me.ondoc.patient.libs.network.opinion.data.OpinionEndpoints
import org.koin.dsl.module
import retrofit2.Retrofit

/** The second opinion's endpoints and use cases. */
val opinionModule = module {
    single { get<Retrofit>().create(OpinionEndpoints::class.java) }
    factory<TermsInteractor> { BelsaTraTermsInteractorImpl(get()) }
    factory<FetchClinicGroupsWithOpinionServiceUseCase> { FetchClinicGroupsWithOpinionServiceUseCaseImpl(get()) }
    factory<OpinionServiceDetailsSource> { FetchAllAvailableDoctorsUseCaseImpl(get()) }
    factory<RequestBelsaTraPaymentUseCase> { RequestBelsaTraPaymentUseCaseImpl(get()) }
    factory<SubmitBelsaTraRequestUseCase> { SubmitBelsaTraRequestUseCaseImpl(get()) }
}
