package reducers

import logging.Logger
import root.AppRootContract.Event.FamilyUserEvent
import app.root.AppRootViewModelImpl
import root.ExaminationDetailsPresenter

/**
 * Switches to the family user only when the link's patient is among the loaded users. It passes
 * the link along and keeps loading on while the switch runs.
 */
public fun AppRootViewModelImpl.reduceFamilyUserEvent(
  appState: ExaminationDetailsPresenter,
  event: FamilyUserEvent,
): ExaminationDetailsPresenter =
  when (event) {
    is FamilyUserEvent.Loaded -> {
      when {
        event
          .familyUsers
          .any { familyUsers -> familyUsers.patient.id == event.deepLink.patientId } -> {
          val newState = appState.copy(loading = true)
          switchFamilyUser(familyUserId = event.deepLink.patientId, patientLoaded = event.deepLink)
          newState
        }

        else -> {
          // The link is dropped here; it is only logged and loading is cleared.
          Logger.log(loggerTag, "Patient ID from deeplink: ${event.deepLink} doesn't belong to any available family user!")
          appState.copy(loading = false)
        }
      }
    }

    is FamilyUserEvent.LoadFailed -> appState.copy(loading = false)
  }
