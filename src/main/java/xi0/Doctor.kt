package xi0

import me.ondoc.data.models.HumanGender
import me.ondoc.data.models.NamedPerson

/** A consultation's doctor as ff0's previews build it, by position (`value6` is the sixth value). */
data class Doctor(
    val id: Long,
    override val name: String?,
    override val surname: String?,
    override val patronymic: String?,
    val gender: HumanGender?,
    val value6: Any?,
    val specializations: List<DrabeBexSpecialization>,
    val value8: Boolean,
    val value9: Any?,
    val value10: List<Any>,
) : NamedPerson

/** One of the doctor's specializations: its id, name and alias (`"terapevt"`). */
data class DrabeBexSpecialization(
    val id: Long,
    val name: String,
    val alias: String,
    val value4: Boolean,
    val value5: Any?,
)

/** The doctor's name to format; no doctor has none. */
fun toHumanName(doctor: Doctor?): NamedPerson = doctor ?: object : NamedPerson {}
