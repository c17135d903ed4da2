/*
 * Makes membership's EmcMembershipStatus usable here under the same name.
 */
package app.common

typealias EmcMembershipStatus = membership.EmcMembershipStatus
