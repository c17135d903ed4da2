/*
 * Represents one statement record with its id, number, description, creation and made timestamps,
 * amount in a given currency and two lists of invoice files, mapped from JSON and passable through
 * Android parcels.
 */
package payment.model

import android.os.Parcelable
import java.time.ZonedDateTime
import kotlinx.parcelize.Parcelize
import me.ondoc.data.models.Currency
import com.google.gson.annotations.SerializedName
import files.InvoiceFile

/**
 * All properties are var, so holders can change a statement after parsing; Parcelize must be able
 * to write ZonedDateTime, Currency and InvoiceFile for parcelling to work.
 */
@Parcelize
data class StatementModel(
        @SerializedName("id")
        var id: Long,
        @SerializedName("createdAt")
        var createdAt: ZonedDateTime,
        @SerializedName("madeAt")
        var madeAt: ZonedDateTime,
        @SerializedName("number")
        var number: String,
        @SerializedName("description")
        var description: String?,
        @SerializedName("amount")
        var amount: Double,
        @SerializedName("currency")
        var currency: Currency,
        @SerializedName("files")
        var files: List<InvoiceFile>,
        @SerializedName("historyFiles")
        var historyFiles: List<InvoiceFile>
) : Parcelable
