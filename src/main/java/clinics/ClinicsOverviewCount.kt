package clinics

import io.reactivex.Flowable
import repository.AppRouter

/** How many clinics the patient has (the first page of the patient's clinics counted). */
fun AppRouter.fetchClinicsOverview(@Suppress("UNUSED_PARAMETER") useCommonCache: Boolean, @Suppress("UNUSED_PARAMETER") filterByCustomization: Boolean): Flowable<Int> =
    endpoints.getNorneLin(false, 0).toFlowable().map { it.size }
