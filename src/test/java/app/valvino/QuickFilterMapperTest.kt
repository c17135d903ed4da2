package app.valvino

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import resources.StringRes

class QuickFilterMapperTest {

    /** The online consultation tag is left out of the quick filters; the others keep their order and flags; an unknown tag fails. */
    @Test
    fun quickFiltersDropOnlineConsultationAndRejectUnknownTags() {
        val mapped = QuickFilterMapper.mapQuickFilters(listOf(
            "search_filter_tag::round_the_clock" to false,
            "search_filter_tag::online_consultation" to true,
            "search_filter_tag::nearby" to true,
        ))
        assertEquals(listOf(
            Triple("search_filter_tag::round_the_clock", StringRes.quick_filter_round_the_clock_short, false),
            Triple("search_filter_tag::nearby", StringRes.filter_nearby, true),
        ), mapped)
        assertThrows(IllegalArgumentException::class.java) {
            QuickFilterMapper.mapQuickFilters(listOf("search_filter_tag::other" to true))
        }
    }
}
