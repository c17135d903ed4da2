/*
 * Declares operations for PelneZa records tied to a checkup: loading one by checkup and medical
 * record id, adding and updating one together with mkb data and linked record ids, removing one by
 * checkup id, and building a ToothModel from a tooth number and optional state and treatment
 * texts.
 */
package repository

import io.reactivex.Flowable
import app.analytics.PreviousScreen
import kotlin.Unit
import me.ondoc.data.models.ToothModel
import me.ondoc.data.models.local.LocalPelneZaModel
import me.ondoc.data.models.local.LocalMkbModel

interface PelneZaRepository2 {
    fun loadPelneZa(
        checkupId: Long,
        medicalRecordId: Long,
        previousScreen: PreviousScreen?
    ): Flowable<Long>

    fun addPelneZa(
        pelneZa: LocalPelneZaModel,
        mkbModel: LocalMkbModel,
        connections: List<Long>
    ): Flowable<Unit>

    fun updatePelneZa(
        checkupId: Long,
        pelneZa: LocalPelneZaModel,
        mkbModel: LocalMkbModel,
        connections: List<Long>
    ): Flowable<Unit>

    fun removePelneZa(checkupId: Long): Flowable<Unit>

    fun getTooth(
        toothNumber: Long,
        toothState: String?,
        beforeTreatment: String?,
        afterTreatment: String?
    ): Flowable<ToothModel>
}
