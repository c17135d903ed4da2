/*
 * Names the clinic package's opinion details for this package's code.
 */
package opinion

typealias OpinionDetails = clinic.OpinionDetails
