package me.ondoc.data.models

import io.realm.RealmObject

/** One measured indicator of an analysis: its value, the norm and the unit. */
open class AnalysisIndicatorModel : RealmObject() {
    /** Its position in the analysis' details list (set there, not sent). */
    open var id: Long = -1
    open var title: String? = null
    open var value: String? = null
    open var normal: String? = null
    open var unit: String? = null
    open var comment: String? = null
}
