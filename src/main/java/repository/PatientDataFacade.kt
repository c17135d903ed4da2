/*
 * Gathers the patient app's data operations behind one object. The constructor receives a few
 * ready-made collaborators, and property initializers build the remaining delegates from them
 * while the facade is being constructed. A call enters through an interface method, goes to
 * exactly one injected or built delegate, and that delegate's Flowable comes back to the caller as
 * is. No method here subscribes, so subscribing and disposing belong to the caller. The one
 * endpoints instance is shared by every delegate built here, and the injected countersInteractor
 * is shared by the chat message delegate and the counter methods.
 */
package repository

import android.content.ContentResolver
import android.net.Uri
import app.analytics.PreviousScreen
import app.family.PatientSecurityInteractor
import app.family.PatientVerificationRepository
import verification.PatientVerification
import events.ClinicReviewedEventsDispatcher
import storage.KeyValueStorage
import logging.Loggable
import domain.AuthRepository
import domain.CountersInteractor
import domain.FeedbackEndpoint
import domain.PatientProfileMapper
import asyncstorage.ChestAsync
import io.reactivex.Flowable
import java.io.File
import editing.EditFlowResult
import flow.Flow
import profile.PatientProfile
import me.ondoc.data.models.AnalysisSchemeTypeModel
import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.CourseRequestModel
import me.ondoc.data.models.SelroTixProgramOptionWithLimitModel
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.MedicamentSuggestionModel
import me.ondoc.data.models.MedicineRequestModel
import me.ondoc.data.models.MkbModel
import me.ondoc.data.models.PatientModel
import me.ondoc.data.models.ProgramModel
import me.ondoc.data.models.RxEmpty
import me.ondoc.data.models.SurveyQuestionModel
import me.ondoc.data.models.TermsResponse
import me.ondoc.data.models.ToothModel
import me.ondoc.data.models.filters.ClinicsFilterModel
import me.ondoc.data.models.filters.ClinicsFilterNewModel
import me.ondoc.data.models.filters.DoctorsFilterModel
import me.ondoc.data.models.local.LocalAllergyModel
import me.ondoc.data.models.local.LocalAnalysisIndicatorModel
import me.ondoc.data.models.local.LocalAnalysisModel
import me.ondoc.data.models.local.LocalPelneZaModel
import me.ondoc.data.models.local.LocalExaminationModel
import me.ondoc.data.models.local.LocalInsuranceCertificateModel
import me.ondoc.data.models.local.LocalMkbModel
import me.ondoc.data.models.local.LocalNoteModel
import me.ondoc.data.models.local.LocalPatientUserModel
import me.ondoc.data.models.local.LocalResponseUserModel
import me.ondoc.data.models.local.LocalTreatmentPlanModel
import me.ondoc.data.models.local.LocalVaccinationModel
import me.ondoc.data.models.response.AppStatusResponseModel
import me.ondoc.data.models.response.CurrentUserTimeZoneResponseModel
import me.ondoc.data.models.response.SelroTixCertificateResponseModel
import me.ondoc.data.models.response.GroupedClinicsResponseModel
import me.ondoc.data.models.response.NotificationSettings
import me.ondoc.data.models.response.PatientAuthResponseModel
import me.ondoc.data.models.response.TimeZoneServerResponseModel
import me.ondoc.data.models.response.UserAgreementResponseModel
import me.ondoc.data.wrappers.MedicinePrescriptionWrapperType
import me.ondoc.data.wrappers.ProgramWrapperType
import me.ondoc.data.wrappers.ZenreVoWrapperType
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.data.models.EditFlowResponseModel
import me.ondoc.patient.data.models.MedicationIntakeAction
import me.ondoc.patient.data.models.OnlineConsultationsStateModel
import me.ondoc.patient.data.models.vm.SelroTixEventViewModel
import me.ondoc.patient.data.models.vm.SelroTixQueueViewModel
import me.ondoc.patient.libs.network.clinic.data.ClinicEndpoints
import common.ExtraPair
import common.Triple
import recycler.TypedItem
import terms.UserTerms
import security.SecurityType
import search.ClinicSearchType

/**
 * One object implementing many repository and use-case interfaces, so callers can hold a single
 * reference. Every override forwards its arguments unchanged to one delegate and returns that
 * delegate's result. Nothing here caches, retries, validates or maps values, so empty, null, zero
 * or failing input behaves however the delegate handles it. ClinicRepository, FamilyProfileApi,
 * SelroTixUsecases and CountersInteractor are implemented here and also taken as constructor
 * arguments. Those arguments must be separate implementations: if this facade were passed back in,
 * each forwarded call would call itself until the stack overflows.
 */
class PatientDataFacade(
    private val patientInteractor: PatientVerificationRepository,
    private val patientSecurityInteractor: PatientSecurityInteractor,
    private val patientClinicUseCases: ClinicRepository,
    private val patientFamilyUsecases: FamilyProfileApi,
    private val patientSelroTixUsecases: SelroTixUsecases,
    private val countersInteractor: CountersInteractor,
    private val chestAsync: ChestAsync,
    private val clinicReviewedEventsDispatcher: ClinicReviewedEventsDispatcher,
    private val clinicEndpoints: ClinicEndpoints,
    private val endpoints: PatientEndpoints,
    private val chest: KeyValueStorage
) : TreatmentPlanRepository,
    AnalysisUseCases,
    MedicineRepository,
    ClinicStatisticsRepository,
    MkbRepository,
    ConsultationRecordRepository,
    PressureRepositoryType,
    ProfileUseCases,
    ClinicRepository,
    FamilyProfileApi,
    ExaminationRepository,
    MedicalRecordUseCases,
    VaccinationRepository2,
    ChatRoomRepository,
    SurveyUseCases,
    AllergyRepository,
    FeedbackEndpoint,
    FeedbackUseCases,
    NoteRepository,
    AuthRepository,
    ChatRepository,
    SignatureValidationRepository,
    DoctorsPageRepositoryType,
    SearchClinicsType,
    SearchDoctorsRepositoryType,
    SelroTixUsecases,
    SendClinicReviewType,
    InsuranceRepository,
    TimeZoneUseCases,
    PelneZaRepository2,
    PatientProfileMapper,
    WeightsRepositoryType,
    NotificationUseCases,
    DrabeBexApi,
    CountersInteractor,
    CommentsRepository,
    Loggable {

    // Returns the injected clinicEndpoints object itself on every call. None of the delegates
    // built in this class receives it; they all take the patient-side endpoints, which
    // getEndpoints returns.
    override fun provideClinicEndpoints(): ClinicEndpoints = clinicEndpoints
    override fun getEndpoints(): PatientEndpoints = endpoints

    // Fixed at true when the object is built and never changed. Nothing in this class reads it, so
    // it only matters to whatever consumes Loggable.
    override val logEnabled: Boolean = true

    // Of all the delegates built here, only this one is handed chest and chestAsync. Kotlin runs
    // these property initializers in declaration order during construction. None of them is given
    // this facade, so no delegate can call back into a half-built object, and their order relative
    // to each other does not matter.
    private val authInteractor = AuthInteractor(
        chest = chest,
        chestAsync = chestAsync,
        endpoints = endpoints
    )

    // Serves only searchMkb, and is built from endpoints alone.
    private val mkbRepository = MkbRepositoryImpl(
        endpoints = endpoints
    )

    // Used only by sendClinicCallStatistics.
    private val clinicStatsRepository = ClinicStatsRepository(
        endpoints = endpoints
    )

    // Serves all five note calls: createNote, createNoteFromRecord, saveNote, updateNote and
    // deleteNote.
    private val noteRepository = NoteRepositoryImpl(
        endpoints = endpoints,
    )

    // Besides adding, loading, updating and removing PelneZa entries, this delegate also answers
    // getTooth.
    private val pelneZaRepository = PelneZaRepository(
        endpoints = endpoints,
    )

    // The only built delegate that receives clinicReviewedEventsDispatcher. Any dispatching tied
    // to sendClinicReview therefore happens inside this delegate, never in the facade.
    private val clinicReviewRepository = ClinicReviewRepository(
        endpoints = endpoints,
        clinicReviewedEventsDispatcher = clinicReviewedEventsDispatcher,
    )

    // Backs getSurveySession, answerSurveyQuestion and skipSurveyQuestion; survey session ids are
    // passed to it untouched.
    private val surveyRepository = SurveyRepository(
        endpoints = endpoints
    )

    // Built from DoctorsPageRepository and used by exactly one method, getMyDoctorsOverview.
    private val pagedRecordsRepository = DoctorsPageRepository(
        endpoints = endpoints,
    )

    // Covers medicines, treatment courses, prescription counts, medicament search and the intake
    // actions: postponing, adding a new intake, changing a reaction and performing an intake
    // action.
    private val medicineRepository = MedicineRepositoryImpl(
        endpoints = endpoints
    )

    // Although named for medical records, this is a CommentRepositoryImpl and serves only the
    // comment calls: countComments, addComment, updateComment and removeComment. Counting medical
    // data itself goes to medicalDataFilterRepository.
    private val medRecordRepository = CommentRepositoryImpl(
        endpoints = endpoints
    )

    // Handles room-level chat work: finding rooms by id, doctor or clinic, and archiving,
    // blocking, unblocking, reporting, counting and enabling rooms. Messages and files inside a
    // room go to chatRoomRepository instead.
    private val chatRepository = ChatRepositoryImpl(
        endpoints = endpoints
    )

    // Serves all four time zone calls, including getCurrentTimeZoneId, which sits apart from the
    // others further down.
    private val timeZoneRepository = TimeZoneRepository(
        endpoints = endpoints
    )

    // Backs every analysis call: scheme lookup, type list, save, update, delete and linking to a
    // medical record.
    private val analysisRepository = AnalysisRepository(
        endpoints = endpoints
    )

    // Used only by sendFeedback.
    private val feedbackRepository = FeedbackRepository(
        endpoints = endpoints
    )

    private val programActivationRepository = ProgramActivationRepository(
        endpoints = endpoints
    )

    // Backs all four allergy calls; there is no allergy listing method in this class.
    private val allergyRepository = AllergyRepositoryImpl(
        endpoints = endpoints
    )

    // Receives the same countersInteractor instance that updateCounters, countersState,
    // refreshCounters and loadCountersResult forward to. Any counter changes this delegate makes
    // and those made through the facade's counter methods act on one shared object.
    private val chatRoomRepository = ChatMessageRepository(
        endpoints = endpoints,
        countersInteractor = countersInteractor,
    )

    private val welsaVioRepository = WelsaVioRepository(
        endpoints = endpoints
    )
    // Doctor search and filtered doctor lists both go here, while getMyDoctorsOverview goes to
    // pagedRecordsRepository.
    private val doctorSearchRepository = DoctorSearchRepository(
        endpoints = endpoints
    )
    // Handles examinations; loadPeldeNia is also routed here with an examination id.
    private val examinationRepository = ExaminationRepositoryImpl(
        endpoints = endpoints
    )

    // Handles adding, updating and removing vaccinations and attaching them to a medical record.
    private val vaccinationRepository = VaccinationRepository(
        endpoints = endpoints
    )

    // Handles creating, updating and clearing consultation records, plus
    // createMedRecordForConsultation.
    private val consultationRepository = ConsultationRepository(
        endpoints = endpoints
    )

    private val drabeBexRepository = DrabeBexRepository(
        endpoints = endpoints
    )

    // Used only by countMedicalData.
    private val medicalDataFilterRepository = MedicalDataFilterRepository(
        endpoints = endpoints
    )

    // Backs all six treatment plan calls.
    private val treatmentPlanRepository = TreatmentPlanRepositoryImpl(
        endpoints = endpoints
    )

    // Used only by getValidateUrl.
    private val digitalSignatureRepository = DigitalSignatureRepository(
        endpoints = endpoints
    )

    // The only built delegate given patientSecurityInteractor. It serves password change and
    // reset, email and phone edit flows, ending sessions, resetting the profile and the security
    // settings calls.
    private val profileRepository = ProfileRepository(
        endpoints = endpoints,
        patientSecurityInteractor = patientSecurityInteractor
    )

    // Backs counting, adding, updating and deleting weight entries.
    private val weightRepository = WeightRepository(
        endpoints = endpoints
    )

    // The only built delegate given patientInteractor. It answers getUserProfile, getPatientId,
    // getPatient, updatePatientUser, verifyPatient and getPromoCodes.
    private val patientRepository = PatientRepository(
        endpoints = endpoints,
        patientInteractor = patientInteractor,
    )

    // Backs counting, adding, updating and deleting blood pressure entries.
    private val pressureRepository = PressureRepository(
        endpoints = endpoints
    )

    // Reads and updates notification settings; both calls use the NotificationSettings type.
    private val notificationSettingsRepository = NotificationSettingsRepositoryImpl(
        endpoints = endpoints
    )

    // App status, user terms, accepting terms, login, registration, device registration, logout
    // and account freezing all go to authInteractor, the delegate that holds the key-value
    // storage.
    override fun getAppStatus(): Flowable<AppStatusResponseModel> {
        return authInteractor.getAppStatus()
    }

    override fun getUserProfile(): Flowable<Long> {
        return patientRepository.getUserProfile()
    }

    override fun getUserTerms(): Flowable<UserTerms> {
        return authInteractor.getUserTerms()
    }

    // Pairs with acceptTerms below. Both go to authInteractor, so one object handles listing and
    // accepting terms.
    override fun getNotAcceptedTerms(): Flowable<TermsResponse> {
        return authInteractor.getNotAcceptedTerms()
    }

    // userId comes before termsId and reaches the delegate in that order. Both are Long, so
    // swapping them at a call site still compiles: acceptTerms(7, 42) sends user 7 and terms 42,
    // while acceptTerms(42, 7) silently sends the reverse.
    override fun acceptTerms(userId: Long, termsId: Long): Flowable<Long> {
        return authInteractor.acceptTerms(userId, termsId)
    }

    // previousScreen may be null and is handed on as null; no default screen is filled in here.
    override fun getAllergyRecordId(
        allergyId: Long,
        medRecordId: Long,
        previousScreen: PreviousScreen?
    ): Flowable<Long> {
        return allergyRepository.getAllergyRecordId(allergyId, medRecordId, previousScreen)
    }

    // Deleting takes only the allergy id. Updating below takes the id plus the full local model,
    // and creating takes the model with no id.
    override fun deleteAllergy(allergyId: Long): Flowable<Unit> {
        return allergyRepository.deleteAllergy(allergyId)
    }

    override fun updateAllergy(allergyId: Long, allergy: LocalAllergyModel): Flowable<Unit> {
        return allergyRepository.updateAllergy(allergyId, allergy)
    }

    override fun createAllergy(allergy: LocalAllergyModel): Flowable<Unit> {
        return allergyRepository.createAllergy(allergy)
    }

    // Served by patientRepository, the same delegate that answers getUserProfile and getPatient.
    override fun getPatientId(): Flowable<Long> {
        return patientRepository.getPatientId()
    }

    // Uses the injected patientClinicUseCases and emits ClinicModel values, not a list.
    override fun getClinics(): Flowable<ClinicModel> {
        return patientClinicUseCases.getClinics()
    }

    // The three nullable filters are not defaulted here. For example, countClinics(true, null,
    // null, null) reaches the delegate as true, null, null, null, and anything null means is
    // decided there.
    override fun countClinics(
        withOffset: Boolean,
        cityId: Long?,
        query: String?,
        withChat: Boolean?
    ): Flowable<Int> {
        return patientClinicUseCases.countClinics(withOffset, cityId, query, withChat)
    }

    // Despite its name, this returns a Flowable of Int. withOffset, filterByCustomization and
    // sortTypes pass through in that order, and a null sortTypes stays null.
    override fun getNorneLin(
        withOffset: Boolean,
        filterByCustomization: Boolean,
        sortTypes: List<String>?
    ): Flowable<Int> {
        return patientClinicUseCases.getNorneLin(withOffset, filterByCustomization, sortTypes)
    }

    // totalOffset is a Long passed straight through; the ExtraPair result is returned exactly as
    // the delegate builds it.
    override fun getNorneLinOverview(
        totalOffset: Long,
        withOffset: Boolean,
        sortTypes: List<String>?
    ): Flowable<ExtraPair<Long, Long>> {
        return patientClinicUseCases.getNorneLinOverview(totalOffset, withOffset, sortTypes)
    }

    // Routed to pagedRecordsRepository, not to patientClinicUseCases like getNorneLinOverview,
    // even though both take and return the same shapes.
    override fun getMyDoctorsOverview(
        totalOffset: Long,
        withOffset: Boolean,
        sortTypes: List<String>?
    ): Flowable<ExtraPair<Long, Long>> {
        return pagedRecordsRepository.getMyDoctorsOverview(totalOffset, withOffset, sortTypes)
    }

    // cityId is a nullable String here, while countClinics takes a nullable Long. No conversion
    // happens between them, so callers must supply the text form.
    override fun addClinic(
        name: String,
        cityId: String?,
        address: String,
        phone: String?
    ): Flowable<Triple<Long, String, String>> {
        return patientClinicUseCases.addClinic(name, cityId, address, phone)
    }

    // Adding and removing favorites both take the clinic id and both return a Flowable of Long,
    // each from its own method on patientClinicUseCases.
    override fun addClinicToFavorites(clinicId: Long): Flowable<Long> {
        return patientClinicUseCases.addClinicToFavorites(clinicId)
    }

    override fun removeClinicFromFavorites(clinicId: Long): Flowable<Long> {
        return patientClinicUseCases.removeClinicFromFavorites(clinicId)
    }

    // doctorId and callbackAt are both optional. requestCallback(5, null, null) forwards exactly
    // 5, null, null, with no time chosen here.
    override fun requestCallback(
        clinicId: Long,
        doctorId: Long?,
        callbackAt: String?
    ): Flowable<Unit> {
        return patientClinicUseCases.requestCallback(clinicId, doctorId, callbackAt)
    }

    // Family profile listing and every relation call below go to the injected
    // patientFamilyUsecases.
    override fun getFamilyProfiles(): Flowable<List<FamilyUserModel>> {
        return patientFamilyUsecases.getFamilyProfiles()
    }

    // profileId is a Long and targetLogin a String, so these two cannot be swapped without a
    // compile error.
    override fun sendRelationRequest(
        profileId: Long,
        targetLogin: String
    ): Flowable<Unit> {
        return patientFamilyUsecases.sendRelationRequest(profileId, targetLogin)
    }

    override fun cancelRelation(relationId: Long): Flowable<Unit> {
        return patientFamilyUsecases.cancelRelation(relationId)
    }

    override fun confirmFamilyProfile(profileId: Long): Flowable<Unit> {
        return patientFamilyUsecases.confirmFamilyProfile(profileId)
    }

    // userBirthday is a plain String with no parsing or format check here. userPatronymic may be
    // null and is passed on as null.
    override fun createFamilyProfile(
        userName: String,
        userSurname: String,
        userPatronymic: String?,
        userBirthday: String
    ): Flowable<Unit> {
        return patientFamilyUsecases.createFamilyProfile(
            userName,
            userSurname,
            userPatronymic,
            userBirthday
        )
    }

    override fun removeFamilyProfileByMe(relationId: Long): Flowable<Unit> {
        return patientFamilyUsecases.removeFamilyProfileByMe(relationId)
    }

    // The seven access levels are all nullable Strings, passed by position. Exchanging, say,
    // financesAccessLevel and loyaltyAccessLevel at a call site compiles and sends each value to
    // the other slot, so argument order must match the interface exactly.
    override fun updateFamilyAccess(
        relationId: Long,
        medicalDataAccessLevel: String?,
        financesAccessLevel: String?,
        loyaltyAccessLevel: String?,
        medicamentsAccessLevel: String?,
        chatAccessLevel: String?,
        eventsAccessLevel: String?,
        doctorsAndClinicsAccessLevel: String?
    ): Flowable<Unit> {
        return patientFamilyUsecases.updateFamilyAccess(
            relationId,
            medicalDataAccessLevel,
            financesAccessLevel,
            loyaltyAccessLevel,
            medicamentsAccessLevel,
            chatAccessLevel,
            eventsAccessLevel,
            doctorsAndClinicsAccessLevel
        )
    }

    // cancelRelation, removeFamilyProfileByMe and deleteRelation all take a relationId. Each
    // reaches a different method on patientFamilyUsecases, so picking the right one is up to the
    // caller.
    override fun deleteRelation(relationId: Long): Flowable<Unit> {
        return patientFamilyUsecases.deleteRelation(relationId)
    }

    override fun sharingFamilyProfile(profileId: Long, destination: String): Flowable<Long> {
        return patientFamilyUsecases.sharingFamilyProfile(profileId, destination)
    }

    // freezeProfile returns a Flowable of Long, but unfreezeProfile below returns Unit. Both go to
    // patientFamilyUsecases, unlike freeze, which goes to authInteractor.
    override fun freezeProfile(profileId: Long): Flowable<Long> {
        return patientFamilyUsecases.freezeProfile(profileId)
    }

    override fun unfreezeProfile(profileId: Long): Flowable<Unit> {
        return patientFamilyUsecases.unfreezeProfile(profileId)
    }

    // Returns Unit, so any loaded users must be observed elsewhere; the facade hands back nothing
    // else.
    override fun loadAllowedByMeUsers(profileId: Long): Flowable<Unit> {
        return patientFamilyUsecases.loadAllowedByMeUsers(profileId)
    }

    // Goes to authInteractor. Ending other sessions is a separate call, endSessions, which goes to
    // profileRepository.
    override fun logout(): Flowable<Unit>  {
        return authInteractor.logout()
    }

    // This freeze takes a type and an optional reason and goes to authInteractor. freezeProfile
    // goes to the family use cases instead.
    override fun freeze(type: String, reason: String?): Flowable<Unit> {
        return authInteractor.freeze(type, reason)
    }

    // schemaId is a String here, while most other ids in this class are Long.
    override fun getAnalysisScheme(schemaId: String): Flowable<String> {
        return analysisRepository.getAnalysisScheme(schemaId)
    }

    override fun getAnalyzesTypes(): Flowable<List<AnalysisSchemeTypeModel>> {
        return analysisRepository.getAnalyzesTypes()
    }

    // indicators is forwarded as the same list reference. An empty list is passed as empty, and
    // the facade does not check it against the analysis.
    override fun saveAnalysis(
        analysis : LocalAnalysisModel,
        indicators: List<LocalAnalysisIndicatorModel>
    ): Flowable<Unit>  {
        return analysisRepository.saveAnalysis(analysis, indicators)
    }

    // Linking follows the same shape as the other link methods: item id, medical record id,
    // optional screen. The result is a Flowable of Long.
    override fun linkAnalysisToRecord(
        analysisId: Long,
        medRecordId: Long,
        previousScreen: PreviousScreen?
    ): Flowable<Long> {
        return analysisRepository.linkAnalysisToRecord(analysisId, medRecordId, previousScreen)
    }

    override fun deleteAnalysis(analysisId: Long): Flowable<Unit> {
        return analysisRepository.deleteAnalysis(analysisId)
    }

    // The analysis id comes first, followed by the same two values saveAnalysis takes.
    override fun updateAnalysis(
        analysisId: Long,
        analysis : LocalAnalysisModel,
        indicators : List<LocalAnalysisIndicatorModel>
    ): Flowable<Unit>  {
        return analysisRepository.updateAnalysis(
            analysisId,
            analysis,
            indicators
        )
    }

    // Acknowledging an event goes to patientSelroTixUsecases, not to any of the records delegates.
    override fun acknowledgeEvent(eventId: Long): Flowable<Unit> {
        return patientSelroTixUsecases.acknowledgeEvent(eventId)
    }

    // The query is forwarded as given, with no trimming, minimum length or debounce applied here.
    override fun searchMkb(query: String): Flowable<List<MkbModel>> {
        return mkbRepository.searchMkb(query)
    }

    // Only clinicId is sent; the facade adds nothing about the call itself.
    override fun sendClinicCallStatistics(clinicId: Long): Flowable<Unit> {
        return clinicStatsRepository.sendClinicCallStatistics(clinicId)
    }

    // The three marks are Ints with no range check in this method. For example, a timeMark of 6 or
    // -1 reaches clinicReviewRepository unchanged. comment may be null.
    override fun sendClinicReview(
        clinicId: Long,
        timeMark: Int,
        politenessMark: Int,
        comfortMark: Int,
        isRecommend: Boolean,
        comment: String?
    ): Flowable<Unit> {
        return clinicReviewRepository.sendClinicReview(
            clinicId,
            timeMark,
            politenessMark,
            comfortMark,
            isRecommend,
            comment
        )
    }

    // Same parameters and return type as createNote below, but it calls a different method on
    // noteRepository.
    override fun createNoteFromRecord(
        noteId: Long,
        medicalRecordId: Long,
        previousScreen: PreviousScreen?
    ): Flowable<Long> {
        return noteRepository.createNoteFromRecord(noteId, medicalRecordId, previousScreen)
    }

    // Updating needs the note id, while saveNote takes only the model.
    override fun updateNote(noteId: Long, note: LocalNoteModel): Flowable<Unit> {
        return noteRepository.updateNote(noteId, note)
    }

    override fun saveNote(note: LocalNoteModel): Flowable<Unit> {
        return noteRepository.saveNote(note)
    }

    override fun deleteNote(noteId: Long): Flowable<Unit> {
        return noteRepository.deleteNote(noteId)
    }

    override fun createNote(
        noteId: Long,
        medicalRecordId: Long,
        previousScreen: PreviousScreen?
    ): Flowable<Long> {
        return noteRepository.createNote(noteId, medicalRecordId, previousScreen)
    }

    // connections is a list of Long ids handed on as is. An empty list stays empty.
    override fun updatePelneZa(
        checkupId: Long,
        pelneZa: LocalPelneZaModel,
        mkbModel: LocalMkbModel,
        connections: List<Long>
    ): Flowable<Unit> {
        return pelneZaRepository.updatePelneZa(
            checkupId, pelneZa, mkbModel, connections
        )
    }

    // Returns a Flowable of Long like the other record-linking loaders, with the optional
    // previousScreen passed through.
    override fun loadPelneZa(
        checkupId: Long,
        medicalRecordId: Long,
        previousScreen: PreviousScreen?
    ): Flowable<Long> {
        return pelneZaRepository.loadPelneZa(checkupId, medicalRecordId, previousScreen)
    }

    // toothNumber is a Long, and the three state strings may each be null. All four go to
    // pelneZaRepository in this order.
    override fun getTooth(
        toothNumber: Long,
        toothState: String?,
        beforeTreatment: String?,
        afterTreatment: String?
    ): Flowable<ToothModel> {
        return pelneZaRepository.getTooth(toothNumber, toothState, beforeTreatment, afterTreatment)
    }

    // Removal takes only the checkup id.
    override fun removePelneZa(checkupId: Long): Flowable<Unit> {
        return pelneZaRepository.removePelneZa(checkupId)
    }

    // Same inputs as updatePelneZa, minus the checkup id.
    override fun addPelneZa(
        pelneZa: LocalPelneZaModel,
        mkbModel: LocalMkbModel,
        connections: List<Long>
    ): Flowable<Unit> {
        return pelneZaRepository.addPelneZa(pelneZa, mkbModel, connections)
    }

    // Clinic search and filtering use welsaVioRepository, built here, not the injected
    // patientClinicUseCases used by the other clinic calls.
    override fun searchClinics(
        query: String,
        filterByCustomization: Boolean,
        isOnlyMy: Boolean,
        sortTypes: List<String>?
    ): Flowable<List<TypedItem>> {
        return welsaVioRepository.searchClinics(
            query,
            filterByCustomization,
            isOnlyMy,
            sortTypes
        )
    }

    // listsSizes goes in as an ExtraPair of two Ints, and a pair of the same shape comes back
    // alongside the items. The facade neither reads nor updates those sizes.
    override fun fetchFilteredClinics(
        listsSizes: ExtraPair<Int, Int>,
        filter: ClinicsFilterModel,
        isOnlyMy: Boolean
    ): Flowable<ExtraPair<List<TypedItem>, ExtraPair<Int, Int>>> {
        return welsaVioRepository.fetchFilteredClinics(listsSizes, filter, isOnlyMy)
    }

    // offset is a Long here, while the filtered variants take list sizes instead.
    override fun fetchGroupedClinics(
        offset: Long,
        filter: ClinicsFilterModel,
        isOnlyMy: Boolean
    ): Flowable<GroupedClinicsResponseModel> {
        return welsaVioRepository.fetchGroupedClinics(offset, filter, isOnlyMy)
    }

    // This variant takes a Triple of sizes and a ClinicSearchType. isOnlyMy is nullable here,
    // although it is a plain Boolean in the other clinic search calls.
    override fun fetchFilteredClinicsNew(
        listsSizes: Triple<Int, Int, Int>,
        filter: ClinicsFilterNewModel,
        type: ClinicSearchType,
        isOnlyMy: Boolean?
    ): Flowable<ExtraPair<List<TypedItem>, Triple<Int, Int, Int>>> {
        return welsaVioRepository.fetchFilteredClinicsNew(listsSizes, filter, type, isOnlyMy)
    }

    // Mirrors searchClinics parameter for parameter but goes to doctorSearchRepository.
    override fun searchDoctors(
        query: String,
        filterByCustomization: Boolean,
        isOnlyMy: Boolean,
        sortTypes: List<String>?
    ): Flowable<List<TypedItem>> {
        return doctorSearchRepository.searchDoctors(query, filterByCustomization, isOnlyMy, sortTypes)
    }

    override fun fetchFilteredDoctors(
        listsSizes: ExtraPair<Int, Int>,
        filter: DoctorsFilterModel,
        isOnlyMy: Boolean
    ): Flowable<ExtraPair<List<TypedItem>, ExtraPair<Int, Int>>> {
        return doctorSearchRepository.fetchFilteredDoctors(listsSizes, filter, isOnlyMy)
    }

    // period and periodStart are Strings forwarded without parsing.
    override fun countWeights(
        withOffset: Boolean,
        period: String,
        periodStart: String
    ): Flowable<Int> {
        return weightRepository.countWeights(withOffset, period, periodStart)
    }

    override fun deleteWeight(weightId: Long): Flowable<Unit> {
        return weightRepository.deleteWeight(weightId)
    }

    // value is a Double. updateWeight(3, madeAt, 72.5) sends 72.5 unchanged, with no unit
    // conversion or rounding here.
    override fun updateWeight(
        weightId: Long,
        madeAt: String,
        value: Double
    ): Flowable<Unit> {
        return weightRepository.updateWeight(weightId, madeAt, value)
    }

    override fun addWeight(
        madeAt: String,
        value: Double
    ): Flowable<Unit> {
        return weightRepository.addWeight(madeAt, value)
    }

    // Same parameter shape as countWeights, but handled by pressureRepository.
    override fun countPressures(
        withOffset: Boolean,
        period: String,
        periodStart: String
    ): Flowable<Int> {
        return pressureRepository.countPressures(withOffset, period, periodStart)
    }

    override fun deletePressure(pressureId: Long): Flowable<Unit> {
        return pressureRepository.deletePressure(pressureId)
    }

    // valueTop and valueBottom are separate Ints with no check that top exceeds bottom. A reading
    // of 120 over 80 must be passed as 120, 80; passing 80, 120 is forwarded just as it stands.
    override fun updatePressure(
        pressureId: Long,
        madeAt: String,
        valueTop: Int,
        valueBottom: Int
    ): Flowable<Unit> {
        return pressureRepository.updatePressure(pressureId, madeAt, valueTop, valueBottom)
    }

    // Same two readings as updatePressure, without an id.
    override fun addPressure(
        madeAt: String,
        valueTop: Int,
        valueBottom: Int
    ): Flowable<Unit> {
        return pressureRepository.addPressure(madeAt, valueTop, valueBottom)
    }

    // MedRecordType picks which kind of record the comments belong to; the facade passes it
    // without inspecting it.
    override fun countComments(
        withOffset: Boolean,
        type: MedRecordType,
        medicalDataId: Long
    ): Flowable<Int> {
        return medRecordRepository.countComments(withOffset, type, medicalDataId)
    }

    // The order here is type, medicalDataId, commentId. The last two are both Long, so swapping
    // them still compiles.
    override fun removeComment(
        type: MedRecordType,
        medicalDataId: Long,
        commentId: Long
    ): Flowable<Unit> {
        return medRecordRepository.removeComment(type, medicalDataId, commentId)
    }

    // filterTypes is non-null, but an empty list is forwarded as is. wrapperType comes last here,
    // while the comment calls put the MedRecordType first.
    override fun countMedicalData(
        withOffset: Boolean,
        query: String?,
        filterTypes: List<String>,
        wrapperType: MedRecordType
    ): Flowable<Int> {
        return medicalDataFilterRepository.countMedicalData(withOffset, query, filterTypes, wrapperType)
    }

    // Returns the full time zone model. getCurrentTimeZoneId, further down, returns a Long from
    // the same delegate.
    override fun getCurrentTimeZone(): Flowable<CurrentUserTimeZoneResponseModel> {
        return timeZoneRepository.getCurrentTimeZone()
    }

    // All three search inputs are optional. A name-only search sends latitude and longitude as
    // null, and a coordinates-only search sends a null name.
    override fun searchTimeZone(
        timeZoneName: String?,
        latitude: Double?,
        longitude: Double?
    ): Flowable<List<TimeZoneServerResponseModel>> {
        return timeZoneRepository.searchTimeZone(timeZoneName, latitude, longitude)
    }

    // Both isAuto and timeZoneName are always sent. The result is the same model type
    // getCurrentTimeZone returns.
    override fun setTimeZone(
        isAuto: Boolean,
        timeZoneName: String
    ): Flowable<CurrentUserTimeZoneResponseModel> {
        return timeZoneRepository.setTimeZone(isAuto, timeZoneName)
    }

    // email and phone may be null, but name, text and additionalData are required Strings.
    override fun sendFeedback(
        name: String,
        text: String,
        email: String?,
        phone: String?,
        additionalData: String
    ): Flowable<Unit> {
        return feedbackRepository.sendFeedback(name, text, email, phone, additionalData)
    }

    // Adding and updating a medicine both take a LocalMkbModel alongside the request, and both
    // return a Flowable of Long.
    override fun addMedicine(
        medicine: MedicineRequestModel,
        mkbModel: LocalMkbModel
    ): Flowable<Long> {
        return medicineRepository.addMedicine(medicine, mkbModel)
    }

    override fun updateMedicine(
        medicineId: Long,
        medicine: MedicineRequestModel,
        mkbModel: LocalMkbModel
    ): Flowable<Long> {
        return medicineRepository.updateMedicine(
            medicineId,
            medicine,
            mkbModel
        )
    }

    // A course update is keyed by medicineId and uses CourseRequestModel rather than
    // MedicineRequestModel.
    override fun updateCourse(
        medicineId: Long,
        course: CourseRequestModel,
        mkbModel: LocalMkbModel
    ): Flowable<Long> {
        return medicineRepository.updateCourse(
            medicineId,
            course,
            mkbModel
        )
    }

    override fun linkMedicineToRecord(
        medicineId: Long,
        medRecordId: Long,
        previousScreen: PreviousScreen?
    ): Flowable<Long> {
        return medicineRepository.linkMedicineToRecord(medicineId, medRecordId, previousScreen)
    }

    override fun searchMedicaments(query: String): Flowable<List<MedicamentSuggestionModel>> {
        return medicineRepository.searchMedicaments(query)
    }

    // Password change, password reset and resending the registration code go to profileRepository,
    // while confirmPassword and the login calls go to authInteractor.
    override fun changePassword(
        oldPassword: String,
        newPassword: String
    ): Flowable<Unit> {
        return profileRepository.changePassword(oldPassword, newPassword)
    }

    override fun confirmPassword(userId: Long, password: String): Flowable<RxEmpty> {
        return authInteractor.confirmPassword(userId, password)
    }

    // Email and phone editing run in two steps: a start call here, then the matching check call
    // with the received code. Each step returns an EditFlowResult of EditFlowResponseModel
    // produced by profileRepository.
    override fun startEmailEdit(email: String): Flowable<EditFlowResult<EditFlowResponseModel>> {
        return profileRepository.startEmailEdit(email)
    }


    override fun startPhoneEdit(phone: String): Flowable<EditFlowResult<EditFlowResponseModel>> {
        return profileRepository.startPhoneEdit(phone)
    }

    override fun checkEmailCode(code: String): Flowable<EditFlowResult<EditFlowResponseModel>> {
        return profileRepository.checkEmailCode(code)
    }

    override fun checkPhoneCode(code: String): Flowable<EditFlowResult<EditFlowResponseModel>> {
        return profileRepository.checkPhoneCode(code)
    }

    // Deleting an email is also two steps: this call, then confirmDeleteEmail with a code. The
    // phone pair works the same way.
    override fun deleteEmail(): Flowable<Unit> {
        return profileRepository.deleteEmail()
    }

    override fun deletePhone(): Flowable<Unit> {
        return profileRepository.deletePhone()
    }

    override fun confirmDeleteEmail(code: String): Flowable<Unit> {
        return profileRepository.confirmDeleteEmail(code)
    }

    override fun confirmDeletePhone(code: String): Flowable<Unit> {
        return profileRepository.confirmDeletePhone(code)
    }

    // Takes no arguments and returns Unit; everything it affects is decided by profileRepository.
    override fun resetProfile(): Flowable<Unit> {
        return profileRepository.resetProfile()
    }

    override fun endSessions(): Flowable<Unit> {
        return profileRepository.endSessions()
    }

    // Security type and the enabled flag both go to profileRepository, which holds
    // patientSecurityInteractor.
    override fun updateSecurityType(type: SecurityType): Flowable<Unit> {
        return profileRepository.updateSecurityType(type)
    }

    override fun setSecurityEnabled(isEnabled: Boolean): Flowable<Unit> {
        return profileRepository.setSecurityEnabled(isEnabled)
    }

    // token and identifier are required, while the project id and release timestamp may be null
    // and are passed on as null.
    override fun registerDevice(
        token: String,
        identifier: String,
        firebaseProjectId: String?,
        appReleasedAt: String?
    ): Flowable<Unit> {
        return authInteractor.registerDevice(token, identifier, firebaseProjectId, appReleasedAt)
    }

    override fun requestPasswordReset(): Flowable<Unit> {
        return profileRepository.requestPasswordReset()
    }

    // Returns the same LocalResponseUserModel as login and authWithCode, so callers can treat all
    // three sign-in paths alike.
    override fun confirm2fAuth(login: String, confirmationCode: String): Flowable<LocalResponseUserModel> {
        return authInteractor.confirm2fAuth(login, confirmationCode)
    }

    override fun authWithCode(login: String, code: String): Flowable<LocalResponseUserModel> {
        return authInteractor.authWithCode(login, code)
    }

    // The target directory and ContentResolver go straight to patientRepository. This method
    // touches no files itself.
    override fun updatePatientUser(
        userId: Long,
        user: LocalPatientUserModel,
        targetDir: File,
        contentResolver: ContentResolver
    ): Flowable<Long> {
        return patientRepository.updatePatientUser(
            userId,
            user,
            targetDir,
            contentResolver
        )
    }

    override fun getPatient(): Flowable<PatientModel> {
        return patientRepository.getPatient()
    }

    override fun resendRegistrationCode(): Flowable<Unit> {
        return profileRepository.resendRegistrationCode()
    }

    // Takes one PatientVerification value and returns a Flowable of Long from patientRepository.
    override fun verifyPatient(patientVerification: PatientVerification): Flowable<Long> {
        return patientRepository.verifyPatient(patientVerification)
    }

    override fun login(login: String, password: String): Flowable<LocalResponseUserModel> {
        return authInteractor.login(login, password)
    }

    // Unlike login, registration returns a PatientAuthResponseModel.
    override fun registerUser(login: String): Flowable<PatientAuthResponseModel> {
        return authInteractor.registerUser(login)
    }

    // Only the login string is sent; any code that follows is used through authWithCode.
    override fun sendLoginCode(login: String): Flowable<Unit> {
        return authInteractor.sendLoginCode(login)
    }

    // Reads promo codes through patientRepository. Applying a promo code goes to
    // patientSelroTixUsecases instead.
    override fun getPromoCodes(): Flowable<String> {
        return patientRepository.getPromoCodes()
    }

    // Room lookups by id, doctor or clinic all return a Flowable of Long from chatRepository.
    override fun getChatRoomById(roomId: Long): Flowable<Long> {
        return chatRepository.getChatRoomById(roomId)
    }

    override fun archiveChatRoom(roomId: Long): Flowable<Unit> {
        return chatRepository.archiveChatRoom(roomId)
    }

    override fun unblockChatRoom(roomId: Long): Flowable<Unit> {
        return chatRepository.unblockChatRoom(roomId)
    }

    override fun countChatRooms(withOffset: Boolean): Flowable<Int> {
        return chatRepository.countChatRooms(withOffset)
    }

    // Message and file calls go to chatRoomRepository, which is built with the shared
    // countersInteractor. Room management calls go to chatRepository.
    override fun uploadFile(roomId: Long, file: FileModel): Flowable<Long> {
        return chatRoomRepository.uploadFile(roomId, file)
    }

    // getMessageId below takes the same roomId and messageHash but calls a different delegate
    // method.
    override fun getMessageByHash(roomId: Long, messageHash: String): Flowable<Long> {
        return chatRoomRepository.getMessageByHash(roomId, messageHash)
    }

    // sendMessageToRoom below has the same parameters and return type but reaches a different
    // method on chatRoomRepository.
    override fun sendTextMessage(roomId: Long, text: String): Flowable<Long> {
        return chatRoomRepository.sendTextMessage(roomId, text)
    }

    override fun getDoctorChatId(doctorId: Long): Flowable<Long> {
        return chatRepository.getDoctorChatId(doctorId)
    }

    override fun getClinicChatId(clinicId: Long): Flowable<Long> {
        return chatRepository.getClinicChatId(clinicId)
    }

    override fun blockChatRoom(roomId: Long): Flowable<Unit> {
        return chatRepository.blockChatRoom(roomId)
    }

    override fun reportChatRoom(roomId: Long, reason: String, text: String): Flowable<Unit> {
        return chatRepository.reportChatRoom(roomId, reason, text)
    }

    // Takes a chatId rather than a roomId and returns a Flowable of Long, unlike the
    // Unit-returning room actions around it.
    override fun setChatEnabled(chatId: Long, isEnabled: Boolean): Flowable<Long> {
        return chatRepository.setChatEnabled(chatId, isEnabled)
    }

    // The message id comes before roomId here, the reverse of the other chat calls. Both are Long,
    // so swapped arguments still compile.
    override fun markMessageRead(message: Long, roomId: Long): Flowable<Unit> {
        return chatRoomRepository.markMessageRead(message, roomId)
    }

    override fun countRoomMessages(roomId: Long, withOffset: Boolean): Flowable<Int> {
        return chatRoomRepository.countRoomMessages(roomId, withOffset)
    }

    // uploadFileFromUri and prepareFileUpload take the same four arguments and are told apart only
    // by which chatRoomRepository method they call.
    override fun uploadFileFromUri(
        roomId: Long,
        targetDir: File,
        fileUri: Uri,
        contentResolver: ContentResolver
    ): Flowable<Long> {
        return chatRoomRepository.uploadFileFromUri(roomId, targetDir, fileUri, contentResolver)
    }

    override fun prepareFileUpload(
        roomId: Long,
        targetDir: File,
        fileUri: Uri,
        contentResolver: ContentResolver
    ): Flowable<Long> {
        return chatRoomRepository.prepareFileUpload(roomId, targetDir, fileUri, contentResolver)
    }

    override fun sendMessageToRoom(
        roomId: Long,
        text: String
    ): Flowable<Long> {
        return chatRoomRepository.sendMessageToRoom(roomId, text)
    }

    override fun sendFileMessage(
        roomId: Long,
        file: FileModel
    ): Flowable<Long> {
        return chatRoomRepository.sendFileMessage(roomId, file)
    }

    // sendFilesToRoom and sendFiles both take a List of File for one room and go to separate
    // methods on chatRoomRepository.
    override fun sendFilesToRoom(
        roomId: Long,
        files: List<File>
    ): Flowable<Long> {
        return chatRoomRepository.sendFilesToRoom(roomId, files)
    }

    override fun sendFiles(
        roomId: Long,
        files: List<File>
    ): Flowable<Long> {
        return chatRoomRepository.sendFiles(roomId, files)
    }

    // Sends only the room id. How often it is called is left to the caller, since nothing here
    // throttles it.
    override fun iAmTyping(roomId: Long): Flowable<Unit> {
        return chatRoomRepository.iAmTyping(roomId)
    }

    override fun getMessageId(
        roomId: Long,
        messageHash: String
    ): Flowable<Long> {
        return chatRoomRepository.getMessageId(roomId, messageHash)
    }

    override fun getNotifications(): Flowable<NotificationSettings> {
        return notificationSettingsRepository.getNotifications()
    }

    // Sends the whole NotificationSettings object and returns the model produced by the delegate.
    override fun updateNotificationSettings(params: NotificationSettings): Flowable<NotificationSettings> {
        return notificationSettingsRepository.updateNotificationSettings(params)
    }

    // status is a MedicinePrescriptionWrapperType and query may be null. Both go to
    // medicineRepository with withOffset.
    override fun countPrescriptions(
        withOffset: Boolean,
        status: MedicinePrescriptionWrapperType,
        query: String?
    ): Flowable<Int> {
        return medicineRepository.countPrescriptions(withOffset, status, query)
    }

    // seconds is an Int sent as is. Postponing by 15 minutes means passing 900, since no
    // conversion from minutes happens here.
    override fun postponeMedication(
        medicineId: Long,
        seconds: Int,
        timeId: Long,
        analyticsScreen: PreviousScreen?
    ): Flowable<Long> {
        return medicineRepository.postponeMedication(
            medicineId,
            seconds,
            timeId,
            analyticsScreen
        )
    }

    override fun deleteMedicine(medicineId: Long): Flowable<Unit> {
        return medicineRepository.deleteMedicine(medicineId)
    }

    // dose is a Float, and hours and minutes are separate Ints with no range check. A call with
    // hours 25 reaches medicineRepository as 25. date may be null.
    override fun addNewMedication(
        medicineId: Long,
        dose: Float,
        hours: Int,
        minutes: Int,
        date: String?
    ): Flowable<Long> {
        return medicineRepository.addNewMedication(
            medicineId,
            dose,
            hours,
            minutes,
            date
        )
    }

    // The reaction is a plain String, not validated against any list here.
    override fun changeReactionOnMedicament(
        medicineId: Long,
        reaction: String
    ): Flowable<Long> {
        return medicineRepository.changeReactionOnMedicament(medicineId, reaction)
    }

    // The MedicationIntakeAction value decides what the delegate does; the facade does not branch
    // on it.
    override fun performMedicationAction(
        action: MedicationIntakeAction,
        medicineId: Long,
        timeId: Long,
        analyticsScreen: PreviousScreen?
    ): Flowable<Long> {
        return medicineRepository.performMedicationAction(action, medicineId, timeId, analyticsScreen)
    }

    // comment, mood and files are all optional. files holds Long ids, not File objects, unlike the
    // chat upload calls.
    override fun addComment(
        type: MedRecordType,
        medicalDataId: Long,
        madeAt: String,
        comment: String?,
        mood: String?,
        files: List<Long>?
    ): Flowable<Unit> {
        return medRecordRepository.addComment(type, medicalDataId, madeAt, comment, mood, files)
    }

    // Same as addComment, with commentId inserted after medicalDataId.
    override fun updateComment(
        type: MedRecordType,
        medicalDataId: Long,
        commentId: Long,
        madeAt: String,
        comment: String?,
        mood: String?,
        files: List<Long>?
    ): Flowable<Unit> {
        return medRecordRepository.updateComment(type, medicalDataId, commentId, madeAt, comment, mood, files)
    }

    override fun getSurveySession(surveySessionId: Long): Flowable<Long> {
        return surveyRepository.getSurveySession(surveySessionId)
    }

    override fun answerSurveyQuestion(
        surveySessionId: Long,
        question: SurveyQuestionModel
    ): Flowable<Long> {
        return surveyRepository.answerSurveyQuestion(surveySessionId, question)
    }

    override fun skipSurveyQuestion(
        surveySessionId: Long,
        questionId: Long
    ): Flowable<Long> {
        return surveyRepository.skipSurveyQuestion(surveySessionId, questionId)
    }

    // Twelve positional arguments, with clinic, doctor and specialization all nullable Longs next
    // to each other. Exchanging two of them still compiles, so call sites must follow this exact
    // order.
    override fun createConsultationRecord(
        madeAt: String,
        clinic: Long?,
        doctor: Long?,
        specialization: Long?,
        diagnosis: String?,
        conclusion: String?,
        caseHistory: String?,
        complaints: String?,
        recommendations: String?,
        files: List<Long>?,
        mkbModel: LocalMkbModel,
        connections: List<Long>
    ): Flowable<Unit> {
        return consultationRepository.createConsultationRecord(
            madeAt,
            clinic,
            doctor,
            specialization,
            diagnosis,
            conclusion,
            caseHistory,
            complaints,
            recommendations,
            files,
            mkbModel,
            connections
        )
    }

    // Takes the same list as createConsultationRecord, with consultationId first. The return type
    // is Unit, so no new id comes back.
    override fun updateConsultationRecord(
        consultationId: Long,
        madeAt: String,
        clinic: Long?,
        doctor: Long?,
        specialization: Long?,
        diagnosis: String?,
        conclusion: String?,
        caseHistory: String?,
        complaints: String?,
        recommendations: String?,
        files: List<Long>?,
        mkbModel: LocalMkbModel,
        connections: List<Long>
    ): Flowable<Unit> {
        return consultationRepository.updateConsultationRecord(
            consultationId,
            madeAt,
            clinic,
            doctor,
            specialization,
            diagnosis,
            conclusion,
            caseHistory,
            complaints,
            recommendations,
            files,
            mkbModel,
            connections
        )
    }

    // Adding takes only the local model; updateVaccination takes the id plus the model.
    override fun addVaccination(vaccination: LocalVaccinationModel): Flowable<Unit> {
        return vaccinationRepository.addVaccination(vaccination)
    }

    override fun saveExamination(
        examination: LocalExaminationModel,
        mkbModel: LocalMkbModel,
        connections: List<Long>
    ): Flowable<Unit> {
        return examinationRepository.saveExamination(examination, mkbModel, connections)
    }

    // Although its name differs from the other examination calls, it takes an examination id, a
    // medical record id and an optional screen like the other link-style loaders.
    override fun loadPeldeNia(
        examinationId: Long,
        medRecordId: Long,
        previousScreen: PreviousScreen?
    ): Flowable<Long> {
        return examinationRepository.loadPeldeNia(
            examinationId,
            medRecordId,
            previousScreen
        )
    }

    override fun deleteExamination(examinationId: Long): Flowable<Unit> {
        return examinationRepository.deleteExamination(examinationId)
    }

    override fun updateExamination(
        examinationId: Long,
        examination: LocalExaminationModel,
        mkbModel: LocalMkbModel,
        connections: List<Long>
    ): Flowable<Unit> {
        return examinationRepository.updateExamination(
            examinationId,
            examination,
            mkbModel,
            connections
        )
    }

    override fun updateVaccination(
        vaccinationId: Long,
        vaccination: LocalVaccinationModel
    ): Flowable<Unit> {
        return vaccinationRepository.updateVaccination(vaccinationId, vaccination)
    }

    override fun removeVaccination(vaccinationId: Long): Flowable<Unit> {
        return vaccinationRepository.removeVaccination(vaccinationId)
    }

    override fun addVaccinationToRecord(
        vaccinationId: Long,
        medicalRecordId: Long,
        analyticsScreen: PreviousScreen?
    ): Flowable<Long> {
        return vaccinationRepository.addVaccinationToRecord(vaccinationId, medicalRecordId, analyticsScreen)
    }

    // Follows the link-style shape: consultation id, medical record id and optional previous
    // screen, returning a Flowable of Long.
    override fun createMedRecordForConsultation(
        consultationId: Long,
        medRecordId: Long,
        previousScreen: PreviousScreen?
    ): Flowable<Long> {
        return consultationRepository.createMedRecordForConsultation(
            consultationId,
            medRecordId,
            previousScreen
        )
    }

    // Clearing takes only the consultation id and returns Unit.
    override fun clearConsultationRecord(consultationId: Long): Flowable<Unit> {
        return consultationRepository.clearConsultationRecord(consultationId)
    }

    // specialization and consultationType are required Strings here. joinSelroTixQueue accepts a
    // null specialization.
    override fun getSelroTixEvent(
        programOptionId: Long,
        specialization: String,
        consultationType: String
    ): Flowable<SelroTixEventViewModel> {
        return patientSelroTixUsecases.getSelroTixEvent(programOptionId, specialization, consultationType)
    }

    // The certificate id is optional. A null is passed to patientSelroTixUsecases without
    // substitution.
    override fun getCertificateDetails(uncompletedActivatedCertificateId: Long?): Flowable<ExtraPair<List<String>, List<String>>> {
        return patientSelroTixUsecases.getCertificateDetails(uncompletedActivatedCertificateId)
    }

    // number and code are both Strings passed in this order, so swapping them still compiles.
    override fun confirmCertificate(
        number: String,
        code: String
    ): Flowable<SelroTixCertificateResponseModel> {
        return patientSelroTixUsecases.confirmCertificate(number, code)
    }

    override fun getCertificate(certificateId: Long): Flowable<SelroTixCertificateResponseModel> {
        return patientSelroTixUsecases.getCertificate(certificateId)
    }

    // specialization is nullable here but not in createSelroTixQueue or
    // getSelroTixEvent. Both overloads pass their values through unchanged.
    override fun joinSelroTixQueue(
        programOptionId: Long,
        specialization: String?,
        consultationType: String
    ): Flowable<SelroTixQueueViewModel> {
        return patientSelroTixUsecases.joinSelroTixQueue(
            programOptionId,
            specialization,
            consultationType
        )
    }

    // Takes programId, while joinSelroTixQueue takes programOptionId. Both Longs are passed
    // unchanged to separate delegate methods.
    override fun createSelroTixQueue(
        programId: Long,
        specialization: String,
        consultationType: String
    ): Flowable<SelroTixQueueViewModel> {
        return patientSelroTixUsecases.createSelroTixQueue(
            programId,
            specialization,
            consultationType
        )
    }

    // Takes no arguments, so the queue to delete is whatever patientSelroTixUsecases tracks.
    override fun deleteSelroTixQueue(): Flowable<Unit> {
        return patientSelroTixUsecases.deleteSelroTixQueue()
    }

    override fun applyPromoCode(promoCode: String): Flowable<SelroTixCertificateResponseModel> {
        return patientSelroTixUsecases.applyPromoCode(promoCode)
    }

    // connectCertificate and both activated-program loaders use programActivationRepository.
    // Confirming, getting and loading certificates and certificate details go to
    // patientSelroTixUsecases.
    override fun connectCertificate(certificate: LocalInsuranceCertificateModel): Flowable<Long> {
        return programActivationRepository.connectCertificate(certificate)
    }

    override fun loadActivatedProgram(activatedProgramId: Long): Flowable<Long> {
        return programActivationRepository.loadActivatedProgram(activatedProgramId)
    }

    override fun loadActivatedPrograms(): Flowable<Long> {
        return programActivationRepository.loadActivatedPrograms()
    }

    // Needs both certificateId and companyId, while getCertificate needs only the certificate id.
    override fun loadCertificate(
        certificateId: Long,
        companyId: Long
    ): Flowable<SelroTixCertificateResponseModel> {
        return patientSelroTixUsecases.loadCertificate(certificateId, companyId)
    }

    override fun getUserAgreement(programId: Long): Flowable<UserAgreementResponseModel> {
        return patientSelroTixUsecases.getUserAgreement(programId)
    }

    // limit may be null and is passed on as null; no page size is chosen here.
    override fun getPrograms(
        withOffset: Boolean,
        type: ProgramWrapperType,
        limit: Int?
    ): Flowable<List<ProgramModel>> {
        return patientSelroTixUsecases.getPrograms(withOffset, type, limit)
    }

    override fun countProgramOptions(programId: Long): Flowable<Int> {
        return patientSelroTixUsecases.countProgramOptions(programId)
    }

    override fun getProgramDetails(programId: Long): Flowable<Long> {
        return patientSelroTixUsecases.getProgramDetails(programId)
    }

    override fun getProgramStatus(programId: Long): Flowable<Long> {
        return patientSelroTixUsecases.getProgramStatus(programId)
    }

    override fun getProgramLimits(programId: Long): Flowable<List<SelroTixProgramOptionWithLimitModel>> {
        return patientSelroTixUsecases.getProgramLimits(programId)
    }

    // Both activity flags are sent together and answered by patientSelroTixUsecases, even though
    // DrabeBex cancellation goes to drabeBexRepository.
    override fun getOnlineConsultationsState(
        isSelroTixActive: Boolean,
        isDrabeBexActive: Boolean
    ): Flowable<OnlineConsultationsStateModel> {
        return patientSelroTixUsecases.getOnlineConsultationsState(isSelroTixActive, isDrabeBexActive)
    }

    override fun stopSelroTix(): Flowable<Unit> {
        return patientSelroTixUsecases.stopSelroTix()
    }

    // Cancelling a second-opinion consultation uses drabeBexRepository. The combined online
    // consultations state and stopping doctors online go to patientSelroTixUsecases.
    override fun cancelDrabeBexConsultation(): Flowable<Unit> {
        return drabeBexRepository.cancelDrabeBexConsultation()
    }

    // Creating and updating a treatment plan both take a LocalMkbModel and return a Flowable of
    // Long.
    override fun createTreatmentPlan(
        treatmentPlan: LocalTreatmentPlanModel,
        mkbModel: LocalMkbModel
    ): Flowable<Long> {
        return treatmentPlanRepository.createTreatmentPlan(
            treatmentPlan,
            mkbModel
        )
    }

    // type is a ZenreVoWrapperType passed through with withOffset.
    override fun countTreatmentPlans(
        withOffset: Boolean,
        type: ZenreVoWrapperType
    ): Flowable<Int> {
        return treatmentPlanRepository.countTreatmentPlans(withOffset, type)
    }

    override fun linkTreatmentPlanToRecord(
        treatmentPlanId: Long,
        medicalRecordId: Long,
        analyticsScreen: PreviousScreen?
    ): Flowable<Long> {
        return treatmentPlanRepository.linkTreatmentPlanToRecord(
            treatmentPlanId,
            medicalRecordId,
            analyticsScreen
        )
    }

    override fun deleteTreatmentPlan(treatmentPlanId: Long): Flowable<Unit> {
        return treatmentPlanRepository.deleteTreatmentPlan(treatmentPlanId)
    }

    override fun updateTreatmentPlan(
        treatmentPlanId: Long,
        treatmentPlan: LocalTreatmentPlanModel,
        mkbModel: LocalMkbModel
    ): Flowable<Long> {
        return treatmentPlanRepository.updateTreatmentPlan(
            treatmentPlanId,
            treatmentPlan,
            mkbModel
        )
    }

    // The same call covers both directions: isCompleted false is forwarded just like true.
    override fun completeTreatmentPlan(
        treatmentPlanId: Long,
        isCompleted: Boolean
    ): Flowable<Unit> {
        return treatmentPlanRepository.completeTreatmentPlan(
            treatmentPlanId,
            isCompleted
        )
    }

    // Returns a String from digitalSignatureRepository. The facade does not parse or open it.
    override fun getValidateUrl(digitalSignatureId: Long): Flowable<String> {
        return digitalSignatureRepository.getValidateUrl(digitalSignatureId)
    }

    override fun getCurrentTimeZoneId(): Flowable<Long> {
        return timeZoneRepository.getCurrentTimeZoneId()
    }

    // Runs synchronously and returns nothing, unlike the Flowable-based methods. It updates the
    // same countersInteractor that chatRoomRepository was built with.
    override fun updateCounters(count: Int) {
        countersInteractor.updateCounters(count)
    }

    // Returns the delegate's Flow object as is; this class keeps no copy of the counter state.
    override fun countersState(): Flow<PatientProfile> {
        return countersInteractor.countersState()
    }

    // A suspend function, so it can only be called from a coroutine or another suspend function.
    // It returns whatever the delegate's call returns.
    override suspend fun refreshCounters() {
        return countersInteractor.refreshCounters()
    }

    // The return type is inferred from countersInteractor.loadCountersResult, so changing that
    // signature in the delegate changes this one too.
    override suspend fun loadCountersResult() = countersInteractor.loadCountersResult()
}
