/*
 * Holds a merchant string and a client-SDK flag, mapped from JSON by Gson and passable as a
 * Parcelable.
 */
package payment.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SberbankConnectionModel(
    @SerializedName("merchant")
    val merchant: String,
    @SerializedName("useClientSdk")
    val useClientSdk: Boolean,
) : Parcelable
