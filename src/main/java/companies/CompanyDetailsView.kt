package companies

import mvp.BaseView

/** A company's (a clinic group's) profile screen. */
interface CompanyDetailsView : BaseView {
    fun setName(name: String?)

    fun showSpecializations(specializations: List<String>)

    fun showAvatar(image: String?)

    /** [address] is the company's only clinic's; [branchCount] how many clinics it has. */
    fun showAddress(address: String?, branchCount: Int)

    fun showDescription(description: String?)

    /** Loads the profile again. */
    fun reloadDetails()
}
