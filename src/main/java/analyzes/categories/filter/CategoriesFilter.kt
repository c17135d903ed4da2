/*
 * Defines the categories filter's rows, its model's states and events, a base model that folds
 * events into state, and the channel that carries the chosen ids back to the showcase. A view
 * calls send, the subclass's reducer turns the current state and the event into the next one, and
 * the result is published on a StateFlow. The chosen ids leave through FilterUpdatesDispatcher,
 * which replays the last update, so a showcase that starts collecting later still receives it.
 */
package analyzes.categories.filter

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import model.CategoryResponse

/** What a category row shows and how it is told apart, for its view holder. */
interface CategoryFilter {
    interface CategoryItem {
        fun isSelected(): Boolean
        fun hasChildren(): Boolean
        fun isExpanded(): Boolean
        fun title(): Title
    }

    class Title(private val value: String) {
        fun text(): String = value
    }
}

/** A row of the categories filter. */
sealed class CategoryListItem {
    abstract val id: String

    data object Header : CategoryListItem() {
        override val id = "header"
    }

    data object Loading : CategoryListItem() {
        override val id = "loading"
    }

    data object Empty : CategoryListItem() {
        override val id = "empty"
    }

    data class Category(
        val category: CategoryResponse,
        val selected: Boolean,
        val expanded: Boolean,
        val isExpandable: Boolean,
    ) : CategoryListItem(), CategoryFilter.CategoryItem {
        /**
         * Ids carry the row kind, so a category and a subcategory with the same server id, say 7,
         * get the distinct ids category:7 and subcategory:7.
         */
        override val id get() = "category:${category.id}"
        override fun isSelected() = selected
        override fun hasChildren() = isExpandable
        override fun isExpanded() = expanded
        override fun title() = CategoryFilter.Title(category.name)
    }

    data class Subcategory(val subcategory: CategoryResponse, val selected: Boolean) : CategoryListItem(), CategoryFilter.CategoryItem {
        override val id get() = "subcategory:${subcategory.id}"
        override fun isSelected() = selected
        /**
         * Subcategories are leaves: they report no children and are never expanded.
         */
        override fun hasChildren() = false
        override fun isExpanded() = false
        override fun title() = CategoryFilter.Title(subcategory.name)
    }
}

sealed interface State {
    data class Content(val categories: List<CategoryListItem>, val isLoading: Boolean) : State
    data object Empty : State
    data object Loading : State
}

sealed interface Event {
    data class Loaded(val categories: List<CategoryResponse>, val replace: Boolean) : Event
    data object LoadFailed : Event
}

/**
 * These events are declared outside Event's body but still implement it, so send accepts them like
 * the rest.
 */
data class Search(val query: CharSequence) : Event
data class CategoryToggled(val item: CategoryListItem.Category, val selected: Boolean) : Event
data class CategoryExpanded(val item: CategoryListItem.Category) : Event
data class CategoryCollapsed(val item: CategoryListItem.Category) : Event
data class CategoryRemoved(val item: CategoryListItem.Subcategory, val selected: Boolean) : Event
data object Back : Event
data object Done : Event
data object ClearSelection : Event
data object Retry : Event
data object Reset : Event
data object LoadMore : Event

object CategoriesFilterInitialState {
    /**
     * The model's first state is Loading.
     */
    fun create(): State = State.Loading
}

/** A state held by the screen's model and changed only by its [reducer], one event at a time. */
abstract class CategoriesFilterBaseViewModel(initial: State) : ViewModel() {
    abstract val reducer: (State, Event) -> State
    private val mutableState = MutableStateFlow(initial)
    val state: StateFlow<State> = mutableState

    /**
     * The reducer runs on the caller's thread, and its result replaces the state at once. A
     * StateFlow drops a value equal to the current one, so an event that changes nothing reaches
     * no collector.
     */
    fun send(event: Event) {
        mutableState.value = reducer(mutableState.value, event)
    }
}

/** Hands the filter's choice to the showcase that opened it. */
class FilterUpdatesDispatcher {
    sealed interface Update {
        data class SelectedCategories(val categoryIds: List<Long>) : Update
    }

    /**
     * replay = 1 keeps the last update, so a collector that starts after a dispatch still gets it.
     * Each new update replaces the previous one.
     */
    private val flow = MutableSharedFlow<Update>(replay = 1)
    val updates: SharedFlow<Update> = flow

    fun dispatch(update: Update) {
        // The id list is copied, so a later change to the caller's list doesn't reach collectors.
        flow.tryEmit(if (update is Update.SelectedCategories) update.copy(categoryIds = update.categoryIds.toList()) else update)
    }
}
