package repository

import io.reactivex.Flowable
import rx.applySchedulers

/**
 * Adds the patient's own clinic (ClinicRepository.addClinic's shape): the stored clinic's id, name
 * and address; a refusal arrives as an api.ApiException with the server's message.
 */
fun AppRouter.addClinic(
    name: String,
    cityId: String?,
    address: String,
    phone: String?
): Flowable<Triple<Long, String, String>> =
    endpoints.addClinic(name, cityId, address, phone)
        .toFlowable()
        .map { Triple(it.id, it.name.orEmpty(), it.location?.address.orEmpty()) }
        .applySchedulers()
