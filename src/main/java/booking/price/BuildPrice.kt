package booking.price

import catalog.Price
import me.ondoc.platform.config.JsonConfig

/**
 * The price a service is offered at: from [priceFrom] up to [priceUpTo]; one amount where they are
 * the same. Without either, the standard service's price.
 */
fun buildPrice(
    config: JsonConfig,
    priceFrom: Price?,
    priceUpTo: Price?,
    priceUpToForStandardService: Price?,
): Price = checkNotNull(priceFrom ?: priceUpTo ?: priceUpToForStandardService) { "No price" }
