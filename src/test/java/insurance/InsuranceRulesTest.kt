package insurance

import api.ApiErrorCodes
import api.ApiException
import apierrors.certificateDataErrorCode
import java.time.LocalDate
import java.time.ZoneOffset
import me.ondoc.data.models.local.LocalInsuranceCertificateModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import repository.AppRouter
import repository.AuthInteractor
import server.StandInRule
import session.UserLoggedIdStore

/** Connecting an insurance certificate: the server checks the number and the owner's birth date. */
@RunWith(RobolectricTestRunner::class)
class InsuranceRulesTest {

    @get:Rule
    val server = StandInRule()

    /**
     * Converts the date to midnight UTC in epoch milliseconds; for example, 1985-04-12 is 5580
     * days after 1970-01-01, which gives 482112000000.
     */
    private fun day(date: String) = LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

    /**
     * Returns the error the connect call fails with; the cast throws if the call succeeds, because
     * the result is then null, or if it fails with another exception type.
     */
    private fun AppRouter.refusal(number: String, birthDate: String) =
        runCatching { connectInsuranceCertificate(LocalInsuranceCertificateModel(number, day(birthDate))).blockingFirst() }
            .exceptionOrNull() as ApiException

    @Test
    fun aCertificateConnectsWithItsNumberAndItsOwnersBirthDateOnly() {
        val koin = GlobalContext.get()
        val user = koin.get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        koin.get<UserLoggedIdStore>().setUserLoggedId(user.id)
        val usecases = koin.get<AppRouter>()
        // No program is active before the connect.
        assertEquals(emptyList<Long>(), usecases.getActivatedInsuranceProgramIds().blockingFirst())

        assertEquals("No insurance certificate with the number DMS-0000", usecases.refusal("DMS-0000", "1985-04-12").displayMessage)
        // The right number with a birth date one day off gets the certificate-data error code
        // rather than the not-found message.
        assertEquals(ApiErrorCodes.certificateDataErrorCode(), usecases.refusal("DMS-2026-0042", "1985-04-13").code)

        val program = usecases.connectInsuranceCertificate(LocalInsuranceCertificateModel("DMS-2026-0042", day("1985-04-12"))).blockingFirst()
        assertEquals(10L, program)
        assertEquals(listOf(10L), usecases.getActivatedInsuranceProgramIds().blockingFirst())
    }
}
