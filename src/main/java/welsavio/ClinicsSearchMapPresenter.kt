package welsavio

import io.realm.f1_2
import maps.MapHost
import me.ondoc.data.models.ClinicModel
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.data.models.vm.ClinicListViewModel
import mvp.BasePresenter
import processing.ActionObserver
import processing.ActionProcessor

/**
 * The clinic search's map: searches the clinics and shows on the map those of them whose location
 * is kept on the device (the search's rows carry no coordinates).
 */
class ClinicsSearchMapPresenter(
    private val endpoints: PatientEndpoints,
    private val processor: ActionProcessor,
) : BasePresenter<MapHost>(), ActionObserver<List<ClinicListViewModel>> {

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        val found = endpoints.searchClinics("", null, null, null, null, null, null, null, 0, PAGE)
        processor.process(getTag(), found.toFlowable(), this)
    }

    override fun onNext(result: List<ClinicListViewModel>) {
        val locations = f1_2.b().use { realm -> result.mapNotNull { ClinicModel.findById(realm, it.id)?.let { clinic -> realm.copyFromRealm(clinic).location } } }
        view?.showLocations(locations)
    }

    override fun onError(error: Throwable) {}

    override fun onComplete() {}

    private companion object {
        const val PAGE = 50
    }
}
