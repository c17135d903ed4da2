/*
 * Turns a click on a health screen widget into navigation, UI effects, analytics events or
 * background loads, and returns the screen state to show next. Most branches act and return the
 * incoming state unchanged. Branches that start a booking, diagnostic, chat or opinion flow from
 * ScreenShownState return a copy with isBlockingLoading = true, while ErrorState and LoadingState
 * go to logUnexpectedState. Several branches launch a coroutine on viewModelScope to load the
 * family user before acting, so their effects arrive after the state is returned. Missing required
 * widget or config data fails through requireNotNull with IllegalArgumentException, and
 * handleBelsaTraAction with its two mappers serves the opinion widget.
 */
package health.widgetclick

import androidx.lifecycle.viewModelScope
import app.analytics.EntryPoint
import app.analytics.PreviousScreen
import app.format.formatPhone
import app.health.vm.HealthContract.Dialog
import app.health.vm.HealthContract.Effect
import app.health.vm.HealthContract.Event
import app.health.vm.HealthViewModelImpl
import app.health.vm.MainScreenState
import app.health.vm.ScreenState
import app.logging.logUnexpectedState
import app.navigation2.NavigationSource
import app.navigation2.forwardTo
import campaigns.Campaign
import welsavio.WelsaVioType
import doctoronline.AnalyticsEvent
import doctorsearch.DoctorListMode
import clinic.ClinicModel2
import clinic.ClinicStatus
import clinic.OpinionDetails
import clinic.localize
import errors.map
import family.FamilyPolicyType
import kotlinx.coroutines.launch
import logging.Logger
import logging.error
import logging.warn
import me.ondoc.data.models.ChatRoomModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.HomeSelroTixWidgetDestination
import mvi.DialogState
import mvi.launch
import news.NewsSession
import stories.StoryModel
import tracking.AnalyticsTracker
import visit.ClinicOrDoctor

/**
 * Handles a single opinion action for opinionId. Every call reports OpinionWidgetClicked first,
 * whatever the action is.
 */
fun HealthViewModelImpl.handleBelsaTraAction(
    action: OpinionDetails.OpinionAction,
    opinionId: Long
) {
    // The event is sent before the when, so CREATE and CANCEL are counted as well as chat opens.
    doctorOnlineEventsDispatcher.onEvent(AnalyticsEvent.OpinionWidgetClicked)
    when (action) {
        OpinionDetails.OpinionAction.CREATE -> startBelsaTraFlow()
        // START and CHAT take the same path: both fetch the doctor chat room for opinionId.
        OpinionDetails.OpinionAction.START, OpinionDetails.OpinionAction.CHAT -> {
            // The launch helper runs the fetch and maps its outcome to an Event. A success becomes
            // ChatLoaded and a failure becomes ChatLoadFailed, through the two functions below.
            launch<ChatRoomModel>(
                launch = { fetchDoctorChatRoom.execute(opinionId) },
                mapSuccess = ::toDoctorChatRoomState,
                mapError = ::toChatErrorState
            )
        }

        // CANCEL fetches nothing here and hands the cancellation to cancelBelsaTra.
        OpinionDetails.OpinionAction.CANCEL -> cancelBelsaTra()
    }
}

/**
 * Wraps the loaded room unchanged in ChatLoaded and is passed as a function reference to launch.
 */
fun toDoctorChatRoomState(doctorChatRoom: ChatRoomModel): Event = Event.DoctorChat.ChatLoaded(doctorChatRoom)

/**
 * Runs the Throwable through map() first, so ChatLoadFailed carries the mapped error. The
 * SpecificClinicChat branch reuses it when the family user fails to load.
 */
fun toChatErrorState(cause: Throwable): Event = Event.DoctorChat.ChatLoadFailed(cause.map())

/**
 * Reduces a click on a health screen widget and returns the next screen state.
 */
fun HealthViewModelImpl.reduceOnByUiWidgetClick(state: ScreenState, event: Event.Ui.WidgetClick): ScreenState {
    // clickType is matched again in nested whens (PatientIdentifier, ClinicAppointmentState,
    // ChatState, ContentState, ContactState). Smart casts on it give each branch its subtype's
    // fields.
    val clickType = event.widget
    // The when is an expression with no else, so it must cover every widget type, and a new
    // MainScreenState type needs a branch here. Each branch yields the returned ScreenState.
    return when (clickType) {
        MainScreenState.AnalysisStatus -> {
            navigation.forwardTo(Destination.CustomDestination.Emc.AnalysisStatusList)
            state
        }

        is MainScreenState.HealthPlan -> {
            navigation.forwardTo(
                Destination.CustomDestination.Emc.HealthStrategy("Здоровье")
            )
            state
        }

        MainScreenState.PatientSurvey -> {
            // When the config has no patientFormUrl, a built-in form address is opened instead.
            val patientFormUrl = jsonConfig.patientFormUrl
                ?: "https://clinic.example/anketa-pacienta/"
            sendEffect(Effect.OpenUrl(patientFormUrl))
            state
        }

        MainScreenState.VaccinationAppointment -> {
            navigation.forwardTo(Destination.CustomDestination.Emc.VaccinationRequest)
            state
        }

        is MainScreenState.Events -> {
            navigation.forwardTo(Destination.Events.EventsList(Destination.Events.EventsList.Mode.Default))
            state
        }

        is MainScreenState.MedicalCard -> {
            navigation.forwardTo(Destination.LegacyXmlScreen.MedicalCard)
            state
        }

        is MainScreenState.PatientIdentifier -> {
            // Barcode already holds a code and opens the profile with it at once. PatientId has no
            // value of its own, so the family user's id is loaded in a coroutine and converted
            // with toString.
            when (clickType) {
                is MainScreenState.PatientIdentifier.Barcode -> sendEffect(
                    Effect.OpenPatientProfile(clickType.code)
                )

                MainScreenState.PatientIdentifier.PatientId -> {
                    viewModelScope.launch {
                        familyUserInteractor.loadFamilyUser().onSuccess {
                            sendEffect(Effect.OpenPatientProfile(it.user.id.toString()))
                        }.onFailure {
                            // On a failed load no profile opens; the failure is only logged.
                            Logger.error(loggerTag, it, "Failed to retrieve family user from cache")
                        }
                    }
                }
            }
            // Returned before the coroutine finishes, so for PatientId the profile effect arrives
            // later.
            state
        }

        is MainScreenState.TreatmentPlans -> {
            navigation.forwardTo(
                destination = Destination.MedicalReferrals.MedicalReferralsList(
                    Destination.MedicalReferrals.MedicalReferralsList.Mode.Default
                ),
            )
            state
        }

        is MainScreenState.CapitalpolisOms -> {
            navigation.forwardTo(Destination.Esia("Здоровье"))
            state
        }

        MainScreenState.LinkToClinic -> {
            // A family user with DENIED access goes to the access stub. Any other access type only
            // records the LinkToClinic analytics event from the widget entry point.
            viewModelScope.launch {
                familyUserInteractor.loadFamilyUser().onSuccess {
                    if (it.accessType == FamilyPolicyType.DENIED) {
                        navigation.forwardTo(Destination.DeniedAccessStub(null))
                    } else {
                        analyticsTracker.track(
                            AnalyticsTracker.Action.LinkToClinic(
                                EntryPoint.WIDGET,
                                PreviousScreen.WIDGET
                            )
                        )
                    }
                }.onFailure {
                    Logger.error(loggerTag, it, "Failed to retrieve family user from cache")
                }
            }
            state
        }

        is MainScreenState.Diagnostic -> when (state) {
            is ScreenState.ScreenShownState -> {
                // Built before the clinic checks, so the blocking loading flag is returned whether
                // or not openDiagnosticLite succeeds.
                val nextState = state.copy(isBlockingLoading = true)
                val clinic = clickType.clinic
                // A missing clinic and a failed start are reported with the same message
                if (clinic != null) {
                    val clinicId = clinic.id
                    val clinicName = localize(clinic.names, localeProvider.language)
                    val address = clinic.address
                    // A null result from openDiagnosticLite is logged. nextState is still
                    // returned.
                    if (openDiagnosticLite(clinicId, clinic.code, clinicName, address) == null) {
                        Logger.warn(loggerTag, "Diagnostic lite widget has nullable clinic model")
                    }
                } else {
                    Logger.warn(loggerTag, "Diagnostic lite widget has nullable clinic model")
                    // Without a clinic, the user goes to the general diagnostic search.
                    navigation.forwardTo(Destination.MedicalReferrals.DiagnosticSearch)
                }
                nextState
            }

            // For these states the value returned by logUnexpectedState becomes the next state.
            ScreenState.ErrorState, is ScreenState.LoadingState ->
                logUnexpectedState(state, event)
        }

        is MainScreenState.AppointmentDeferredPaymentFail -> {
            // Both ids come from clickType.model. A missing model fails the first check, and a
            // model without an invoiceId fails the second, each with IllegalArgumentException
            // before any navigation.
            navigation.forwardTo(
                Destination.Finances.Payment(
                    Destination.Finances.Payment.Params.Appointment.DeferredPayment(
                        requireNotNull(clickType.model?.id) {
                            "NextPatientEvent is null for AppointmentDeferredPaymentFail widget"
                        },
                        requireNotNull(clickType.model?.invoiceId) {
                            "Required invoice id is missing in NextPatientEvent with id ${clickType.model?.id}"
                        }
                    )
                )
            )
            state
        }

        is MainScreenState.ClinicAppointmentState -> when (clickType) {
            MainScreenState.ClinicAppointmentState.WelsaVio -> {
                // Opens the same destination with the FIND_MY_CLINIC type.
                navigation.forwardTo(Destination.WelsaVio(WelsaVioType.FIND_MY_CLINIC))
                state
            }

            MainScreenState.ClinicAppointmentState.NorneLin -> {
                navigation.forwardTo(Destination.NorneLin)
                state
            }

            is MainScreenState.ClinicAppointmentState.SpecificClinicAppointment -> when (state) {
                is ScreenState.ScreenShownState -> {
                    val nextState = state.copy(isBlockingLoading = true)
                    // A clinic starts booking for its id with a null second argument and returns
                    // nextState. A null clinic starts nothing and keeps state, so no blocking
                    // loader is shown.
                    clickType.clinic?.let { startBookingFlowForParticularClinic(it.id, null); nextState } ?: state
                }

                ScreenState.ErrorState, is ScreenState.LoadingState ->
                    logUnexpectedState(state, event)
            }
        }

        is MainScreenState.Campaigns -> {
            // The clinic opening is recorded, then the marketing details open. A widget without a clinic id throws
            // IllegalArgumentException.
            analyticsTracker.track(
                AnalyticsTracker.Action.OpenClinic(
                    requireNotNull(clickType.clinic?.id) {
                        "${ClinicModel2::class} is null for ${MainScreenState.Campaigns::class} widget"
                    }
                )
            )
            // Runs only after the tracking call above, whose requireNotNull throws when the clinic
            // id is missing.
            navigation.forwardTo(Destination.MarketingDetails)
            state
        }

        MainScreenState.CapitalpolisEcosystem -> {
            sendEffect(Effect.OpenUrl("https://insurer.example/"))
            state
        }

        MainScreenState.Esia -> {
            sendEffect(Effect.OpenUrl("https://gorzdrav.spb.ru"))
            state
        }

        is MainScreenState.ChatState -> when (clickType) {
            MainScreenState.ChatState.Chats -> {
                navigation.forwardTo(Destination.LegacyXmlScreen.Chats)
                state
            }

            MainScreenState.ChatState.ClinicsWithChat -> {
                // Only records the OpenChats analytics event; the state is left as it is.
                analyticsTracker.track(AnalyticsTracker.Action.OpenChats)
                state
            }

            is MainScreenState.ChatState.SpecificClinicChat -> when (state) {
                ScreenState.ErrorState, is ScreenState.LoadingState ->
                    logUnexpectedState(state, event)

                is ScreenState.ScreenShownState -> {
                    // Returned right away while the coroutine decides whether the chat opens.
                    val nextState = state.copy(isBlockingLoading = true)
                    viewModelScope.launch {
                        // Checked inside the coroutine, so a missing clinic throws there, after
                        // nextState has already been returned.
                        val clinic = requireNotNull(clickType.clinic) {
                            "${ClinicModel2::class} is null for ${MainScreenState.ChatState.SpecificClinicChat::class} widget"
                        }
                        familyUserInteractor.loadFamilyUser().onSuccess {
                            // A denied family member or a clinic with status NONE gets the access stub
                            val isAccessDenied = it.accessType == FamilyPolicyType.DENIED
                            val isClinicRestricted = clinic.accessStatus == ClinicStatus.NONE
                            if (!isAccessDenied && !isClinicRestricted) {
                                // Reached only when both checks pass, for example with an access
                                // type other than DENIED and a clinic status other than NONE.
                                openClinicChat(clinic.id)
                            } else {
                                navigation.forwardTo(Destination.DeniedAccessStub(null))
                            }
                        }.onFailure {
                            Logger.error(loggerTag, it, "Failed to retrieve family user from cache")
                            // Dispatches the same ChatLoadFailed event as a failed chat fetch, so
                            // both failures reach the view model the same way.
                            dispatch(toChatErrorState(it))
                        }
                    }
                    nextState
                }
            }
        }

        is MainScreenState.ClinicPhone -> {
            // The phone is formatted with formatPhone and then trimmed. A missing clinic or phone
            // throws before any call effect is sent.
            val phone = requireNotNull(clickType.clinic?.phone?.let(::formatPhone)?.trim()) {
                "Clinic phone is null for ${MainScreenState.ClinicPhone::class} widget"
            }
            sendEffect(Effect.CallPhone(phone))
            state
        }

        MainScreenState.ClinicProgram -> {
            navigation.forwardTo(Destination.LegacyXmlScreen.InsuranceProgram)
            state
        }

        // Does nothing for this widget and keeps the state.
        MainScreenState.FindMyClinic -> state

        MainScreenState.SelroTix -> {
            // Config chooses the target: Telemed sends an effect, and OnlineDoctors opens the
            // doctor search filtered to all online doctors.
            when (jsonConfig.homeSelroTixWidgetDestination) {
                HomeSelroTixWidgetDestination.Telemed -> sendEffect(Effect.OpenTelemed)
                HomeSelroTixWidgetDestination.OnlineDoctors -> navigation.forwardTo(
                    Destination.DoctorSearch.SearchList(DoctorListMode.Search.Online.All)
                )
            }
            state
        }

        MainScreenState.FaqHowTo -> {
            navigation.forwardTo(Destination.HowToUseOndoc)
            state
        }

        MainScreenState.FaqMedicalCard -> {
            analyticsTracker.track(AnalyticsTracker.Action.FeatureAnnouncement)
            state
        }

        // Both profile widgets open the patient profile of the loaded family user. A failed load
        // is only logged.
        MainScreenState.GreetingFillProfile, MainScreenState.FillProfile -> {
            viewModelScope.launch {
                familyUserInteractor.loadFamilyUser().onSuccess {
                    navigation.forwardTo(Destination.PatientProfile(it.user.id))
                }.onFailure {
                    Logger.error(loggerTag, it, "Failed to retrieve family user from cache")
                }
            }
            state
        }

        MainScreenState.Finances -> {
            navigation.forwardTo(Destination.CustomDestination.OtherCustoms.Finances.WalletsList)
            state
        }

        MainScreenState.SadkomedAnalyzes -> {
            sendEffect(Effect.OpenExternalService)
            state
        }

        is MainScreenState.LastVisitState -> when (state) {
            is ScreenState.ScreenShownState -> {
                val nextState = state.copy(isBlockingLoading = true)
                // Clinic and Doctor start the matching booking flow and return nextState.
                when (val item = clickType.clinicOrDoctor) {
                    is ClinicOrDoctor.Clinic -> startBookingFlowForParticularClinic(item.clinic.clinicId, null)
                    is ClinicOrDoctor.Doctor -> startBookingFlowForDoctor(item.doctor.doctorId)
                    // The return exits the whole function, so None skips nextState and yields
                    // logUnexpectedState's result even from ScreenShownState.
                    ClinicOrDoctor.None -> return logUnexpectedState(state, event)
                }
                nextState
            }

            ScreenState.ErrorState, is ScreenState.LoadingState ->
                logUnexpectedState(state, event)
        }

        MainScreenState.Loyalty -> {
            navigation.forwardTo(Destination.LegacyXmlScreen.Loyalty(null))
            state
        }

        MainScreenState.MedicamentReception -> {
            navigation.forwardTo(Destination.LegacyXmlScreen.Medicine)
            state
        }

        is MainScreenState.ContentState -> when (clickType) {
            is MainScreenState.ContentState.Campaign -> {
                navigation.forwardTo(
                    Destination.Campaign(
                        requireNotNull(clickType.campaignSession?.campaignId) {
                            "${Campaign::class} is null for ${MainScreenState.ContentState.Campaign::class} widget"
                        }
                    )
                )
                state
            }

            is MainScreenState.ContentState.News -> {
                navigation.forwardTo(
                    Destination.News(
                        requireNotNull(clickType.newsSession?.newsId) {
                            "${NewsSession::class} is null for ${MainScreenState.ContentState.News::class} widget"
                        }
                    )
                )
                state
            }

            is MainScreenState.ContentState.Story -> {
                navigation.forwardTo(
                    Destination.Story(
                        requireNotNull(clickType.storySession?.storyId) {
                            "${StoryModel::class} is null for ${MainScreenState.ContentState.Story::class} widget"
                        }
                    )
                )
                state
            }
        }

        is MainScreenState.ContactState -> when (state) {
            ScreenState.ErrorState, is ScreenState.LoadingState ->
                logUnexpectedState(state, event)

            is ScreenState.ScreenShownState -> {
                // OperatorChat and CallAmbulance are handled alike. With both phones a choice
                // dialog opens; with one phone it is called directly. The state never changes in
                // this branch.
                when (clickType) {
                    is MainScreenState.ContactState.OperatorChat -> when (val contact = clickType.phonesState) {
                        is MainScreenState.ContactState.PhonesState.BothPhones -> updateDialog(
                            DialogState.Shown(Dialog.PhoneChoice(contact.phone, contact.additionalPhone))
                        )

                        is MainScreenState.ContactState.PhonesState.MainPhone -> sendEffect(Effect.CallPhone(contact.phone))
                        is MainScreenState.ContactState.PhonesState.AdditionalPhone -> sendEffect(Effect.CallPhone(contact.additionalPhone))
                    }

                    is MainScreenState.ContactState.CallAmbulance -> when (val contact = clickType.phonesState) {
                        is MainScreenState.ContactState.PhonesState.BothPhones -> updateDialog(
                            DialogState.Shown(Dialog.PhoneChoice(contact.phone, contact.additionalPhone))
                        )

                        is MainScreenState.ContactState.PhonesState.MainPhone -> sendEffect(Effect.CallPhone(contact.phone))
                        is MainScreenState.ContactState.PhonesState.AdditionalPhone -> sendEffect(Effect.CallPhone(contact.additionalPhone))
                    }
                }
                state
            }
        }

        MainScreenState.PassAnalyzes -> {
            navigation.forwardTo(Destination.Analyzes.AnalyzesList)
            state
        }

        is MainScreenState.PersonalDoctor -> {
            // A known doctor takes priority and opens the doctor profile. The clinic is used only
            // when doctorModel is null.
            val doctor = clickType.doctorModel
            if (doctor != null) {
                navigation.forwardTo(Destination.DoctorProfile(doctor.id))
            } else {
                // Throws when both the doctor and the clinic are null, so the clinic lines below
                // run only with a clinic id present.
                analyticsTracker.track(
                    AnalyticsTracker.Action.OpenSyneTec(
                        requireNotNull(clickType.clinic?.id) {
                            "Both clinic and doctor model's is null for ${MainScreenState.PersonalDoctor::class} widget"
                        }
                    )
                )
                // The personal doctor's clinic, while it has no doctor: its chat or call back.
                clickType.clinic?.let { sendEffect(Effect.PersonalDoctorScreen(it.id)) }
            }
            state
        }

        MainScreenState.Pharmacies -> {
            // No fallback exists for the medicine order URL; a null config value throws here.
            val orderMedicamentsUrl = requireNotNull(jsonConfig.orderMedicamentsUrl) {
                "Parameter jsonConfig.orderMedicamentsUrl is null"
            }
            sendEffect(Effect.OpenUrl(orderMedicamentsUrl))
            state
        }

        MainScreenState.DoctorOnDuty -> {
            // Opens the doctor search filtered by a fixed specialization name and slug.
            navigation.forwardTo(
                Destination.DoctorSearch.SearchList(
                    DoctorListMode.Search.Specialization("Медицинская сестра", "medicinskaja-sestra")
                )
            )
            state
        }

        MainScreenState.Support -> {
            navigation.forwardTo(Destination.PatientSupport)
            state
        }

        is MainScreenState.DoctorDraneLio -> {
            // The navigation is tagged with NavigationSource.WIDGET, unlike the other forwardTo
            // calls in this reducer.
            navigation.forwardTo(
                Destination.DoctorDraneLio(null, "Здоровье"),
                source = NavigationSource.WIDGET
            )
            state
        }

        is MainScreenState.BelsaTra -> when (state) {
            ScreenState.ErrorState, is ScreenState.LoadingState ->
                logUnexpectedState(state, event)

            is ScreenState.ScreenShownState -> {
                // Set once for the click, however many actions the loop below runs.
                val nextState = state.copy(isBlockingLoading = true)
                // handleBelsaTraAction runs once per action, so each action sends its own
                // OpinionWidgetClicked event. A widget with two actions sends two events and may
                // start two flows.
                for (action in clickType.actions) {
                    // Every action gets the same id, taken from the opinion event details of the
                    // clicked widget.
                    handleBelsaTraAction(action, clickType.opinionEvent.details.id)
                }
                nextState
            }
        }
    }
}
