/*
 * Makes repository.InsuranceRepository reachable as data.InsuranceRepository; both names denote
 * one type.
 */
package data

typealias InsuranceRepository = repository.InsuranceRepository
