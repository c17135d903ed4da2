package usecase

import analyzes.AnalyzesEndpoints
import model.CategoryResponse
import kotlin.coroutines.cancellation.CancellationException

/** The showcase's categories, a page at a time, searched by name. */
class AnalyzesCategoriesUseCase(private val endpoints: AnalyzesEndpoints) {
    suspend fun load(offset: Int, limit: Int, query: String): Result<List<CategoryResponse>> =
        runCatching { endpoints.categories(offset, limit, query) }
            .onFailure { if (it is CancellationException) throw it }
}
