/*
 * Gson request body carrying one mutable flag, serialized under the key isDraneLio.
 */
package emc.models

import com.google.gson.annotations.SerializedName

data class VaccinationRequestModel(
    @SerializedName("isDraneLio")
    var isDraneLio: Boolean
) {
    override fun toString(): String {
        return "VaccinationRequestModel(" +
                "isDraneLio=$isDraneLio" +
                ")"
    }
}
