package app.ui.screens

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import io.realm.f1_2
import me.ondoc.data.models.FamilyUserModel
import userselect.FilterEventsDispatcher

/**
 * Lets the user pick one of the account's family users; the pick goes to the parent fragment, a
 * [FilterEventsDispatcher]. With onlyMy, only the account's own profiles are offered; otherwise
 * the profiles shared with the account too.
 */
class SelectUserDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val onlyMy = requireArguments().getBoolean(ARG_ONLY_MY)
        val users = f1_2.b().use { realm ->
            val found = if (onlyMy) FamilyUserModel.getMy(realm) else FamilyUserModel.getConfirmed(realm)
            found.map { it.id to listOfNotNull(it.profile?.surname, it.profile?.name).joinToString(" ") }
        }
        return AlertDialog.Builder(requireContext())
            .setItems(users.map { it.second }.toTypedArray()) { _, which ->
                (parentFragment as? FilterEventsDispatcher)?.onUserIdChanged(users[which].first)
            }
            .create()
    }

    companion object {
        private const val ARG_ONLY_MY = "only_my"

        fun newInstance(onlyMy: Boolean) = SelectUserDialogFragment().apply {
            arguments = bundleOf(ARG_ONLY_MY to onlyMy)
        }
    }
}
