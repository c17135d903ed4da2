package me.ondoc.data.models

import io.realm.RealmObject

/** A medical direction of a clinic, kept on the device with the clinic ([ClinicModel.directions]). */
open class DirectionModel : RealmObject() {
    var id: Long = 0

    var name: String = ""

    var alias: String = ""
}
