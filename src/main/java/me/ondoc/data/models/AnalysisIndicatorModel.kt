package me.ondoc.data.models

import io.realm.RealmObject

/** One measured indicator of an analysis: its value, the norm and the unit. */
open class AnalysisIndicatorModel : RealmObject() {
    open var title: String? = null
    open var value: String? = null
    open var normal: String? = null
    open var unit: String? = null
    open var comment: String? = null
}
