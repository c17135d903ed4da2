package analyzes

import model.AnalysisResponse
import model.CategoryResponse
import model.OrderRequest
import model.OrderResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The analyses showcase's endpoints (the code names no path: these are the stand-in's). */
interface AnalyzesEndpoints {
    @GET("api/v2/analyzes/showcase")
    suspend fun showcase(@Query("categories") categoryIds: String): List<AnalysisResponse>

    @GET("api/v2/analyzes/categories")
    suspend fun categories(@Query("offset") offset: Int, @Query("limit") limit: Int, @Query("query") query: String): List<CategoryResponse>

    @GET("api/v2/analyzes/orders")
    suspend fun orders(): List<OrderResponse>

    @POST("api/v2/analyzes/orders")
    suspend fun placeOrder(@Body request: OrderRequest): OrderResponse

    /** The online payment of order [orderId]: its payment session. */
    @POST("api/v2/analyzes/orders/{id}/confirm-online-payment")
    suspend fun confirmOnlinePayment(@retrofit2.http.Path("id") orderId: Long): payment.model.PaymentSessionModel

    /** Order [orderId] is paid at the clinic. */
    @POST("api/v2/analyzes/orders/{id}/confirm-offline-payment")
    suspend fun confirmOfflinePayment(@retrofit2.http.Path("id") orderId: Long): retrofit2.Response<Unit>
}
