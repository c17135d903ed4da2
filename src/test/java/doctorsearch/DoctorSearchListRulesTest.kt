/*
 * Tests the doctor search list's view model directly. Koin builds it for a
 * Destination.DoctorSearch.SearchList mode, events go in through send, and the test polls state
 * while idling the main looper. doctors() reads only specific doctor items from Items content, so
 * groups and other content count as none. The counts assume the five doctors the server data
 * starts with.
 */
package doctorsearch

import android.os.Looper
import app.doctor.search.DoctorSearchItem
import app.doctor.search.DoctorSearchViewModelBase
import app.doctor.search.DoctorSearchViewModelBase.Content
import app.doctor.search.DoctorSearchViewModelBase.SearchState
import app.doctor.search.GroupClicked
import app.doctor.search.LoadMore
import app.doctor.search.SearchQueryChanged
import app.flow.EmptyStepOutput
import app.flow.FlowStepOutputsRegistry
import app.flow.FlowStepWithOutput
import app.navigation.compose.toRoute
import booking.core.BookingStep
import me.ondoc.patient.core.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule

/** The rules the doctor search list rests on: when a text is searched, what it finds, the empty state. */
@RunWith(RobolectricTestRunner::class)
class DoctorSearchListRulesTest {

    @get:Rule
    val server = StandInRule()

    /**
     * The mode reaches the view model as a Koin parameter, wrapped in the search list destination.
     */
    private fun list(mode: DoctorListMode): DoctorSearchViewModelBase =
        GlobalContext.get().get { parametersOf(Destination.DoctorSearch.SearchList(mode)) }

    /**
     * Up to 500 rounds of idling and 10 ms sleeps; the failure names what was awaited and the last
     * state.
     */
    private fun DoctorSearchViewModelBase.waitFor(what: String, condition: (DoctorSearchViewModelBase.DoctorSearchState) -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition(state.value)) return
            Thread.sleep(10)
        }
        throw AssertionError("Timed out waiting for $what; state ${state.value}")
    }

    private fun DoctorSearchViewModelBase.doctors() =
        (state.value.content as? Content.Items)?.items.orEmpty().filterIsInstance<DoctorSearchItem.SpecificDoctor>().map { it.name }

    @Test
    fun oneLetterSearchesNothingNoMatchIsEmptyAndABlankTextListsEveryoneAgain() {
        val search = list(DoctorListMode.Search.Online.All)
        search.waitFor("every doctor") { search.doctors().size == 5 }

        // The text is trimmed to one letter and kept as an idle query without searching, so the
        // list keeps all five.
        search.send(SearchQueryChanged(" d "))
        assertEquals(SearchState.Query("d", SearchState.Progress.Idle), search.state.value.search)
        assertEquals(5, search.doctors().size)

        search.send(SearchQueryChanged("zzz"))
        // A text with no match ends in Content.Empty(false).
        search.waitFor("the empty state") { it.content == Content.Empty(false) }

        search.send(SearchQueryChanged(""))
        search.waitFor("every doctor again") { search.doctors().size == 5 }
        // An empty text sets search back to SearchState.Empty.
        assertEquals(SearchState.Empty, search.state.value.search)
    }

    /** A blank text lists the doctors a page at a time: the list's end brings the next page. */
    @Test
    fun aBlankTextListsTheDoctorsPageByPage() {
        val doctors = server.standIn.data.getAsJsonObject("doctorSearch").getAsJsonArray("doctors")
        val first = doctors[0].asJsonObject
        // Twenty copies of the first doctor with new ids and names make 25; the first page holds
        // 20, so LoadMore brings the other 5.
        repeat(20) { n -> doctors.add(first.deepCopy().apply { addProperty("id", 100 + n); addProperty("name", "Doctor $n") }) }
        val search = list(DoctorListMode.Search.Online.All)
        search.waitFor("the first page") { search.doctors().size == 20 }

        search.send(LoadMore)
        search.waitFor("the next page") { search.doctors().size == 25 }
    }

    @Test
    fun aSpecializationPickedInTheSecondOpinionGoesOnInItsFlow() {
        // The registry holds the flow's earlier steps as outputs: the start, IxbeDex with 7 and
        // the accepted terms, as if the patient had reached the specialization step.
        val registry = FlowStepOutputsRegistry(emptyList())
            .withStepOutput(FlowStepWithOutput(BookingStep.FlowStart, BookingStep.FlowStart.FlowStartOutput(null, 7, Destination.AppRoot::class.toRoute())))
            .withStepOutput(FlowStepWithOutput(BookingStep.IxbeDex, BookingStep.IxbeDex.IxbeDexOutput(7)))
            .withStepOutput(FlowStepWithOutput(BookingStep.AcceptTerms, EmptyStepOutput))
        val step = list(DoctorListMode.Search.Clinic.Doctor(registry))
        // The Clinic.Doctor mode with this registry lists the group's two specializations.
        step.waitFor("the group's specializations") { (it.content as? Content.Items)?.items.orEmpty().size == 2 }
        val cardiology = (step.state.value.content as Content.Items).items.filterIsInstance<DoctorSearchItem.Group>().single { it.title == "Cardiology" }

        step.send(GroupClicked(cardiology))
        val requests = server.standIn.data.getAsJsonObject("opinion").getAsJsonArray("requests")
        // Clicking the group with a free service sends the request at once; the test polls the
        // server's requests array for it.
        step.waitFor("the request of the free service") { requests.size() == 1 }
        assertEquals(32L, requests.single().asJsonObject.get("serviceId").asLong)
    }
}
