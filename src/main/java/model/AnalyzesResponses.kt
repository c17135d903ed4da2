package model

/** A showcase category as the server sends it, with its subcategories (none when null). */
data class CategoryResponse(
    val id: Long,
    val name: String,
    val children: List<CategoryResponse>? = null,
)

/** A showcase analysis as the server sends it: its prices, deadline, and where it can be taken. */
data class AnalysisResponse(
    val id: Long,
    val title: String,
    val subtitle: String,
    val complex: Boolean,
    val priceFrom: Double,
    val priceTo: Double,
    val deadlineHours: Double?,
    val atHome: Boolean,
    val available: Boolean,
    val description: String?,
    val preparation: String?,
    val durationMinutes: Long?,
)

/** An analyses order as the server stores it: unpaid until paid, priced by the server. */
data class OrderResponse(
    val id: Long,
    val number: Long?,
    val date: Long,
    val status: String,
    val isPaid: Boolean,
    val total: Double,
    val currency: String,
    val analyses: List<AnalysisResponse>,
)

/** What checking out the cart sends. */
data class OrderRequest(
    val analysisIds: List<Long>,
    val firstName: String,
    val lastName: String,
)
