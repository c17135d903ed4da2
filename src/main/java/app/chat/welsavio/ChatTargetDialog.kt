/*
 * Shows a list dialog of chat targets and reports the chosen one to its host. newInstance stores
 * the targets as enum names and the clinic id in the fragment arguments. onCreateDialog reads both
 * fields back from those arguments, maps each target to its title string and builds an AlertDialog
 * with the theme from ThemeConfig. A tap goes to onTargetClicked. It looks for a
 * ChatStarterListener in the parent fragment and, if there is none, in the activity, then forwards
 * a doctor choice with the clinic id or a clinic choice without it.
 */
package app.chat.welsavio

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.resources.ThemeConfig
import koin.ext.scopeOf
import me.ondoc.patient.data.models.vm.ChatTarget

class ChatTargetDialog : DialogFragment() {
    var targets: List<ChatTarget> = emptyList<ChatTarget>()
    /**
     * -1 means no clinic: newInstance stores a null clinicId as -1, and onCreateDialog uses -1
     * when the argument is missing.
     */
    var clinicId: Long = -1L

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Read from the arguments, so a dialog the system recreates keeps its targets and clinic.
        targets = requireArguments().getStringArray("targets").orEmpty().map(ChatTarget::valueOf)
        clinicId = requireArguments().getLong("clinicId", -1L)
        val items =
            targets
                .map { item: ChatTarget ->
                    val i = getChatTargetTitle(item)
                    getString(i)
                }
                .toTypedArray()

        // ThemeConfig is looked up from the scope that scopeOf returns, and its dialogTheme style
        // id themes the builder.
        var scope = scopeOf()
        var themeConfigClass = ThemeConfig::class
        var qualifier = null
        var parameters = null
        var themeConfig: ThemeConfig = scope.get(themeConfigClass, qualifier, parameters)
        var id = themeConfig.dialogTheme()
        return AlertDialog.Builder(requireActivity(), id)
            .setItems(
                items,
                DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int ->
                    onTargetClicked(this, dialogInterface, i)
                })
            .create()
    }

    companion object {
        fun newInstance(
            targets: List<ChatTarget>,
            clinicId: Long?
        ): ChatTargetDialog {
            val dialog = ChatTargetDialog()
            // A Bundle holds string arrays, so each target goes in by name, for example DOCTOR
            // becomes "DOCTOR", and ChatTarget.valueOf turns it back.
            dialog.arguments = bundleOf("targets" to targets.map { it.name }.toTypedArray(), "clinicId" to (clinicId ?: -1L))
            return dialog
        }
    }

    private fun onTargetClicked(dialog: ChatTargetDialog, di: DialogInterface, i: Int) {
        var parent: Any? = dialog.getParentFragment()
        if (parent == null) {
            parent = dialog.getActivity()
        }
        // If neither host implements ChatStarterListener, the safe calls below make the tap do
        // nothing.
        val chatStarterView = parent as? ChatStarterListener

        // Rows were built in the order of targets, so the tapped index i picks the matching
        // target.
        val target = dialog.targets[i]
        when (target) {
            ChatTarget.DOCTOR -> chatStarterView?.onDoctorChatSelected(dialog.clinicId)

            ChatTarget.CLINIC -> chatStarterView?.onClinicChatSelected()
        }
    }
}
