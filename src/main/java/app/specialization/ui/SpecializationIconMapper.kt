/*
 * Maps a specialization group name to a drawable resource id in a big and a small size, returning
 * an "other docs" drawable whenever the name is unknown. Two private tables hold the same 56 keys:
 * 31 specialist names followed by 25 field names. Each table pairs every key with its own size
 * variant of one drawable. getBigIconRes and getSmallIconRes each pass their table to lookupIcon
 * and turn its null miss into the size-matched fallback, so callers always get a usable id. A key
 * added to one table needs a twin in the other, or the two sizes will disagree for that name.
 */
package app.specialization.ui

import app.resources.Drawables

/**
 * Because this is a Kotlin object, there is one instance and both tables are built once, on first
 * use. Both tables are private and are only read here after construction.
 */
object SpecializationIconMapper {
    /**
     * Large-icon table keyed by exact, case-sensitive names. Many keys share a drawable:
     * "dentist", "stomatology" and the four dentist_ keys all map to the dentist icon, and
     * "ultrasound", "computer_tomography" and "mri" share the ultrasound-diagnosis one. The
     * specialist and field forms of a name do not always agree: "ophthalmologist" uses
     * ic_quick_filter_ophthalmologist_big while "ophthalmology" uses
     * ic_quick_filter_doc_ophthalmologist_big. Some names exist in only one form, such as
     * "implantology" and "endocrinologist".
     */
    private val bigIcons = hashMapOf(
        "dentist" to Drawables.ic_quick_filter_dentist_big,
        "dentist_therapist" to Drawables.ic_quick_filter_dentist_big,
        "dentist_orthodontist" to Drawables.ic_quick_filter_dentist_big,
        "dentist_orthopedist" to Drawables.ic_quick_filter_dentist_big,
        "endocrinologist" to Drawables.ic_quick_filter_endocrinologist_big,
        "gynecologist" to Drawables.ic_quick_filter_gynecologist_big,
        "gastroenterologist" to Drawables.ic_quick_filter_gastroenterologist_big,
        "therapist" to Drawables.ic_quick_filter_therapist_big,
        "dermatologist" to Drawables.ic_quick_filter_dermatologist_big,
        "urologist" to Drawables.ic_quick_filter_urologist_big,
        "orthopedist" to Drawables.ic_quick_filter_orthopedist_big,
        "otolaryngologist" to Drawables.ic_quick_filter_otolaryngologist_big,
        "ophthalmologist" to Drawables.ic_quick_filter_ophthalmologist_big,
        "neurologist" to Drawables.ic_quick_filter_neurologist_big,
        "ultrasound" to Drawables.ic_quick_filter_ultrasound_diagnosis_big,
        "pediatrist" to Drawables.ic_quick_filter_pediatrics_big,
        "cardiologist" to Drawables.ic_quick_filter_cardiologist_big,
        "children_dentist" to Drawables.ic_quick_filter_children_dentist_big,
        "dentist_surgeon" to Drawables.ic_quick_filter_dentist_big,
        "cosmetologist" to Drawables.ic_quick_filter_beautician_big,
        "manual_therapist" to Drawables.ic_quick_filter_chiropractor_big,
        "masseur" to Drawables.ic_quick_filter_masseur_big,
        "obstetrician_gynecologist" to Drawables.ic_quick_filter_gynecologist_big,
        "surgeon" to Drawables.ic_quick_filter_surgeon_big,
        "nutritionist" to Drawables.ic_quick_filter_gastroenterologist_big,
        "oncologist_mammologist" to Drawables.ic_quick_filter_gynecologist_big,
        "oncologist_gynecologist" to Drawables.ic_quick_filter_gynecologist_big,
        "oncologist_surgeon" to Drawables.ic_quick_filter_surgeon_big,
        "computer_tomography" to Drawables.ic_quick_filter_ultrasound_diagnosis_big,
        "mri" to Drawables.ic_quick_filter_ultrasound_diagnosis_big,
        "traumatologist" to Drawables.ic_quick_filter_emergency_room_big,

        "gastroenterology" to Drawables.ic_quick_filter_gastroenterologist_big,
        "therapy" to Drawables.ic_quick_filter_therapist_big,
        "pediatry" to Drawables.ic_quick_filter_pediatrics_big,
        "stomatology" to Drawables.ic_quick_filter_dentist_big,
        "children_stomatology" to Drawables.ic_quick_filter_children_dentist_big,
        "dermatology" to Drawables.ic_quick_filter_dermatologist_big,
        "gynecology" to Drawables.ic_quick_filter_gynecologist_big,
        "urology" to Drawables.ic_quick_filter_urologist_big,
        "otolaryngology" to Drawables.ic_quick_filter_otolaryngologist_big,
        "ophthalmology" to Drawables.ic_quick_filter_doc_ophthalmologist_big,
        "neurology" to Drawables.ic_quick_filter_neurologist_big,
        "implantology" to Drawables.ic_quick_filter_implantologist_big,
        "cosmetology" to Drawables.ic_quick_filter_beautician_big,
        "manual_therapy" to Drawables.ic_quick_filter_chiropractor_big,
        "massage" to Drawables.ic_quick_filter_masseur_big,
        "cardiology" to Drawables.ic_quick_filter_cardiologist_big,
        "dietetics" to Drawables.ic_quick_filter_gastroenterologist_big,
        "family" to Drawables.ic_quick_filter_family_medicine_big,
        "radiation_diagnostics" to Drawables.ic_quick_filter_beam_diagnostics_big,
        "surgery" to Drawables.ic_quick_filter_surgeon_big,
        "traumatology" to Drawables.ic_quick_filter_emergency_room_big,
        "oncology_mammology" to Drawables.ic_quick_filter_gynecologist_big,
        "oncology_gynecology" to Drawables.ic_quick_filter_gynecologist_big,
        "oncology_surgery" to Drawables.ic_quick_filter_surgeon_big,
        "endoscopy" to Drawables.ic_quick_filter_gastroenterologist_big,
    )

    /**
     * Small-icon twin of bigIcons, with the same keys in the same order. Each key maps to the
     * small variant of the drawable its big entry uses, so a name's two sizes come from one icon
     * family.
     */
    private val smallIcons = hashMapOf(
        "dentist" to Drawables.ic_quick_filter_dentist_small,
        "dentist_therapist" to Drawables.ic_quick_filter_dentist_small,
        "dentist_orthodontist" to Drawables.ic_quick_filter_dentist_small,
        "dentist_orthopedist" to Drawables.ic_quick_filter_dentist_small,
        "endocrinologist" to Drawables.ic_quick_filter_endocrinologist_small,
        "gynecologist" to Drawables.ic_quick_filter_gynecologist_small,
        "gastroenterologist" to Drawables.ic_quick_filter_gastroenterologist_small,
        "therapist" to Drawables.ic_quick_filter_therapist_small,
        "dermatologist" to Drawables.ic_quick_filter_dermatologist_small,
        "urologist" to Drawables.ic_quick_filter_urologist_small,
        "orthopedist" to Drawables.ic_quick_filter_orthopedist_small,
        "otolaryngologist" to Drawables.ic_quick_filter_otolaryngologist_small,
        "ophthalmologist" to Drawables.ic_quick_filter_ophthalmologist_small,
        "neurologist" to Drawables.ic_quick_filter_neurologist_small,
        "ultrasound" to Drawables.ic_quick_filter_ultrasound_diagnosis_small,
        "pediatrist" to Drawables.ic_quick_filter_pediatrics_small,
        "cardiologist" to Drawables.ic_quick_filter_cardiologist_small,
        "children_dentist" to Drawables.ic_quick_filter_children_dentist_small,
        "dentist_surgeon" to Drawables.ic_quick_filter_dentist_small,
        "cosmetologist" to Drawables.ic_quick_filter_beautician_small,
        "manual_therapist" to Drawables.ic_quick_filter_chiropractor_small,
        "masseur" to Drawables.ic_quick_filter_masseur_small,
        "obstetrician_gynecologist" to Drawables.ic_quick_filter_gynecologist_small,
        "surgeon" to Drawables.ic_quick_filter_surgeon_small,
        "nutritionist" to Drawables.ic_quick_filter_gastroenterologist_small,
        "oncologist_mammologist" to Drawables.ic_quick_filter_gynecologist_small,
        "oncologist_gynecologist" to Drawables.ic_quick_filter_gynecologist_small,
        "oncologist_surgeon" to Drawables.ic_quick_filter_surgeon_small,
        "computer_tomography" to Drawables.ic_quick_filter_ultrasound_diagnosis_small,
        "mri" to Drawables.ic_quick_filter_ultrasound_diagnosis_small,
        "traumatologist" to Drawables.ic_quick_filter_emergency_room_small,

        "gastroenterology" to Drawables.ic_quick_filter_gastroenterologist_small,
        "therapy" to Drawables.ic_quick_filter_therapist_small,
        "pediatry" to Drawables.ic_quick_filter_pediatrics_small,
        "stomatology" to Drawables.ic_quick_filter_dentist_small,
        "children_stomatology" to Drawables.ic_quick_filter_children_dentist_small,
        "dermatology" to Drawables.ic_quick_filter_dermatologist_small,
        "gynecology" to Drawables.ic_quick_filter_gynecologist_small,
        "urology" to Drawables.ic_quick_filter_urologist_small,
        "otolaryngology" to Drawables.ic_quick_filter_otolaryngologist_small,
        "ophthalmology" to Drawables.ic_quick_filter_doc_ophthalmologist_small,
        "neurology" to Drawables.ic_quick_filter_neurologist_small,
        "implantology" to Drawables.ic_quick_filter_implantologist_small,
        "cosmetology" to Drawables.ic_quick_filter_beautician_small,
        "manual_therapy" to Drawables.ic_quick_filter_chiropractor_small,
        "massage" to Drawables.ic_quick_filter_masseur_small,
        "cardiology" to Drawables.ic_quick_filter_cardiologist_small,
        "dietetics" to Drawables.ic_quick_filter_gastroenterologist_small,
        "family" to Drawables.ic_quick_filter_family_medicine_small,
        "radiation_diagnostics" to Drawables.ic_quick_filter_beam_diagnostics_small,
        "surgery" to Drawables.ic_quick_filter_surgeon_small,
        "traumatology" to Drawables.ic_quick_filter_emergency_room_small,
        "oncology_mammology" to Drawables.ic_quick_filter_gynecologist_small,
        "oncology_gynecology" to Drawables.ic_quick_filter_gynecologist_small,
        "oncology_surgery" to Drawables.ic_quick_filter_surgeon_small,
        "endoscopy" to Drawables.ic_quick_filter_gastroenterologist_small,
    )

    /**
     * As a worked example, "stomatology" is a key, so the result is ic_quick_filter_dentist_big.
     * "Stomatology" differs only in case, misses, and falls back to
     * ic_quick_filter_other_docs_big. The name is not trimmed or lower-cased, so callers must pass
     * it exactly as stored.
     */
    fun getBigIconRes(specializationGroupName: String): Int {
        return lookupIcon(bigIcons, specializationGroupName) ?: Drawables.ic_quick_filter_other_docs_big
    }

    /**
     * Same lookup against smallIcons. A miss such as "orthopedics" (only "orthopedist" is a key)
     * returns ic_quick_filter_other_docs_small, so the result is never null.
     */
    fun getSmallIconRes(specializationGroupName: String): Int {
        return lookupIcon(smallIcons, specializationGroupName) ?: Drawables.ic_quick_filter_other_docs_small
    }

    /**
     * Plain Map.get, where null signals a missing key. Keeping the null here lets one helper serve
     * both tables while each public caller picks its own size-specific fallback.
     */
    private fun lookupIcon(map: Map<String, Int>, name: String): Int? = map[name]
}
