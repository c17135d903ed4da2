/*
 * Describes one payment session as read from JSON: the invoice, the merchant connection settings,
 * a flag for each allowed payment method or card saving, optional loyalty data and the session
 * lifetime in seconds, in a form that can be parcelled between Android components.
 */
package payment.model

import android.os.Parcelable
import app.invoice.Invoice
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every constructor property into the parcel, so Invoice, PaymentConnections and
 * PaymentLoyalty must themselves be parcel-writable; loyalty alone may be null.
 */
@Parcelize
data class PaymentSessionModel(
    @SerializedName("invoice")
    val invoice: Invoice,
    @SerializedName("merchantSettings")
    val merchantSettings: PaymentConnections,
    @SerializedName("isPayBySavedCardsAllowed")
    val isPayBySavedCardsAllowed: Boolean,
    @SerializedName("isPayByGooglePayAllowed")
    val isPayByGooglePayAllowed: Boolean,
    @SerializedName("isPayBySberbankOnlineAllowed")
    val isPayBySberbankOnlineAllowed: Boolean,
    @SerializedName("isPayBySbpAllowed")
    val isPayBySbpAllowed: Boolean,
    @SerializedName("isCardSavingAllowed")
    val isCardSavingAllowed: Boolean,
    @SerializedName("loyalty")
    val loyalty: PaymentLoyalty?,
    @SerializedName("sessionExpireInSeconds")
    val sessionExpireInSeconds: Long,
) : Parcelable
