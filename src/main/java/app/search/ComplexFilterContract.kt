/*
 * Presenter contract for a detailed filter screen, adding nothing to Delegate.
 */
package app.search

import me.ondoc.data.models.filters.SearchFilterModel
import presentation.Delegate

interface ComplexFilterContract<View : ComplexFilterView<in Filter>, Filter : SearchFilterModel> : Delegate<View>
