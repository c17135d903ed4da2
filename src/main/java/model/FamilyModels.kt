/*
 * Makes the family, profile and verification types importable from model.
 */
package model

typealias FamilyPolicyType = family.FamilyPolicyType

typealias FinanceAccess = family.FinanceAccess

typealias PatientProfile = app.profile.PatientProfile

typealias PatientVerification = verification.PatientVerification
