/*
 * Names the clinic package's opinion details for this package's code.
 */
package opinions

typealias OpinionDetails = clinic.OpinionDetails
