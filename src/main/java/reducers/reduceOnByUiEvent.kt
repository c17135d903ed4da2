/*
 * Maps each user-interface event of the health main screen to the next ScreenState, starting
 * navigation, analytics, loading and widget work as side effects along the way. The single `when`
 * picks a branch by event type and often also by the current state. Events that only make sense
 * once content is displayed act only in ScreenShownState. In ErrorState or LoadingState they go to
 * logUnexpectedState, whose result becomes the returned state. Background work is described
 * through ResultLauncher values, which map success and failure into later Event values that come
 * back through the view model.
 */
package reducers

import analytics.Analytics
import androidx.lifecycle.viewModelScope
import doctoronline.AnalyticsEvent
import emc.ClinicOrDoctor
import emc.FeedItem
import errors.ErrorMappers
import app.health.vm.HealthContract as BaseViewModel
import app.health.vm.HealthViewModelImpl
import app.health.vm.MainScreenState
import app.health.vm.ScreenState
import kotlinx.coroutines.launch
import launcher.ResultLauncher
import logging.logUnexpectedState
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.FeedPlaceholder
import rx.returnValue
import widgetclick.handleUiWidgetAction
import widgetclick.reduceWidgetClick
import widgetnavigation.handleWidgetClick

/**
 * A reducer extension on HealthViewModelImpl, so it can call the view model's loaders, navigation
 * and interactors directly. Many branches only trigger side effects and return the incoming state
 * unchanged. The branches that change state either set isRefreshingIndicationShown or replace the
 * feed list.
 */
fun HealthViewModelImpl.reduceOnByUiEvent(state: ScreenState, event: BaseViewModel.Event.Ui): ScreenState =
    when (event) {
        // Retries from any state: the data load is restarted and the screen goes back to a
        // LoadingState with both flags set to true.
        BaseViewModel.Event.Ui.OnErrorRetryButtonClick -> {
            loadScreenData()
            ScreenState.LoadingState(true, true)
        }

        // Unlike the full-screen retry, this keeps the content shown and only turns on the refresh
        // indicator while loadScreenData runs again.
        BaseViewModel.Event.Ui.OnMainErrorRetryButtonClick -> {
            when (state) {
                is ScreenState.ScreenShownState -> {
                    loadScreenData()
                    state.copy(isRefreshingIndicationShown = true)
                }

                ScreenState.ErrorState, is ScreenState.LoadingState -> {
                    logUnexpectedState(state, event)
                }
            }
        }

        // The analytics event is logged on every resume, whatever the state. Widgets, feed and
        // online-doctor state are refreshed only when content is shown.
        BaseViewModel.Event.Ui.OnResumeWidgets -> {
            Analytics.logEvent("Main screen view")

            when (state) {
                is ScreenState.ScreenShownState -> {
                    refreshWidgets()
                    refreshFeed()
                    getOnlineDoctorState()
                }

                ScreenState.ErrorState, is ScreenState.LoadingState -> Unit
            }

            // The counter update runs in every state and is tied to viewModelScope, so it is
            // cancelled when the view model is cleared.
            viewModelScope.launch {
                notificationsCountersInteractor
                    .updateAppBarNotificationsData()
            }

            state
        }

        BaseViewModel.Event.Ui.OnBackClick -> {
            getNavigation().navigateBack()
            state
        }

        BaseViewModel.Event.Ui.OnNavBarClick -> {
            setNavBarInfoEffect(BaseViewModel.Effect.MainScreen)
            state
        }

        is BaseViewModel.Event.Ui.OnWidgetClickLegacy -> reduceWidgetClick(state, event)

        is BaseViewModel.Event.Ui.OnStoryClick -> {
            getNavigation().forwardTo(
                Destination.Story(storyId = event.storyId)
            )

            state
        }

        is BaseViewModel.Event.Ui.OnOpenChatClick -> when (state) {
            is ScreenState.ScreenShownState -> {
                // Fetches the chat room for the event's doctor. Success becomes ChatRoom.Loaded
                // and failure becomes ChatRoom.Failure with the mapped error. The refresh
                // indicator is turned on for the duration.
                ResultLauncher(
                    f = { getFetchDoctorChatRoom(doctorId = event.doctorId) },
                    onSuccess = { BaseViewModel.Event.ChatRoom.Loaded(it) },
                    onError = { BaseViewModel.Event.ChatRoom.Failure(ErrorMappers.mapError(it)) }
                )

                state.copy(isRefreshingIndicationShown = true)
            }

            ScreenState.ErrorState, is ScreenState.LoadingState -> logUnexpectedState(
                state,
                event
            )
        }

        is BaseViewModel.Event.Ui.DocOnlineWidgetClick -> {
            // The click is reported to the doctor-online analytics dispatcher with a true flag
            // before the appointment cancellation is set up.
            doctorOnlineEventsDispatcher.onEvent(AnalyticsEvent.OnClick(true))

            // Cancels the online appointment. Success maps to Doctors.Success and an error maps to
            // Doctors.Failure.
            ResultLauncher(
                f = {
                    cancelOnlineAppointment(appointmentId = event.appointmentId)
                        .returnValue()
                },

                onSuccess = { BaseViewModel.Event.Doctors.Success },
                onError = { BaseViewModel.Event.Doctors.Failure(ErrorMappers.mapError(it)) }
            )

            state
        }

        BaseViewModel.Event.Ui.DocOnlineWidgetRepeatSuccess -> when (state) {
            is ScreenState.ScreenShownState -> {
                val feedState = state.feedBlockState
                // True when the feed already ends in a loading marker or shows a clinics loading
                // error, meaning a page request is pending or has failed.
                val isLoading = feedState.data.any { it is FeedItem.FeedLoading || it is FeedItem.ClinicsLoadingError }

                // A new page is requested only when no marker is present and the paged list has
                // items. Otherwise the state is returned untouched, so a second loading marker is
                // never appended.
                if (!isLoading && !feedPagedList.isEmpty) {
                    // All current items are kept in order before the new loading marker is
                    // added. For example, [A, B] becomes [A, B,
                    // FeedLoading].
                    val items = feedState.data

                    // A loading item is appended at the end while the next page is requested
                    val newItems = items + FeedItem.FeedLoading
                    val newFeedBlockState = feedState.copy(data = newItems)

                    // Loads the page around the current position. The loaded items arrive as
                    // Clinics.Loaded, and errors arrive as Clinics.Failure.
                    ResultLauncher(
                        f = { feedPagedList.loadAround() },
                        onSuccess = { BaseViewModel.Event.Clinics.Loaded(it.items) },
                        onError = { BaseViewModel.Event.Clinics.Failure(ErrorMappers.mapError(it)) }
                    )

                    state.copy(
                        feedBlockState = newFeedBlockState
                    )
                } else {
                    state
                }
            }

            // Outside the shown screen this event is silently ignored, not logged as unexpected.
            ScreenState.ErrorState, is ScreenState.LoadingState -> state
        }

        is BaseViewModel.Event.Ui.RemoveFeedItem -> when (state) {
            is ScreenState.ScreenShownState -> {
                val feedState = state.feedBlockState

                // If feedBlockState or its data is null, the elvis falls through to
                // logUnexpectedState.
                feedState
                    ?.data
                    ?.let { items ->
                        val target = items
                            .filterIsInstance<FeedItem.ClinicFeedItem>()
                            .firstOrNull { i -> i.id == event.clinicId }

                        // The copy is mutable and keeps every item. For example, with clinic ids
                        // [3, 5] and clinicId 5, only the item with id 5 is removed, leaving [3].
                        val newItems = items.toMutableList()

                        if (target != null) {
                            newItems.remove(target)
                        }

                        // hideFeed is called with the clinic id even when no matching item was
                        // found in the list.
                        hideFeed(feedItemId = event.clinicId)

                        state.copy(feedBlockState = feedState.copy(data = newItems))
                    } ?: logUnexpectedState(state, event)

            }

            ScreenState.ErrorState, is ScreenState.LoadingState -> {
                logUnexpectedState(state, event)
            }
        }

        BaseViewModel.Event.Ui.OnArchivedHealthClick -> {
            getNavigation().forwardTo(Destination.ArchivedHealth)
            state
        }

        is BaseViewModel.Event.Ui.OnAdvantageItemClick -> {
            when (state) {
                is ScreenState.ScreenShownState -> {
                    // The advantage, widget, navigation, current state, event and view model are
                    // all passed on, and this reducer returns the state unchanged.
                    handleWidgetClick(
                        event.advantage,
                        widgetsInteractor,
                        event.widget,
                        getNavigation(),
                        state,
                        event,
                        this
                    )

                    state
                }

                ScreenState.ErrorState, is ScreenState.LoadingState -> logUnexpectedState(
                    state,
                    event
                )
            }
        }

        is BaseViewModel.Event.Ui.ClinicClick -> {
            // Opens the clinic screen in Self mode with value false and the clicked clinic's id.
            getNavigation().forwardTo(
                Destination.SyneTec(
                    mode = Destination.SyneTec.Mode.Self(
                        value = false,
                        id = event.clinic.id
                    )
                )
            )

            state
        }

        is BaseViewModel.Event.Ui.DoctorClick -> {
            getNavigation().forwardTo(
                Destination.DoctorProfile(
                    doctorId = event.doctorItem.id
                )
            )

            state
        }

        is BaseViewModel.Event.Ui.OnLinkToConference -> {
            getNavigation().forwardTo(Destination.Conference.Join(url = event.conference.url))

            state
        }

        is BaseViewModel.Event.Ui.OnLastVisitClick -> {
            when (state) {
                is ScreenState.ScreenShownState -> {
                    val newState = state.copy(isRefreshingIndicationShown = true)

                    // A LastClinic entry is expected to hold a Clinic, and a LastDoctor entry a
                    // Doctor. On a mismatch the inner logUnexpectedState result is discarded, and
                    // newState with the refresh indicator is still returned.
                    when (val v = event.visit) {
                        is MainScreenState.LastVisitState.LastClinic -> {
                            when (val e = v.clinicOrDoctor) {
                                is ClinicOrDoctor.Clinic -> openClinic(
                                    clinicId = e.item.id,
                                    feature = null
                                )

                                else -> logUnexpectedState(state, event)
                            }
                        }

                        is MainScreenState.LastVisitState.LastDoctor -> {
                            when (val e = v.clinicOrDoctor) {
                                is ClinicOrDoctor.Doctor -> openDoctor(doctorId = e.item.id)

                                else -> logUnexpectedState(state, event)
                            }
                        }
                    }

                    newState
                }

                ScreenState.ErrorState, is ScreenState.LoadingState -> {
                    logUnexpectedState(state, event)
                }
            }
        }

        is BaseViewModel.Event.Ui.StoryWatchedUi -> {
            // A subject-less `when` is used here, so the else covers both ErrorState and
            // LoadingState.
            when {
                state is ScreenState.ScreenShownState -> {
                    val newState = state.copy(isRefreshingIndicationShown = true)

                    // The story is marked watched while the refresh indicator is shown.
                    markStoryWatched(storyId = event.storyId)

                    newState
                }

                else -> logUnexpectedState(state, event)
            }
        }

        is BaseViewModel.Event.Ui.DoctorCategoryClick -> {
            // Instead of navigating, a nav-bar effect selects the doctors screen with the clicked
            // category.
            setNavBarInfoEffect(BaseViewModel.Effect.DoctorsScreen(doctorCategory = event.category))
            state
        }

        // A long click only re-requests the online-doctor state and leaves the screen state as it
        // is.
        BaseViewModel.Event.Ui.OnOnlineDoctorWidgetLongClick -> {
            getOnlineDoctorState()

            state
        }

        is BaseViewModel.Event.Ui.OnAdvantageServiceCardClick -> {
            // Each placeholder card opens its own destination. Events opens the list in
            // ShowAllEvents mode. No branch changes the state.
            when (event.serviceCard) {
                FeedPlaceholder.Medicaments -> getNavigation().forwardTo(
                    Destination.LegacyXmlScreen.Medicine
                )

                FeedPlaceholder.MedicalCard -> {
                    getNavigation().forwardTo(Destination.LegacyXmlScreen.MedicalCard)
                }

                FeedPlaceholder.Doctors -> getNavigation().forwardTo(
                    Destination.LegacyXmlScreen.Doctors
                )

                FeedPlaceholder.Monitoring -> getNavigation().forwardTo(
                    Destination.LegacyXmlScreen.Monitoring
                )

                FeedPlaceholder.Events -> getNavigation()
                    .forwardTo(
                        Destination.Events.EventsList(
                            mode = Destination.Events.EventsList.Mode.ShowAllEvents
                        )
                    )

                FeedPlaceholder.FamilyProfiles -> {
                    getNavigation().forwardTo(Destination.FamilySettings)
                }

                FeedPlaceholder.Notification -> {
                    getNavigation().forwardTo(Destination.Settings.PatientNotificationsSettings)
                }
            }

            state
        }

        BaseViewModel.Event.Ui.OnClinicsClick -> {
            getNavigation().forwardTo(Destination.NorneLin)
            state
        }

        is BaseViewModel.Event.Ui.EmbeddedAdvantageWidgetButtonClick -> {
            when (state) {
                is ScreenState.ScreenShownState -> {
                    val newState = state.copy(isRefreshingIndicationShown = true)

                    // The widget id is read from the widget's model and passed along with the
                    // advantage.
                    handleUiWidgetAction(
                        event.advantage,
                        widgetId = event.widget.model.widget.id,
                    )

                    newState
                }

                ScreenState.ErrorState, is ScreenState.LoadingState -> logUnexpectedState(
                    state,
                    event
                )
            }
        }

        BaseViewModel.Event.Ui.OnGioClick -> {
            when (state) {
                is ScreenState.ScreenShownState -> {
                    val newState = state.copy(isRefreshingIndicationShown = true)

                    // The flow is started while the refresh indicator is shown. It is ignored,
                    // with a log entry, outside the shown screen.
                    startBelsaTraFlow()
                    newState
                }

                ScreenState.ErrorState, is ScreenState.LoadingState -> logUnexpectedState(
                    state,
                    event
                )
            }
        }

        is BaseViewModel.Event.Ui.OnAppointmentCanceledWidgetClick -> {
            // The online-doctor state is requested again for the cancelled appointment's id,
            // without checking the current screen state.
            repeatOnlineDoctorState(event.appointmentId)
            state
        }
    }
