package repository

import io.reactivex.Flowable
import io.reactivex.Single
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.verification.PatientVerification
import org.koin.mp.KoinPlatform
import retrofit2.Retrofit
import retrofit2.http.GET
import session.UserIdProvider

/** The use cases of the loyalty program's promo codes (part of [AppRouter]). */
interface PromoCodeUseCases {

    /** The signed-in patient's promo codes, one at a time. */
    val promoCodes: Flowable<String>
        get() = KoinPlatform.getKoin().let {
            PromoCodeRepositoryImpl(it.get<Retrofit>().create(PromoCodeEndpoints::class.java), it.get(), it.get())
        }.getPromoCodes()
}

/** The promo codes' endpoint: the code names no path for it, this is the API stand-in's. */
interface PromoCodeEndpoints {
    @GET("api/v2/loyalty/promo-codes")
    fun getPromoCodes(): Single<List<String>>
}

class PromoCodeRepositoryImpl(
    private val endpoints: PromoCodeEndpoints,
    private val patientEndpoints: PatientEndpoints,
    private val userIdProvider: UserIdProvider,
) : PromoCodeRepository {

    override fun verifyPatient(patientVerification: PatientVerification): Flowable<Long> = with(patientVerification) {
        patientEndpoints.verifyPatient(
            userIdProvider.currentUserId(), surname, name, patronymic, gender?.name, birthDate?.toString()
        ).map { it.id }.toFlowable()
    }

    override fun getPromoCodes(): Flowable<String> = endpoints.getPromoCodes().flattenAsFlowable { it }
}
