/*
 * Runs a doctor search next to a check for favourite clinics and merges both into one Triple. When
 * hasAddedClinics is true, the state is EXISTS and no request is made. Otherwise the clinics
 * overview count decides the state: any count above 0 gives EXISTS and 0 gives NOT_EXISTS. An
 * error becomes NOT_RECEIVED instead of failing the search.
 */
package repository

import clinics.fetchClinicsOverview
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import me.ondoc.data.models.clinic.FavoriteClinicState
import me.ondoc.data.models.clinic.FavoriteClinicState.FAVORITE_CLINIC_STATE_EXISTS
import me.ondoc.data.models.clinic.FavoriteClinicState.FAVORITE_CLINIC_STATE_NOT_EXISTS
import me.ondoc.data.models.clinic.FavoriteClinicState.FAVORITE_CLINIC_STATE_NOT_RECEIVED
import me.ondoc.data.models.filters.DoctorsFilterModel
import recycler.TypedItem

fun AppRouter.doctorSearchWithClinicState(
        listsSizes: Pair<Int, Int>, filter: DoctorsFilterModel,
        isOnlyMy: Boolean, hasAddedClinics: Boolean, filterByCustomization: Boolean): Flowable<Triple<List<TypedItem>, Pair<Int, Int>, FavoriteClinicState>> {

    val doctorSearchResult = searchDoctorsWithFilter(listsSizes, filter, isOnlyMy)

    val clinicResult = when(hasAddedClinics){
        false -> this.fetchClinicsOverview(useCommonCache = false, filterByCustomization)
                .map { if (it > 0) FAVORITE_CLINIC_STATE_EXISTS else FAVORITE_CLINIC_STATE_NOT_EXISTS }
                .onErrorReturnItem(FAVORITE_CLINIC_STATE_NOT_RECEIVED)
        true -> Flowable.just(FAVORITE_CLINIC_STATE_EXISTS)
    }

    // zip emits only when both sides emit, so an error from the doctor search still fails the
    // whole result.
    return Flowable.zip(doctorSearchResult, clinicResult, BiFunction(::combineSearchResult))
}



/**
 * Flattens the search pair into items, the size pair, then the clinic state.
 */
fun combineSearchResult(doctorSearchResult: Pair<List<TypedItem>, Pair<Int, Int>>, favoriteClinicState: FavoriteClinicState) =
        Triple(doctorSearchResult.first, doctorSearchResult.second, favoriteClinicState)
