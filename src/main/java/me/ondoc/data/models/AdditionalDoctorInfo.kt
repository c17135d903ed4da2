package me.ondoc.data.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** What the patient allows a doctor, as the server tells it. */
class AdditionalDoctorInfo {
    var accessSettings: DoctorAccessSettings? = null

    var isInstantChatEnabled: Boolean = false
}

/** The doctor's ([id]) access to the patient, kept under the doctor's id. */
open class DoctorAccessSettings : RealmObject() {
    @PrimaryKey
    open var id: Long = 0

    open var isInstantChatEnabled: Boolean = false
}
