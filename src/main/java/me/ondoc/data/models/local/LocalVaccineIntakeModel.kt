package me.ondoc.data.models.local

import java.io.Serializable

/** One intake of a vaccine as its edit screen holds it: when it is (or was) taken. */
class LocalVaccineIntakeModel(var time: Long? = null) : Serializable
