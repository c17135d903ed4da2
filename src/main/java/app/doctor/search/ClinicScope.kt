/*
 * Four singleton clinic scopes, each usable wherever DoctorSearchViewModelBase.FilterScope is
 * expected.
 */
package app.doctor.search

sealed class ClinicScope : DoctorSearchViewModelBase.FilterScope {

    data object CurrentClinic : ClinicScope()

    data object AllInSelectedCity : ClinicScope()

    data object VisitedByMe : ClinicScope()

    data object MultipleClinics : ClinicScope()
}
