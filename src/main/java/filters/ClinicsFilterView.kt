/*
 * Declares what a clinic filter screen must offer its presenter: showing or hiding each filter
 * section, and setting checks and selections from a filter. It also displays the chosen city,
 * subways and directions, opens the searches that pick them, and hands back the finished filter.
 */
package filters

import me.ondoc.data.models.filters.ClinicsFilterNewModel
import me.ondoc.data.models.filters.FeatureType
import me.ondoc.data.models.filters.WorkingType

/** The clinic search's filter screen. */
interface ClinicsFilterView {
    fun setScheduleVisible(show: Boolean)
    fun setSubwaysVisible(show: Boolean)
    fun setDirectionsVisible(show: Boolean)
    fun setCityVisible(show: Boolean)
    fun setNearbyClinicsVisible(show: Boolean)
    fun setPatientsVisible(show: Boolean)
    fun setServicesChecks(homeCall: Boolean, onlineConsultation: Boolean)
    fun setScheduleChecks(roundTheClock: Boolean, openNow: Boolean)
    fun setPatientsState(patientIsAdults: Boolean, childPatientAge: Int?)
    fun setNearbyClinicsChecked(isNearby: Boolean)
    fun setServiceType(type: FeatureType?)
    fun setScheduleType(type: WorkingType?)
    fun showCity(name: String?)
    fun showSubways(subways: List<String>)
    fun showDirections(directions: List<String>)
    fun openCitySearch()
    /**
     * The subway search needs the city's id together with the subways already picked, given as
     * id-name pairs.
     */
    fun openSubwaySearch(cityId: Long, subways: List<Pair<Long, String>>)
    fun openDirectionsSearch(selectedDirections: List<Long>)
    /** The location is needed for the nearby clinics: the screen asks for its permission. */
    fun requestNearbyLocation()
    fun returnFilterResult(filter: ClinicsFilterNewModel)
}
