/*
 * Plain JUnit checks, needing no Android runtime, of SpecializationsDelegate.filter and of the
 * HashMap helpers and QuickFilterMapper that build a search's filter diff.
 */
package doctorsearch

import app.search.QuickFilterMapper
import app.search.SEARCH_FILTER_TAG_HOME_CALL
import app.search.getQuery
import app.search.getSpecialization
import app.search.isHomeCall
import app.search.putQuery
import app.search.putSpecializationTriple
import draneLio.SpecializationsDelegate
import me.ondoc.data.models.SpecializationModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the searches rest on: the typed text, and the filter diffs a search is narrowed by. */
class SearchRulesTest {

    private fun specialization(id: Long, name: String) = SpecializationModel().apply { this.id = id; this.name = name }

    @Test
    fun specializationsAreFoundByTheTypedTextIgnoringCaseAndSpaces() {
        val all = listOf(specialization(1, "Cardiologist"), specialization(2, "Neurologist"), specialization(3, ""))
        // Blank text returns the whole list unchanged, including the entry with an empty name.
        assertEquals(all, SpecializationsDelegate.filter(all, "  "))
        // Surrounding spaces are trimmed and case is ignored, so " CARDIO " finds only id 1;
        // "logist" on the next line shows that a match inside a name counts.
        assertEquals(listOf(1L), SpecializationsDelegate.filter(all, " CARDIO ").map { it.id })
        assertEquals(listOf(1L, 2L), SpecializationsDelegate.filter(all, "logist").map { it.id })
        assertTrue(SpecializationsDelegate.filter(all, "surgeon").isEmpty())
    }

    @Test
    fun filterDiffsCarryTheQueryTheSpecializationAndTheQuickFilters() {
        // The triple carries an id, a title and a list of codes; the code read back is the list's
        // first element, "cardio".
        val diff = HashMap<String, Any>().putQuery("heart").putSpecializationTriple(Triple(5L, "Cardiology", listOf("cardio", "pediatric-cardio")))
        assertEquals("heart", diff.getQuery())
        assertEquals("Cardiology", diff.getSpecialization()?.title)
        assertEquals("cardio", diff.getSpecialization()?.code)

        assertEquals(true, QuickFilterMapper.buildQuickFilterState(SEARCH_FILTER_TAG_HOME_CALL, true).isHomeCall())
        // A tag the mapper does not know yields an empty state.
        assertTrue(QuickFilterMapper.buildQuickFilterState("unknown", true).isEmpty())
    }
}
