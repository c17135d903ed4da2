package payment.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The merchant settings of a payment session: the card gateways it has and its currency. */
@Parcelize
class PaymentConnections(
    @SerializedName("cloudPaymentsConnection") val cloudPaymentsConnection: CloudPaymentsConnection? = null,
    @SerializedName("sberbankConnection") val sberbankConnection: SberbankConnectionModel? = null,
    @SerializedName("currency") val currency: me.ondoc.data.models.Currency? = null,
) : Parcelable

/** The CloudPayments merchant a card is paid through. */
@Parcelize
data class CloudPaymentsConnection(@SerializedName("publicId") val publicId: String?) : Parcelable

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
