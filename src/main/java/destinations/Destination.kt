/*
 * Gives the navigation destination type a shorter name here.
 */
package destinations

typealias Destination = me.ondoc.patient.core.navigation.Destination
