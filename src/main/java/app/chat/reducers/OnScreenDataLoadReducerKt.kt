/*
 * Turns the result of the home screen's data load into screen state, and drives the stories and
 * error side effects around it. reduceOnScreenDataLoadEvent handles the three OnScreenDataLoad
 * events. For DataLoaded it calls screenShownState, which maps the header and widget lists through
 * toWidgetsWithBadge (a thin wrapper over mapWidgets), turns Story widgets into a stories block
 * through toStories, and builds the feed block. While the screen is still loading, the built state
 * is not returned at once: a coroutine sends it back as a StoriesLoaded event, so it is applied
 * one event later. performStoryAutoStartIfNeeded runs whenever a built state is applied and opens
 * at most one story per call.
 */
package app.chat.reducers

import androidx.lifecycle.viewModelScope
import app.barcode.ClinicBarcodeModel
import app.catalog.CatalogId
import app.catalog.DoctorCatalogEntry
import app.catalog.DoctorSpecialityKind
import app.catalog.card.CatalogCard
import app.family.FamilyMember
import app.feed.items.ClinicOrDoctor
import app.feed.items.FeedEvent
import app.feed.mapper.mapFeedBlockState
import app.health.vm.HealthContract.Event
import app.health.vm.HealthContract.Effect
import app.health.vm.StoryTarget
import app.health.vm.HealthContract.Event.Internal.OnScreenDataLoad
import app.health.vm.HealthViewModelImpl
import app.health.vm.MainScreenState
import app.health.vm.ScreenState
import app.health.vm.StoriesBlockState
import app.health.vm.StoryState
import app.health.vm.TitleState
import app.health.vm.WidgetWithBadge
import app.insurance.InsuranceCertificate
import app.logging.logUnexpectedState
import app.mappers.AddressMapper
import app.models.OpinionStateModel
import app.models.format
import app.personaldoctor.PersonalDoctorModel
import app.stories.StoryPlacement
import app.ui.NameFormatter
import app.widgets.HomeWidget
import app.widgets.HomeWidget.Type.*
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.ondoc.data.models.createAbbreviatedFio
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.HomeAppointmentDoctorWidgetDestination
import me.ondoc.platform.config.HomeClinicChatWidgetDestination
import me.ondoc.platform.config.JsonConfig

/**
 * Returns the next screen state for a data-load event. Along the way it writes the paged feed
 * lists onto the view model, launches coroutines and emits effects, so calling it has side
 * effects. The result depends on both the event and the current state, because a DataLoaded event
 * is handled differently during loading and after the screen is shown.
 */
internal fun HealthViewModelImpl.reduceOnScreenDataLoadEvent(state: ScreenState, event: OnScreenDataLoad): ScreenState =
    when (event) {
        is OnScreenDataLoad.DataLoaded -> {
            // The raw paged lists are stored on the view model before any mapping, so they are
            // kept even when the current state turns out to be ErrorState.
            feedPagedList = event.feedPage
            archiveFeedPagedList = event.archive

            // Built up front for every current state; the ErrorState branch discards it.
            val screenState = screenShownState(event)

            when (state) {
                is ScreenState.LoadingState -> {
                    val storiesBlockState = screenState.storiesBlockState
                    // toStories returns null rather than an empty block, so this flag is false
                    // whenever no story survived mapping.
                    val isStoriesShown = storiesBlockState != null
                    // Only FeedEvent items count. A feed that holds other item kinds but no
                    // FeedEvent still counts as empty.
                    val isFeedEmpty = !screenState
                        .feedBlockState
                        .items
                        .filterIsInstance<FeedEvent>()
                        .any()
                    // The 400 ms pause is skipped in one case only: stories present and feed
                    // empty. With stories shown and two feed events, withDelay = !true || !false =
                    // true, so the shown state arrives after the delay. With stories shown and no
                    // events, it is false || false = false, and the state is sent at once.
                    val withDelay = !isStoriesShown || !isFeedEmpty

                    // The built state is not returned here. It is delivered through the
                    // StoriesLoaded event handled below, and that event is what replaces the
                    // loading state. Until then the screen stays in LoadingState with the two
                    // flags.
                    viewModelScope.launch {
                        if (withDelay) {
                            delay(400)
                        }
                        // A missing stories block is sent as an empty list, so the StoriesLoaded
                        // branch never receives null and its auto-start check simply finds
                        // nothing.
                        send(OnScreenDataLoad.StoriesLoaded(screenState, storiesBlockState?.stories ?: emptyList()))
                    }
                    // Replaces the current LoadingState with one that carries the computed flags
                    // while the possibly delayed send is pending.
                    ScreenState.LoadingState(isStoriesShown, isFeedEmpty)
                }

                is ScreenState.ScreenShownState -> {
                    // On a reload after the screen is shown, the new state is applied directly,
                    // with no delay or round trip. The auto-start check runs again, and stories
                    // already marked as auto-started are skipped there.
                    screenState.storiesBlockState?.stories?.let {
                        performStoryAutoStartIfNeeded(it)
                    }
                    screenState
                }

                // This combination goes to logUnexpectedState, and its return value becomes the
                // new state, so no shown state is applied from ErrorState.
                ScreenState.ErrorState -> logUnexpectedState(state, event)
            }
        }

        is OnScreenDataLoad.StoriesLoaded -> {
            // Second step of the loading path: the state prepared in DataLoaded is applied as is,
            // and auto-start is checked against the stories captured at that time.
            val screenState = event.state
            onlineDoctorState
            performStoryAutoStartIfNeeded(event.stories)
            screenState
        }

        is OnScreenDataLoad.Failed -> {
            // A failure moves to ErrorState whatever the current state is. The error itself
            // travels only in the ShowError effect, not in the state.
            val screenState = ScreenState.ErrorState
            emit(Effect.ShowError(event.error))
            screenState
        }
    }

/**
 * Builds the full shown state from one loaded event. All three widget lists come from the same
 * mapping with the same inputs. So any widget that mapWidgets rejects by throwing (a LAST_CLINIC
 * without a clinic, a LAST_DOCTOR without a doctor) fails the whole build, whichever list it sits
 * in.
 */
private fun HealthViewModelImpl.screenShownState(
    event: OnScreenDataLoad.DataLoaded
): ScreenState.ScreenShownState {
    val allWidgets = event.allWidgets
    // The remaining-widgets list is the header's widgets followed by every non-STORY widget from
    // allWidgets, in that order. Stories reach the screen through storiesState instead.
    val widgets = event.mainHeader.widgets
        .plus(allWidgets.filter { it.type != STORY })
    // Actual widgets keep everything except stories whose placement is BeforeActual. A widget with
    // no story has a null placement and is kept.
    val actualWidgets = event.actualWidgets.filterNot { it.story?.details?.placement == StoryPlacement.BeforeActual }
    val widgetsState = actualWidgets.toWidgetsWithBadge(
        jsonConfig,
        event.clinicBarcode,
        config.baseUrl,
        event.opinionState,
        event.personalDoctor,
        event.insuranceCertificates
    )
    val widgetsWithRemainingState = widgets.toWidgetsWithBadge(
        jsonConfig,
        event.clinicBarcode,
        config.baseUrl,
        event.opinionState,
        event.personalDoctor,
        event.insuranceCertificates
    )
    val isDoctorSearchShown = event.mainHeader.isDoctorSearchShown
    // All widgets are mapped, then only Story content is kept and turned into a StoriesBlockState.
    // That block is null when no story has a usable image.
    val storiesState = allWidgets.toWidgetsWithBadge(
        jsonConfig,
        event.clinicBarcode,
        config.baseUrl,
        event.opinionState,
        event.personalDoctor,
        event.insuranceCertificates
    )
        .filter { it.widget is MainScreenState.ContentState.Story }
        .toStories(config.baseUrl)
    // With doctor search shown, the title is the member's name when it is present and not blank,
    // otherwise StoryTarget.Meet, so a name made only of spaces falls back to Meet. Without doctor
    // search the title is always StoryTarget.Doctor.
    val titleState = if (isDoctorSearchShown) {
        event.familyMember.bestName
            ?.takeIf { !it.isBlank() }
            ?.let(TitleState::UserName)
            ?: StoryTarget.Meet
    } else {
        StoryTarget.Doctor
    }
    // Read once at build time, so the state holds a snapshot of the VPN flag that this code does
    // not refresh.
    val isVpnNotificationDisplayed = vpnStateProvider.isNotificationDisplayed.value
    val zoneId = timeZoneProvider.zoneId
    // The feed block combines the current page and the archive page, formatted with the provider's
    // time zone and locale.
    val feedBlockState = mapFeedBlockState(
        event.feedPage.items,
        config.baseUrl,
        zoneId,
        jsonConfig,
        localeProvider.locale,
        event.archive.items,
        dateFormatter,
        false
    )
    // Arguments are positional, so their order must match the ScreenShownState constructor:
    // remaining widgets, actual widgets, stories, feed, three false flags, then the search flag,
    // the VPN flag and the title.
    val shownState = ScreenState.ScreenShownState(
        widgetsWithRemainingState,
        widgetsState,
        storiesState,
        feedBlockState,
        false,
        false,
        false,
        isDoctorSearchShown,
        isVpnNotificationDisplayed,
        titleState
    )
    return shownState
}

/**
 * Null when the member or its profile is null. Blank names pass through here and are filtered out
 * by the caller.
 */
private val FamilyMember?.bestName: String?
    get() = this?.profile?.name

/**
 * Turns Story widgets into entries for the stories block. A widget is dropped if it is not a
 * Story, has no story session, or has an image that format cannot produce; the last case uses a
 * labelled return out of the mapNotNull lambda. If nothing remains, the result is null instead of
 * an empty block, and callers read that as no stories shown.
 */
fun List<WidgetWithBadge>.toStories(baseUrl: String): StoriesBlockState? =
    mapNotNull {
        (it.widget as? MainScreenState.ContentState.Story)
            ?.storySession
            ?.run {
                // The preview flag is inverted, so isPreviewTextVisible = true gives false in this
                // slot.
                StoryState(
                    id,
                    format(details.image, baseUrl) ?: return@mapNotNull null,
                    details.isIndicatedAsNew,
                    details.title,
                    details.isPreviewTextVisible.not(),
                    isAutoStartEnabled,
                )
            }
    }
        .takeIf { it.isNotEmpty() }
        ?.run {
            StoriesBlockState(this)
        }

/**
 * Opens the first story, in list order, that has auto-start enabled and has not been auto-started
 * before. It then records that story in autoStartedStoriesStore so a later call skips it. At most
 * one story opens per call: with stories A and B both eligible, A opens now and B only on a later
 * call, once A is marked. The work runs in a coroutine launched in viewModelScope, so it stops if
 * that scope is cancelled.
 */
fun HealthViewModelImpl.performStoryAutoStartIfNeeded(
    stories: List<StoryState>
) {
    viewModelScope.launch {
        with(
            stories
                .filter { it.isAutoStartEnabled }
                .firstOrNull { !autoStartedStoriesStore.isAutoStarted(it.storyId) }
                ?.storyId
        ) {
            // Navigation comes before marking. If forwardTo throws, the story stays unmarked and
            // remains eligible on the next call.
            if (this != null) {
                navigation.forwardTo(Destination.Story(this))
                autoStartedStoriesStore.markAutoStarted(this)
            }
        }
    }
}

/**
 * Public entry to the widget mapping. It passes every argument straight to mapWidgets, so the
 * output keeps the input order, minus the widgets that are dropped.
 */
fun List<HomeWidget>.toWidgetsWithBadge(
    jsonConfig: JsonConfig,
    clinicBarcodeModel: ClinicBarcodeModel?,
    baseUrl: String,
    opinionStateModel: OpinionStateModel?,
    personalDoctorModel: PersonalDoctorModel?,
    insuranceCertificates: List<InsuranceCertificate>
): ImmutableList<WidgetWithBadge> =
    mapWidgets(
        jsonConfig,
        clinicBarcodeModel,
        baseUrl,
        opinionStateModel,
        personalDoctorModel,
        insuranceCertificates
    )

/**
 * Maps each HomeWidget to a WidgetWithBadge by its type, keeping input order. The when is the
 * value of the lambda, so it must cover every HomeWidget.Type, and a new type will not compile
 * until a branch is added here. A branch that returns null drops the widget: ANALYSIS_ORDERS
 * always, CALL_AMBULANCE and OPERATOR_CHAT without any phone, PERSONAL_DOCTOR when inactive or
 * missing, and OPINION_EVENT without a model. LAST_CLINIC and LAST_DOCTOR throw instead when their
 * data is missing.
 */
private fun List<HomeWidget>.mapWidgets(
    jsonConfig: JsonConfig,
    clinicBarcodeModel: ClinicBarcodeModel?,
    baseUrl: String,
    opinionStateModel: OpinionStateModel?,
    personalDoctorModel: PersonalDoctorModel?,
    insuranceCertificates: List<InsuranceCertificate>
): ImmutableList<WidgetWithBadge> {
    val widgetsWithBadge = mapNotNull {
        when (it.type) {
            APPOINTMENT_DOCTOR -> {
                // The target comes from jsonConfig, not from the widget. Every destination uses
                // the same appointment colour, and only SpecificClinicAppointment carries the
                // widget's clinic.
                when (jsonConfig.homeAppointmentDoctorWidgetDestination) {
                    HomeAppointmentDoctorWidgetDestination.NorneLin -> {
                        WidgetWithBadge(
                            widget = MainScreenState.ClinicAppointmentState.NorneLin,
                            it.isVisible,
                            jsonConfig.homeWidgetColorsAppointmentDoctor
                        )
                    }

                    HomeAppointmentDoctorWidgetDestination.ClinicsSearch -> {
                        WidgetWithBadge(
                            widget = MainScreenState.ClinicAppointmentState.WelsaVio,
                            it.isVisible,
                            jsonConfig.homeWidgetColorsAppointmentDoctor
                        )
                    }

                    HomeAppointmentDoctorWidgetDestination.SpecificClinicAppointment -> {
                        WidgetWithBadge(
                            widget = MainScreenState.ClinicAppointmentState.SpecificClinicAppointment(it.clinic),
                            it.isVisible,
                            jsonConfig.homeWidgetColorsAppointmentDoctor
                        )
                    }
                }
            }

            CLINIC_CHAT -> {
                // Same pattern for chat: the configured destination picks the state, and only
                // SpecificClinicChat carries the clinic.
                when (jsonConfig.homeClinicChatWidgetDestination) {
                    HomeClinicChatWidgetDestination.Chats -> {
                        WidgetWithBadge(
                            widget = MainScreenState.ChatState.Chats,
                            it.isVisible,
                            jsonConfig.homeWidgetColorsClinicChat
                        )
                    }

                    HomeClinicChatWidgetDestination.ClinicsWithChat -> {
                        WidgetWithBadge(
                            widget = MainScreenState.ChatState.ClinicsWithChat,
                            it.isVisible,
                            jsonConfig.homeWidgetColorsClinicChat
                        )
                    }

                    HomeClinicChatWidgetDestination.SpecificClinicChat -> {
                        WidgetWithBadge(
                            widget = MainScreenState.ChatState.SpecificClinicChat(it.clinic),
                            it.isVisible,
                            jsonConfig.homeWidgetColorsClinicChat
                        )
                    }
                }
            }

            MEDICAL_CARD -> {
                WidgetWithBadge(
                    widget = MainScreenState.MedicalCard(true),
                    it.isVisible,
                    jsonConfig.homeWidgetColorsMedicalCard
                )
            }

            CALL_AMBULANCE -> {
                // Only the first insurance certificate is consulted. With no certificates,
                // contacts is null and the widget is dropped below.
                val contacts = insuranceCertificates.firstOrNull()?.contacts
                val mainPhone = contacts?.ambulancePhone
                // Phone selection works as follows: main and additional both present give
                // BothPhones, main only gives MainPhone, additional only gives AdditionalPhone,
                // and neither gives null.
                val phonesState = if (mainPhone != null) {
                    val additionalPhone = contacts?.ambulanceAdditionalPhone
                    if (additionalPhone != null) {
                        MainScreenState.ContactState.PhonesState.BothPhones(mainPhone, additionalPhone)
                    } else {
                        MainScreenState.ContactState.PhonesState.MainPhone(mainPhone)
                    }
                } else {
                    contacts?.ambulanceAdditionalPhone?.let { additionalPhone ->
                        MainScreenState.ContactState.PhonesState.AdditionalPhone(additionalPhone)
                    }
                }

                if (phonesState != null) {
                    // The badge is always hidden here, whatever the widget's isVisible says.
                    WidgetWithBadge(
                        widget = MainScreenState.ContactState.CallAmbulance(phonesState),
                        isBadgeShown = false,
                        badgeColor = jsonConfig.homeWidgetColorsOperatorChat
                    )
                } else {
                    null
                }
            }

            OPERATOR_CHAT -> {
                // Same selection as CALL_AMBULANCE, but using the operator phone fields. For
                // example, operatorPhone null with operatorAdditionalPhone set yields
                // AdditionalPhone.
                val contacts = insuranceCertificates.firstOrNull()?.contacts
                val mainPhone = contacts?.operatorPhone
                val phonesState = if (mainPhone != null) {
                    val additionalPhone = contacts?.operatorAdditionalPhone
                    if (additionalPhone != null) {
                        MainScreenState.ContactState.PhonesState.BothPhones(mainPhone, additionalPhone)
                    } else {
                        MainScreenState.ContactState.PhonesState.MainPhone(mainPhone)
                    }
                } else {
                    contacts?.operatorAdditionalPhone?.let { additionalPhone ->
                        MainScreenState.ContactState.PhonesState.AdditionalPhone(additionalPhone)
                    }
                }

                if (phonesState != null) {
                    // The badge is forced off for this contact widget as well.
                    WidgetWithBadge(
                        widget = MainScreenState.ContactState.OperatorChat(phonesState),
                        isBadgeShown = false,
                        badgeColor = jsonConfig.homeWidgetColorsOperatorChat
                    )
                } else {
                    null
                }
            }

            LINK_TO_CLINIC -> {
                WidgetWithBadge(
                    widget = MainScreenState.LinkToClinic,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsLinkToClinic
                )
            }

            FILL_PROFILE -> {
                WidgetWithBadge(
                    widget = MainScreenState.FillProfile,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsFillProfile
                )
            }

            APPOINTMENT__DEFERRED_PAYMENT_FAILED -> {
                WidgetWithBadge(
                    widget = MainScreenState.AppointmentDeferredPaymentFail(it.appointment),
                    it.isVisible,
                    jsonConfig.homeWidgetColorsAppointmentDeferredPaymentFailed
                )
            }

            CAPITALPOLIS_OMS -> {
                WidgetWithBadge(
                    widget = MainScreenState.CapitalpolisOms,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsCapitalpolisOms
                )
            }

            APPOINTMENT_CABINET -> {
                WidgetWithBadge(
                    widget = MainScreenState.Diagnostic(it.clinic),
                    it.isVisible,
                    jsonConfig.homeWidgetColorsAppointmentCabinet
                )
            }

            DOCTORS_ONLINE -> {
                WidgetWithBadge(
                    widget = MainScreenState.SelroTix,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsSelroTix
                )
            }

            FAQ_MEDICAL_CARD -> {
                WidgetWithBadge(
                    widget = MainScreenState.FaqMedicalCard,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsFaqMedicalCard
                )
            }

            NEWS -> {
                // Content widgets such as this one carry no badge colour, but the badge flag still
                // comes from isVisible.
                WidgetWithBadge(
                    widget = MainScreenState.ContentState.News(
                        title = it.newsSession?.details?.title,
                        imageUrl = if (!(it.newsSession?.details?.name ?: "").isBlank()) {
                            it.newsSession?.details?.name?.let { name -> NameFormatter.format(name) }
                        } else {
                            it.newsSession?.details?.file?.let { file -> format(file, baseUrl) }
                        },
                        newsSession = it.newsSession,
                    ),
                    isBadgeShown = it.isVisible,
                    badgeColor = null,
                )
            }

            DOCTOR_ON_DUTY -> {
                WidgetWithBadge(
                    widget = MainScreenState.DoctorOnDuty,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsDoctorOnDuty
                )
            }

            SUPPORT -> {
                WidgetWithBadge(
                    widget = MainScreenState.Support,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsSupport
                )
            }

            FAQ_HOW_TO -> {
                WidgetWithBadge(
                    widget = MainScreenState.FaqHowTo,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsFaqHowTo
                )
            }

            EVENTS -> {
                WidgetWithBadge(
                    widget = MainScreenState.Events,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsEvents
                )
            }

            HOUSE_CALL -> {
                WidgetWithBadge(
                    widget = MainScreenState.DoctorDraneLio,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsDraneLio
                )
            }

            ESIA -> {
                WidgetWithBadge(
                    widget = MainScreenState.Esia,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsEsia
                )
            }

            CAMPAIGNS -> {
                WidgetWithBadge(
                    widget = MainScreenState.Campaigns(it.clinic),
                    it.isVisible,
                    jsonConfig.homeWidgetColorsCampaigns
                )
            }

            CLINIC_PHONE -> {
                WidgetWithBadge(
                    widget = MainScreenState.ClinicPhone(it.clinic),
                    it.isVisible,
                    jsonConfig.homeWidgetColorsClinicPhone
                )
            }

            PERSONAL_DOCTOR -> {
                // Shown only for an active personal doctor model; a null or inactive model drops
                // the widget. The let parameter shadows the outer model, while it inside the let
                // still refers to the widget.
                personalDoctorModel
                    ?.takeIf { it.isActive }
                    ?.let { personalDoctorModel ->
                        WidgetWithBadge(
                            widget = MainScreenState.PersonalDoctor(
                                doctorModel = personalDoctorModel.doctor,
                                clinic = personalDoctorModel.clinic
                            ),
                            it.isVisible,
                            jsonConfig.homeWidgetColorsPersonalDoctor
                        )
                    }
            }

            FIND_MY_CLINIC -> {
                WidgetWithBadge(
                    widget = MainScreenState.FindMyClinic,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsFindMyClinic
                )
            }

            CAMPAIGN -> {
                // The title and session may be null, and the image goes through format with
                // baseUrl.
                WidgetWithBadge(
                    widget = MainScreenState.ContentState.Campaign(
                        title = it.campaign?.details?.title,
                        imageUrl = format(
                            it.campaign?.details?.image,
                            baseUrl
                        ),
                        campaignSession = it.campaign,
                    ),
                    isBadgeShown = it.isVisible,
                    badgeColor = null,
                )
            }

            GREETING_FILL_PROFILE -> {
                // Unlike the neighbouring plain widgets, this one takes no colour from config.
                WidgetWithBadge(
                    widget = MainScreenState.GreetingFillProfile,
                    isBadgeShown = it.isVisible,
                    badgeColor = null,
                )
            }

            CLINIC_PROGRAM -> {
                WidgetWithBadge(
                    widget = MainScreenState.ClinicProgram,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsClinicProgram
                )
            }

            LAST_CLINIC -> {
                // A missing clinic throws IllegalStateException from error, which aborts the whole
                // mapping rather than dropping this widget.
                val clinic = it.clinic ?: error("For Last Clinic widget clinic is null")
                // A null clinic name becomes an empty title.
                WidgetWithBadge(
                    widget = MainScreenState.LastVisitState.LastClinic(
                        ClinicOrDoctor.Clinic(
                            CatalogCard.Info.Clinic(
                                CatalogId.ClinicId(clinic.id),
                                logoUrl = format(clinic.image, baseUrl),
                                address = clinic.address,
                                name = CatalogCard.Title.Name(clinic.name ?: "", 1),
                            )
                        )
                    ),
                    it.isVisible,
                    jsonConfig.homeWidgetColorsLastClinic
                )
            }

            LAST_DOCTOR -> {
                // Same rule as LAST_CLINIC: a missing doctor throws. Specialisation names are
                // joined with the default ", " separator, so an empty list gives an empty string,
                // and the kind is always Unspecified.
                val doctor = it.doctor ?: error("For Last Doctor widget doctor is null")
                WidgetWithBadge(
                    widget = MainScreenState.LastVisitState.LastDoctor(
                        clinicOrDoctor = ClinicOrDoctor.Doctor(
                            DoctorCatalogEntry.Info.DoctorInfo(
                                id = doctor.id,
                                photo = AddressMapper.toAddress(
                                    doctor.photo,
                                    baseUrl,
                                    doctor.address,
                                ),
                                shortName = createAbbreviatedFio(
                                    doctor.lastName,
                                    doctor.firstName,
                                    doctor.middleName,
                                ),
                                specialization = doctor.specializations
                                    .joinToString { specializations -> specializations.name },
                                kind = DoctorSpecialityKind.Unspecified,
                            ),
                        )
                    ),
                    it.isVisible,
                    jsonConfig.homeWidgetColorsLastDoctor
                )
            }

            PATIENT_FORM_LINK -> {
                WidgetWithBadge(
                    widget = MainScreenState.PatientSurvey,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsPatientFormLink
                )
            }

            ANALYSIS_STATUS -> {
                WidgetWithBadge(
                    widget = MainScreenState.AnalysisStatus,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsAnalysisStatus
                )
            }

            MEDICAMENT_RECEPTIONS -> {
                WidgetWithBadge(
                    widget = MainScreenState.MedicamentReception,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsMedicamentReceptions
                )
            }

            LOYALTY -> {
                WidgetWithBadge(
                    widget = MainScreenState.Loyalty,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsLoyalty
                )
            }

            FINANCES -> {
                WidgetWithBadge(
                    widget = MainScreenState.Finances,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsFinances
                )
            }

            QR_CODE -> {
                WidgetWithBadge(
                    widget = when {
                        // With a clinic barcode the widget shows its code; otherwise it falls back
                        // to the patient identifier state.
                        clinicBarcodeModel != null -> MainScreenState.PatientIdentifier.Barcode(clinicBarcodeModel.code)
                        else -> MainScreenState.PatientIdentifier.PatientId
                    },
                    it.isVisible,
                    jsonConfig.homeWidgetColorsQrCode
                )
            }

            TREATMENT_PLAN -> {
                WidgetWithBadge(
                    widget = MainScreenState.TreatmentPlans(true),
                    it.isVisible,
                    jsonConfig.homeWidgetColorsTreatmentPlan
                )
            }

            SADKOMED_ANALYZES -> {
                WidgetWithBadge(
                    widget = MainScreenState.SadkomedAnalyzes,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsSadkomedAnalyzes
                )
            }

            CAPITALPOLIS_ECOSYSTEM -> {
                WidgetWithBadge(
                    widget = MainScreenState.CapitalpolisEcosystem,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsCapitalpolisEcosystem
                )
            }

            PHARMACIES -> {
                WidgetWithBadge(
                    widget = MainScreenState.Pharmacies,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsPharmacies
                )
            }

            PASS_ANALYZES -> {
                WidgetWithBadge(
                    widget = MainScreenState.PassAnalyzes,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsPassAnalyzes
                )
            }

            STORY -> {
                // Story widgets are mapped like other content. screenShownState later picks them
                // out by this Story state and builds the stories block from storySession.
                WidgetWithBadge(
                    widget = MainScreenState.ContentState.Story(
                        title = it.story?.details?.title,
                        imageUrl = format(
                            it.story?.details?.image,
                            baseUrl
                        ),
                        storySession = it.story,
                    ),
                    isBadgeShown = it.isVisible,
                    badgeColor = null,
                )
            }

            VACCINATION -> {
                WidgetWithBadge(
                    widget = MainScreenState.VaccinationAppointment,
                    it.isVisible,
                    jsonConfig.homeWidgetColorsVaccination
                )
            }

            OPINION_EVENT -> {
                // Without an opinion model the widget is dropped. Otherwise the state copies
                // actions, event and status from the model.
                opinionStateModel?.let { opinionStateModel ->
                    WidgetWithBadge(
                        widget = MainScreenState.BelsaTra(
                            actions = opinionStateModel.actions,
                            opinionEvent = opinionStateModel.event,
                            status = opinionStateModel.status,
                        ),
                        it.isVisible,
                        jsonConfig.homeWidgetColorsOpinionEvent
                    )
                }
            }

            // This type never produces a widget.
            ANALYSIS_ORDERS -> null
        }
    }
    // Copied into an ImmutableList, the type the screen state expects for its widget lists.
    return widgetsWithBadge.toImmutableList()
}
