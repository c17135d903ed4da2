package analysis.indicators

import analyzes.AnalyzesCart
import analyzes.AnalyzesEndpoints
import analyzes.AnalyzesShowcaseUseCase
import analyzes.categories.filter.AnalyzesCategoriesFilterViewModel
import analyzes.categories.filter.FilterUpdatesDispatcher
import analyzes.ui.AnalyzesListViewModel
import me.ondoc.patient.core.navigation.Destination
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import search.PlaceSearchLauncher
import usecase.AnalyzesCategoriesUseCase

/** What the analysis screens get from Koin. */
val analysisModule = module {
    factory { PlaceSearchLauncher() }
    // The showcase, its cart (kept while the app runs), the categories filter and the orders.
    single { get<Retrofit>().create(AnalyzesEndpoints::class.java) }
    single { AnalyzesCart() }
    single { FilterUpdatesDispatcher() }
    factory { AnalyzesShowcaseUseCase(get()) }
    factory { AnalyzesCategoriesUseCase(get()) }
    viewModel { AnalyzesListViewModel(get(), get()) }
    viewModel { (selectedIds: List<Long>) -> AnalyzesCategoriesFilterViewModel(get(), 20, get(Destination.qualifier()), get(), selectedIds) }
}
