/*
 * Shows a company's profile: avatar, name, address or branch count, specializations and
 * description. The company id from the fragment arguments is handed to the presenter's details
 * delegate in onCreate, and the delegate later pushes data back through the CompanyDetailsView
 * setters here. It also serves as the logout view for the presenter's logout delegate.
 */
package company

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import fragments.BaseFragment
import auth.flow.LogoutView
import companies.CompanyDetailsView
import components.ComponentsHolder
import core.DrawableRes
import core.PluralsRes
import core.StringRes
import images.loadImage
import logging.Logger
import text.applyPrimaryTextStyle
import text.applySecondaryTextStyle
import ui.LayoutIds
import ui.ResourceIds
import views.ViewFinder

class CompanyDetailsFragment : BaseFragment(), CompanyDetailsView, LogoutView {

    override val titleResId: Int = StringRes.title_screen_company

    private val avatarView: ImageView by ViewFinder.bindFragmentView(this, ResourceIds.fcd_iv_avatar)
    private val nameView: TextView by ViewFinder.bindFragmentView(this, ResourceIds.fcd_tv_clinic_name)
    private val addressView: TextView by ViewFinder.bindFragmentView(this, ResourceIds.fcd_tv_clinic_address)
    val specializationsLabel: TextView by ViewFinder.bindFragmentView(this, ResourceIds.fcd_tv_specializations)
    private val descriptionView: TextView by ViewFinder.bindFragmentView(this, ResourceIds.fcd_tv_about)

    /**
     * Used in onCreate, so initPresenter must have assigned it before then or the lateinit access
     * throws.
     */
    override lateinit var presenter: CompanyDetailsPresenter

    override val layoutResId: Int
        get() = LayoutIds.fragment_company_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both fall back to -1, which is still passed on to
        // loadCompany.
        val companyId = arguments?.getLong("extra::company_id", -1L) ?: -1L
        if (logEnabled) {
            Logger.d(loggerTag, "Showing company's profile for $companyId")
        }
        presenter.companyDetailsDelegate.loadCompany(companyId)
    }

    override fun reloadDetails() {
        presenter.companyDetailsDelegate.reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Text styles are applied here rather than in onCreate because the bound views only exist
        // once the layout is inflated.
        nameView.applyPrimaryTextStyle()
        specializationsLabel.applyPrimaryTextStyle()
        addressView.applySecondaryTextStyle()
        descriptionView.applyPrimaryTextStyle()
    }

    override fun setName(name: String?) {
        nameView.text = name
    }

    override fun showSpecializations(specializations: List<String>) {
        // Each specialization gets its own line; an empty list leaves the label empty.
        specializationsLabel.text = specializations.joinToString("\n")
    }

    override fun showAvatar(image: String?) {
        avatarView.loadImage(image, DrawableRes.ic_stub_clinic)
    }

    override fun showAddress(address: String?, branchCount: Int) {
        // One branch shows the given address; any other count, e.g. 4, replaces it with the
        // branches plural formatted with 4, and the address is dropped.
        if (branchCount == 1) {
            addressView.text = address
        } else {
            addressView.text = resources.getQuantityString(PluralsRes.branches, branchCount, branchCount)
        }
    }

    override fun showDescription(description: String?) {
        descriptionView.text = description
    }

    override fun initPresenter() {
        presenter = CompanyDetailsPresenter(ComponentsHolder.usecases(), ComponentsHolder.processor())
    }
}
