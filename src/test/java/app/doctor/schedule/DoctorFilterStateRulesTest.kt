package app.doctor.schedule

import app.appointment.AppointmentType
import me.ondoc.platform.config.DoctorSearchFilters
import org.junit.Assert.assertEquals
import org.junit.Test
import searchparams.DoctorListMode.Source

/** The rules of the doctor filter's appointment type options (buildFilterStates). */
class DoctorFilterStateRulesTest {

    private val allConfigured = setOf(DoctorSearchFilters.Visit, DoctorSearchFilters.Video, DoctorSearchFilters.Chat)

    /** Each option as "selected/enabled/offered" flags (s, e, o), in the order Visit, Video, Chat. */
    private fun flags(source: Source, configured: Set<DoctorSearchFilters> = allConfigured): List<String> =
        buildFilterStates(source, configured).map {
            listOf("s" to it.isSelected, "e" to it.enabled, "o" to it.isVisible).filter { f -> f.second }.joinToString("") { f -> f.first }
        }

    @Test
    fun aMonoModeSelectsOnlyTheDefaultTypeAndAMultiModeEveryOfferedOne() {
        assertEquals(listOf("seo", "o", "o"), flags(Source.Default()))
        assertEquals(listOf("seo", "o", "o"), flags(Source.Restricted.AllTypes))
        // a preset offers the types it names (an unknown name is dropped), all of them selected
        assertEquals(listOf("", "seo", "so"), flags(Source.Preset(listOf("VIDEO", "chat", "fax"))))
    }

    @Test
    fun theFirstOfferedTypeIsTheDefaultWhenTheExpectedOneIsNotConfigured() {
        assertEquals(listOf("", "seo", "o"), flags(Source.Default(), setOf(DoctorSearchFilters.Video, DoctorSearchFilters.Chat)))
        // nothing configured the mode allows: its expected type alone is offered
        assertEquals(listOf("", "", "eo"), flags(Source.Catalog.Typed(AppointmentType.ChatConsultation), setOf(DoctorSearchFilters.Visit)))
    }

    @Test
    fun aSingleOfferedTypeShowsNothingSelected() {
        assertEquals(listOf("", "eo", ""), flags(Source.Restricted.VideoOnly))
        assertEquals(listOf("eo", "", ""), flags(Source.Default(), setOf(DoctorSearchFilters.Visit)))
    }
}
