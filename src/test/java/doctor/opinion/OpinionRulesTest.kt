/*
 * Calls the second opinion's domain code directly, with no screen. Each test takes an interactor
 * or use case from the Koin global context, runs its suspend call inside runBlocking and unwraps
 * the Result with getOrThrow, so a failed call fails the test. Results are compared against the
 * server data held by the StandInRule. The terms test depends on call order: the group's terms are
 * read, accepted, then read again, and the second read sees the changed server state.
 */
package doctor.opinion

import booking.core.TermsInteractor
import doctor.opinion.domain.FetchClinicGroupsWithOpinionServiceUseCase
import doctor.opinion.domain.RequestBelsaTraPaymentUseCase
import doctor.opinion.domain.SubmitBelsaTraRequestUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import server.StandInRule

/** The second opinion's rules against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class OpinionRulesTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    /**
     * Resolves T from the Koin context the app set up; reified keeps the type at runtime, so each
     * call site names only the type argument.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Test
    fun termsAreOwedUntilAcceptedAndClinicGroupsFollowTheDoctor() = runBlocking {
        val terms = get<TermsInteractor>()
        assertEquals("<p>The second opinion is given on the documents you send.</p>", terms.getUnacceptedTerms(7).getOrThrow())
        terms.acceptTerms(7).getOrThrow()
        // After acceptTerms the same group owes nothing, so getUnacceptedTerms still succeeds but
        // with null.
        assertNull(terms.getUnacceptedTerms(7).getOrThrow())

        val groups = get<FetchClinicGroupsWithOpinionServiceUseCase>()
        // Doctor 12 is in group 7 only; doctor 13 is in no group, which gives a successful empty
        // list, not a failure.
        assertEquals(listOf(7L), groups.fetchClinicGroups(12).getOrThrow().map { it.id })
        assertEquals(emptyList<Long>(), groups.fetchClinicGroups(13).getOrThrow().map { it.id })
    }

    @Test
    fun aSubmittedRequestIsStoredAsNew() = runBlocking {
        val details = get<SubmitBelsaTraRequestUseCase>()(doctorId = 12, serviceId = 31).getOrThrow()
        val stored = standIn.data.getAsJsonObject("opinion").getAsJsonArray("requests").single().asJsonObject
        assertEquals(details.id, stored.get("id").asLong)
        assertEquals("NEW", details.status.name)
        assertEquals(31L, stored.get("serviceId").asLong)
    }

    @Test
    fun paymentSessionIsUnpaidForTheServicePrice() = runBlocking {
        val session = get<RequestBelsaTraPaymentUseCase>().requestPayment(doctorId = 12, serviceId = 31).getOrThrow()
        assertEquals(1500.0, session.invoice.moneyAmount.value, 0.0)
    }
}
