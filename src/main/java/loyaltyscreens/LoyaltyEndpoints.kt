package loyaltyscreens

import io.reactivex.Single
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

/** A loyalty program's offer. */
class LoyaltyOffer(val title: String, val text: String)

/** A loyalty program's points transaction: its date, the points given (spent when negative) and what for. */
class LoyaltyPointsTransaction(val date: String, val amount: Int, val description: String)

/**
 * The loyalty program's lists: the code names no paths for them, these are the API stand-in's. No
 * [programId] is the signed-in patient's own program.
 */
interface LoyaltyEndpoints {
    @GET("api/v2/loyalty/offers")
    fun getOffers(@Query("program_id") programId: Long?): Single<List<LoyaltyOffer>>

    /** With [expireWithinMonths], only the points that expire within that many months from today. */
    @GET("api/v2/loyalty/points-transactions")
    fun getPointsTransactions(@Query("program_id") programId: Long?, @Query("expire_within_months") expireWithinMonths: Int?): Single<List<LoyaltyPointsTransaction>>
}

/** The loyalty screens' endpoints. */
val loyaltyModule = module {
    single { get<Retrofit>().create(LoyaltyEndpoints::class.java) }
}
