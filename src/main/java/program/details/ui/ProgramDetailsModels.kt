package program.details.ui

import com.google.gson.annotations.SerializedName
import me.ondoc.data.models.ClinicGroupModel
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.ProgramServiceModel

/**
 * A medical program's details as the server sends them: what it is, its terms, services, clinic
 * groups, files and purchase options, its clinic's contacts, and the patient's certificate of it.
 */
class ProgramDetailsModel(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("conditions") val conditions: String?,
    @SerializedName("image") val image: FileModel?,
    /** Epoch milliseconds; -1 for a program without end. */
    @SerializedName("availableUntil") val availableUntil: Long?,
    @SerializedName("services") val services: List<ProgramServiceModel>?,
    @SerializedName("companies") val companies: List<ClinicGroupModel>?,
    @SerializedName("files") val files: List<FileModel>?,
    @SerializedName("purchases") val purchases: List<ProgramPurchaseModel>?,
    @SerializedName("clinicId") val clinicId: Long?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("isChatAvailable") val isChatAvailable: Boolean,
    @SerializedName("isCallBackAvailable") val isCallBackAvailable: Boolean,
    @SerializedName("certificate") val certificate: ProgramCertificateModel?,
)

/** A way to buy the program: [isOnline] in the app, else at the clinic; prices in [currency]. */
class ProgramPurchaseModel(
    @SerializedName("isOnline") val isOnline: Boolean,
    @SerializedName("title") val title: String?,
    @SerializedName("fullPrice") val fullPrice: Double,
    @SerializedName("price") val price: Double,
    @SerializedName("currency") val currency: String?,
)

/** The patient's certificate of the program: activated once its clinic ([companyId]) was chosen. */
class ProgramCertificateModel(
    @SerializedName("id") val id: Long,
    @SerializedName("number") val number: String?,
    @SerializedName("companyId") val companyId: Long?,
) {
    val isActivated: Boolean get() = companyId != null
}
