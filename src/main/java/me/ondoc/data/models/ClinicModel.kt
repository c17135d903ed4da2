package me.ondoc.data.models

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey
import io.realm.u_2
import io.realm.v_2

/** A clinic as the server sends it. */
open class ClinicModel : RealmObject(), v_2 {
    @PrimaryKey
    override var id: Long = 0

    var name: String? = null

    var location: LocationModel? = null

    var logo: FileModel? = null

    /** True for a clinic connected to the service (it works with us); null when not told. */
    var isWorkWithUs: Boolean? = null

    /** True where the clinic takes appointments booked from the app. */
    var isAllowAppointment: Boolean = false

    /** The other clinics of the clinic's group. */
    var affiliates: RealmList<ClinicModel> = RealmList()

    /** The clinic's medical directions (its services), as its profile last told them. */
    var directions: RealmList<DirectionModel> = RealmList()

    /** The clinic's phone, digits only; null when it has none. */
    var phone: Long? = null

    /** True where the clinic calls the patient back on request. */
    var isAllowCallback: Boolean = false

    /** True where the clinic answers chats. */
    var isChatAllowed: Boolean = false

    /** The clinic's moderation status (ModerationStatus's names, lower case). */
    var status: String? = null

    companion object : u_2<ClinicModel> {
        override val clazz: Class<ClinicModel> = ClinicModel::class.java

        /** The clinics kept. */
        fun findAll(realm: Realm): RealmResults<ClinicModel> = realm.where(ClinicModel::class.java).findAll()
    }
}

/** Where a clinic is. */
class LocationModel {
    var address: String? = null

    var latitude: Double? = null

    var longitude: Double? = null

    var city: CityModel? = null

    /** The subway stations near the clinic. */
    var subways: RealmList<SubwayModel>? = null
}

/** A city, as the server names it. */
class CityModel {
    var id: Long = 0

    var name: String? = null

    /** How many subway stations the city has (0 where it has no subway). */
    var subwaysCount: Int = 0
}

/** A subway station. */
open class SubwayModel : RealmObject() {
    var id: Long = 0

    var name: String = ""
}

/** The city as the city search hands it on: id, name, subways' count. */
fun CityModel.toTriple(): Triple<Long, String, Int> = Triple(id, name.orEmpty(), subwaysCount)

/** No city: all cities. */
fun getEmptyCityTriple(): Triple<Long, String, Int> = Triple(-1L, "", 0)
