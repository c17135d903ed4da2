package welcomeletterusecases

import me.ondoc.patient.libs.network.emc.health.strategy.endpoints.data.EmcHealthStrategyEndpoints
import retrofit2.HttpException

/** Confirms the health plan's welcome letter on the server; fails when the server refuses. */
class ConfirmWelcomeLetter(private val endpoints: EmcHealthStrategyEndpoints) {
    suspend operator fun invoke() {
        val response = endpoints.confirmWelcomeLetter()
        if (!response.isSuccessful) throw HttpException(response)
    }
}
