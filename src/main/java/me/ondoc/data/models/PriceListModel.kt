package me.ondoc.data.models

/** A section of a clinic's price list. */
data class PriceListModel(val id: Long = 0, val title: String = "")

/** A service in a price-list section, with its [price]. */
data class PriceListItemModel(val id: Long = 0, val title: String = "", val price: Double? = null)
