/*
 * Keeps the patient's blood pressure readings in a VeltaRoStore of PressureModel. Each method
 * hands straight to the store, with the top value in value and the bottom one in valueBottom.
 */
package repository

import io.reactivex.Flowable
import me.ondoc.data.models.PressureModel
import me.ondoc.patient.data.PatientEndpoints

/** The patient's blood pressures, kept on the device as the weights are. */
class PressureRepository(private val endpoints: PatientEndpoints) : PressureRepositoryType {

    /**
     * The store calls copyExtra with a source and a target, and this carries valueBottom from one
     * to the other.
     */
    private val store = VeltaRoStore(PressureModel).apply { copyExtra = { from, to -> to.valueBottom = from.valueBottom } }

    override fun countPressures(withOffset: Boolean, period: String, periodStart: String): Flowable<Int> =
        store.count(withOffset, period, periodStart)

    override fun deletePressure(pressureId: Long): Flowable<Unit> = store.delete(pressureId)

    /**
     * The Int readings are widened to Double, so 120 over 80 is stored as 120.0 and 80.0.
     */
    override fun updatePressure(pressureId: Long, madeAt: String, valueTop: Int, valueBottom: Int): Flowable<Unit> =
        store.update(pressureId, madeAt) { it.value = valueTop.toDouble(); it.valueBottom = valueBottom.toDouble() }

    override fun addPressure(madeAt: String, valueTop: Int, valueBottom: Int): Flowable<Unit> =
        store.add(madeAt) { it.value = valueTop.toDouble(); it.valueBottom = valueBottom.toDouble() }
}
