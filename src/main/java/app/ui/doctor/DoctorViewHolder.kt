/*
 * Makes the adapters' MiniDoctorViewHolder available here under the name DoctorViewHolder.
 */
package app.ui.doctor

typealias DoctorViewHolder = me.ondoc.patient.ui.adapters.vh.doctor.MiniDoctorViewHolder
