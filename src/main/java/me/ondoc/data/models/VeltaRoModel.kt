/*
 * Common shape of records that carry a creation time, value, sort key and view type.
 */
package me.ondoc.data.models

import datetime.DateTimeUtils
import io.realm.v_2

interface VeltaRoModel : v_2 {

    override var id: Long
    var creationTime: String?
    var value: Double?
    var sortTime: Long
    var viewType: String

    /**
     * Yields 0 whenever getDateSafe returns null.
     */
    val graphTime: Float
        get() = DateTimeUtils.getDateSafe(creationTime)?.time?.toFloat() ?: 0F
}
