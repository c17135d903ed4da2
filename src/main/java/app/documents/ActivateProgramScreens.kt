package app.documents

import android.os.Bundle
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.os.bundleOf
import app.cysavan.setCertificateId
import app.cysavan.setClinicId
import app.cysavan.setProgramActionType
import app.cysavan.setProgramId
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.CysaVan.ActivateProgram
import me.ondoc.patient.ui.screens.selrotix.program.activate.SimpleActivateActivity
import org.koin.compose.koinInject
import me.ondoc.patient.ui.screens.selrotix.program.company.CompanyListFragment
import screens.FragmentScreen

private const val EXTRA_PROGRAM_ID = "extra::program_id"
const val EXTRA_COMPANY_ID = "extra::company_id"
private const val EXTRA_CERTIFICATE_ID = "extra::certificate_id"
private const val EXTRA_ACTION_TYPE = "extra::action_type"
private const val EXTRA_REUSE = "extra::reuse"

/** A program's activation: its certificate's processing first while it has none, its clinic's choice while it has none, then its doctors' certificate. */
fun ActivateProgram.activationScreen(): FragmentScreen = FragmentScreen(
    (if (certificateId == null) ProcessingFragment::class else if (companyId == null) CompanyListFragment::class else DoctorsCertificateFragment::class).java.name,
    bundleOf(
        EXTRA_PROGRAM_ID to programId, EXTRA_COMPANY_ID to companyId, EXTRA_CERTIFICATE_ID to certificateId,
        EXTRA_ACTION_TYPE to actionType, EXTRA_REUSE to reuse
    ).apply { putSerializable(EXTRA_COMPANY_LIST_ARGUMENTS, toActivationArgs()) }
)

// The company list's (a certificate without its clinic yet) arguments.
private const val EXTRA_COMPANY_LIST_ARGUMENTS = "extra::online_certificate_arguments"

internal fun Bundle.toActivateProgram() = ActivateProgram(
    get(EXTRA_PROGRAM_ID) as Long?, get(EXTRA_COMPANY_ID) as Long?, get(EXTRA_CERTIFICATE_ID) as Long?,
    getSerializable(EXTRA_ACTION_TYPE) as ActivateProgram.ActivateProgramType, getBoolean(EXTRA_REUSE)
)

/** The presenters' arguments: the program, its clinic and certificate where known, the action. */
internal fun Bundle.toActivationArgs(): HashMap<String, Any> = HashMap<String, Any>().apply {
    val destination = toActivateProgram()
    destination.programId?.let { setProgramId(it) }
    destination.companyId?.let { setClinicId(it) }
    destination.certificateId?.let { setCertificateId(it) }
    setProgramActionType(destination.actionType)
}

/**
 * A certificate activated with nothing known of it (no program: the doctors-online sheet's
 * "activate a certificate"): its code is typed on the doctors-online activation screen, which
 * takes the place of this destination.
 */
@Composable
fun ActivationByCode() {
    val activity = checkNotNull(LocalActivity.current)
    val navigator = koinInject<Navigator<Destination>>(Destination.qualifier())
    LaunchedEffect(Unit) {
        navigator.navigateBack()
        SimpleActivateActivity.start(activity, SOURCE_CONFIRM_WORK, null, REQUEST_ACTIVATION)
    }
}

// SimpleActivateActivity's source of the code's own activation (its SimpleActivateFragment), and
// the request code the insurance details use for it.
private const val SOURCE_CONFIRM_WORK = 3
private const val REQUEST_ACTIVATION = 1
