package repository

import io.reactivex.Flowable

/** The patient's blood pressure values: a period's page counted, added, edited, deleted. */
interface PressureRepositoryType {
    fun countPressures(withOffset: Boolean, period: String, periodStart: String): Flowable<Int>

    fun deletePressure(pressureId: Long): Flowable<Unit>

    fun updatePressure(pressureId: Long, madeAt: String, valueTop: Int, valueBottom: Int): Flowable<Unit>

    fun addPressure(madeAt: String, valueTop: Int, valueBottom: Int): Flowable<Unit>
}
