/*
 * Drives a category filter screen: it loads categories page by page from the use case and folds
 * each screen event into a State through a reducer. Every loadCategories call posts its result
 * back into the same reducer as Loaded or LoadFailed. The reducer also changes the ViewModel's own
 * fields: the selected ids, the search query, the exhaustion flag and the running job. So the
 * State's row flags are always recomputed from these fields. Done sends the selected ids to the
 * FilterUpdatesDispatcher and navigates back, while Back only navigates.
 */
package analyzes.categories.filter

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Loggable
import logging.logError
import logging.loggable
import me.ondoc.patient.core.navigation.Destination
import model.CategoryResponse
import app.navigation2.Navigator
import usecase.AnalyzesCategoriesUseCase

/**
 * listOfSelectedCategoryIds seeds the selection, and requestLimit is both the page size sent to
 * the use case and the threshold for isExhausted.
 */
internal class AnalyzesCategoriesFilterViewModel(
    private val analyzesCategoriesUseCase: AnalyzesCategoriesUseCase,
    private val requestLimit: Int,
    private val navigation: Navigator<Destination>,
    private val filterUpdatesDispatcher: FilterUpdatesDispatcher,
    listOfSelectedCategoryIds: List<Long>
) : CategoriesFilterBaseViewModel(CategoriesFilterInitialState.create()), Loggable by loggable() {
    /**
     * The reducer has side effects: it starts loads, changes fields and navigates, so an event
     * should be sent only once.
     */
    override val reducer: (State, Event) -> State = { s: State, e: Event -> reduce(s, e) }
    /**
     * Holds the one running load; loadCategories and single-character searches cancel it, so a
     * newer request replaces an older one.
     */
    private var searchJob: Job? = null
    /**
     * Is the single source of selection; rows only mirror it. It is copied into a mutable list so
     * that toggles never change the caller's list.
     */
    private val selectedCategoryIds = listOfSelectedCategoryIds.toMutableList()

    // Set when the last page returned fewer items than requested
    private var isExhausted = false
    /**
     * The trimmed query last acted on, reused by paging, Retry and Reset so later pages match the
     * current search.
     */
    private var searchQuery: String = ""

    init {
        // Loads the first page with replace false, so the append branch of Loaded decides the
        // first visible state.
        loadCategories(0, searchQuery, false)
    }

    private fun reduce(state: State, event: Event): State = when (event) {
        is Event.Loaded -> with(event) {
            // A set gives constant-time lookups while marking each loaded row.
            val selectedIds = selectedCategoryIds.toSet()

            var categoryItems: List<CategoryListItem> = categories.map {
                CategoryListItem.Category(
                    category = CategoryResponse(
                        id = it.id,
                        name = it.name,
                        children = it.children
                    ),
                    selected = selectedIds.contains(it.id),
                    expanded = false,
                    isExpandable = !it.children.isNullOrEmpty()
                )
            }

            // With requestLimit 20, a page of 12 rows sets it true and stops LoadMore, while a
            // full page of 20 leaves paging open.
            isExhausted = categoryItems.isEmpty() || categoryItems.size < requestLimit

            // Search, Retry and the Loading branch of Reset load with replace true. The old rows
            // are dropped, and even an empty page gives Content holding only the Header rather
            // than Empty.
            if (replace) {
                State.Content(
                    categories = listOf(CategoryListItem.Header) + categoryItems,
                    isLoading = false
                )
            } else {
                val isContent = state is State.Content
                if (isContent) {
                    // Keeps exactly one Header at the front. filterIsInstance drops the old
                    // Header, Loading, Empty and any expanded Subcategory rows, so appended pages
                    // come back with every category collapsed.
                    categoryItems = (listOf(CategoryListItem.Header) +
                            state.categories.filterIsInstance<CategoryListItem.Category>()
                                .map { it.copy(expanded = false) }) + categoryItems
                }
                when {
                    // When the state is already Content the list always holds at least the Header,
                    // so Empty is reached only when the first page is empty and the state is not
                    // Content.
                    categoryItems.isNotEmpty() -> {
                        if (isContent) {
                            state.copy(
                                categories = categoryItems
                            )
                        } else {
                            State.Content(
                                categories = categoryItems,
                                isLoading = false
                            )
                        }
                    }
                    else -> {
                        State.Empty
                    }
                }
            }
        }
        is Search -> with(event) {
            // Trimming makes "ab " and "ab" the same query, so only the first of them triggers a
            // load.
            val s = query.trim().toString()

            // A single character is not searched for, only the running request is dropped
            if (s.length < 2 && s.isNotEmpty()) {
                searchQuery = s
                searchJob?.cancel()
                (state as? State.Content)?.copy(categories = state.categories.filter { it !is CategoryListItem.Loading }) ?: state
            } else {
                // Clearing the field reloads too: going from "abc" to "" differs, so an unfiltered
                // first page replaces the list.
                if (searchQuery != s) {
                    searchQuery = s
                    // A new query starts paging again from offset 0, so the flag left over from
                    // the previous results must not block LoadMore.
                    isExhausted = false
                    loadCategories(0, s, true)
                }
                state
            }
        }
        // A failed page with categories already shown drops the spinner row and appends an Empty
        // row. A failure with only the Header shown falls back to State.Loading.
        Event.LoadFailed -> when (state) {
            is State.Content -> {
                val isCategories =
                    state.categories.any { it is CategoryListItem.Category || it is CategoryListItem.Subcategory }
                when {
                    isCategories -> state.copy(
                        categories = state.categories.filter { it !is CategoryListItem.Loading } + CategoryListItem.Empty
                    )
                    else -> State.Loading
                }
            }
            State.Empty, State.Loading -> state
        }
        is CategoryToggled -> {
            if (state is State.Content) {
                with(event) {
                    when {
                        selected -> {
                            if (!selectedCategoryIds.contains(item.category.id)) {
                                selectedCategoryIds.add(item.category.id)
                                item.category.children?.forEach { subcategory ->
                                    if (!selectedCategoryIds.contains(subcategory.id)) {
                                        selectedCategoryIds.add(subcategory.id)
                                    }
                                }
                            }
                        }
                        else -> {
                            selectedCategoryIds.removeAll { it == item.category.id }
                            item.category.children?.forEach { subcategory ->
                                selectedCategoryIds.remove(subcategory.id)
                            }
                        }
                    }

                    // All flags are derived again from selectedCategoryIds, so the rows of an
                    // expanded parent's children follow the parent's toggle.
                    val categories = state.categories.map { listItem ->
                        when (listItem) {
                            is CategoryListItem.Category -> {
                                listItem.copy(
                                    selected = selectedCategoryIds.contains(listItem.category.id)
                                )
                            }
                            is CategoryListItem.Subcategory -> {
                                listItem.copy(
                                    selected = selectedCategoryIds.contains(listItem.subcategory.id)
                                )
                            }
                            else -> listItem
                        }
                    }

                    state.copy(
                        categories = categories
                    )
                }
            } else {
                state
            }
        }
        is CategoryExpanded -> {
            if (state is State.Content) {
                with(event) {
                    // Child rows get their selected flag from the current selection, not from the
                    // state they were in before.
                    val newSubcategories = item.category.children?.map { subcategory ->
                        CategoryListItem.Subcategory(
                            subcategory = subcategory,
                            selected = selectedCategoryIds.contains(subcategory.id)
                        )
                    } ?: emptyList()

                    val list = mutableListOf<CategoryListItem>()

                    // Each row whose id matches the event item is replaced by the item marked
                    // expanded, followed right away by its child rows. All other rows keep their
                    // order.
                    state.categories.forEach { li ->
                        if (li.id == item.id) {
                            list.addAll(
                                listOf(item.copy(
                                    expanded = true
                                )) + newSubcategories
                            )
                        } else {
                            list.addAll(listOf(li))
                        }
                    }

                    state.copy(
                        categories = list
                    )
                }
            } else {
                state
            }
        }
        is CategoryCollapsed -> {
            if (state is State.Content) {
                with(event) {
                    // Rebuilds the same child rows that expanding would create, so that they can
                    // be found again by equality.
                    val newSubcategories = item.category.children?.map { subcategory ->
                        CategoryListItem.Subcategory(
                            subcategory = subcategory,
                            selected = selectedCategoryIds.contains(subcategory.id)
                        )
                    } ?: emptyList()

                    val list = state.categories.map {
                        when (it.id) {
                            item.id -> item.copy(
                                expanded = false
                            )
                            else -> it
                        }
                    }.toMutableList()

                    // removeAll drops each row equal to one of the rebuilt rows. This works
                    // because every selection change re-derives the row flags from the same
                    // selectedCategoryIds.
                    list.removeAll(newSubcategories)

                    state.copy(
                        categories = list
                    )
                }
            } else {
                state
            }
        }
        is CategoryRemoved -> {
            if (state is State.Content) {
                with(event) {
                    when {
                        selected -> {
                            if (!selectedCategoryIds.contains(item.subcategory.id)) {
                                selectedCategoryIds.add(item.subcategory.id)
                            }
                        }
                        else -> {
                            selectedCategoryIds.remove(item.subcategory.id)
                        }
                    }

                    val list = state.categories.map {
                        when (it) {
                            is CategoryListItem.Category -> it.copy(
                                selected = selectedCategoryIds.contains(it.category.id)
                            )
                            is CategoryListItem.Subcategory -> it.copy(
                                selected = selectedCategoryIds.contains(it.subcategory.id)
                            )
                            else -> it
                        }
                    }

                    state.copy(
                        categories = list
                    )
                }
            } else {
                state
            }
        }
        Back -> {
            // Leaves without dispatching, so changes to the selection on this screen are not sent
            // back.
            navigation.navigateBack()
            state
        }
        Done -> {
            // Dispatch comes before navigateBack, so the update is sent while this ViewModel still
            // handles the event.
            filterUpdatesDispatcher.dispatch(
                FilterUpdatesDispatcher.Update.SelectedCategories(
                    categoryIds = selectedCategoryIds
                )
            )
            navigation.navigateBack()
            state
        }
        ClearSelection -> {
            if (state is State.Content) {
                val list = state.categories.map {
                    when (it) {
                        is CategoryListItem.Category -> it.copy(
                            selected = false
                        )
                        is CategoryListItem.Subcategory -> it.copy(
                            selected = false
                        )
                        else -> it
                    }
                }
                // The rows were already rebuilt as unselected, and the id list is emptied so later
                // re-derivations agree with them.
                selectedCategoryIds.clear()
                state.copy(
                    categories = list
                )
            } else {
                state
            }
        }
        is Retry -> {
            // Retry works only on Content. It reloads the first page for the current query and
            // shows isLoading until Loaded with replace true sets it false.
            when (state) {
                is State.Content -> {
                    isExhausted = false

                    loadCategories(
                        offset = 0,
                        query = searchQuery,
                        replace = true
                    )

                    state.copy(
                        isLoading = true
                    )
                }
                State.Empty, State.Loading -> state
            }
        }
        Reset -> {
            when (state) {
                is State.Content -> {
                    // Asks again for the page after the Category rows already shown. Empty rows
                    // are removed and a spinner row is added, without checking isExhausted.
                    val offset = state.categories.count { it is CategoryListItem.Category }

                    loadCategories(
                        offset = offset,
                        query = searchQuery,
                        replace = false
                    )

                    state.copy(
                        categories = state.categories.filter { it !is CategoryListItem.Empty } + CategoryListItem.Loading
                    )
                }
                State.Loading -> {
                    // From Loading it starts over at offset 0 and shows the initial state until
                    // Loaded arrives.
                    isExhausted = false

                    loadCategories(
                        offset = 0,
                        query = searchQuery,
                        replace = true
                    )

                    CategoriesFilterInitialState.create()
                }
                // Reset on Empty throws an IllegalStateException instead of returning a state.
                State.Empty -> error("Unexpected state: $state")
            }
        }
        LoadMore -> {
            when {
                // A request starts only when more pages may exist, the state is Content and the
                // last row is not already a spinner. This stops repeated scroll events from firing
                // duplicate loads.
                !isExhausted -> {
                    when (state) {
                        is State.Content -> {
                            when (state.categories.lastOrNull()) {
                                !is CategoryListItem.Loading -> {
                                    // Only Category rows are counted, so the Header and any
                                    // expanded subcategories do not add to this offset.
                                    val offset = state.categories.count { it is CategoryListItem.Category }

                                    // With 40 Category rows shown, the next request uses offset 40
                                    // and limit requestLimit, and the result is appended.
                                    loadCategories(
                                        offset = offset,
                                        query = searchQuery,
                                        replace = false
                                    )

                                    state.copy(
                                        categories = state.categories.plus(CategoryListItem.Loading)
                                    )
                                }
                                else -> state
                            }
                        }
                        else -> state
                    }
                }
                else -> state
            }
        }
    }

    private fun loadCategories(offset: Int, query: String, replace: Boolean) {
        // For example, typing "ab" and then "abc" cancels the "ab" load before the new one starts.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // The use case's outcome is turned back into an event through send, so all state
            // changes still go through reduce.
            analyzesCategoriesUseCase.load(offset, requestLimit, query)
                .onSuccess { categories ->
                    send(Event.Loaded(categories, replace))
                }
                .onFailure { tr: Throwable ->
                    logError(loggerTag, tr, "Failed to load categories")
                    // The error is logged, and only the LoadFailed event carries the failure on,
                    // with no details.
                    send(Event.LoadFailed)
                }
        }
    }
}
