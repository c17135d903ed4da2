/*
 * Names the clinic package's opinion details for this package's code.
 */
package opinion.models

typealias OpinionDetails = clinic.OpinionDetails
