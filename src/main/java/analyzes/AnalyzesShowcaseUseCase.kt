/*
 * Calls the analyses endpoints and wraps each result, or whatever was thrown, in a Result. Orders
 * are mapped to order models.
 */
package analyzes

import model.AnalysisResponse
import model.OrderRequest
import orders.AnalyzesOrderModel
import orders.toModel

/** The showcase's analyses, checking the cart out, and the patient's orders; refusals as ApiException. */
class AnalyzesShowcaseUseCase(private val endpoints: AnalyzesEndpoints) {
    /**
     * Ids 1, 2 and 3 go as "1,2,3".
     */
    suspend fun analyses(categoryIds: List<Long>): Result<List<AnalysisResponse>> =
        call { endpoints.showcase(categoryIds.joinToString(",")) }

    /**
     * The names are trimmed before the order is sent.
     */
    suspend fun placeOrder(analysisIds: List<Long>, firstName: String, lastName: String): Result<AnalyzesOrderModel> =
        call { endpoints.placeOrder(OrderRequest(analysisIds, firstName.trim(), lastName.trim())).toModel() }

    suspend fun orders(): Result<List<AnalyzesOrderModel>> = call { endpoints.orders().map { it.toModel() } }

    /**
     * runCatching turns any throwable into a failure, cancellation included.
     */
    private suspend fun <T> call(block: suspend () -> T): Result<T> =
        runCatching { block() }
}
