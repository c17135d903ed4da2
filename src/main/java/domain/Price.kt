/*
 * Makes the appointment package's Price usable from domain under the same name.
 */
package domain

typealias Price = appointment.Price
