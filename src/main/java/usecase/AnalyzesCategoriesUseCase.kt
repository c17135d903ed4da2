package usecase

import analyzes.AnalyzesEndpoints
import model.CategoryResponse

/** The showcase's categories, a page at a time, searched by name. */
class AnalyzesCategoriesUseCase(private val endpoints: AnalyzesEndpoints) {
    suspend fun load(offset: Int, limit: Int, query: String): Result<List<CategoryResponse>> =
        runCatching { endpoints.categories(offset, limit, query) }
}
