/*
 * Gson model pairing a list of invoice ids with a ruble amount, both held as mutable vars.
 */
package emc.models

import com.google.gson.annotations.SerializedName

data class EmcInvoiceIdsModel(
    @SerializedName("invoices")
    var invoices: List<String>,
    @SerializedName("amountRub")
    var amountRub: Double = 0.0,
) {
    override fun toString(): String {
        return "EmcInvoiceIdsModel(" +
                "invoices=$invoices, " +
                "amountRub=$amountRub" +
                ")"
    }
}
