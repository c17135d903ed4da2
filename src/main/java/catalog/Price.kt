package catalog

/** A service's price, as the catalog names it. */
typealias Price = money.Price
