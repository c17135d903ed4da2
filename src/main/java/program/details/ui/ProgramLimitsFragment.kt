/*
 * Shows the limits and options of one program as a list screen. onCreate reads the program id from
 * the fragment arguments and passes it to the presenter. The presenter's list delegate supplies
 * the rows, which ProgramLimitsAdapter renders with this fragment as its callbacks. The empty
 * state uses an image layout that onViewCreated fills with an icon and a text.
 */
package program.details.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.authflow.ListViewFragment
import auth.flow.LogoutView
import di.ComponentsHolder
import limits.ProgramLimitsView
import lists.R as ListsR
import logging.Logger
import me.ondoc.patient.data.models.vm.SelroTixProgramLimitsAndOptionsViewModel
import mvp.ListDataSource
import resources.R
import androidx.core.content.ContextCompat

class ProgramLimitsFragment : ListViewFragment<SelroTixProgramLimitsAndOptionsViewModel, Unit, ProgramLimitsAdapter>(), ProgramLimitsView, LogoutView, ProgramLimitsScreen {

    //
    // Presenter
    //

    override lateinit var presenter: ProgramLimitsPresenter

    /**
     * Reads the presenter on every access, so the presenter must already be assigned by
     * initPresenter before the list asks for data.
     */
    override val dataSource: ListDataSource<SelroTixProgramLimitsAndOptionsViewModel, *>
        get() = presenter.listDelegate

    override fun initPresenter() {
        presenter = ProgramLimitsPresenter(
                usecases = ComponentsHolder.usecases(),
                processor = ComponentsHolder.actionProcessor()
        )
    }

    //
    // Lifecycle
    //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = this.arguments
        // Both missing arguments and a missing key give -1L, and that value is still passed to the
        // presenter. The key must match the one written by ProgramLimits.asFragmentArgs.
        val programId = arguments?.getLong("extra::program_id", -1L) ?: -1L

        if (logEnabled) {
            Logger.d(loggerTag, "Showing program limits for $programId")
        }
        // presenter is lateinit, so this throws if initPresenter has not run before this point.
        presenter.setProgramId(programId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each lookup uses !!, so a view without android.R.id.icon or android.R.id.text1 throws a
        // NullPointerException here.
        view.findViewById<ImageView>(android.R.id.icon)!!.setImageResource(R.drawable.uikit_ic_doctor_no_gender)
        view.findViewById<ImageView>(android.R.id.icon)!!.setForeground(ContextCompat.getDrawable(requireContext(), R.drawable.fg_circle_frame))
        view.findViewById<TextView>(android.R.id.text1)!!.setText(R.string.no_available_options)
    }

    //
    // Adapter
    //

    override fun createAdapter(): ProgramLimitsAdapter {
        // Passing the fragment as callbacks routes adapter events back to this screen.
        return ProgramLimitsAdapter(context = requireContext(), callbacks = this)
    }

    //
    // Data
    //

    override fun getEmptyLayoutRes(): Int {
        return ListsR.layout.empty_view_with_image
    }

    override val titleResId: Int = R.string.limits_and_options

    //
    // Result
    //

    fun onLogoutResult(model: Unit) {

    }

}
