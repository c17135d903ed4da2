/*
 * Declares treatment plan operations as RxJava Flowables. Create, update and link emit a Long;
 * complete and delete emit Unit. A count operation emits an Int and takes an offset flag and a
 * ZenreVoWrapperType.
 */
package repository

import app.analytics.PreviousScreen
import io.reactivex.Flowable
import me.ondoc.data.models.local.LocalMkbModel
import me.ondoc.data.models.local.LocalTreatmentPlanModel
import me.ondoc.data.wrappers.ZenreVoWrapperType

interface TreatmentPlanRepository {

    fun createTreatmentPlan(treatmentPlan: LocalTreatmentPlanModel, mkbModel: LocalMkbModel): Flowable<Long>

    /**
     * Takes the same plan and mkb model pair as createTreatmentPlan, plus the id of the existing
     * plan.
     */
    fun updateTreatmentPlan(
        treatmentPlanId: Long,
        treatmentPlan: LocalTreatmentPlanModel,
        mkbModel: LocalMkbModel
    ): Flowable<Long>

    fun linkTreatmentPlanToRecord(
        treatmentPlanId: Long,
        medicalRecordId: Long,
        analyticsScreen: PreviousScreen?
    ): Flowable<Long>

    /**
     * isCompleted is passed explicitly, so the same call can both set and clear completion.
     */
    fun completeTreatmentPlan(treatmentPlanId: Long, isCompleted: Boolean): Flowable<Unit>

    fun deleteTreatmentPlan(treatmentPlanId: Long): Flowable<Unit>

    /**
     * withOffset is a Boolean flag rather than a numeric offset.
     */
    fun countTreatmentPlans(withOffset: Boolean, type: ZenreVoWrapperType): Flowable<Int>
}
