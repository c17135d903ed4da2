/*
 * Declares the repository operations for consultation records: creating one from an existing
 * medical record (with an optional previous screen), clearing one, and creating or updating one
 * from the same set of fields. Every operation returns an RxJava Flowable, which emits the new id
 * for the medical-record link and Unit for the others.
 */
package repository

import app.analytics.PreviousScreen
import io.reactivex.Flowable
import me.ondoc.data.models.local.LocalMkbModel

interface ConsultationRecordRepository {

    fun createMedRecordForConsultation(
        consultationId: Long,
        medRecordId: Long,
        previousScreen: PreviousScreen?,
    ): Flowable<Long>

    fun clearConsultationRecord(consultationId: Long): Flowable<Unit>

    /**
     * Update takes the same fields as create plus the consultation id. Only mkbModel, connections
     * and madeAt can never be null.
     */
    fun updateConsultationRecord(
        consultationId: Long,
        madeAt: String,
        clinic: Long?,
        doctor: Long?,
        specialization: Long?,
        diagnosis: String?,
        conclusion: String?,
        caseHistory: String?,
        complaints: String?,
        recommendations: String?,
        files: List<Long>?,
        mkbModel: LocalMkbModel,
        connections: List<Long>,
    ): Flowable<Unit>

    fun createConsultationRecord(
        madeAt: String,
        clinic: Long?,
        doctor: Long?,
        specialization: Long?,
        diagnosis: String?,
        conclusion: String?,
        caseHistory: String?,
        complaints: String?,
        recommendations: String?,
        files: List<Long>?,
        mkbModel: LocalMkbModel,
        connections: List<Long>,
    ): Flowable<Unit>
}
