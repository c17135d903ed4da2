package destinations

import program.details.ui.asFragmentArgs
import analyzes.ui.asFragmentArgs
import analyzes.checkoutsuccess.asFragmentArgs
import app.list.adapter.asFragmentArgs
import app.documents.activationScreen
import app.navigation.compose.ComposeDestinationMatch
import app.navigation.compose.ScreenQualifier
import app.navigation.destinations.AppRootScreen
import app.navigation.destinations.ArchivedHealthScreen
import app.navigation.destinations.DeniedAccessStubScreen
import app.navigation.destinations.MedicationArchiveScreen
import app.navigation.destinations.SelectActiveTreatmentPlansListContent
import app.navigation.destinations.SelectActiveMedicinePrescriptionsComposable
import app.navigation.destinations.DoctorReviewScreen
import app.navigation.destinations.DoctorReviewsContent
import app.navigation.destinations.EventsListComposable
import app.navigation.destinations.ForceUpdateContent
import app.navigation.destinations.HealthScreen
import app.navigation.destinations.HowToUseOndocContent
import app.navigation.destinations.MonitoringScreen
import app.navigation.destinations.NewsContent
import app.navigation.destinations.PdfViewerScreen
import app.navigation.destinations.SignSuccessContent
import app.navigation.destinations.SoftUpdateComposable
import app.navigation.destinations.StoryComposable
import app.navigation.destinations.AddFamilyProfileContent
import app.navigation.destinations.ClinicReviewDefaultScreen
import app.navigation.destinations.ClinicReviewFromArchiveFeedScreen
import app.navigation.destinations.CommentAddEditComposable
import app.navigation.destinations.CommentsListComposable
import app.navigation.destinations.CompletedTreatmentPlansListContent
import app.navigation.destinations.DoctorDraneLioScreen
import app.navigation.destinations.EsiaScreen
import app.navigation.destinations.FamilySettingsScreen
import app.navigation.destinations.MedicineAddEditComposable
import app.navigation.destinations.PrivacyContent
import app.healthplan.HealthPlan
import approot.SideMenuScreen
import app.doctor.appointment.DoctorAppointmentDestinationsProvider
import healthplan.welcomeletter.WelcomeLetter
import me.ondoc.patient.core.navigation.Destination
import app.navigation.destinations.PatientProfileScreen
import app.notifications.NotificationsSettingsFragment
import app.settings2.SettingsFragment
import garneZo.GarneZoRecordsFragment
import app.navigation.destinations.DiagnosesSearchComposable
import app.navigation.destinations.DiagnosticSearchComposable
import navigation.interop.FragmentInteropScreen
import screens.FragmentScreen
import security.asFragmentArgs
import me.ondoc.patient.ui.screens.pincode.asFragmentArgs
import org.koin.compose.koinInject
import settings.timezone.asFragmentArgs
import ui.notifications.senders.asFragmentArgs
import me.ondoc.patient.ui.screens.chats.ChatsScreen
import doctor.opinion.acceptterms.AcceptTermsScreen
import drabebex.requestsuccess.RequestSuccessRoute
import app.medrecord.noteedit.garneZoAddEdit
import app.garnezo.analysis.AnalysisDetailsFragment
import bradelor.toScreen
import medication.ui.MedicinePrescriptionListFragment
import finances.WalletsListScreen
import replenish.ui.ReplenishDepositScreen
import finance.replenish.DepositPaymentScreen

/**
 * The screen each destination opens, by its entry in app/navigation/destinations; a part adds
 * its destinations' entries here as it comes in.
 */
internal val appDestinationMatches: List<ComposeDestinationMatch<out Destination>> = listOf(
    ComposeDestinationMatch(ScreenQualifier(Destination.AppRoot::class)) { destination, sheetState ->
        AppRootScreen(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.DeniedAccessStub::class), DeniedAccessStubScreen),
    ComposeDestinationMatch(ScreenQualifier(Destination.AppUpdate.SoftUpdate::class)) { destination, sheetState ->
        SoftUpdateComposable(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.AppUpdate.ForceUpdate::class)) { destination, sheetState ->
        ForceUpdateContent(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.HowToUseOndoc::class)) { destination, sheetState ->
        HowToUseOndocContent(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.LegacyXmlScreen.SideMenu::class)) { _, _ ->
        SideMenuScreen()
    },
    // The health screen, its archive, news and stories.
    ComposeDestinationMatch(ScreenQualifier(Destination.Health::class), HealthScreen),
    ComposeDestinationMatch(ScreenQualifier(Destination.ArchivedHealth::class), ArchivedHealthScreen),
    ComposeDestinationMatch(ScreenQualifier(Destination.News::class)) { destination, sheetState ->
        NewsContent(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Story::class)) { destination, sheetState ->
        StoryComposable(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.CustomDestination.Emc.HealthStrategy::class)) { destination, _ ->
        HealthPlan(destination)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.CustomDestination.Emc.HealthPlanWelcomeLetter::class)) { destination, _ ->
        WelcomeLetter(destination)
    },
    // The events list, actual and archived.
    ComposeDestinationMatch(ScreenQualifier(Destination.Events.EventsList::class)) { destination, sheetState ->
        EventsListComposable(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Events.EventDetails.View::class)) { destination, _ ->
        event.details.EventDetailsScreen(destination)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Events.EventDetails.Edit::class)) { destination, _ ->
        events.edit.EventEditScreen(destination)
    },
    // Documents, the screen after a document is signed.
    ComposeDestinationMatch(ScreenQualifier(Destination.Documents.SignSuccess::class)) { destination, sheetState ->
        SignSuccessContent(destination, sheetState)
    },
    // A document's signing code.
    ComposeDestinationMatch(ScreenQualifier(Destination.Documents.Confirmation::class)) { destination, _ ->
        app.confirmation.ConfirmationScreen(destination)
    },
    // The state-services (ESIA) check of the destination's mode.
    ComposeDestinationMatch(ScreenQualifier(Destination.Documents.EsiaCheck::class)) { destination, sheetState ->
        app.navigation.destinations.EsiaCheckContent(destination, sheetState)
    },
    // The monitored indicators.
    ComposeDestinationMatch(ScreenQualifier(Destination.LegacyXmlScreen.Monitoring::class)) { destination, sheetState ->
        MonitoringScreen(destination, sheetState)
    },
    // The Chats tab.
    ComposeDestinationMatch(ScreenQualifier(Destination.LegacyXmlScreen.Chats::class)) { _, _ ->
        ChatsScreen()
    },
    // The second opinion's terms and its request success.
    ComposeDestinationMatch(ScreenQualifier(Destination.BelsaTra.AcceptTermsDestination::class)) { destination, _ ->
        AcceptTermsScreen(destination)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.BelsaTra.RequestSuccessDestination::class)) { destination, _ ->
        RequestSuccessRoute(destination)
    },
    // The doctors tab, the doctors feed.
    ComposeDestinationMatch(ScreenQualifier(Destination.LegacyXmlScreen.Doctors::class)) { _, _ ->
        FragmentInteropScreen(FragmentScreen(mydoctors.MyDoctorsFragment::class.java.name, null))
    },
    // The second opinion's doctor step, when the service has several doctors.
    ComposeDestinationMatch(ScreenQualifier(Destination.BelsaTra.SelectDoctorDestination::class)) { destination, _ ->
        app.doctor.select.SelectDoctorScreen(destination)
    },
    // The medical card's records.
    ComposeDestinationMatch(ScreenQualifier(Destination.LegacyXmlScreen.MedicalCard::class)) { _, _ ->
        FragmentInteropScreen(FragmentScreen(GarneZoRecordsFragment::class.java.name, null))
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.MedicalReferrals.DiagnosesSearch::class), DiagnosesSearchComposable),
    ComposeDestinationMatch(ScreenQualifier(Destination.MedicalReferrals.DiagnosticSearch::class), DiagnosticSearchComposable),
    // The phone confirmation in a flow, and its code.
    ComposeDestinationMatch(ScreenQualifier(Destination.AppointmentBooking.ConfirmPhoneDestination::class), DoctorAppointmentDestinationsProvider.confirmPhoneLambda),
    ComposeDestinationMatch(ScreenQualifier(Destination.AppointmentBooking.ConfirmPhoneCodeDestination::class), DoctorAppointmentDestinationsProvider.confirmPhoneCodeLambda),
    // The personal data of a booking or second opinion.
    ComposeDestinationMatch(ScreenQualifier(Destination.AppointmentBooking.ConfirmPersonalInfoDestination::class), DoctorAppointmentDestinationsProvider.confirmPersonalInfoLambda),
    // A clinic's booking's appointment type.
    ComposeDestinationMatch(ScreenQualifier(Destination.AppointmentBooking.SelectAppointmentType::class), DoctorAppointmentDestinationsProvider.selectAppointmentTypeLambda),
    // A booking's service, time, summary and success.
    ComposeDestinationMatch(ScreenQualifier(Destination.AppointmentBooking.SelectTimeDestination::class), DoctorAppointmentDestinationsProvider.selectTimeLambda),
    ComposeDestinationMatch(ScreenQualifier(Destination.AppointmentBooking.SelectServiceDestination::class), DoctorAppointmentDestinationsProvider.selectServiceLambda),
    ComposeDestinationMatch(ScreenQualifier(Destination.AppointmentBooking.ConfirmAppointmentDestination::class), DoctorAppointmentDestinationsProvider.confirmAppointmentLambda),
    ComposeDestinationMatch(ScreenQualifier(Destination.AppointmentBooking.AppointmentBookingSuccessDestination::class), DoctorAppointmentDestinationsProvider.appointmentBookingSuccessLambda),
    // The diagnostic booking's steps.
    ComposeDestinationMatch(ScreenQualifier(me.ondoc.patient.core.navigation.DiagnosticLiteSelectCity::class), DoctorAppointmentDestinationsProvider.diagnosticLiteSelectCityLambda),
    ComposeDestinationMatch(ScreenQualifier(me.ondoc.patient.core.navigation.DiagnosticLiteSelectDirection::class), DoctorAppointmentDestinationsProvider.diagnosticLiteSelectDirectionLambda),
    ComposeDestinationMatch(ScreenQualifier(me.ondoc.patient.core.navigation.DiagnosticLiteSelectService::class), DoctorAppointmentDestinationsProvider.diagnosticLiteSelectServiceLambda),
    ComposeDestinationMatch(ScreenQualifier(me.ondoc.patient.core.navigation.DiagnosticLiteSelectTime::class), DoctorAppointmentDestinationsProvider.diagnosticLiteSelectTimeLambda),
    ComposeDestinationMatch(ScreenQualifier(me.ondoc.patient.core.navigation.DiagnosticLiteSuccess::class), DoctorAppointmentDestinationsProvider.diagnosticLiteSuccessLambda),
    // The booking flow's other steps.
    ComposeDestinationMatch(ScreenQualifier(Destination.AppointmentBooking.FillQuestionnaireSurveyDestination::class), DoctorAppointmentDestinationsProvider.fillQuestionnaireSurveyLambda),
    ComposeDestinationMatch(ScreenQualifier(Destination.AppointmentBooking.SelectSpecializationDestination::class), DoctorAppointmentDestinationsProvider.selectSpecializationLambda),
    ComposeDestinationMatch(ScreenQualifier(Destination.AppointmentBooking.AppointmentRequestSuccess::class), DoctorAppointmentDestinationsProvider.appointmentRequestSuccessLambda),
    ComposeDestinationMatch(ScreenQualifier(Destination.AppointmentBooking.IxbeDexDestination::class), DoctorAppointmentDestinationsProvider.ixbeDexLambda),
    ComposeDestinationMatch(ScreenQualifier(Destination.AppointmentBooking.PassEsiaVerificationDestination::class), DoctorAppointmentDestinationsProvider.passEsiaVerificationLambda),
    ComposeDestinationMatch(ScreenQualifier(Destination.AppointmentBooking.AppointmentBlockedDestination::class), DoctorAppointmentDestinationsProvider.appointmentBlockedLambda),
    ComposeDestinationMatch(ScreenQualifier(Destination.AppointmentBooking.AcceptTermsDestination::class), DoctorAppointmentDestinationsProvider.acceptTermsLambda),
    ComposeDestinationMatch(ScreenQualifier(Destination.AppointmentBooking.ViewTermsDestination::class), DoctorAppointmentDestinationsProvider.viewTermsLambda),
    // Settings, the patient's profile, notification settings and senders.
    ComposeDestinationMatch(ScreenQualifier(Destination.LegacyXmlScreen.Settings::class)) { _, _ ->
        FragmentInteropScreen(FragmentScreen(SettingsFragment::class.java.name, null))
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.PatientProfile::class), PatientProfileScreen),
    ComposeDestinationMatch(ScreenQualifier(Destination.FamilySettings::class)) { destination, sheetState ->
        FamilySettingsScreen(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.AddFamilyProfile::class)) { destination, sheetState ->
        AddFamilyProfileContent(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Settings.PatientSecurity::class)) { destination, _ ->
        FragmentInteropScreen(destination.asFragmentArgs())
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Settings.PinCodeSettings::class)) { destination, _ ->
        FragmentInteropScreen(destination.asFragmentArgs(koinInject()))
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Settings.TimeZoneSettings::class)) { destination, _ ->
        FragmentInteropScreen(destination.asFragmentArgs())
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Settings.TimeZoneSearch::class)) { destination, _ ->
        FragmentInteropScreen(destination.asFragmentArgs())
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Settings.PatientNotificationsSettings::class)) { _, _ ->
        FragmentInteropScreen(FragmentScreen(NotificationsSettingsFragment::class.java.name, null))
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Settings.PatientNotificationsSenderList::class)) { destination, _ ->
        FragmentInteropScreen(destination.asFragmentArgs())
    },
    // The state-services account in the settings.
    ComposeDestinationMatch(ScreenQualifier(Destination.Esia::class)) { destination, sheetState ->
        EsiaScreen(destination, sheetState)
    },
    // The document (PDF) viewer.
    ComposeDestinationMatch(ScreenQualifier(Destination.Documents.PdfViewer::class)) { destination, sheetState ->
        PdfViewerScreen(destination, sheetState)
    },
    // The medical card's notes and allergies, added and edited.
    ComposeDestinationMatch(ScreenQualifier(Destination.GarneZoDetails.AddEdit.NoteAddEdit::class)) { destination, _ ->
        FragmentInteropScreen(garneZoAddEdit(destination))
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.GarneZoDetails.AddEdit.AllergyAddEdit::class)) { destination, _ ->
        FragmentInteropScreen(toScreen(destination))
    },
    // The medical card's analyses, added and edited.
    ComposeDestinationMatch(ScreenQualifier(Destination.GarneZoDetails.AddEdit.AnalysisAddEdit::class)) { destination, _ ->
        FragmentInteropScreen(analysis.indicators.createScreen(destination))
    },
    // A treatment plan, added and edited.
    ComposeDestinationMatch(ScreenQualifier(Destination.GarneZoDetails.AddEdit.TreatmentPlanAddEdit::class)) { destination, _ ->
        FragmentInteropScreen(treatmentplan.edit.createScreen(destination))
    },
    // An analysis' results and indicators.
    ComposeDestinationMatch(ScreenQualifier(Destination.GarneZoDetails.View.AnalysisDetails::class)) { destination, _ ->
        FragmentInteropScreen(AnalysisDetailsFragment.createScreen(destination))
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.GarneZoDetails.View.RenteNor::class)) { destination, _ ->
        FragmentInteropScreen(rentenor.screenFor(destination))
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.GarneZoDetails.View.PeldeNia::class)) { destination, _ ->
        FragmentInteropScreen(peldenia.screenFor(destination))
    },
    // A dental checkup's details and its extra details.
    ComposeDestinationMatch(ScreenQualifier(Destination.GarneZoDetails.View.PelneZa::class)) { destination, _ ->
        FragmentInteropScreen(me.ondoc.patient.ui.screens.dent.checkups.details.screenFor(destination))
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.PelneZaExtraDetails::class)) { destination, sheetState ->
        app.navigation.destinations.PelneZaExtraDetailsScreen(destination, sheetState)
    },
    // A note's details.
    ComposeDestinationMatch(ScreenQualifier(Destination.GarneZoDetails.View.NoteDetails::class)) { destination, _ ->
        FragmentInteropScreen(note.details.noteDetailsScreen(destination))
    },
    // A course's medicament instruction and extra information.
    ComposeDestinationMatch(ScreenQualifier(Destination.MedicamentInstruction::class)) { destination, sheetState ->
        app.navigation.destinations.MedicamentInstructionComposable(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.MedicineExtraInformation::class)) { destination, sheetState ->
        app.navigation.destinations.MedicineExtraInformationComposable(destination, sheetState)
    },
    // A treatment plan's details.
    ComposeDestinationMatch(ScreenQualifier(Destination.GarneZoDetails.View.TreatmentPlanDetails::class)) { destination, _ ->
        FragmentInteropScreen(ui.treatmentplan.details.screenFor(destination))
    },
    // A prescription's details.
    ComposeDestinationMatch(ScreenQualifier(Destination.GarneZoDetails.View.MedicineDetails::class)) { destination, _ ->
        FragmentInteropScreen(medicine.details.toFragmentScreen(destination))
    },
    // The medical card's consultations, added and edited.
    ComposeDestinationMatch(ScreenQualifier(Destination.GarneZoDetails.AddEdit.ConsultationAddEdit::class)) { destination, _ ->
        FragmentInteropScreen(app.consultation.edit.toScreen(destination))
    },
    // The medical card's examinations, added and edited.
    ComposeDestinationMatch(ScreenQualifier(Destination.GarneZoDetails.AddEdit.ExaminationAddEdit::class)) { destination, _ ->
        FragmentInteropScreen(app.examination.edit.createScreen(destination))
    },
    // A medicine course, added and edited.
    ComposeDestinationMatch(ScreenQualifier(Destination.MedicineAddEdit::class), MedicineAddEditComposable),
    // The medical card's vaccinations, added and edited.
    ComposeDestinationMatch(ScreenQualifier(Destination.GarneZoDetails.AddEdit.VaccinationAddEdit::class)) { destination, _ ->
        FragmentInteropScreen(vaccination.edit.createScreen(destination))
    },
    // A record's comments, listed, added, edited and removed.
    ComposeDestinationMatch(ScreenQualifier(Destination.CommentsList::class), CommentsListComposable),
    ComposeDestinationMatch(ScreenQualifier(Destination.CommentAddEdit::class), CommentAddEditComposable),
    // A doctor's review, doctors' access to the medical card (settings), the house call.
    ComposeDestinationMatch(ScreenQualifier(Destination.DoctorReview::class)) { destination, sheetState ->
        DoctorReviewScreen(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.DoctorReviews::class)) { destination, sheetState -> DoctorReviewsContent(destination, sheetState) },
    // The doctor search list.
    ComposeDestinationMatch(ScreenQualifier(Destination.DoctorSearch.SearchList::class)) { destination, _ ->
        app.doctor.search.DoctorSearchList(destination)
    },
    // The second opinion's specialization step: the doctor search list in its second opinion mode.
    ComposeDestinationMatch(ScreenQualifier(Destination.BelsaTra.SelectSpecializationDestination::class)) { destination, _ ->
        app.doctor.search.DoctorSearchList(
            Destination.DoctorSearch.SearchList(doctorsearch.DoctorListMode.Search.Clinic.Doctor(destination.stepOutputsRegistry)),
        )
    },
    // A search result's found doctors, a doctor's profile and the clinic on the map.
    ComposeDestinationMatch(ScreenQualifier(Destination.DoctorSearch.ResultDetails::class)) { destination, _ ->
        FragmentInteropScreen(androidx.compose.runtime.remember(destination) { FragmentScreen(doctorsearch.DoctorSearchFragment::class.java.name, androidx.core.os.bundleOf("DESTINATION_KEY" to destination)) })
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.DoctorSearch.Filter::class)) { destination, sheetState ->
        app.navigation.destinations.DoctorSearchFilterScreen(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.DoctorProfile::class)) { destination, sheetState ->
        app.navigation.destinations.DoctorProfileScreen(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.DoctorClinicOnMap::class)) { destination, sheetState ->
        app.navigation.destinations.DoctorClinicOnMapScreen(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Privacy::class)) { destination, sheetState ->
        PrivacyContent(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.DoctorAccessRightsSettings::class)) { destination, sheetState ->
        app.navigation.destinations.DoctorAccessRightsSettingsScreen(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.DoctorDraneLio::class)) { destination, sheetState ->
        DoctorDraneLioScreen(destination, sheetState)
    },
    // A clinic's review, asked for anywhere or from the archive feed.
    ComposeDestinationMatch(ScreenQualifier(Destination.ClinicReview.Default::class)) { destination, sheetState ->
        ClinicReviewDefaultScreen(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.ClinicReview.FromArchiveFeed::class)) { destination, sheetState ->
        ClinicReviewFromArchiveFeedScreen(destination, sheetState)
    },
    // The medicine prescriptions.
    ComposeDestinationMatch(ScreenQualifier(Destination.LegacyXmlScreen.Medicine::class)) { _, _ ->
        FragmentInteropScreen(FragmentScreen(MedicinePrescriptionListFragment::class.java.name, null))
    },
    // The archived medicine prescriptions, the list's "Archive".
    ComposeDestinationMatch(ScreenQualifier(Destination.MedicationArchive::class), MedicationArchiveScreen),
    // The active prescriptions to pick from, from a consultation's edit.
    ComposeDestinationMatch(ScreenQualifier(Destination.SelectActiveMedicinePrescriptionsList::class)) { destination, sheetState ->
        SelectActiveMedicinePrescriptionsComposable(destination, sheetState)
    },
    // The active treatment plans to pick from, from a consultation's or examination's edit.
    ComposeDestinationMatch(ScreenQualifier(Destination.SelectActiveTreatmentPlansList::class)) { destination, sheetState ->
        SelectActiveTreatmentPlansListContent(destination, sheetState)
    },
    // The completed treatment plans (nothing in the code opens them yet).
    ComposeDestinationMatch(ScreenQualifier(Destination.CompletedTreatmentPlansList::class)) { destination, sheetState ->
        CompletedTreatmentPlansListContent(destination, sheetState)
    },
    // The wallet from the menu, the deposit's replenishment and its payment (the payments of
    // other sources wait for the payment flow).
    ComposeDestinationMatch(ScreenQualifier(Destination.CustomDestination.OtherCustoms.Finances.WalletsList::class)) { _, _ ->
        WalletsListScreen()
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Finances.ReplenishDeposit::class)) { destination, _ ->
        ReplenishDepositScreen(destination)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Finances.Payment::class)) { destination, _ ->
        if (destination.fromScreen is Destination.Finances.Payment.Purpose.Deposit) DepositPaymentScreen(destination)
        // An invoice's or a deferred event's payment.
        val invoiceId = (destination.fromScreen as? Destination.Finances.Payment.Params.Appointment.DeferredPayment)?.invoiceId
            ?: (destination.fromScreen as? Destination.Finances.Payment.Source.Invoice.Single)?.invoiceId
        // Its new card's form pays the invoice.
        if (invoiceId != null && destination.mode == Destination.Finances.Payment.PaymentMode.NewCard) navigation.interop.LegacySingleFragmentToolbarInteropScreen(
            androidx.compose.runtime.remember { screens.FragmentScreen(paymentcard.PaymentCardHostFragment::class.java.name, paymentcard.PaymentCardHandlerFragment.createArgs(app.payment.state.PaymentCardHandlerState.PAYING.stateName, currency = null, args = android.os.Bundle().apply { putLong("extra::invoice_id", invoiceId) })) },
        ) else if (invoiceId != null) payment.PaymentScreen(destination)
        // The saved cards, to pick, add, make primary or delete.
        if (destination.fromScreen is Destination.Finances.Payment.Source.Cards) navigation.interop.LegacySingleFragmentToolbarInteropScreen(
            androidx.compose.runtime.remember { screens.FragmentScreen(cardsave.ui.CardSaveFragment::class.java.name, android.os.Bundle()) },
        )
    },
    // The invoices to pay, from the wallet's payments tile or the invoices' deep link.
    ComposeDestinationMatch(ScreenQualifier(Destination.Finances.InvoiceList::class)) { destination, _ ->
        finances.InvoiceListScreen(destination)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Finances.Acts::class)) { destination, _ ->
        finances.StatementsScreen(destination)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Finances.ApplyBonuses::class)) { destination, _ ->
        payment.ApplyBonusesScreen(destination)
    },
    // The clinic profile.
    ComposeDestinationMatch(ScreenQualifier(Destination.SyneTec::class), app.navigation.destinations.SyneTecScreen),
    ComposeDestinationMatch(ScreenQualifier(Destination.Campaign::class), app.navigation.destinations.CampaignScreen),
    ComposeDestinationMatch(ScreenQualifier(Destination.CampaignServiceDetails::class), app.navigation.destinations.CampaignServiceDetailsScreen),
    ComposeDestinationMatch(ScreenQualifier(Destination.MarketingDetails::class), app.navigation.destinations.MarketingDetailsComposable),
    ComposeDestinationMatch(ScreenQualifier(Destination.CallbackLater::class), app.navigation.destinations.CallbackLaterScreen),
    ComposeDestinationMatch(ScreenQualifier(Destination.InviteClinicBonus::class), app.navigation.destinations.InviteClinicBonusScreen),
    ComposeDestinationMatch(ScreenQualifier(Destination.NorneLin::class)) { destination, sheetState ->
        app.navigation.destinations.NorneLinContent(destination, sheetState)
    },
    // The loyalty program from the menu, its promo code.
    ComposeDestinationMatch(ScreenQualifier(Destination.LegacyXmlScreen.Loyalty::class)) { destination, _ ->
        // The program's id (a deep link's, the loyalty widget's) under the key the info screen reads.
        FragmentInteropScreen(FragmentScreen(loyaltyscreens.LoyaltyInfoFragment::class.java.name, destination.programId?.let { androidx.core.os.bundleOf("extra::very_important_data" to it) }))
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.WelsaVio::class), app.navigation.destinations.WelsaVioScreen),
    // The menu's insurance program: the active one's details, else the certificate's connection.
    ComposeDestinationMatch(ScreenQualifier(Destination.LegacyXmlScreen.InsuranceProgram::class)) { _, _ ->
        FragmentInteropScreen(FragmentScreen(app.insurance.activeprogram.InsuranceProgressFragment::class.java.name, null))
    },
    // The medical programs from the menu's "My programs".
    ComposeDestinationMatch(ScreenQualifier(Destination.CustomDestination.Emc.MyPrograms::class)) { _, _ ->
        FragmentInteropScreen(FragmentScreen(program.selection.ProgramListFragment::class.java.name, null))
    },
    // The analyses showcase, an analysis' card, the categories filter, the checkout, its success, the orders.
    ComposeDestinationMatch(ScreenQualifier(Destination.Analyzes.AnalyzesList::class)) { destination, _ ->
        FragmentInteropScreen(destination.asFragmentArgs())
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Analyzes.AnalysisCard::class)) { _, _ ->
        FragmentInteropScreen(FragmentScreen(analyzes.ui.AnalysisCardFragment::class.java.name, null))
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Analyzes.CategoriesFilter::class)) { _, _ ->
        FragmentInteropScreen(FragmentScreen(analyzes.categories.filter.AnalyzesCategoriesFilterFragment::class.java.name, null))
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Analyzes.CollectPersonalData::class)) { destination, _ ->
        FragmentInteropScreen(destination.asFragmentArgs())
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Analyzes.CheckoutOrderSuccess::class)) { destination, _ ->
        FragmentInteropScreen(destination.asFragmentArgs())
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Analyzes.OrdersList::class)) { destination, _ ->
        FragmentInteropScreen(destination.asFragmentArgs())
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Analyzes.AnalyzesOrderDetails::class)) { destination, _ ->
        FragmentInteropScreen(destination.asFragmentArgs())
    },
    // A survey session, its questions, a medical survey from the health screen.
    ComposeDestinationMatch(ScreenQualifier(Destination.Survey::class)) { destination, sheetState ->
        app.navigation.destinations.SurveyScreen(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.SurveyQuestions::class), app.navigation.destinations.SurveyQuestionsScreen),
    ComposeDestinationMatch(ScreenQualifier(Destination.MedicalSurvey::class)) { destination, sheetState ->
        app.navigation.destinations.MedicalSurveyContent(destination, sheetState)
    },
    // The support's contacts and message form, from the settings' feedback.
    ComposeDestinationMatch(ScreenQualifier(Destination.PatientSupport::class)) { destination, sheetState ->
        app.navigation.destinations.PatientSupportContent(destination, sheetState)
    },
    // The user agreement from the settings, the terms accepted at sign-in.
    ComposeDestinationMatch(ScreenQualifier(Destination.Settings.UserAgreement::class)) { _, _ ->
        FragmentInteropScreen(FragmentScreen(app.documents.UserAgreementFragment::class.java.name, null))
    },
    // The medical referrals, a referral's view and its editor.
    ComposeDestinationMatch(ScreenQualifier(Destination.MedicalReferrals.MedicalReferralsList::class), app.navigation.destinations.MedicalReferralsListScreen),
    ComposeDestinationMatch(ScreenQualifier(Destination.MedicalReferrals.MedicalReferralsDetails.View::class), app.navigation.destinations.ReferralViewComposable),
    ComposeDestinationMatch(ScreenQualifier(Destination.MedicalReferrals.MedicalReferralsDetails.Edit::class), app.navigation.destinations.ReferralEditComposable),
    // A chat room's messages.
    ComposeDestinationMatch(ScreenQualifier(Destination.PatientChatMessages::class)) { destination, sheetState ->
        app.navigation.destinations.PatientChatMessagesContent(destination, sheetState)
    },
    // A program's details, from the programs' list.
    ComposeDestinationMatch(ScreenQualifier(Destination.CysaVan.ProgramDetails::class)) { destination, _ ->
        FragmentInteropScreen(destination.asFragmentArgs())
    },
    // A program's limits and options, from the program's details.
    ComposeDestinationMatch(ScreenQualifier(Destination.CysaVan.ProgramLimits::class)) { destination, _ ->
        FragmentInteropScreen(destination.asFragmentArgs())
    },
    // A program's activation, its certificate's processing and doctors' certificate.
    // With no program known (the doctors-online sheet's "activate a certificate"), its code is typed.
    ComposeDestinationMatch(ScreenQualifier(Destination.CysaVan.ActivateProgram::class)) { destination, _ ->
        if (destination.programId == null) app.documents.ActivationByCode() else FragmentInteropScreen(destination.activationScreen())
    },
    // The help desk's tickets and a ticket's details and reply.
    ComposeDestinationMatch(ScreenQualifier(Destination.HelpDesk.IssueList::class)) { destination, sheetState ->
        app.navigation.destinations.IssueListContent(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.HelpDesk.IssueDetails::class), app.navigation.destinations.IssueDetailsScreen),
    // The city and clinics pickers of the doctor search's filters.
    ComposeDestinationMatch(ScreenQualifier(Destination.SelectCity::class), app.navigation.destinations.SelectCityComposable),
    ComposeDestinationMatch(ScreenQualifier(Destination.SelectClinics::class), app.navigation.destinations.SelectClinicsComposable),
    // The second opinion's clinic group choice.
    ComposeDestinationMatch(ScreenQualifier(Destination.BelsaTra.IxbeDexDestination::class)) { destination, _ ->
        ixbedex.IxbeDexScreen(destination)
    },
    // An event's video chat: the join, the permissions it needs, its settings and the call.
    ComposeDestinationMatch(ScreenQualifier(Destination.Conference.Join::class)) { destination, sheetState ->
        app.navigation.destinations.ConferenceJoinScreen(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Conference.PermissionsRequired::class)) { destination, sheetState ->
        app.navigation.destinations.ConferencePermissionsRequiredScreen(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Conference.Settings::class)) { destination, sheetState ->
        app.navigation.destinations.ConferenceSettingsScreen(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.Conference.Call::class)) { destination, sheetState ->
        app.navigation.destinations.ConferenceCallContent(destination, sheetState)
    },
    ComposeDestinationMatch(ScreenQualifier(Destination.ClinicsOverview::class), app.navigation.destinations.ClinicsOverviewScreen),
    // The combined doctor search, opened by the doctors' access rights' add action.
    ComposeDestinationMatch(ScreenQualifier(Destination.Settings.SelectDoctorLegacy::class), app.navigation.destinations.SelectDoctorLegacyScreen),
)
