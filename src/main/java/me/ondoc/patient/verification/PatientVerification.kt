/*
 * Makes verification.PatientVerification usable from this package under the same name.
 */
package me.ondoc.patient.verification

typealias PatientVerification = verification.PatientVerification
