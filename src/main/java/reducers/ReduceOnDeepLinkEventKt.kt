/*
 * Turns a received deep-link event into the next AppRootState and starts its side effects: screen
 * navigation, or asynchronous loads whose results come back as further events. An event flagged
 * needToRedirect only sets loading and sends the link again without the flag. The unflagged event
 * is then dispatched on the link type. Patient links open directly only when the logged-in user id
 * equals the link's patientId; otherwise family users are loaded and the resulting FamilyUser
 * event decides what happens next. Throughout, loading stays true while a load or switch is
 * pending and becomes false when navigation happens at once.
 */
package reducers

import androidx.lifecycle.viewModelScope
import app.deeplink.DeepLink
import app.deeplink.EdnaChatDeepLink
import app.logging.logUnexpectedState
import app.mvi.launchWithResult
import errors.ErrorMessageResolver
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.ConfigMenuItem
import navigator.NavigationMode
import navigator.forwardTo
import navigation.keys.ScreenKey
import app.root.AppRootState
import app.root.AppRootViewModel
import app.root.AppRootViewModelImpl

/**
 * Entry point for DeepLinkReceived. The returned value is the new root state, while navigation and
 * sends happen as side effects of the call.
 */
internal fun AppRootViewModelImpl.reduceOnNewDeepLinkEvent(
  appState: AppRootState,
  event: AppRootViewModel.Event.DeepLinkReceived,
): AppRootState {
  // The event sent again carries needToRedirect = false, so the second pass falls through to the
  // type dispatch below instead of scheduling another delay.
  if (event.needToRedirect) {
    val newState = appState.copy(loading = true)
    // Dispatches the same deep link again after one second
    viewModelScope.launch {
      delay(1000)
      send(AppRootViewModel.Event.DeepLinkReceived(event.deepLink, needToRedirect = false))
    }
    return newState
  }

  // The edna chat link opens without any patient check, unlike every Destination2 link.
  return when (val deepLink = event.deepLink) {
    is DeepLink.Destination2 -> navigateToDeepLink(appState, deepLink = deepLink, event)
    EdnaChatDeepLink -> {
      val newState = appState.copy(loading = false)
      navigation.forwardTo(Destination.CustomDestination.Emc.EdnaChat, navigationMode = NavigationMode.PUSH)
      newState
    }
  }
}

private fun AppRootViewModelImpl.navigateToDeepLink(
  appState: AppRootState,
  deepLink: DeepLink.Destination2,
  event: AppRootViewModel.Event.DeepLinkReceived,
): AppRootState {
  // Reads the current value of the logged-in id flow once. A null value means no id is known and
  // is treated the same as a mismatch.
  val userId = userLoggedIdStore.flow().value
  return when {
    // Example: a logged-in id of 10 and a link patientId of 12 do not match, so loading turns on
    // and nothing opens until the FamilyUser event arrives.
    userId == null || userId != deepLink.patientId -> {
      // The deep link belongs to another patient: family users are loaded first
      val newState = appState.copy(loading = true)
      fetchAvailableFamilyUsersForDeepLinkHandling(deepLink)
      newState
    }

    else -> {
      // Here the link belongs to the current user. Branches that navigate at once clear loading,
      // and branches that start a load keep it on.
      when (deepLink) {
        is DeepLink.Destination.Campaign -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(Destination.Campaign(deepLink.campaignSessionId))
          newState
        }

        is DeepLink.Destination.ClinicChat -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(
            Destination.PatientChatMessages(deepLink.clinicId, Destination.PatientChatMessages.ChatType.Clinic, deepLink.patientId, "", null),
            navigationMode = NavigationMode.PUSH,
          )
          newState
        }

        is DeepLink.Destination.ConferenceChat -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(
            Destination.PatientChatMessages(deepLink.conferenceId, Destination.PatientChatMessages.ChatType.Conference, deepLink.patientId, "", null),
            navigationMode = NavigationMode.PUSH,
          )
          newState
        }

        is DeepLink.Destination.DoctorChat -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(
            Destination.PatientChatMessages(deepLink.doctorId, Destination.PatientChatMessages.ChatType.Doctor, deepLink.patientId, "", null),
            navigationMode = NavigationMode.PUSH,
          )
          newState
        }

        is DeepLink.Destination.Start -> {
          val newState = appState.copy(loading = false)
          // A Start link only pops the current screen rather than opening one.
          navigation.navigateBack()
          newState
        }

        is DeepLink.Destination.Survey -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(Destination.Survey(deepLink.surveySessionId), navigationMode = NavigationMode.PUSH)
          newState
        }

        is DeepLink.Destination.DocumentsForSignature -> {
          // Copying the property to a local lets the null check below smart-cast it for the call
          // inside the lambda.
          val fetchDocument = fetchDocument
          if (fetchDocument != null) {
            val newState = appState.copy(loading = true)
            // The fetched document comes back as Document.Loaded, or as LoadFailed with a resolved
            // error message. These are the event types reduceDocumentEvent handles, and it clears
            // loading.
            launchWithResult(
              loadInvoker = { fetchDocument(deepLink.documentId) },
              onSuccessMapper = { AppRootViewModel.Event.Document.Loaded(it) },
              onFailureMapper = { AppRootViewModel.Event.Document.LoadFailed(ErrorMessageResolver.fromThrowable(it)) },
            )
            newState
          } else {
            // Without a document fetcher this link cannot be handled, so loading is cleared and
            // the state is logged, with no navigation.
            val newState = appState.copy(loading = false)
            logUnexpectedState(appState, event) { "Attempted to handle Non-EMC specific push in EMC" }
            newState
          }
        }

        is DeepLink.Destination.EmcmosHealthStrategyNoteDetails -> {
          // The note is loaded before anything is shown. On failure, LoadFailed carries no error
          // details.
          val newState = appState.copy(loading = true)
          launchWithResult(
            loadInvoker = { fetchMedicalCardPatientNoteDetails.fetchNoteById(deepLink.noteId) },
            onSuccessMapper = { AppRootViewModel.Event.MedicalCardNote.Loaded(it) },
            onFailureMapper = { AppRootViewModel.Event.MedicalCardNote.LoadFailed },
          )
          newState
        }

        is DeepLink.Destination.Events -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(
            Destination.Events.EventDetails.View(deepLink.patientEventId, Destination.Events.EventDetails.View.Source.Default, ""),
            navigationMode = NavigationMode.PUSH,
          )
          newState
        }

        is DeepLink.Destination.EventPayment -> {
          val newState = appState.copy(loading = false)
          // Unlike most branches, no navigationMode is passed here, so forwardTo's default mode
          // applies.
          navigation.forwardTo(
            Destination.Finances.Payment(Destination.Finances.Payment.Params.Appointment.DeferredPayment(deepLink.patientEventId, deepLink.invoiceId))
          )
          newState
        }

        is DeepLink.Destination.FinanceInvoices -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(Destination.Finances.InvoiceList(emptyList(), null), navigationMode = NavigationMode.PUSH)
          newState
        }

        is DeepLink.Destination.FinanceStatements -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(Destination.Finances.Acts(emptyList()), navigationMode = NavigationMode.PUSH)
          newState
        }

        is DeepLink.Destination.Loyalty -> {
          val newState = appState.copy(loading = false)
          // If InfoclinicaLoyalty appears in either the tab-bar list or the side-menu list, the
          // InfoClinic screen opens and programId is ignored; otherwise Loyalty(programId) opens.
          // Example: the item present only in menuSideMobile still selects InfoClinic.
          val destination = when {
            (jsonConfig.menuTabBarMobile + jsonConfig.menuSideMobile).any { it == ConfigMenuItem.InfoclinicaLoyalty } -> Destination.LegacyXmlScreen.InfoClinic
            else -> Destination.LegacyXmlScreen.Loyalty(deepLink.programId)
          }
          navigation.forwardTo(destination, navigationMode = NavigationMode.PUSH)
          newState
        }

        is DeepLink.Destination.MedicationDetails -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(Destination.GarneZoDetails.View.MedicineDetails(null, deepLink.receptionId, null, false))
          newState
        }

        is DeepLink.Destination.News -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(Destination.News(deepLink.newsSessionId), navigationMode = NavigationMode.PUSH)
          newState
        }

        is DeepLink.Destination.Review -> {
          val newState = appState.copy(loading = false)
          // With a doctorId the link only goes back. A clinic review screen opens only when
          // doctorId is null.
          when {
            deepLink.doctorId != null -> navigation.navigateBack()
            else -> navigation.forwardTo(Destination.ClinicReview.Default(deepLink.clinicId))
          }
          newState
        }

        is DeepLink.Destination.Story -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(Destination.Story(deepLink.storySessionId), navigationMode = NavigationMode.PUSH)
          newState
        }

        is DeepLink.Destination.TreatmentPlan -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(
            Destination.MedicalReferrals.MedicalReferralsList(Destination.MedicalReferrals.MedicalReferralsList.Source.Default),
            navigationMode = NavigationMode.PUSH,
          )
          newState
        }

        is DeepLink.Destination.TreatmentPlanDetails -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(
            Destination.MedicalReferrals.MedicalReferralsDetails.View(
              deepLink.treatmentPlanId,
              Destination.MedicalReferrals.MedicalReferralsDetails.View.Source.Default,
            ),
            navigationMode = NavigationMode.PUSH,
          )
          newState
        }

        is DeepLink.Destination.EmcmosUpcomingPaymentsDetails -> {
          val newState = appState.copy(loading = false)
          // This is the only branch that passes popUpTo, giving it the AppRoot screen key.
          navigation.forwardTo(
            Destination.CustomDestination.Emc.EmcUpcomingPayments,
            popUpTo = ScreenKey(Destination.AppRoot::class),
            navigationMode = NavigationMode.PUSH,
          )
          newState
        }
      }
    }
  }
}

/**
 * Wraps launchWithResult in a new viewModelScope coroutine. The Loaded event carries the original
 * deep link together with the users, so the follow-up reducer can match its patientId.
 */
private fun AppRootViewModelImpl.fetchAvailableFamilyUsersForDeepLinkHandling(
  deepLink: DeepLink.Destination2
): Job = viewModelScope.launch {
  launchWithResult(
    loadInvoker = { familyUserInteractor.loadFamilyUsers() },
    onSuccessMapper = { AppRootViewModel.Event.FamilyUser.Loaded(deepLink, it) },
    onFailureMapper = { AppRootViewModel.Event.FamilyUser.LoadFailed },
  )
}
