package welsavio

import hr0.CitySearchMode
import me.ondoc.data.models.filters.ClinicSchedule
import me.ondoc.data.models.filters.ClinicsFilterModel
import me.ondoc.data.models.getEmptyCityTriple
import mvp.BasePresenter
import java.io.Serializable

/** The older clinic search's filter screen. */
interface WelsaVioFilterView {
    fun setPatientsVisible(show: Boolean)
    fun setScheduleVisible(show: Boolean)
    fun setNearbyClinicsVisible(show: Boolean)
    fun setCityVisible(show: Boolean)
    fun setSubwaysVisible(show: Boolean)
    fun setServicesVisible(homeCall: Boolean, emergencyRoom: Boolean)
    fun setChatConsultationVisible(show: Boolean)
    fun hideDiscounts()
    fun setPatientsAdults(withAdults: Boolean, age: Int?)
    fun setSchedule(schedule: ClinicSchedule)
    fun setNearbyChecked(isNearby: Boolean)
    fun setChatChecked(withChat: Boolean)
    fun onLocationRequested()
    fun setHomeCallChecked(withHomeCall: Boolean)
    fun setEmergencyRoomChecked(withEmergencyRoom: Boolean)
    fun setCashbackChecked(withCashback: Boolean)
    fun showCity(name: String?)
    fun showSubways(subways: List<String>)
    fun openCitySearch()
    fun openSubwaySearch(cityId: Long, subways: List<Pair<Long, String>>)
    fun returnFilterResult(filter: ClinicsFilterModel)
}

/** A screen that takes the older clinic search's filter back. */
interface WelsaVioFilterCallbacks

/**
 * The older clinic search's filter: the patients the clinic takes, its schedule, nearby or the city
 * and its subways, its services, a chat consultation and the cashback offer. Each change is kept
 * and shown at once; [showFilter] hands the filter back. The city search opens in [citySearchMode];
 * [mode] says which search the filter is for (a program's search offers no chat nor discounts).
 */
class WelsaVioFilterPresenterDelegate<V>(
    @Suppress("UNUSED_PARAMETER") citySearchMode: CitySearchMode,
    private val mode: Mode,
) : BasePresenter<WelsaVioFilterView>() {

    /** Which search the filter is for. */
    enum class Mode : Serializable { SEARCH, PROGRAM }

    private var filter = ClinicsFilterModel()

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        render()
    }

    fun applyFilter(filter: ClinicsFilterModel) {
        this.filter = filter.copy(subways = ArrayList(filter.subways))
        render()
    }

    /** Everything that narrows the search is cleared; the query stays. */
    fun resetSelection() {
        filter = ClinicsFilterModel(type = filter.type, query = filter.query, specialization = filter.specialization, programId = filter.programId)
        render()
    }

    fun onNearbyClick() = if (filter.isNearby) setNearby(false) else view?.onLocationRequested() ?: Unit

    fun setNearby(isNearby: Boolean) {
        filter.isNearby = isNearby
        if (isNearby) {
            filter.city = getEmptyCityTriple()
            filter.subways = ArrayList()
        }
        render()
    }

    fun onGoToCitySearch() {
        view?.openCitySearch()
    }

    fun updateSubways() {
        view?.openSubwaySearch(filter.city.first, filter.subways)
    }

    fun setChat(withChat: Boolean) {
        filter.withChat = withChat
        view?.setChatChecked(withChat)
    }

    fun setWithAdults(withAdults: Boolean) {
        filter.withAdults = withAdults
        view?.setPatientsAdults(withAdults, filter.childAge)
    }

    fun setChildrenAge(age: Int?) {
        filter.childAge = age
        view?.setPatientsAdults(filter.withAdults, age)
    }

    fun getAge(): Int? = filter.childAge

    fun setSchedule(schedule: ClinicSchedule) {
        filter.schedule = schedule
        view?.setSchedule(schedule)
    }

    fun setHomeCall(withHomeCall: Boolean) {
        filter.homeCall = withHomeCall
        view?.setHomeCallChecked(withHomeCall)
    }

    fun setEmergencyRoom(withEmergencyRoom: Boolean) {
        filter.emergencyRoom = withEmergencyRoom
        view?.setEmergencyRoomChecked(withEmergencyRoom)
    }

    fun setCashback(withCashback: Boolean) {
        filter.cashback = withCashback
        view?.setCashbackChecked(withCashback)
    }

    /** The city picked (id, name, its subways count): its subways picked before are let go. */
    fun setCity(city: Triple<Long, String, Int>) {
        filter.city = city
        filter.isNearby = false
        filter.subways = ArrayList()
        render()
    }

    fun setSubways(subways: List<Pair<Long, String>>) {
        filter.subways = ArrayList(subways)
        render()
    }

    /** The filter is applied: it goes back to the search. */
    fun showFilter() {
        view?.returnFilterResult(filter)
    }

    private fun render() {
        val view = view ?: return
        view.setPatientsVisible(true)
        view.setScheduleVisible(true)
        view.setNearbyClinicsVisible(true)
        view.setCityVisible(!filter.isNearby)
        view.setSubwaysVisible(!filter.isNearby && filter.city.first != -1L && filter.city.third > 0)
        view.setServicesVisible(homeCall = true, emergencyRoom = true)
        view.setChatConsultationVisible(mode == Mode.SEARCH)
        if (mode != Mode.SEARCH) view.hideDiscounts()
        view.setPatientsAdults(filter.withAdults, filter.childAge)
        view.setSchedule(filter.schedule)
        view.setNearbyChecked(filter.isNearby)
        view.setChatChecked(filter.withChat)
        view.setHomeCallChecked(filter.homeCall)
        view.setEmergencyRoomChecked(filter.emergencyRoom)
        view.setCashbackChecked(filter.cashback)
        view.showCity(filter.city.second.takeIf { filter.city.first != -1L })
        view.showSubways(filter.subways.map { it.second })
    }
}
