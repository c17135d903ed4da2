/*
 * Decides what follows a family-user load for a deep link. If a loaded user's patient id equals
 * the link's patientId, that user is switched to and loading stays on; otherwise, or when the load
 * failed, loading is cleared.
 */
package reducers

import logging.Logger
import logging.log
import app.root.AppRootState
import app.root.AppRootViewModel
import app.root.AppRootViewModelImpl

internal fun AppRootViewModelImpl.reduceFamilyUserEvent(
  appState: AppRootState,
  event: AppRootViewModel.Event.FamilyUser,
): AppRootState =
  when (event) {
    is AppRootViewModel.Event.FamilyUser.Loaded -> {
      when {
        event
          .familyUsers
          .any { familyUsers -> familyUsers.patient.id == event.deepLink.patientId } -> {
          val newState = appState.copy(loading = true)
          // The deep link is handed to the switch along with the patient id.
          switchFamilyUser(userId = event.deepLink.patientId, deepLink = event.deepLink)
          newState
        }

        else -> {
          Logger.log(loggerTag, "Patient ID from deeplink: ${event.deepLink} doesn't belong to any available family user!")
          appState.copy(loading = false)
        }
      }
    }

    is AppRootViewModel.Event.FamilyUser.LoadFailed -> appState.copy(loading = false)
  }
