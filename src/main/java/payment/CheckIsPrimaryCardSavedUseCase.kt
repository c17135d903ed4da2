package payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import me.ondoc.patient.libs.network.booking.data.BookingEndpoints
import usecase.BaseUseCase

/** Whether the patient has a primary saved card, and whether it can pay here. */
interface CheckIsPrimaryCardSavedUseCase {
    suspend operator fun invoke(): Result<CheckResult>

    sealed interface CheckResult {
        /** The card [card]; [rawIds] are the clinics it pays in. */
        data class CardFound(val card: Long, val isCardValid: Boolean, val rawIds: List<Parcelable>) : CheckResult

        data object NoCard : CheckResult
    }

    @Parcelize
    data class RawId(val id: Long) : Parcelable
}

class CheckIsPrimaryCardSavedUseCaseImpl(private val endpoints: BookingEndpoints) : BaseUseCase(), CheckIsPrimaryCardSavedUseCase {
    override suspend fun invoke(): Result<CheckIsPrimaryCardSavedUseCase.CheckResult> = safeCall {
        val response = endpoints.getPrimaryCard()
        if (!response.isSuccessful) throw retrofit2.HttpException(response)
        response.body()?.let { card ->
            CheckIsPrimaryCardSavedUseCase.CheckResult.CardFound(card.id, card.isValid, card.clinicIds.map(CheckIsPrimaryCardSavedUseCase::RawId))
        } ?: CheckIsPrimaryCardSavedUseCase.CheckResult.NoCard
    }
}
