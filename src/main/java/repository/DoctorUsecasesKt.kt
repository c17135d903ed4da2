/*
 * Extension functions on AppRouter call doctor endpoints, copy the results into local Realm
 * storage, and return Flowables with applySchedulers applied. The favorite add and remove paths
 * run a suspending endpoint call through runBlocking inside fromCallable. They turn a
 * non-successful Response into an HttpException, and only on completion update the doctor's
 * favorite flag and MY wrapper in one transaction. Access settings are fetched, stamped with the
 * doctor id and chat flag, and saved before the id is emitted.
 */
package repository

import io.reactivex.Flowable
import io.realm.f1_2
import kotlinx.coroutines.runBlocking

import me.ondoc.data.models.DoctorModel
import me.ondoc.data.wrappers.DoctorModelWrapper
import me.ondoc.data.wrappers.DoctorWrapperType

import retrofit2.HttpException
import retrofit2.Response

import rx.applySchedulers
import rx.mapDoctorModel
import storage.DentalCheckupRealmHelper

/**
 * The Single result is mapped through mapDoctorModel with DoctorModelWrapper and the MY wrapper
 * type.
 */
fun AppRouter.addDoctor(
    name: String,
    surname: String,
    patronymic: String?,
    cityId: String,
    specializationId: String
): Flowable<DoctorModel> =
    endpoints.addDoctor(
        name,
        surname,
        patronymic,
        cityId,
        specializationId
    ).toFlowable().mapDoctorModel(
        DoctorModelWrapper,
        DoctorWrapperType.MY
    ).applySchedulers()

/**
 * Throwing in doOnNext turns a rejected request into onError, so doOnComplete and the local update
 * are skipped; a successful add emits one Unit.
 */
fun AppRouter.addDoctorToFavorites(
    doctorId: Long
): Flowable<Unit> = Flowable
    .fromCallable { addDoctorToFavoritesBlocking(this, doctorId) }
    .doOnNext { if (!it.isSuccessful) throw HttpException(it) }
    .doOnComplete { addFavoriteLocally(doctorId) }
    .map(::ignoreAddResponse)
    .applySchedulers()

/**
 * runBlocking holds the calling thread until the suspending endpoint call returns, giving
 * fromCallable a plain Response.
 */
private fun addDoctorToFavoritesBlocking(
    doctorRemoteDataSource: AppRouter,
    doctorId: Long
) = runBlocking {
    doctorRemoteDataSource.doctorSearchEndpoints.addFavoriteDoctor(doctorId)
}

private fun addFavoriteLocally(doctorId: Long) {
    f1_2.b().use { realm ->
        realm.beginTransaction()
        try {
            val doctor = DoctorModel.findById(realm, doctorId)
            // An unknown doctor id leaves storage unchanged, but the empty transaction is still
            // committed.
            if (doctor != null) {
                doctor.isFavorite = true

                val wrapperType = DoctorWrapperType.MY
                // The new wrapper's id is the current count of MY wrappers, e.g. with 3 existing
                // it gets 3.
                val wrapperId = DoctorModelWrapper
                    .findAllByType(realm, wrapperType)
                    .size
                    .toLong()

                DoctorModelWrapper(doctor.id, wrapperId, wrapperType).cache(realm, doctor, DoctorModelWrapper)
            }
            realm.commitTransaction()
        } catch (e: Throwable) {
            // Roll back an unfinished transaction before rethrowing
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            throw e
        }
    }
}

/**
 * Discards the Response so subscribers only see Unit.
 */
private fun ignoreAddResponse(response: Response<Unit>) {}

fun AppRouter.fetchDoctorAccessSettings(
    doctorId: Long
): Flowable<Long> = endpoints.getAdditionalDoctorInfo(doctorId).toFlowable()
    .doOnNext { response ->
        val accessSettings = response.accessSettings ?: return@doOnNext

        // When settings are missing, nothing is saved but doctorId is still emitted; otherwise the
        // settings are keyed by doctorId before saving.
        accessSettings.id = doctorId
        accessSettings.isInstantChatEnabled = response.isInstantChatEnabled

        DentalCheckupRealmHelper.save(accessSettings)
    }
    .map { doctorId }
    .applySchedulers()

/**
 * The local flag and the MY wrapper are cleared only after the remote call returns without
 * throwing and the server accepts the removal.
 */
fun AppRouter.removeDoctorFromFavorites(
    doctorId: Long
): Flowable<Unit> = Flowable
    .fromCallable { removeDoctorFromFavoritesBlocking(this, doctorId) }
    .doOnNext { if (!it.isSuccessful) throw HttpException(it) }
    .doOnComplete { removeFavoriteLocally(doctorId) }
    .map(::ignoreRemoveResponse)
    .applySchedulers()

private fun removeDoctorFromFavoritesBlocking(
    doctorRemoteDataSource: AppRouter,
    doctorId: Long
) = runBlocking {
    doctorRemoteDataSource.doctorSearchEndpoints.removeFavoriteDoctor(doctorId)
}

private fun removeFavoriteLocally(doctorId: Long) {
    f1_2.b().use { realm ->
        realm.beginTransaction()
        try {
            // Both updates are optional, so a missing doctor or wrapper is skipped without error.
            DoctorModel.findById(realm, doctorId)
                ?.isFavorite = false
            DoctorModelWrapper
                .findByIdAndType(realm, doctorId, DoctorWrapperType.MY)
                ?.deleteFromRealm()
            realm.commitTransaction()
        } catch (e: Throwable) {
            // Roll back an unfinished transaction before rethrowing
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            throw e
        }
    }
}

private fun ignoreRemoveResponse(response: Response<Unit>) {}
