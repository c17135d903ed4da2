package services

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import money.Price

/**
 * Services offered under one name: [priceState] is their price, shown only when [isPriceShown];
 * [services] holds the ids to book.
 */
@Parcelize
data class AggregatedService(
    val name: String,
    val priceState: Price,
    val isPriceShown: Boolean,
    val services: List<Item>,
) : Parcelable {
    @Parcelize
    data class Item(val id: Long) : Parcelable
}
