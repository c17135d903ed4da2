/*
 * Tests PriceItemPresenter's paging against 35 services placed in the first price list of the
 * server's first clinic. The presenter runs on trampoline schedulers and reports to ShownItems,
 * which keeps only the last list it was given. The test sets the clinic and price list ids, waits
 * for the first page, loads more, then searches. await polls ShownItems until the list reaches an
 * expected size.
 */
package clinic

import app.clinic.view.PriceItemPresenter
import app.clinic.view.PriceItemView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.schedulers.Schedulers
import me.ondoc.data.models.PriceListItemModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import processing.ActionProcessor
import server.StandInRule

/** The price list's paging: a next page starts after the services held and is added to them. */
@RunWith(RobolectricTestRunner::class)
class PriceListPagingRulesTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @Test
    fun theNextPageIsAddedToTheServicesShownAndASearchStartsAgainFromTheFirst() {
        val section = standIn.data.getAsJsonArray("clinics")[0].asJsonObject.getAsJsonArray("priceLists")[0].asJsonObject
        section.add("items", JsonArray().apply {
            (1..35).forEach { n -> add(JsonObject().apply { addProperty("id", n); addProperty("title", "Service $n") }) }
        })
        val view = ShownItems()
        val presenter = PriceItemPresenter<ShownItems>(ActionProcessor(Schedulers.trampoline(), Schedulers.trampoline()))
        presenter.bind(view)

        presenter.setClinicId(7)
        presenter.setPriceListId(1)
        // The first page holds 30 of the 35 services.
        assertEquals(30, view.await(30).size)
        presenter.loadData(true)
        // After the next page the list holds all 35 in id order, so the new page is appended, not
        // substituted.
        assertEquals((1L..35L).toList(), view.await(35).map { it.id })
        presenter.onSearch("Service 3")
        // "Service 3" and "Service 30" to "Service 35".
        assertEquals(7, view.await(7).size)
    }

    private class ShownItems : PriceItemView {
        /**
         * Volatile so the polling test thread sees lists written by presenter callbacks that may
         * run on other threads.
         */
        @Volatile private var items: List<PriceListItemModel> = emptyList()

        /**
         * Polls every 10 ms for up to 10 s. On timeout it returns whatever list is held, so the
         * caller's assertEquals shows the actual size.
         */
        fun await(count: Int): List<PriceListItemModel> {
            val end = System.currentTimeMillis() + 10_000
            while (items.size != count && System.currentTimeMillis() < end) Thread.sleep(10)
            return items
        }

        override fun showItems(items: List<PriceListItemModel>) { this.items = items }
        override fun showProgress(show: Boolean) {}
        override fun showEmptyState(show: Boolean) {}
        override fun setRefreshState(isInProgress: Boolean, error: Throwable?) {}
        override fun setPullToRefreshEnabled(value: Boolean) {}
        override fun setPagingEnabled(value: Boolean) {}
        override fun setCanLoadMore(value: Boolean) {}
        /**
         * Rethrows any error the presenter hands over instead of recording it.
         */
        override fun showError(error: Throwable) = throw error
    }
}
