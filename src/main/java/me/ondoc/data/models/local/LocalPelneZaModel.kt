package me.ondoc.data.models.local

import java.io.Serializable

/** A dental checkup as an editor holds it: its teeth's records. */
class LocalPelneZaModel(var teeth: List<LocalToothModel>? = null) : Serializable
