/*
 * Screen state: doctor, service name, optional price and the call-to-action button state.
 */
package doctor.opinion.requestsuccess

import ui.CtaButtonState
import doctors.DoctorCatalog
import money.Price

data class RequestSuccessState(
    val doctor: DoctorCatalog.DoctorCatalogEntry.DoctorInfo,
    val serviceName: String,
    val price: Price.MoneyAmount?,
    val ctaButtonState: CtaButtonState,
)
