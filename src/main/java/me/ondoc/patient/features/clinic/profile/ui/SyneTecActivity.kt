package me.ondoc.patient.features.clinic.profile.ui

import android.app.Activity
import me.ondoc.patient.core.navigation.Destination
import navigation.openOnRoot

/** The clinic profile: the root's [Destination.SyneTec], opened there. */
object SyneTecActivity {
    /** [direct]: the clinic is shown as the patient's own. */
    fun start(activity: Activity, clinicId: Long, direct: Boolean) =
        openOnRoot(activity, Destination.SyneTec(Destination.SyneTec.Mode.Self(direct, clinicId)))
}
