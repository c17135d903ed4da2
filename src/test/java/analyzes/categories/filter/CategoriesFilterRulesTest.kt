/*
 * Builds the categories filter view model directly from Koin parts and a new
 * FilterUpdatesDispatcher, sends it events, and reads its content state. rows() polls until the
 * state holds content, idling the main looper between checks. The first test follows choosing a
 * category, removing one subcategory, Done and ClearSelection through the dispatcher's replay
 * cache. The second test checks that paging continues correctly while a category is expanded.
 */
package analyzes.categories.filter

import me.ondoc.patient.core.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.StandInRule
import usecase.AnalyzesCategoriesUseCase

/** The analyses' categories filter: a category brings its subcategories along; Done hands the choice to the showcase. */
@RunWith(RobolectricTestRunner::class)
class CategoriesFilterRulesTest {

    @get:Rule
    val server = StandInRule()

    private fun AnalyzesCategoriesFilterViewModel.rows(): List<CategoryListItem> {
        // Ten-second deadline. If content never arrives, the cast below throws ClassCastException.
        val end = System.currentTimeMillis() + 10_000
        while (state.value !is State.Content && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return (state.value as State.Content).categories
    }

    @Test
    fun aCategoryChoosesItsSubcategoriesAndASubcategoryAloneLeavesItsParentChosen() {
        val koin = GlobalContext.get()
        val dispatcher = FilterUpdatesDispatcher()
        val filter = AnalyzesCategoriesFilterViewModel(
            AnalyzesCategoriesUseCase(koin.get()), 20, koin.get(Destination.qualifier()), dispatcher, emptyList(),
        )
        val blood = filter.rows().filterIsInstance<CategoryListItem.Category>().first { it.category.id == 1L }
        // Expanded first, so that its subcategory rows appear in the list.
        filter.send(CategoryExpanded(blood))
        filter.send(CategoryToggled(blood, true))
        val hormones = filter.rows().filterIsInstance<CategoryListItem.Subcategory>().first { it.subcategory.id == 12L }
        // Choosing category 1 ticks both of its subcategories.
        assertEquals(listOf(true, true), filter.rows().filterIsInstance<CategoryListItem.Subcategory>().map { it.selected })

        filter.send(CategoryRemoved(hormones, false))
        // Removing subcategory 12 on its own still leaves category 1 chosen.
        assertEquals(true, filter.rows().filterIsInstance<CategoryListItem.Category>().first { it.category.id == 1L }.selected)
        filter.send(Done)
        // single(): the replay cache holds exactly one update, here category 1 with its remaining
        // subcategory 11.
        assertEquals(FilterUpdatesDispatcher.Update.SelectedCategories(listOf(1L, 11L)), dispatcher.updates.replayCache.single())

        filter.send(ClearSelection)
        filter.send(Done)
        // After clearing, Done sends an empty selection, which replaces the earlier update in the
        // cache.
        assertEquals(FilterUpdatesDispatcher.Update.SelectedCategories(emptyList()), dispatcher.updates.replayCache.single())
    }

    @Test
    fun theNextPageStartsAfterTheCategoriesShownWhileOneIsExpanded() {
        val koin = GlobalContext.get()
        val filter = AnalyzesCategoriesFilterViewModel(
            AnalyzesCategoriesUseCase(koin.get()), 1, koin.get(Destination.qualifier()), FilterUpdatesDispatcher(), emptyList(),
        )
        // single(): with this setup the first page shows exactly one category.
        filter.send(CategoryExpanded(filter.rows().filterIsInstance<CategoryListItem.Category>().single()))
        filter.send(LoadMore)
        val end = System.currentTimeMillis() + 10_000
        // Waits while the list still ends with a loading row.
        while (filter.rows().lastOrNull() is CategoryListItem.Loading && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        // The next page's category 2 follows category 1 instead of being skipped or repeated.
        assertEquals(listOf(1L, 2L), filter.rows().filterIsInstance<CategoryListItem.Category>().map { it.category.id })
    }
}
