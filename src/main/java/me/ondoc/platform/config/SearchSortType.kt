package me.ondoc.platform.config

/** A sort order offered in doctor search. */
enum class SearchSortType {
    RATING,
    ORDERS,
    RATING_AND_ORDERS,
    PRICE_UP,
    PRICE_DOWN,
}
