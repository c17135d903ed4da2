/*
 * Lists program clinic groups in a RecyclerView for CompanyListPresenter, which calls back through
 * the view interfaces to show data, loading, errors, the options dialog or new flow arguments. The
 * presenter is lateinit and is first read in onCreate, after super.onCreate, so initPresenter must
 * have run by then. onCreateView adds the empty-state layout and onViewCreated sets up the list.
 * After that, showCompanies switches between the list and the empty view. User choices go to the
 * presenter's companyListDelegate or selectCompanyDelegate, details open CompanyDetailsActivity,
 * and deliverArguments passes arguments to a parent CompanyFlowHost to restart the flow.
 */
package me.ondoc.patient.ui.screens.selrotix.program.company

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fragments.BaseFragment
import app.authflow.ResendCallback
import app.documents.DoctorsCertificateView
import auth.flow.LogoutView
import bindings.bindView
import callbacks.RetryCallback
import commonres.LayoutRes
import company.ClinicGroupAdapter
import company.ClinicGroupCallbacks
import company.ClinicGroupOptionsDialog
import company.CompanyListPresenter
import company.OptionListener
import companies.SelectCompanyView
import di.ComponentsHolder
import me.ondoc.data.models.ProgramClinicGroupModel
import programflow.CompanyFlowHost
import programres.LayoutIds
import programres.ResourceIds
import stdlib.kotlin.android.ui.widgets.RefreshLayout
import strings.StringRes
import views.hideKeyboard
import viewext.setVisible

open class CompanyListFragment : BaseFragment(),
    SelectCompanyView,
    RetryCallback,
    DoctorsCertificateView,
    LogoutView,
    ResendCallback,
    ClinicGroupCallbacks,
    OptionListener {

    override lateinit var presenter: CompanyListPresenter

    /**
     * Stays null until the first non-empty list arrives, then the same adapter is reused for later
     * lists.
     */
    private var adapter: ClinicGroupAdapter? = null

    val companyContainer by bindView<LinearLayout>(ResourceIds.container)
    private val progress by bindView<ProgressBar>(ResourceIds.progress)
    private val emptyViewContainer by bindView<FrameLayout>(android.R.id.empty)
    private val recyclerView by bindView<RecyclerView>(android.R.id.list)

    /**
     * Inflated into the android.R.id.empty container each time the view is created.
     */
    private val emptyViewLayoutId = LayoutRes.empty_view_simple_search

    override val layoutResId: Int = LayoutIds.fragment_company_list

    override fun resend() {
    }

    override fun onRetry() {
    }

    override fun initPresenter() {
        val presenter = CompanyListPresenter(ComponentsHolder.dataComponent(), ComponentsHolder.coreComponent())
        this.presenter = presenter
    }

    /**
     * A null or empty list only shows the empty view and leaves the adapter's items as they were.
     * For example, an empty list after three items hides the RecyclerView while the adapter still
     * holds the three.
     */
    override fun showCompanies(items: List<ProgramClinicGroupModel>?) {
        if (items.isNullOrEmpty()) {
            setEmptyState(true)
        } else if (adapter == null) {
            // The adapter is created only for the first non-empty list.
            setEmptyState(false)

            val newAdapter = ClinicGroupAdapter(requireContext(), this)
            adapter = newAdapter
            newAdapter.setItems(items)
            recyclerView.adapter = newAdapter
        } else {
            setEmptyState(false)
            adapter?.setItems(items)
        }
    }

    /**
     * The progress bar and the company container are always shown opposite to each other.
     */
    override fun showLoading(isProcessing: Boolean) {
        progress.setVisible(isProcessing)
        companyContainer.setVisible(!isProcessing)
    }

    override fun onItemSelected(item: Long) {
        selectCompany((item as Number).toLong())
    }

    override fun openCompanyDetails(companyId: Long) {
        CompanyDetailsActivity.start(requireActivity(), companyId)
    }

    override fun chooseCompany(id: Long) {
        presenter.selectCompanyDelegate.requestCertificate(id)
    }

    override fun showCompanyDialog() {
        ClinicGroupOptionsDialog().show(childFragmentManager, "company_dialog")
    }

    /**
     * Index 0 maps to the first option, and every other index, including negative ones, maps to
     * the other option.
     */
    override fun onOptionSelected(index: Int) {
        if (index == 0) {
            presenter.companyListDelegate.onFirstOptionSelected()
        } else {
            presenter.companyListDelegate.onOtherOptionSelected()
        }
    }

    override fun showError(error: Throwable) {
        showErrorMessage(error)
    }

    override fun onEmptyAction() {

    }

    override fun deliverArguments(arguments: HashMap<String, Any>) {
        (parentFragment as? CompanyFlowHost)?.restartFlow(arguments)
    }

    /**
     * onItemSelected routes through this open method, so an override changes what choosing a
     * company does.
     */
    open fun selectCompany(companyId: Long) {
        presenter.companyListDelegate.onCompanySelected(companyId)
    }

    fun inflateEmptyView(view: View, inflater: LayoutInflater) {
        val emptyContainer = view.findViewById<FrameLayout>(android.R.id.empty)
        inflater.inflate(emptyViewLayoutId, emptyContainer, true)
    }

    /**
     * Keeps the list and the empty container mutually exclusive.
     */
    fun setEmptyState(isEmpty: Boolean) {
        recyclerView.setVisible(!isEmpty)
        emptyViewContainer.setVisible(isEmpty)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base view must not be null; the non-null assertion throws if it is.
        return super.onCreateView(inflater, container, savedInstanceState)!!.also { inflateEmptyView(it, inflater) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.hideKeyboard()

        // The layout must contain these ids, or the non-null assertions throw. Pull-to-refresh is
        // switched off here.
        view.findViewById<RefreshLayout>(ResourceIds.container_refresh)!!.setCanRefresh(false)

        view.findViewById<TextView>(android.R.id.text1)!!.setText(StringRes.no_available_company)

        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.itemAnimator = DefaultItemAnimator()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments must carry a HashMap under this key; a missing value makes the cast throw
        // before setArgs runs.
        presenter.setArgs(arguments?.getSerializable("extra::online_certificate_arguments") as HashMap<String, Any>)
    }

}
