/*
 * Actions for the doctor search store that refresh or dismiss the search, plus a nested navigation
 * group for going back, home or forward.
 */
package app.doctor.search

sealed interface DoctorSearchAction : DoctorSearchStore.Action {

    object DoctorSearchRefresh : DoctorSearchAction

    object DoctorSearchDismiss : DoctorSearchAction

    sealed interface DoctorSearchNavigation : DoctorSearchAction {

        object NavigateBack : DoctorSearchNavigation

        object NavigateHome : DoctorSearchNavigation

        object NavigateForward : DoctorSearchNavigation
    }
}
