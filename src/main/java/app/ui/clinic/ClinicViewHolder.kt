/*
 * Makes the adapters' MiniClinicViewHolder available here under the name ClinicViewHolder.
 */
package app.ui.clinic

typealias ClinicViewHolder = me.ondoc.patient.ui.adapters.vh.clinic.MiniClinicViewHolder
