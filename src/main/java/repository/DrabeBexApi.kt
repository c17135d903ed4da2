package repository

import io.reactivex.Flowable

/** Cancels the patient's DrabeBex consultation. */
interface DrabeBexApi {
    fun cancelDrabeBexConsultation(): Flowable<Unit>
}
