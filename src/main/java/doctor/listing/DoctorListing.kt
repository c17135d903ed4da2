/*
 * Makes listings.DoctorListing available as doctor.listing.DoctorListing.
 */
package doctor.listing

typealias DoctorListing = listings.DoctorListing
