/*
 * Exercises DirectionListPresenter directly, without an activity, through a Screen that records
 * the names shown and the empty flag. The presenter is bound to the screen, loaded, and then
 * searched. After each step settle runs the main looper so results posted back to it reach the
 * screen. Cases cover a direction without a name, a case-insensitive match, a query that matches
 * nothing, and an empty query that restores the full list.
 */
package clinic

import android.os.Looper
import app.clinic.view.DirectionListPresenter
import app.clinic.view.DirectionsView
import catalog.DirectionType
import me.ondoc.data.models.DirectionModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import processing.ActionProcessor
import recycler.SelectionMode

/** The clinic's directions search (the clinic profile's services): the directions given, a query, an empty answer. */
@RunWith(RobolectricTestRunner::class)
class ClinicDirectionsRulesTest {

    /**
     * Keeps only what the assertions read: the last names shown and whether the empty state is on.
     * The other callbacks do nothing.
     */
    private class Screen : DirectionsView {
        var shown: List<String> = emptyList()
        var empty = false
        override fun showItems(items: List<DirectionModel>) { shown = items.map { it.name } }
        override fun showEmptyState(show: Boolean) { empty = show }
        override fun setRefreshState(isInProgress: Boolean, error: Throwable?) {}
        override fun setPullToRefreshEnabled(value: Boolean) {}
        override fun setPagingEnabled(value: Boolean) {}
        override fun setCanLoadMore(value: Boolean) {}
        override fun showError(error: Throwable) {}
        override fun applySelectionMode(mode: SelectionMode) {}
    }

    /**
     * Twenty rounds of a 10 ms sleep followed by idling the main looper, about 200 ms in all. This
     * gives background work time to post its results back.
     */
    private fun settle() = repeat(20) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun theDirectionsGivenAreShownAndSearchedByNameWhateverTheCase() {
        // The second direction has a null name. Its third argument is not what the list shows, as
        // the empty name asserted below shows.
        val presenter = DirectionListPresenter<DirectionsView>(ActionProcessor(), listOf(DirectionType(1, "Ultrasound"), DirectionType(2, null, "mri")))
        val screen = Screen()
        // Bound before loadData so the loaded items have a screen to reach.
        presenter.bind(screen as DirectionsView)
        presenter.loadData(false)
        settle()
        // A direction without a name is shown with an empty one.
        assertEquals(listOf("Ultrasound", ""), screen.shown)
        presenter.onSearch("ULTRA")
        settle()
        assertEquals(listOf("Ultrasound"), screen.shown)
        assertEquals(false, screen.empty)
        // No direction name contains this query, so the presenter shows an empty list and turns
        // the empty state on.
        presenter.onSearch("x-ray")
        settle()
        assertEquals(emptyList<String>(), screen.shown)
        assertEquals(true, screen.empty)
        // An empty query shows them all again.
        presenter.onSearch("")
        settle()
        assertEquals(2, screen.shown.size)
    }
}
