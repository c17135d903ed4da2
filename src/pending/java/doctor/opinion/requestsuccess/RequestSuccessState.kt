package doctor.opinion.requestsuccess

import domain.DoctorCatalog
import ui.CtaButtonState
import ui.PriceModel

/**
 * The price may be null; ctaButtonState shows whether a chat-room fetch is pending.
 */
data class RequestSuccessState(
    val doctor: DoctorCatalog.Entry.DoctorInfo,
    val serviceName: String,
    val price: PriceModel.Price?,
    val ctaButtonState: CtaButtonState,
)
