package me.ondoc.data.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.u_2
import io.realm.v_2
import me.ondoc.patient.data.models.MedicamentReactionType
import me.ondoc.patient.data.models.MedicamentType
import me.ondoc.patient.data.models.MedicamentUnit
import me.ondoc.patient.data.models.MedicationStatus

/**
 * A medicine prescription as the server sends it: the course (dates as ISO-8601, no [endDate]
 * for an endless course) and today's intakes; its details are kept in Realm.
 */
open class MedicinePrescriptionModel(
    @PrimaryKey override var id: Long = 0,
    val medicalRecordId: Long = 0,
    val patientId: Long = 0,
    val name: String = "",
    val type: MedicamentType = MedicamentType.OTHER,
    val dose: Float = 1f,
    val unit: MedicamentUnit = MedicamentUnit.PIECE,
    val startDate: String? = null,
    val endDate: String? = null,
    val isTakeNecessary: Boolean = false,
    val hasRecipe: Boolean = false,
    val isActivated: Boolean = true,
    val nearestMedicationDate: String? = null,
    val medications: List<MedicationModel> = emptyList(),
    val reactionType: MedicamentReactionType = MedicamentReactionType.UNKNOWN,
    val isRead: Boolean = true,
    val commentsCount: Int = 0,
    /** "active" or "archived". */
    val status: String? = null,
    /** The medicament of the catalogue it names, whose instruction opens from the details. */
    val medicamentId: Long? = null,
    /** When it is taken with regard to food (a `RecommendationsState` name), and how long from the meal. */
    val food: String? = null,
    val foodUnit: String? = null,
    val foodCount: Int? = null,
    /** The prescriber's other recommendations. */
    val recommendations: String? = null,
    /** Who prescribed it, where, and for what (the course's extra information). */
    val doctorName: String? = null,
    val clinicName: String? = null,
    val mkbName: String? = null,
    val diagnosis: String? = null,
) : RealmObject(), v_2 {
    /** The prescription's diagnosis, its record's access rights and files, as its details load them. */
    var mkb: MkbModel? = null
    var access: MedRecordAccessModel? = null
    var files: List<FileModel>? = null

    companion object : u_2<MedicinePrescriptionModel> {
        override val clazz: Class<MedicinePrescriptionModel> = MedicinePrescriptionModel::class.java
    }
}

/** One intake of today: its time ("HH:mm") and status. */
class MedicationModel(
    val id: Long = 0,
    val time: String = "",
    val dose: Float = 1f,
    val status: MedicationStatus = MedicationStatus.WAITS,
) {
    /** The time shown on the intake's chip. */
    fun getUiMedicationTime(context: android.content.Context): String = time
}
