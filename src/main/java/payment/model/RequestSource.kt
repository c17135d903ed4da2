/*
 * Wraps one boolean flag, which Gson maps under the key emcmosUpcomingPayments.
 */
package payment.model

import com.google.gson.annotations.SerializedName

data class RequestSource(
    @SerializedName("emcmosUpcomingPayments")
    val emcmosUpcomingPayments: Boolean
)
