/*
 * Declares examination operations as Flowable streams. Save and update take the examination, an
 * Mkb model and a list of connection ids, and they emit Unit.
 */
package repository

import app.analytics.PreviousScreen
import io.reactivex.Flowable
import kotlin.Unit
import me.ondoc.data.models.local.LocalExaminationModel
import me.ondoc.data.models.local.LocalMkbModel

interface ExaminationRepository {

    fun saveExamination(examination: LocalExaminationModel, mkbModel: LocalMkbModel, connections: List<Long>): Flowable<Unit>

    fun updateExamination(examinationId: Long, examination: LocalExaminationModel, mkbModel: LocalMkbModel, connections: List<Long>): Flowable<Unit>

    fun loadPeldeNia(examinationId: Long, medRecordId: Long, previousScreen: PreviousScreen?): Flowable<Long>

    fun deleteExamination(examinationId: Long): Flowable<Unit>

}
