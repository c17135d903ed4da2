package reducers

import androidx.lifecycle.viewModelScope
import app.deeplink.DeepLink
import deeplink.EdnaChatDeepLink
import errors.toErrorMessage
import eventlogging.logUnexpectedState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.ConfigMenuItem
import navigator.NavigationMode
import requests.launchResult
import root.AppRootContract.Event.DocumentEvent
import root.AppRootContract.Event.FamilyUserEvent
import root.AppRootContract.Event.NoteDetailsEvent
import root.AppRootContract.Event.PatientProfileMapper
import app.root.AppRootViewModelImpl
import root.ExaminationDetailsPresenter

/**
 * Reduces a new deep link event and returns the next state. An event already marked as handled is
 * not routed now. Loading is shown until the re-sent copy is reduced.
 */
public fun AppRootViewModelImpl.reduceOnNewDeepLinkEvent(
  appState: ExaminationDetailsPresenter,
  event: PatientProfileMapper,
): ExaminationDetailsPresenter {
  if (event.isHandled) {
    val newState = appState.copy(loading = true)
    // Dispatches the same deep link again after one second
    viewModelScope.launch {
      delay(1000)
      // The copy carries isHandled = false, so the next pass routes it instead of scheduling
      // another delayed retry. The retry therefore happens once.
      onEvent(PatientProfileMapper(event.deepLink, isHandled = false))
    }
    return newState
  }

  // This when is used as a value, so it must cover every deep link type. A new type will not
  // compile until it gets a branch here.
  return when (val deepLink = event.deepLink) {
    is DeepLink.Destination2 -> navigateToDeepLink(appState, deepLink = deepLink, event)
    // This branch routes without comparing any patient id to the logged-in user.
    EdnaChatDeepLink -> {
      val newState = appState.copy(loading = false)
      navigation.forwardTo(Destination.CustomDestination.Emc.EdnaChat, navigationMode = NavigationMode.PUSH)
      newState
    }
  }
}

/**
 * Routes a patient-bound link directly only when it belongs to the logged-in user. Branches that
 * start a load keep loading = true, and the later result event clears it. Pure navigation branches
 * clear loading at once.
 */
private fun AppRootViewModelImpl.navigateToDeepLink(
  appState: ExaminationDetailsPresenter,
  deepLink: DeepLink.Destination2,
  event: PatientProfileMapper,
): ExaminationDetailsPresenter {
  val userId = userLoggedInStore.userId
  return when {
    // A null user id also takes this path, so a link is never routed directly without a logged-in
    // user.
    userId == null || userId != deepLink.patientId -> {
      // The deep link belongs to another patient: family users are loaded first
      val newState = appState.copy(loading = true)
      fetchAvailableFamilyUsersForDeepLinkHandling(deepLink)
      newState
    }

    else -> {
      when (deepLink) {
        is DeepLink.Destination2.Campaign -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(Destination.Campaign(deepLink.campaignId), navigationMode = NavigationMode.PUSH)
          newState
        }

        is DeepLink.Destination2.ClinicChat -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(
            Destination.PatientChatMessages(deepLink.clinicId, Destination.PatientChatMessages.ChatType.Clinic, deepLink.patientId, "", null),
            navigationMode = NavigationMode.PUSH,
          )
          newState
        }

        is DeepLink.Destination2.ConferenceChat -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(
            Destination.PatientChatMessages(deepLink.conferenceId, Destination.PatientChatMessages.ChatType.Conference, deepLink.patientId, "", null),
            navigationMode = NavigationMode.PUSH,
          )
          newState
        }

        is DeepLink.Destination2.DoctorChat -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(
            Destination.PatientChatMessages(deepLink.doctorId, Destination.PatientChatMessages.ChatType.Doctor, deepLink.patientId, "", null),
            navigationMode = NavigationMode.PUSH,
          )
          newState
        }

        is DeepLink.Destination2.Start -> {
          val newState = appState.copy(loading = false)
          navigation.navigateBack()
          newState
        }

        is DeepLink.Destination2.Survey -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(Destination.Survey(deepLink.surveySessionId), navigationMode = NavigationMode.PUSH)
          newState
        }

        is DeepLink.Destination2.DocumentsForSignature -> {
          // Copying the property into a local val lets the null check smart-cast it for the lambda
          // below.
          val fetchDocument = fetchDocument
          if (fetchDocument != null) {
            // Loading stays on until the DocumentEvent produced by launchResult is reduced.
            val newState = appState.copy(loading = true)
            launchResult(
              loadInvoker = { fetchDocument(deepLink.documentId) },
              onSuccessMapper = { DocumentEvent.Loaded(it) },
              onFailureMapper = { DocumentEvent.LoadFailed(it.toErrorMessage()) },
            )
            newState
          } else {
            val newState = appState.copy(loading = false)
            // Without fetchDocument the link is dropped: only the state is logged and loading is
            // cleared.
            logUnexpectedState(appState, event) { "Attempted to handle Non-EMC specific push in EMC" }
            newState
          }
        }

        is DeepLink.Destination2.EmcmosHealthStrategyNoteDetails -> {
          // The result comes back as a NoteDetailsEvent. Loading stays on until then.
          val newState = appState.copy(loading = true)
          launchResult(
            loadInvoker = { fetchMedicalCardPatientNoteDetails.fetchNoteById(deepLink.noteId) },
            onSuccessMapper = { NoteDetailsEvent.Loaded(it) },
            onFailureMapper = { NoteDetailsEvent.LoadFailed },
          )
          newState
        }

        is DeepLink.Destination2.Events -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(
            Destination.Events.EventDetails.View(deepLink.patientEventId, Destination.Events.EventDetails.View.Source.Default, ""),
            navigationMode = NavigationMode.PUSH,
          )
          newState
        }

        is DeepLink.Destination2.Payment -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(
            Destination.Finances.Payment(Destination.Finances.Payment.Source.Invoice.Single(deepLink.invoiceId, deepLink.clinicId))
          )
          newState
        }

        is DeepLink.Destination2.FinanceInvoices -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(Destination.Finances.InvoiceList(emptyList(), null), navigationMode = NavigationMode.PUSH)
          newState
        }

        is DeepLink.Destination2.FinanceStatements -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(Destination.Finances.Acts(emptyList()), navigationMode = NavigationMode.PUSH)
          newState
        }

        is DeepLink.Destination2.Loyalty -> {
          val newState = appState.copy(loading = false)
          val destination = when {
            (appConfig.menuTabBarMobile + appConfig.menuSideMobile).any { it == ConfigMenuItem.InfoclinicaLoyalty } -> Destination.LegacyXmlScreen.InfoClinic
            else -> Destination.LegacyXmlScreen.Loyalty(deepLink.programId)
          }
          navigation.forwardTo(destination, navigationMode = NavigationMode.PUSH)
          newState
        }

        is DeepLink.Destination2.MedicationDetails -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(Destination.GarneZoDetails.View.MedicineDetails(null, deepLink.receptionId, null, false))
          newState
        }

        is DeepLink.Destination2.News -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(Destination.News(deepLink.newsSessionId), navigationMode = NavigationMode.PUSH)
          newState
        }

        is DeepLink.Destination2.Review -> {
          val newState = appState.copy(loading = false)
          when {
            deepLink.doctorId != null -> navigation.navigateBack()
            else -> navigation.forwardTo(Destination.ClinicReview.Default(deepLink.clinicId))
          }
          newState
        }

        is DeepLink.Destination2.Story -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(Destination.Story(deepLink.storySessionId), navigationMode = NavigationMode.PUSH)
          newState
        }

        is DeepLink.Destination2.TreatmentPlan -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(
            Destination.MedicalReferrals.MedicalReferralsList(Destination.MedicalReferrals.MedicalReferralsList.Source.Default),
            navigationMode = NavigationMode.PUSH,
          )
          newState
        }

        is DeepLink.Destination2.TreatmentPlanDetails -> {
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

        is DeepLink.Destination2.EmcmosUpcomingPaymentsDetails -> {
          val newState = appState.copy(loading = false)
          navigation.forwardTo(
            Destination.CustomDestination.Emc.EmcUpcomingPayments,
            replaceByType = Destination.AppRoot::class,
            navigationMode = NavigationMode.PUSH,
          )
          newState
        }
      }
    }
  }
}

/**
 * Loads family users for a link whose patient differs from the logged-in user. The link travels
 * inside FamilyUserEvent.Loaded so it can be handled after a user switch.
 */
private fun AppRootViewModelImpl.fetchAvailableFamilyUsersForDeepLinkHandling(
  deepLink: DeepLink.Destination2
): Job = viewModelScope.launch {
  launchResult(
    loadInvoker = { getFamilyUserInteractor().loadFamilyUsers() },
    onSuccessMapper = { FamilyUserEvent.Loaded(deepLink, it) },
    onFailureMapper = { FamilyUserEvent.LoadFailed },
  )
}
