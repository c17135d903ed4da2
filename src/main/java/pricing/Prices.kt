package pricing

import appointment.Price
import me.ondoc.platform.config.JsonConfig

/** The price range to show, or [Price.Unspecified] when prices are hidden or neither bound is known. */
fun calculatePrice(jsonConfig: JsonConfig, priceTo: Double?, priceFrom: Double?, currency: String?): Price =
    if (!jsonConfig.isShowAppointmentPrices() || (priceTo == null && priceFrom == null)) {
        Price.Unspecified
    } else {
        Price.Range(priceFrom, priceTo, currency)
    }
