package me.ondoc.data.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.f_2
import io.realm.u_2
import io.realm.v_2

/** An analysis in the patient's medical card, kept as the server last gave it. */
open class AnalysisModel : RealmObject(), v_2, f_2 {

    @PrimaryKey
    override var id: Long = -1

    open var title: String? = null

    /** When the analysis was taken, in milliseconds. */
    open var date: Long? = null

    open var report: String? = null

    open var clinicId: Long? = null

    open var clinicName: String? = null

    open var doctorId: Long? = null

    open var doctorName: String? = null

    open var doctorSurname: String? = null

    open var doctorPatronymic: String? = null

    open var canDelete: Boolean = true

    open var indicators: RealmList<AnalysisIndicatorModel> = RealmList()

    /** What the patient may do with it. */
    open var access: MedRecordAccessModel? = null

    /** Who made it: "user", "doctor" or "clinic". */
    open var source: String? = null

    open var digitalSignature: DigitalSignatureModel? = null

    /** The files attached to it. */
    open var files: List<FileModel>? = null

    companion object : u_2<AnalysisModel> {
        override val clazz: Class<AnalysisModel> = AnalysisModel::class.java
    }
}
