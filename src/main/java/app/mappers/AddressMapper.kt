/*
 * Makes photos.AddressMapper available under this package, by the same name.
 */
package app.mappers

typealias AddressMapper = photos.AddressMapper
