package presenters

import filters.ClinicsFilterView
import me.ondoc.data.models.filters.ClinicsFilterNewModel
import me.ondoc.data.models.filters.FeatureType
import me.ondoc.data.models.filters.WorkingType
import mvp.BasePresenter

/**
 * The clinic filter screen's presenter: the filter is edited by its [clinicsFilterDelegate], which
 * gets the screen with it.
 */
class ClinicsFilterPresenter : BasePresenter<Any>() {

    val clinicsFilterDelegate = ClinicsFilterDelegate<Any>()

    override fun bind(view: Any) {
        super.bind(view)
        delegates.forEach { it.bind(view) }
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        delegates.forEach { it.viewIsReady(isFirstStart) }
    }

    override fun unbind() {
        delegates.forEach { it.unbind() }
        super.unbind()
    }

    /** The nearby switch follows [isOn]. */
    fun setNearbyClinicsSwitch(isOn: Boolean) = clinicsFilterDelegate.setNearbyEnabled(isOn)
}

/**
 * Edits the clinic search's filter on its screen: city (a new one drops the subways), subways
 * (offered where the city has some), medical directions, patients, hours, services and nearby
 * clinics; applying hands the filter back, resetting keeps only the city.
 */
class ClinicsFilterDelegate<V> : BasePresenter<V>() {

    private var filter = ClinicsFilterNewModel()
    private val filterView: ClinicsFilterView? get() = view as? ClinicsFilterView

    fun setFilter(filter: ClinicsFilterNewModel) = update(filter)

    fun onGoToCitySearch() {
        filterView?.openCitySearch()
    }

    fun onSubwaysClick() {
        filter.city?.let { filterView?.openSubwaySearch(it.first, filter.subways) }
    }

    fun onDirectionsClick() {
        filterView?.openDirectionsSearch(filter.directions.map { it.first })
    }

    /** Nearby goes off at once; on, it waits for the location. */
    fun onNearbyClinicsClick() {
        if (filter.isNearby) setNearbyEnabled(false) else filterView?.requestNearbyLocation()
    }

    fun setNearbyEnabled(isNearby: Boolean) = update(filter.copy(isNearby = isNearby))

    fun onApplyClick() {
        filterView?.returnFilterResult(filter)
    }

    fun onResetClick() = update(ClinicsFilterNewModel(city = filter.city))

    fun setCity(city: Triple<Long, String, Int>) = update(filter.copy(city = city, subways = emptyList()))

    fun setSubways(subways: List<Pair<Long, String>>) = update(filter.copy(subways = subways))

    fun setDirections(directionIds: List<Pair<Long, String>>) = update(filter.copy(directions = directionIds))

    fun setAdults(isAdult: Boolean) = update(filter.copy(isAdult = isAdult, childAge = filter.childAge.takeUnless { isAdult }))

    fun setChildAge(isAdult: Boolean, age: Int?) = update(filter.copy(isAdult = isAdult, childAge = age))

    /** The children's ages a clinic may be searched for. */
    fun getAges(): List<Int> = (0..17).toList()

    fun setWorkingType(type: WorkingType?) = update(filter.copy(workingType = type))

    fun setFeatureType(type: FeatureType?) = update(filter.copy(featureType = type))

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        filterView?.run {
            setCityVisible(true)
            setDirectionsVisible(true)
            setNearbyClinicsVisible(true)
            setPatientsVisible(true)
            setScheduleVisible(true)
            setScheduleChecks(roundTheClock = true, openNow = true)
            setServicesChecks(homeCall = true, onlineConsultation = true)
        }
        show()
    }

    private fun update(filter: ClinicsFilterNewModel) {
        this.filter = filter
        show()
    }

    private fun show() {
        val view = filterView?.takeIf { isViewReady } ?: return
        view.showCity(filter.city?.second)
        view.setSubwaysVisible((filter.city?.third ?: 0) > 0)
        view.showSubways(filter.subways.map { it.second })
        view.showDirections(filter.directions.map { it.second })
        view.setPatientsState(filter.isAdult, filter.childAge)
        view.setScheduleType(filter.workingType)
        view.setServiceType(filter.featureType)
        view.setNearbyClinicsChecked(filter.isNearby)
    }
}
