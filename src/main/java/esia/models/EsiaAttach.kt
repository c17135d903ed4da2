package esia.models

import com.google.gson.annotations.SerializedName

/** Asks for the public services sign-in link; the server sends the user back to [redirectUrl]. */
data class EsiaAttachRequest(
    @SerializedName("redirectUrl") val redirectUrl: String,
)

/** The public services sign-in link. */
data class EsiaAttachLink(
    @SerializedName("url") val url: String,
)
