package insurance

import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.FileModel
import me.ondoc.patient.data.models.vm.MiniDoctorViewModel

/**
 * The patient's activated insurance program as the server gives it: its certificate, the clinic
 * and personal doctor it attaches, its services, documents, the insurer's phones and what the
 * patient may do under it.
 */
class ActivatedInsuranceProgramDetails(
    val id: Long,
    val programId: Long,
    val titles: List<String>?,
    val image: String?,
    val certificateNumber: String?,
    val endDate: String?,
    val ownerBirthDate: String?,
    val ownerName: String?,
    val certificateFile: FileModel?,
    val services: String?,
    val servicesHtml: String?,
    val dispatcherPhone: String?,
    val contacts: InsuranceContacts?,
    val clinic: ClinicModel?,
    val hasOtherClinics: Boolean?,
    val doctor: MiniDoctorViewModel?,
    val isDoctorCallAvailable: Boolean?,
    val documents: List<FileModel>?,
    val pharmacyUrl: String?,
    val territoryLink: String?,
    val options: InsuranceCallOptions?,
)

/** What the patient may do under the program. */
class InsuranceCallOptions(
    val emergencyCall: Boolean,
    val appointmentCall: Boolean,
    val callback: Boolean,
    val dispatchCenterChat: Boolean,
    val buyTravelingPolicy: Boolean,
    val buyTravelingPolicyWithUrl: Boolean,
    val appointmentDoctorCall: Boolean,
    val chat: Boolean,
)

/** The insurer's page where a travelling policy is bought, signed in for the patient. */
class InsurancePolicyUrl(val url: String)
