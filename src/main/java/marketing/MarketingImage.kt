package marketing

/** A marketing card's picture: the default art, or the campaign's image at [Url.url]. */
sealed interface MarketingImage {
    data object Default : MarketingImage

    data class Url(val url: String) : MarketingImage
}
