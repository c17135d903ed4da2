/*
 * Hosts the insurance flow in a themed container with a progress bar and swaps in a child screen
 * through listener callbacks. An activated program places the activated-details fragment with the
 * program id in its arguments, and otherwise the certificate-connect fragment is placed. Both are
 * placed by class-name tag, and the retry on an error re-runs the dispatcher delegate.
 */
package app.insurance.activeprogram

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import fragments.BaseFragment
import app.resources.ThemeRes
import auth.flow.LogoutView
import di.ComponentsHolder
import insurance.InsuranceProgramListener
import insuranceres.LayoutIds
import insuranceres.ResourceIds
import strings.StringRes
import viewutils.hide
import viewutils.show
import views.viewProperty

class InsuranceProgressFragment : BaseFragment(), InsuranceProgramListener, LogoutView {

    override lateinit var presenter: InsuranceProgramViewModel

    override val layoutResId = LayoutIds.fragment_insurance_container

    private val progressBar: ProgressBar by viewProperty(ResourceIds.progress)

    fun getInsuranceProgramTag(): String = InsuranceCertificateConnectFragment::class.java.name

    fun getInsuranceActivatedTag(): String = InsuranceActivatedProgramDetailsFragment::class.java.name

    override fun onProgramActivated(insuranceProgramId: Long) {
        placeFragment(getInsuranceActivatedTag(), bundleOf("extra::insurance_activated_program_id" to insuranceProgramId))
    }

    override fun openProgramScreen() {
        placeFragment(getInsuranceProgramTag())
    }

    override fun initPresenter() {
        presenter = InsuranceProgramViewModel(ComponentsHolder.usecases(), ComponentsHolder.actionProcessor())
    }

    override fun showProgress(isInProgress: Boolean, error: Throwable?) {
        if (isInProgress) progressBar.show() else progressBar.hide()
        // An error is shown even while the bar is visible, and a null error only toggles the bar.
        error?.let {
            showErrorDefaultRetry(error = it, actionRes = StringRes.retry) { _: View ->
                presenter.insuranceProgramDispatcherDelegate.dispatch()
            }
        }
    }

    /**
     * A cloned inflater wrapped in the auth theme makes this layout take that theme without
     * changing the activity's own theme.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.cloneInContext(ContextThemeWrapper(activity, ThemeRes.Theme_Platform_Auth_New)).inflate(
            layoutResId,
            container,
            false
        )
}
