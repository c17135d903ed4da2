package mapping

import identity.ClinicReference
import network.ApiBaseUrl
import uistate.ClinicWithLogo
import xi0.Clinic

/** A clinic's tile in a clinic selection; [withName]: the text logo shows its name. */
fun Clinic.toVisibleData(baseUrl: ApiBaseUrl, withName: Boolean): ClinicWithLogo.Visible.Data =
    ClinicWithLogo.Visible.Data(
        reference = ClinicReference.ById(id),
        logoUrl = null,
        name = name.orEmpty(),
        logo = ClinicWithLogo.Logo.Text(if (withName) name else null),
    )
