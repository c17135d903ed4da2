package me.ondoc.data.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.u0_2
import io.realm.v_2

/** The signed-in patient, as the server last sent it. */
open class PatientModel : RealmObject(), v_2, UserModel {

    @PrimaryKey
    override var id: Long = -1

    override var email: String? = null

    open var phone: String? = null

    override var name: String? = null

    override var surname: String? = null

    override var patronymic: String? = null

    open var photo: FileModel? = null

    /** 1 for a man, 2 for a woman, null when not given. */
    open var sex: Int? = null

    /** [sex] as a gender. */
    val gender: HumanGender?
        get() = when (sex) {
            1 -> HumanGender.Male
            2 -> HumanGender.Female
            else -> null
        }

    /** Date of birth as the server writes it (yyyy-MM-dd). */
    open var birthday: String? = null

    open var isPhoneVerified: Boolean? = null

    open var isVerified: Boolean = false

    /** A profile its owner deleted: kept, but closed until it is restored. */
    open var frozen: Boolean = false

    /** The patient's time zone, an IANA name. */
    open var timeZone: String? = null

    /** The patient's city; null when not given. */
    open var city: CityModel? = null

    override var isForcedPasswordChange: Boolean = false

    companion object {
        /** The stored patient with [id], as the type the caller reads it as; null when none. */
        @Suppress("UNCHECKED_CAST")
        fun <T> findById(realm: u0_2, id: Long): T? =
            realm.where(PatientModel::class.java).equalTo("id", id).findFirst() as T?
    }
}
