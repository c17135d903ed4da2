/*
 * Gives the calls of TreatmentPlanRepository default bodies, so an implementer such as
 * TreatmentPlanRepositoryImpl inherits them. Each body resolves PatientEndpoints from Koin through
 * planEndpoints() on every call, sends the request and turns the RxJava Single or Completable into
 * a Flowable. Creating and editing send the map built by toBody, while linking and completing also
 * write the returned plan into the default Realm.
 */
package repository

import app.analytics.PreviousScreen
import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.data.models.local.LocalMkbModel
import me.ondoc.data.models.local.LocalTreatmentPlanModel
import me.ondoc.data.wrappers.ZenreVoWrapperType
import me.ondoc.patient.data.PatientEndpoints
import org.koin.mp.KoinPlatform

/** The use cases of the patient's treatment plans (part of [AppRouter]), on the server. */
interface TreatmentPlanUseCases : TreatmentPlanRepository {

    /**
     * Emits the id from the server's response; nothing is written to Realm here.
     */
    override fun createTreatmentPlan(treatmentPlan: LocalTreatmentPlanModel, mkbModel: LocalMkbModel): Flowable<Long> =
        planEndpoints().createTreatmentPlan(treatmentPlan.toBody(mkbModel)).map { it.id }.toFlowable()

    /**
     * Sends the same toBody map as create, for treatmentPlanId, and emits the id the server
     * answers with.
     */
    override fun updateTreatmentPlan(treatmentPlanId: Long, treatmentPlan: LocalTreatmentPlanModel, mkbModel: LocalMkbModel): Flowable<Long> =
        planEndpoints().editTreatmentPlan(treatmentPlanId, treatmentPlan.toBody(mkbModel)).map { it.id }.toFlowable()

    /** Fetches the plan, as seen from the record [medicalRecordId] that shows it, into Realm. */
    override fun linkTreatmentPlanToRecord(treatmentPlanId: Long, medicalRecordId: Long, analyticsScreen: PreviousScreen?): Flowable<Long> =
        planEndpoints().getTreatmentPlan(treatmentPlanId).map { plan ->
            Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(plan) } }
            // Emitted only after the transaction has written the plan, so a subscriber that reads
            // Realm by this id finds it.
            plan.id
        }.toFlowable()

    /**
     * The map returns the transaction's Unit, so the single emission comes only once the returned
     * plan is stored.
     */
    override fun completeTreatmentPlan(treatmentPlanId: Long, isCompleted: Boolean): Flowable<Unit> =
        planEndpoints().completeTreatmentPlan(treatmentPlanId, isCompleted).map { plan ->
            Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(plan) } }
        }.toFlowable()

    /**
     * The endpoint completes with no value, so toSingleDefault turns that completion into one
     * Unit; an error passes through unchanged.
     */
    override fun deleteTreatmentPlan(treatmentPlanId: Long): Flowable<Unit> =
        planEndpoints().deleteTreatmentPlan(treatmentPlanId).toSingleDefault(Unit).toFlowable()

    /** How many plans of [type] the patient has; [withOffset] counts past the first page too. */
    override fun countTreatmentPlans(withOffset: Boolean, type: ZenreVoWrapperType): Flowable<Int> =
        planEndpoints().getTreatmentPlans(type.value, 0, if (withOffset) Int.MAX_VALUE else 20).map { it.size }.toFlowable()
}

/**
 * Resolved from Koin's global container on each call, so Koin must be started before any default
 * body runs.
 */
private fun planEndpoints(): PatientEndpoints = KoinPlatform.getKoin().get()

/**
 * title takes the model's name; an mkbId of -1 is sent as null, so 42 goes as 42 and -1 as null.
 */
private fun LocalTreatmentPlanModel.toBody(mkb: LocalMkbModel): Map<String, Any?> = mapOf(
    "type" to type, "title" to name, "about" to about, "expiredTime" to expiredTime,
    "issuerClinicId" to issuerClinicId, "issuerDoctorId" to issuerDoctorId, "clinicId" to clinicId,
    "doctorId" to doctorId, "mkbId" to mkb.mkbId.takeIf { it != -1L }, "diagnosis" to diagnosis,
    "purpose" to purpose, "recommendations" to recommendations, "files" to fileIds,
)
