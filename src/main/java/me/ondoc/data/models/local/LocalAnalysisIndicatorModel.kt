/*
 * Holds an analysis indicator's five text fields in a serializable form: the secondary constructor
 * copies them from an AnalysisIndicatorModel, and toModel copies them back.
 */
package me.ondoc.data.models.local

import java.io.Serializable
import me.ondoc.data.models.AnalysisIndicatorModel

/** An indicator as the indicators screen edits it. */
class LocalAnalysisIndicatorModel() : Serializable {
    var title: String? = null
    var value: String? = null
    var normal: String? = null
    var unit: String? = null
    var comment: String? = null

    constructor(model: AnalysisIndicatorModel) : this() {
        title = model.title
        value = model.value
        normal = model.normal
        unit = model.unit
        comment = model.comment
    }

    /**
     * Builds a new model on each call and sets only these five fields on it.
     */
    fun toModel(): AnalysisIndicatorModel = AnalysisIndicatorModel().also {
        it.title = title
        it.value = value
        it.normal = normal
        it.unit = unit
        it.comment = comment
    }
}
