package companies

import me.ondoc.data.models.ProgramClinicGroupModel

/** The company list of a program's activation, as [SelectCompanyDelegate] drives it. */
interface SelectCompanyView {
    /** The program's companies; null or empty shows the empty state. */
    fun showCompanies(items: List<ProgramClinicGroupModel>?)

    /** Asks what to do with the tapped company: select it or read about it. */
    fun showCompanyDialog()

    /** The company [id] is chosen for the program. */
    fun chooseCompany(id: Long)

    fun openCompanyDetails(companyId: Long)

    /** The empty state's action. */
    fun onEmptyAction()
}
