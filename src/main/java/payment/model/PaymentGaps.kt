package payment.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The merchant settings of a payment session. */
@Parcelize
class PaymentConnections : Parcelable

/** A bank the patient can pay through: its app opens at [deepLinkUrl]. */
@Parcelize
data class BankInfo(
    @SerializedName("name") val name: String,
    @SerializedName("deepLinkUrl") val deepLinkUrl: String,
) : Parcelable

/** The bonus points a payment session may take: those the patient has, and at most how many. */
@Parcelize
data class PaymentLoyalty(
    @SerializedName("totalBonusesAvailable") val totalBonusesAvailable: Int,
    @SerializedName("maxAllowedBonusPoints") val maxAllowedBonusPoints: Int,
    @SerializedName("bonusesSelected") val bonusesSelected: Int,
    @SerializedName("bonusExchangeRate") val bonusExchangeRate: Double,
) : Parcelable
