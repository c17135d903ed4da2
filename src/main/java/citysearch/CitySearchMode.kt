/*
 * Lets citysearch code name hr0.CitySearchMode under its own package.
 */
package citysearch

typealias CitySearchMode = hr0.CitySearchMode
