package doctor

import com.google.gson.JsonObject
import draneLio.ClinicPresenter
import draneLio.ClinicView
import draneLio.SpecializationPresenter
import draneLio.SpecializationView
import io.reactivex.schedulers.Schedulers
import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.SpecializationModel
import me.ondoc.patient.data.PatientEndpoints
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import processing.ActionProcessor
import server.StandInRule

/** The house call's clinic (the patient's own when none is given) and its specializations' filter. */
@RunWith(RobolectricTestRunner::class)
class HouseCallRulesTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    /** Runs the requests and their results on the test's thread. */
    private val processor = ActionProcessor(Schedulers.trampoline(), Schedulers.trampoline())

    /**
     * Keeps only the shown clinic and the names of the shown specializations; showError rethrows,
     * so an error a presenter reports fails the test.
     */
    private class Screen : ClinicView, SpecializationView, mvp.BaseView {
        var clinic: ClinicModel? = null
        var shown: List<String> = emptyList()
        override fun showLoading(isLoading: Boolean) {}
        override fun showClinic(clinic: ClinicModel?) { this.clinic = clinic }
        override fun showItems(items: List<SpecializationModel>) { shown = items.map { it.name } }
        override fun showProgress() {}
        override fun showProgress(isVisible: Boolean) {}
        override fun setPaginationState(canLoadMore: Boolean) {}
        override fun showError(error: Throwable) = throw error
    }

    private val endpoints get() = GlobalContext.get().get<PatientEndpoints>()

    @Test
    fun withoutAClinicTheFirstOwnClinicIsTakenAndEntriesWithoutOneAreSkipped() {
        // The first own-clinic entry becomes an empty object and a second entry with clinic 9 is
        // added, so the presenter must skip the entry that has no clinic.
        standIn.data.getAsJsonArray("myClinics").apply { set(0, JsonObject()); add(JsonObject().apply {
            add("clinic", JsonObject().apply { addProperty("id", 9); addProperty("name", "Second Clinic") })
        }) }
        val screen = Screen()
        // The clinic is looked up inside setClinicId with the view already bound, so it is on
        // Screen when the call returns.
        ClinicPresenter<Screen>(processor, endpoints).apply { bind(screen); setClinicId(-1) }
        assertEquals(9L, screen.clinic?.id)
    }

    @Test
    fun theSpecializationsFilterIgnoresCaseAndAnEmptyQueryShowsThemAll() {
        val screen = Screen()
        // Here the clinic is set before bind, and viewIsReady(true) starts loading clinic 7's
        // specializations.
        val specializations = SpecializationPresenter<Screen>(processor, endpoints).apply {
            setClinicId(7)
            bind(screen)
            viewIsReady(true)
        }
        assertEquals(listOf("Therapist", "Pediatrician"), screen.shown)
        specializations.filterSpecializations("PEDI")
        assertEquals(listOf("Pediatrician"), screen.shown)
        // An empty query brings back the full list in its original order.
        specializations.filterSpecializations("")
        assertEquals(listOf("Therapist", "Pediatrician"), screen.shown)
    }
}
