package referrals

import com.google.gson.annotations.SerializedName
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * A medical referral as the server's treatment-plan endpoints give it: its dates are epoch
 * milliseconds, read as dates in the device's zone.
 */
data class TreatmentPlan(
    val id: Long,
    val title: String? = null,
    val description: String? = null,
    val status: String? = null,
    val type: String? = null,
    @SerializedName("expiredTime") val plannedTime: Long? = null,
    val completedTime: Long? = null,
    val doctor: ReferralDoctor? = null,
    val clinic: ReferralClinic? = null,
    /** The treatment plan (diagnosis) the referral belongs to. */
    @SerializedName("diagnosis") val treatmentPlan: String? = null,
    val purpose: String? = null,
    val recommendations: String? = null,
    @SerializedName("files") private val fileList: List<ReferralFile>? = null,
    val isCompletionBannerHidden: Boolean = false,
) {
    val isCompleted: Boolean get() = status == "completed"
    val completedAt: ZonedDateTime? get() = completedTime?.let { Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()) }
    val plannedAt: ZonedDateTime? get() = plannedTime?.let { Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()) }
    val files: List<ReferralFile> get() = fileList.orEmpty()
}

data class ReferralDoctor(
    val id: Long,
    @SerializedName("surname") val lastName: String? = null,
    @SerializedName("name") val firstName: String? = null,
    @SerializedName("patronymic") val middleName: String? = null,
)

data class ReferralClinic(val id: Long, val title: String)

data class ReferralFile(val id: Long, val name: String? = null)

/** A diagnosis of the disease classification (MKB) a treatment plan is linked to. */
data class DiseaseClassification(val id: Long, val code: String? = null, val title: String? = null)

/** What a referral's edit sends: the fields the patient can change. */
data class TreatmentPlanBody(
    val title: String?,
    val description: String?,
    @SerializedName("expiredTime") val plannedTime: Long?,
    /** The doctor who issued the referral and the doctor it sends to; null: not picked. */
    val issuerDoctorId: Long? = null,
    val doctorId: Long? = null,
)

data class TreatmentPlanCompleteBody(val isCompleted: Boolean)

/** One page of referrals; an empty page ends the list. */
data class ReferralsPage(val pages: List<TreatmentPlan>, val hasMore: Boolean) {
    val isEmpty: Boolean get() = pages.isEmpty()
}
