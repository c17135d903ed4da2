/*
 * Shows one tooth's card in an alert dialog built on a custom layout; the tooth and the editable
 * flag come only from the arguments that newInstance writes. onCreateDialog finds the three labels
 * and hands the tooth to the presenter. Once the presenter is bound in onStart, it fills those
 * labels through the ToothView calls. How the dialog ends is chosen by the presenter: a changed
 * tooth is posted as a fragment result to the parent fragment manager, while an applied or
 * unchanged one only closes the dialog.
 */
package tooth

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import dentistry.ToothPresenter
import dentistry.ToothView
import me.ondoc.data.models.ToothModel
import me.ondoc.data.models.local.LocalToothModel
import tooth.R

/**
 * One tooth's record: its number and state, and what was found before and done in treatment
 * ([ToothPresenter]). An editable one offers Apply, which hands the edit to the presenter.
 */
class ToothDetailsDialogFragment : DialogFragment(), ToothView {

    private val presenter = ToothPresenter<ToothView>()

    private lateinit var stateLabel: TextView
    private lateinit var beforeLabel: TextView
    private lateinit var afterLabel: TextView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val content = layoutInflater.inflate(R.layout.dialog_tooth_details, null)
        stateLabel = content.requireViewById<TextView>(R.id.dtd_tv_state)
        beforeLabel = content.requireViewById<TextView>(R.id.dtd_tv_before_treatment)
        afterLabel = content.requireViewById<TextView>(R.id.dtd_tv_after_treatment)
        // The cast holds only for arguments built by newInstance, which stores a LocalToothModel;
        // the tooth is set here, before the presenter is bound in onStart.
        presenter.setTooth(requireArguments().getSerializable(TOOTH_EXTRA) as LocalToothModel)
        val builder = AlertDialog.Builder(requireContext()).setView(content)
        if (requireArguments().getBoolean(EDITABLE_EXTRA)) {
            // Only an editable dialog gets Apply, and tapping it also closes the dialog, as
            // AlertDialog buttons do by default; the outcome of submit reaches the dialog through
            // applyTooth, showSaveDialog or showNothingChanged below.
            builder.setPositiveButton(R.string.apply) { _, _ -> presenter.submit() }
        }
        return builder.setNegativeButton(R.string.close, null).create()
    }

    override fun onStart() {
        super.onStart()
        presenter.bind(this)
        // viewIsReady is always given true, so every start is treated as a first one.
        presenter.viewIsReady(true)
    }

    override fun onStop() {
        presenter.unbind()
        super.onStop()
    }

    override fun showToothState(number: Long, state: String?) {
        dialog?.setTitle(getString(R.string.tooth_number, number))
        // A null state and an empty one both show the "not specified" text, as do the two labels
        // below.
        stateLabel.text = state?.takeIf { it.isNotEmpty() } ?: getString(R.string.not_specified)
    }

    override fun showBeforeTreatment(beforeTreatment: String?) {
        beforeLabel.text = beforeTreatment?.takeIf { it.isNotEmpty() } ?: getString(R.string.not_specified)
    }

    override fun showAfterTreatment(afterTreatment: String?) {
        afterLabel.text = afterTreatment?.takeIf { it.isNotEmpty() } ?: getString(R.string.not_specified)
    }

    override fun applyTooth(tooth: LocalToothModel) = dismiss()

    override fun showSaveDialog(tooth: LocalToothModel) {
        // The edited tooth goes to whoever listens on the parent fragment manager under the key
        // "extra::tooth", and then the dialog closes.
        parentFragmentManager.setFragmentResult(TOOTH_EXTRA, bundleOf(TOOTH_EXTRA to tooth))
        dismiss()
    }

    override fun showNothingChanged() = dismiss()

    companion object {
        private const val TOOTH_EXTRA = "extra::tooth"
        private const val EDITABLE_EXTRA = "extra::editable"

        fun newInstance(tooth: ToothModel, isEditable: Boolean): ToothDetailsDialogFragment = ToothDetailsDialogFragment().apply {
            // The model is converted to LocalToothModel so that it can go into the Bundle, which
            // onCreateDialog reads back with getSerializable.
            arguments = bundleOf(TOOTH_EXTRA to LocalToothModel.from(tooth), EDITABLE_EXTRA to isEditable)
        }
    }
}
