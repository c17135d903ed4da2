/*
 * A fragment whose button shares a plain-text clinic invitation through the system chooser. An
 * extension maps the bonus destination to this fragment.
 */
package app.invite

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

/** The invite-a-clinic bonus: what the patient gets for a clinic invited, and the invitation to share. */
class InviteClinicBonusFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_invite_clinic_bonus, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The `!!` fails at once if the layout lacks the share button.
        view.findViewById<View>(R.id.invite_clinic_share)!!.setOnClickListener {
            val invitation = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_clinic_text))
            // The chooser is titled with the bonus string and asks the user to pick an app each
            // time.
            startActivity(Intent.createChooser(invitation, getString(R.string.invite_clinic_bonus)))
        }
    }
}

/**
 * Maps to the fragment by class name with no arguments.
 */
fun Destination.InviteClinicBonus.asFragmentArgs(): FragmentScreen =
    FragmentScreen(InviteClinicBonusFragment::class.java.name, null)
