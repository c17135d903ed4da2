package me.ondoc.patient.data

import me.ondoc.patient.data.models.vm.ClinicListViewModel
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import me.ondoc.data.models.MkbModel
import me.ondoc.data.models.SpecializationModel
import me.ondoc.data.models.SurveyQuestionModel
import me.ondoc.data.models.SurveySessionModel
import me.ondoc.data.models.HelpDeskIssueModel
import me.ondoc.data.models.HelpDeskReplyModel
import account.SecurityInfo
import esia.EsiaAttachLink
import security.AutoDeleteStatus
import me.ondoc.patient.data.models.vm.TimeZoneListViewModel
import timezones.TimeZoneModel
import me.ondoc.data.models.response.TimeZoneServerResponseModel
import me.ondoc.data.models.AllowedByMeUserModel
import me.ondoc.data.models.EsiaProfileModel
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.PatientModel
import me.ondoc.data.models.ClinicGroupModel
import me.ondoc.data.models.PriceListItemModel
import me.ondoc.data.models.PriceListModel
import me.ondoc.data.models.SenderModel
import me.ondoc.data.models.MedicinePrescriptionModel
import me.ondoc.data.models.MedicamentSuggestionModel
import me.ondoc.data.models.TreatmentPlanModel
import me.ondoc.data.models.TermsResponse
import me.ondoc.data.models.local.LocalResponseUserModel
import me.ondoc.data.models.response.AppStatusResponseModel
import me.ondoc.data.models.response.NotificationSettings
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import terms.TermsModel

/** The patient's endpoints of the app's server. */
interface PatientEndpoints {

    /** Diagnoses (MKB codes) whose code or title contains the query, one page. */
    @GET("api/v2/mkb")
    fun searchMkb(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("query") query: String,
    ): Single<List<MkbModel>>

    /** A null email or phone is left out of the form. */
    @FormUrlEncoded
    @POST("api/v2/feedback")
    fun feedback(
        @Field("name") name: String,
        @Field("text") text: String,
        @Field("email") email: String?,
        @Field("phone") phone: String?,
        @Field("additionalData") additionalData: String,
    ): Single<Unit>

    @POST("api/v2/drabebex/consultation/cancel")
    fun cancelDrabeBexConsultation(): Maybe<Unit>

    /** Deletes the saved card [cardId]. */
    @DELETE("api/v2/payments/saved-cards/{cardId}")
    fun deletePaymentCard(@Path("cardId") cardId: Long): Single<Unit>

    @GET("api/v2/notifications/settings")
    fun getNotificationsSettings(): Single<NotificationSettings>

    /** Changes the settings named in the body and answers with all of them. */
    @PUT("api/v2/notifications/settings")
    fun updateNotificationsSettings(@Body settings: Map<String, Boolean>): Single<NotificationSettings>

    // Sign-in. The session token is sent with each request as "Authorization: Bearer <token>".

    /** A wrong login or password is refused with the server's message. */
    @FormUrlEncoded
    @POST("api/v2/auth/login")
    fun login(@Field("login") login: String, @Field("password") password: String): Single<LocalResponseUserModel>

    /** Sends a one-time code to the phone or email. */
    @FormUrlEncoded
    @POST("api/v2/auth/code")
    fun sendLoginCode(@Field("login") login: String): Single<Unit>

    /** Signs in with the code, registering a login the server doesn't know yet. */
    @FormUrlEncoded
    @POST("api/v2/auth/code/confirm")
    fun confirmLoginCode(@Field("login") login: String, @Field("code") code: String): Single<LocalResponseUserModel>

    /** Registers the login and sends it an activation code. */
    @FormUrlEncoded
    @POST("api/v2/auth/register")
    fun registerUser(@Field("login") login: String): Single<LocalResponseUserModel>

    @FormUrlEncoded
    @POST("api/v2/users/activate")
    fun activateUserByCode(@Field("code") code: String): Single<Unit>

    @POST("api/v2/users/activate/resend")
    fun resendRegistrationCode(): Single<Unit>

    /** Sends a code that signs in once, after which the password must be changed. */
    @FormUrlEncoded
    @POST("api/v2/auth/password/restore")
    fun restorePassword(@Field("login") login: String): Single<Unit>

    @FormUrlEncoded
    @PUT("api/v2/users/{id}/password")
    fun changePassword(@Path("id") userId: Long, @Field("password") password: String): Single<Unit>

    @GET("api/v2/users/me")
    fun getCurrentUser(): Single<PatientModel>

    @GET("api/v2/terms/not-accepted")
    fun getNotAcceptedTerms(): Single<TermsResponse>

    @GET("api/v2/terms")
    fun getUserTerms(): Single<TermsModel>

    @FormUrlEncoded
    @POST("api/v2/terms/accept")
    fun acceptTerms(@Field("code") code: String): Single<Unit>

    @POST("api/v2/auth/logout")
    fun logout(): Single<Unit>

    /** Signs in with the state-services code; 409 names an account not linked, 404 means none. */
    @FormUrlEncoded
    @POST("api/v2/oauth/esia/access")
    fun esiaAccess(@Field("code") code: String): Single<LocalResponseUserModel>

    @FormUrlEncoded
    @POST("api/v2/oauth/esia/register")
    fun esiaRegister(@Field("code") code: String): Single<LocalResponseUserModel>

    @GET("api/v2/app/status")
    fun getAppStatus(): Single<AppStatusResponseModel>

    // Settings, family and notification senders.

    /** The account owner's own profile. */
    @get:GET("api/v2/patient/owner")
    val owner: Single<PatientModel>

    /** The profiles the account may act for whose relation is confirmed, the owner's among them. */
    @get:GET("api/v2/family-profiles/confirmed")
    val familyProfilesConfirmed: Single<List<FamilyUserModel>>

    /** The state-services account linked to the patient; no id while none is. */
    @get:GET("api/v2/esia/status")
    val esiaStatus: Single<EsiaProfileModel>

    /** The state-services page that links the account, returning to [redirectUrl]. */
    @GET("api/v2/esia/attach-link")
    fun getEsiaAttachLink(@Query("redirectUrl") redirectUrl: String): Single<EsiaAttachLink>

    /** The state-services page that unlinks the account, returning to [redirectUrl]. */
    @GET("api/v2/esia/disconnect-link")
    fun getEsiaDisconnectLink(@Query("redirectUrl") redirectUrl: String): Single<EsiaAttachLink>

    /** The signed-in patient's time zone. */
    @GET("api/v2/patient/time-zone")
    fun getTimeZone(): Single<TimeZoneModel>

    /** Sets the patient's time zone to [timeZone] (its server name); it no longer follows the device. */
    @FormUrlEncoded
    @PUT("api/v2/patient/time-zone")
    fun updateTimeZone(@Field("timeZone") timeZone: String): Single<TimeZoneModel>

    /** With [isAuto], the time zone follows the device's ([deviceTimeZone], an IANA name). */
    @FormUrlEncoded
    @PUT("api/v2/patient/time-zone/auto")
    fun setAutoTimeZone(@Field("isAuto") isAuto: Boolean, @Field("deviceTimeZone") deviceTimeZone: String): Single<TimeZoneModel>

    /** Tells the server the device's zone ([timeZone], an IANA name) and its UTC offset in minutes; the zone's entry. */
    @FormUrlEncoded
    @PUT("api/v2/patient/time-zone/device")
    fun autoUpdateTimeZone(@Field("deviceTimeZone") timeZone: String, @Field("utcOffset") utcOffset: Int): Single<TimeZoneServerResponseModel>

    /** Time zones whose name holds [query], or the zone of the place at [latitude], [longitude]. */
    @GET("api/v2/time-zones")
    fun searchTimeZones(
        @Query("query") query: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
    ): Single<List<TimeZoneListViewModel>>

    /** The doctors' specializations, of the clinic [clinicId] when it is given. */
    @GET("api/v2/specializations")
    fun getSpecializations(@Query("clinicId") clinicId: Long?): Single<List<SpecializationModel>>

    /** The account's contacts, two-factor sign-in and auto-deletion period. */
    @GET("api/v2/users/security")
    fun getSecurity(): Single<SecurityInfo>

    @DELETE("api/v2/users/email")
    fun removeEmail(): Single<Unit>

    @DELETE("api/v2/users/phone")
    fun removePhone(): Single<Unit>

    /** Ends the account's sessions on every other device. */
    @POST("api/v2/users/sessions/end")
    fun endOtherSessions(): Single<Unit>

    @FormUrlEncoded
    @PUT("api/v2/users/two-factor")
    fun setTwoFactorAuth(@Field("isEnabled") isEnabled: Boolean): Single<Unit>

    @FormUrlEncoded
    @PUT("api/v2/users/auto-deletion")
    fun setAutoDeletion(@Field("status") status: AutoDeleteStatus): Single<Unit>

    /** The patient [id]'s profile (the account's own or a family member's). */
    @GET("api/v2/patients/{id}")
    fun getPatient(@Path("id") id: Long): Single<PatientModel>

    /** Creates a profile the account owns; the answer is its relation to the account. */
    @FormUrlEncoded
    @POST("api/v2/family-profiles")
    fun createFamilyProfile(
        @Field("name") name: String,
        @Field("surname") surname: String,
        @Field("patronymic") patronymic: String?,
        @Field("birthday") birthday: String,
    ): Single<FamilyUserModel>

    /** Moves the profile [profileId] to an account of its own, signed in with [login]. */
    @FormUrlEncoded
    @POST("api/v2/family-profiles/{id}/account")
    fun createAccountForFamilyProfile(@Path("id") profileId: Long, @Field("login") login: String): Single<FamilyUserModel>

    /** Accepts the profile shared with the account by relation [relationId]. */
    @POST("api/v2/family-profiles/allowed-to-me/{relationId}/confirm")
    fun confirmFamilyRelationToMe(@Path("relationId") relationId: Long): Single<FamilyUserModel>

    /** Ends the sharing [relationId] of one of the account's profiles. */
    @DELETE("api/v2/family-profiles/allowed-by-me/{relationId}")
    fun removeFamilyProfileByMe(@Path("relationId") relationId: Long): Single<Unit>

    /** Who the profile [profileId] is shared with. */
    @GET("api/v2/family-profiles/{id}/allowed-by-me")
    fun getAllowedByMe(@Path("id") profileId: Long): Single<List<AllowedByMeUserModel>>

    /** Shares the profile [profileId] with the account of [destination] (a phone or an email). */
    @FormUrlEncoded
    @POST("api/v2/family-profiles/{id}/allowed-by-me")
    fun sharingFamilyProfile(@Path("id") profileId: Long, @Field("destination") destination: String): Single<AllowedByMeUserModel>

    /** Changes what the person of relation [relationId] may see; a null level is left as it is. */
    @FormUrlEncoded
    @PATCH("api/v2/family-profiles/allowed-by-me/{relationId}")
    fun patchFamilyUserSharingSettings(
        @Path("relationId") relationId: Long,
        @Field("medicalDataAccessLevel") medicalDataAccessLevel: String?,
        @Field("financesAccessLevel") financesAccessLevel: String?,
        @Field("loyaltyAccessLevel") loyaltyAccessLevel: String?,
        @Field("medicamentsAccessLevel") medicamentsAccessLevel: String?,
        @Field("chatAccessLevel") chatAccessLevel: String?,
        @Field("eventsAccessLevel") eventsAccessLevel: String?,
        @Field("doctorsAndClinicsAccessLevel") doctorsAndClinicsAccessLevel: String?,
    ): Single<AllowedByMeUserModel>

    /** Deletes the profile [profileId]; it may be restored. */
    @POST("api/v2/family-profiles/{id}/freeze")
    fun freezeProfile(@Path("id") profileId: Long): Single<Unit>

    @POST("api/v2/family-profiles/{id}/unfreeze")
    fun unfreezeProfile(@Path("id") profileId: Long): Single<Unit>

    /** The profiles other accounts shared with this one, awaiting its answer. */
    @get:GET("api/v2/family-profiles/allowed-to-me/awaiting")
    val familyProfilesAwaitingAnswer: Single<List<FamilyUserModel>>

    /** Confirms the patient [id]'s profile as it is. */
    @POST("api/v2/patients/{id}/confirm")
    fun confirmPatient(@Path("id") id: Long): Single<PatientModel>

    /** Has the patient [id] confirmed with the names, gender and birthday (yyyy-MM-dd) given. */
    @FormUrlEncoded
    @POST("api/v2/patients/{id}/verification")
    fun verifyPatient(
        @Path("id") id: Long,
        @Field("surname") surname: String,
        @Field("name") name: String,
        @Field("patronymic") patronymic: String?,
        @Field("gender") gender: String?,
        @Field("birthday") birthday: String?,
    ): Single<PatientModel>

    /** The patient's own clinics, one page from [offset]. */
    @GET("api/v2/clinics/my")
    fun getNorneLin(@Query("isAttached") isAttached: Boolean, @Query("offset") offset: Int): Single<List<me.ondoc.data.models.MyClinicModel>>

    /** The specializations [clinicId] sends doctors home for. */
    @GET("api/v2/clinics/{id}/house-call/specializations")
    fun getDraneLioSpecializations(@Path("id") clinicId: Long): Single<me.ondoc.data.models.DraneLioSpecializationsModel>

    /** Asks the clinic for a house call; the answer is the stored request. */
    @POST("api/v2/house-calls")
    fun createDraneLioRequest(@Body request: me.ondoc.data.models.DoctorDraneLioRequest): Single<me.ondoc.data.models.DoctorDraneLioRequest>

    /** The patient's doctors with what each may see, one page from [offset]. */
    @GET("api/v2/doctors/my")
    fun getMyDoctors(@Query("offset") offset: Int): Single<List<me.ondoc.data.models.DoctorModel>>

    /** Adds the patient's own doctor, one the app does not know yet; the answer is the stored doctor. */
    @FormUrlEncoded
    @POST("api/v2/doctors/my")
    fun addDoctor(
        @Field("name") name: String,
        @Field("surname") surname: String,
        @Field("patronymic") patronymic: String?,
        @Field("cityId") cityId: String,
        @Field("specializationId") specializationId: String,
    ): Single<me.ondoc.data.models.DoctorModel>

    /** Adds a clinic the app does not know yet to the patient's clinics; the answer is the stored clinic. */
    @FormUrlEncoded
    @POST("api/v2/clinics/my")
    fun addClinic(
        @Field("name") name: String,
        @Field("cityId") cityId: String?,
        @Field("address") address: String,
        @Field("phone") phone: String?,
    ): Single<me.ondoc.data.models.ClinicModel>

    /** What the patient allows [doctorId] (the code names no path: the stand-in's). */
    @GET("api/v2/doctors/{id}/additional-info")
    fun getAdditionalDoctorInfo(@Path("id") doctorId: Long): Single<me.ondoc.data.models.AdditionalDoctorInfo>

    /** The cities whose names hold [query]. */
    @GET("api/v2/cities")
    fun searchCities(@Query("query") query: String?): Single<List<me.ondoc.data.models.CityModel>>

    /** The city at the point, if the server knows one there. */
    @GET("api/v2/cities/by-location")
    fun getCityByLocation(@Query("latitude") latitude: Double, @Query("longitude") longitude: Double): Single<List<me.ondoc.data.models.CityModel>>

    /** Gives or denies [doctorId] the medical card ([access]: GIVEN or DENIED). */
    @FormUrlEncoded
    @PUT("api/v2/doctors/{id}/access")
    fun setDoctorAccess(@Path("id") doctorId: Long, @Field("access") access: String): Single<me.ondoc.data.models.DoctorModel>

    /** Shares the patient's own records with [doctorId], or stops sharing them. */
    @FormUrlEncoded
    @PUT("api/v2/doctors/{id}/sharing")
    fun setDoctorSharing(@Path("id") doctorId: Long, @Field("isEnabled") isEnabled: Boolean): Single<me.ondoc.data.models.DoctorModel>

    /** Puts [doctorId]'s sharing back to what it was before the patient changed it. */
    @DELETE("api/v2/doctors/{id}/sharing")
    fun resetDoctorSharing(@Path("id") doctorId: Long): Single<me.ondoc.data.models.DoctorModel>

    /** Doctors who may send the patient messages, one page from [offset]. */
    @GET("api/v2/notifications/senders/doctors")
    fun getDoctorSenders(@Query("offset") offset: Int): Single<List<SenderModel>>

    /** Clinics that may send the patient messages, one page from [offset]. */
    @GET("api/v2/notifications/senders/clinics")
    fun getClinicSenders(@Query("offset") offset: Int): Single<List<SenderModel>>

    /** The sections of the clinic's price list, one page from [offset], narrowed by [query]. */
    @GET("api/v2/clinics/{id}/price-lists")
    fun getPriceLists(
        @Path("id") clinicId: Long,
        @Query("offset") offset: Int,
        @Query("query") query: String?,
    ): Single<List<PriceListModel>>

    /** The services of the clinic's price-list section, one page from [offset], narrowed by [query]. */
    @GET("api/v2/clinics/{id}/price-lists/{priceListId}/items")
    fun getPriceListItems(
        @Path("id") clinicId: Long,
        @Path("priceListId") priceListId: Long,
        @Query("offset") offset: Int,
        @Query("query") query: String?,
    ): Single<List<PriceListItemModel>>

    /**
     * Clinics whose name or address holds [query], in the city [cityId], of the medical directions
     * [directionIds], with the service [feature] and the hours [workingType], near [latitude],
     * [longitude] when given, only the patient's own with [onlyMy]; a page of [limit] from [offset]; of
     * the medical program [programId] where given.
     */
    @GET("api/v2/search/clinics")
    fun searchClinics(
        @Query("query") query: String,
        @Query("cityId") cityId: Long?,
        @Query("directionIds") directionIds: List<Long>?,
        @Query("feature") feature: String?,
        @Query("workingType") workingType: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("onlyMy") onlyMy: Boolean?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("programId") programId: Long? = null,
    ): Single<List<ClinicListViewModel>>

    /** The subway stations of city [cityId]. */
    @GET("api/v2/search/cities/{id}/subways")
    fun getSubways(@Path("id") cityId: Long): Single<List<me.ondoc.data.models.SubwayModel>>

    /** The medical directions clinics are searched by. */
    @GET("api/v2/search/medical-directions")
    fun getMedicalDirections(): Single<List<directions.Direction>>

    /** A clinic group's (a company's) profile. */
    @GET("api/v2/clinic-groups/{id}")
    fun getClinicGroup(@Path("id") clinicGroupId: Long): Single<ClinicGroupModel>

    /** The patient's payments at the clinics [clinicIds] from [startDate] to [endDate], a page from [offset]. */
    @GET("api/v2/clinics/transactions")
    fun getClinicsTransactionsList(
        @Query("offset") offset: Int,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("clinicIds[]") clinicIds: List<Long>,
    ): Single<List<me.ondoc.data.models.ClinicTransactionModel>>

    @FormUrlEncoded
    @PUT("api/v2/notifications/senders/clinics/{id}")
    fun setClinicSenderEnabled(@Path("id") senderId: Long, @Field("isEnabled") isEnabled: Boolean): Single<Unit>

    @FormUrlEncoded
    @PUT("api/v2/notifications/senders/doctors/{id}")
    fun setDoctorSenderEnabled(@Path("id") senderId: Long, @Field("isEnabled") isEnabled: Boolean): Single<Unit>

    /** The patient's medicine prescriptions of [status] ("active" or "archived"), one page from [offset]. */
    @GET("api/v2/medicines")
    fun getMedicinePrescriptions(@Query("offset") offset: Int, @Query("status") status: String, @Query("query") query: String?): Single<List<MedicinePrescriptionModel>>

    @GET("api/v2/medicines/{id}")
    fun getMedicineDetails(@Path("id") medicineId: Long): Single<MedicinePrescriptionModel>

    /** Adds an intake of [dose] at [hours]:[minutes] on [date] (today when null). */
    @FormUrlEncoded
    @POST("api/v2/medicines/{id}/medications")
    fun addNewMedication(@Path("id") medicineId: Long, @Field("dose") dose: Float, @Field("hours") hours: Int, @Field("minutes") minutes: Int, @Field("date") date: String?): Single<MedicinePrescriptionModel>

    @POST("api/v2/medicines/{id}/medications/{timeId}/take")
    fun takeMedication(@Path("id") medicineId: Long, @Path("timeId") timeId: Long): Single<MedicinePrescriptionModel>

    @POST("api/v2/medicines/{id}/medications/{timeId}/skip")
    fun skipMedication(@Path("id") medicineId: Long, @Path("timeId") timeId: Long): Single<MedicinePrescriptionModel>

    @DELETE("api/v2/medicines/{id}/medications/{timeId}")
    fun deleteMedication(@Path("id") medicineId: Long, @Path("timeId") timeId: Long): Single<MedicinePrescriptionModel>

    @FormUrlEncoded
    @POST("api/v2/medicines/{id}/medications/{timeId}/postpone")
    fun postponeMedication(@Path("id") medicineId: Long, @Field("seconds") seconds: Int, @Path("timeId") timeId: Long): Single<MedicinePrescriptionModel>

    /** The patient's treatment plans of [type] ("active" or "completed"), [limit] from [offset]. */
    @GET("api/v2/treatment-plan")
    fun getTreatmentPlans(@Query("type") type: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<TreatmentPlanModel>>

    /** A plan's details, made and edited. */
    @GET("api/v2/treatment-plan/{id}")
    fun getTreatmentPlan(@Path("id") treatmentPlanId: Long): Single<TreatmentPlanModel>

    @POST("api/v2/treatment-plan")
    fun createTreatmentPlan(@Body plan: Map<String, @JvmSuppressWildcards Any?>): Single<TreatmentPlanModel>

    @PUT("api/v2/treatment-plan/{id}")
    fun editTreatmentPlan(@Path("id") treatmentPlanId: Long, @Body plan: Map<String, @JvmSuppressWildcards Any?>): Single<TreatmentPlanModel>

    @FormUrlEncoded
    @POST("api/v2/treatment-plan/{id}/complete")
    fun completeTreatmentPlan(@Path("id") treatmentPlanId: Long, @Field("isCompleted") isCompleted: Boolean): Single<TreatmentPlanModel>

    @DELETE("api/v2/treatment-plan/{id}")
    fun deleteTreatmentPlan(@Path("id") treatmentPlanId: Long): Completable

    /** A new medicine course of the patient, as the edit screen filled it in. */
    @POST("api/v2/medicines")
    fun createMedicine(@Body medicine: Map<String, @JvmSuppressWildcards Any?>): Single<MedicinePrescriptionModel>

    @PUT("api/v2/medicines/{id}")
    fun editMedicine(@Path("id") medicineId: Long, @Body medicine: Map<String, @JvmSuppressWildcards Any?>): Single<MedicinePrescriptionModel>

    @DELETE("api/v2/medicines/{id}")
    fun deleteMedicine(@Path("id") medicineId: Long): Completable

    /** How the patient rates the medicine ([reaction] a `MedicamentReactionType` name). */
    @FormUrlEncoded
    @POST("api/v2/medicines/{id}/reaction")
    fun updateMedicineReaction(@Path("id") medicineId: Long, @Field("reaction") reaction: String): Single<MedicinePrescriptionModel>

    /** Starts a prescribed course today. */
    @POST("api/v2/medicines/{id}/start")
    fun startMedicineCourse(@Path("id") medicineId: Long): Single<MedicinePrescriptionModel>

    /** Takes a prescribed course on from its own start date. */
    @POST("api/v2/medicines/{id}/activate")
    fun activateMedicineCourse(@Path("id") medicineId: Long): Single<MedicinePrescriptionModel>

    /** Ends a course: it goes to the archive. */
    @POST("api/v2/medicines/{id}/stop")
    fun stopMedicineCourse(@Path("id") medicineId: Long): Single<MedicinePrescriptionModel>

    /** The medicaments whose name holds [query]. */
    @GET("api/v2/medicaments")
    fun getMedicamentSuggestions(@Query("query") query: String): Single<List<MedicamentSuggestionModel>>

    /** A medicament with its instruction. */
    @GET("api/v2/medicaments/{id}")
    fun getMedicament(@Path("id") medicamentId: Long): Single<MedicamentSuggestionModel>

    /** A survey session with its questions and the answers given so far. */
    @GET("api/v2/survey-sessions/{id}")
    fun getSurveySession(@Path("id") surveySessionId: Long): Single<SurveySessionModel>

    /** Answers one question of a session; the session comes back with the answer kept. */
    @PUT("api/v2/survey-sessions/{id}/questions/{questionId}")
    fun answerSurveyQuestion(
        @Path("id") surveySessionId: Long,
        @Path("questionId") questionId: Long,
        @Body question: SurveyQuestionModel,
    ): Single<SurveySessionModel>

    /** Leaves one question of a session unanswered. */
    @POST("api/v2/survey-sessions/{id}/questions/{questionId}/skip")
    fun skipSurveyQuestion(@Path("id") surveySessionId: Long, @Path("questionId") questionId: Long): Single<SurveySessionModel>

    /** The patient's help desk tickets. */
    @GET("api/v2/help-desk/issues")
    fun getHelpDeskIssues(): Single<List<HelpDeskIssueModel>>

    /** Creates a ticket, its attached file's content in Base64; the ticket comes back. */
    @POST("api/v2/help-desk/issues")
    fun createHelpDeskIssue(@Body issue: me.ondoc.data.models.HelpDeskNewIssueModel): Single<HelpDeskIssueModel>

    /** A ticket with its replies. */
    @GET("api/v2/help-desk/issues/{id}")
    fun getHelpDeskIssue(@Path("id") issueId: Long): Single<HelpDeskIssueModel>

    /** Adds the patient's reply to a ticket; the ticket comes back with it. */
    @POST("api/v2/help-desk/issues/{id}/replies")
    fun replyToHelpDeskIssue(@Path("id") issueId: Long, @Body reply: HelpDeskReplyModel): Single<HelpDeskIssueModel>

    /** Changes the patient's reply [replyId] on a ticket; the ticket comes back with it. */
    @retrofit2.http.PUT("api/v2/help-desk/issues/{id}/replies/{replyId}")
    fun editHelpDeskReply(@Path("id") issueId: Long, @Path("replyId") replyId: Long, @Body reply: HelpDeskReplyModel): Single<HelpDeskIssueModel>

    /** Stores a file for a record of kind [target] (its name); the answer names it. */
    @retrofit2.http.Multipart
    @POST("api/v2/medical-card/files")
    fun uploadFile(@retrofit2.http.Part("target") target: okhttp3.RequestBody, @retrofit2.http.Part file: okhttp3.MultipartBody.Part): Single<me.ondoc.data.models.FileModel>

    /** What the patient may do with the medical card record [medRecordId]. */
    @GET("api/v2/medical-card/records/{id}/access")
    fun getMedAccessRights(@Path("id") medRecordId: Long): Single<me.ondoc.data.models.MedRecordAccessModel>

    /** The signature of the record [recordId] of kind [type] (its server name). */
    @GET("api/v2/medical-card/{type}/{id}/signature")
    fun getDigitalSignature(@Path("type") type: String, @Path("id") typeId: Long): Maybe<me.ondoc.data.models.DigitalSignatureModel>

    /** An allergy in full; [from] the screen it was opened from, for the server's analytics. */
    @GET("api/v2/medical-card/allergies/{id}")
    fun getAllergyDetails(@Path("id") allergyId: Long, @retrofit2.http.Query("from") from: String?): Single<me.ondoc.data.models.AllergyModel>

    @POST("api/v2/medical-card/allergies")
    fun addAllergy(@Body allergy: Map<String, @JvmSuppressWildcards Any?>): Single<me.ondoc.data.models.AllergyModel>

    @PUT("api/v2/medical-card/allergies/{id}")
    fun updateAllergy(@Path("id") allergyId: Long, @Body allergy: Map<String, @JvmSuppressWildcards Any?>): Single<me.ondoc.data.models.AllergyModel>

    @DELETE("api/v2/medical-card/allergies/{id}")
    fun removeAllergy(@Path("id") allergyId: Long): Single<Unit>

    /** A vaccination in full; [from] the screen it was opened from, for the server's analytics. */
    @GET("api/v2/medical-card/vaccinations/{id}")
    fun getVaccinationDetails(@Path("id") vaccinationId: Long, @retrofit2.http.Query("from") from: String?): Single<me.ondoc.data.models.VaccinationModel>

    @POST("api/v2/medical-card/vaccinations")
    fun addVaccination(@Body vaccination: Map<String, @JvmSuppressWildcards Any?>): Single<me.ondoc.data.models.VaccinationModel>

    @PUT("api/v2/medical-card/vaccinations/{id}")
    fun updateVaccination(@Path("id") vaccinationId: Long, @Body vaccination: Map<String, @JvmSuppressWildcards Any?>): Single<me.ondoc.data.models.VaccinationModel>

    @DELETE("api/v2/medical-card/vaccinations/{id}")
    fun removeVaccination(@Path("id") vaccinationId: Long): Single<Unit>

    /** A page of the comments on the record [medicalDataId] of kind [type] (its server name), from [offset]. */
    @GET("api/v2/medical-card/{type}/{id}/comments")
    fun getComments(@Path("type") type: String, @Path("id") medicalDataId: Long, @retrofit2.http.Query("offset") offset: Long): Single<List<me.ondoc.data.models.CommentModel>>

    /** [madeAt] when it was made; [files] the ids of its uploaded files. */
    @FormUrlEncoded
    @POST("api/v2/medical-card/{type}/{id}/comments")
    fun addComment(
        @Path("type") type: String, @Path("id") medicalDataId: Long, @Field("creationTime") madeAt: String,
        @Field("text") comment: String?, @Field("mood") mood: String?, @Field("fileIds[]") files: List<Long>?,
    ): Single<me.ondoc.data.models.CommentModel>

    @FormUrlEncoded
    @PUT("api/v2/medical-card/{type}/{id}/comments/{commentId}")
    fun updateComment(
        @Path("type") type: String, @Path("id") medicalDataId: Long, @Path("commentId") commentId: Long, @Field("creationTime") madeAt: String,
        @Field("text") comment: String?, @Field("mood") mood: String, @Field("fileIds[]") files: List<Long>,
    ): Single<me.ondoc.data.models.CommentModel>

    @DELETE("api/v2/medical-card/{type}/{id}/comments/{commentId}")
    fun removeComment(@Path("type") type: String, @Path("id") medicalDataId: Long, @Path("commentId") commentId: Long): Single<Unit>

    /** A consultation in full; [from] the screen it was opened from, for the server's analytics. */
    @GET("api/v2/medical-card/consultations/{id}")
    fun getRenteNor(@Path("id") consultationId: Long, @retrofit2.http.Query("from") from: String?): Single<me.ondoc.data.models.ConsultationModel>

    @FormUrlEncoded
    @POST("api/v2/medical-card/consultations")
    fun addConsultation(
        @Field("date") madeAt: String, @Field("clinicId") clinic: Long?, @Field("doctorId") doctor: Long?,
        @Field("specializationId") specialization: Long?, @Field("diagnosis") diagnosis: String?, @Field("caseHistory") caseHistory: String?,
        @Field("conclusion") conclusion: String?, @Field("complaints") complaints: String?, @Field("recommendations") recommendations: String?,
        @Field("fileIds[]") files: List<Long>?,
    ): Single<me.ondoc.data.models.ConsultationModel>

    @FormUrlEncoded
    @PUT("api/v2/medical-card/consultations/{id}")
    fun updateConsultation(
        @Path("id") consultationId: Long,
        @Field("date") madeAt: String, @Field("clinicId") clinic: Long?, @Field("doctorId") doctor: Long?,
        @Field("specializationId") specialization: Long?, @Field("diagnosis") diagnosis: String?, @Field("caseHistory") caseHistory: String?,
        @Field("conclusion") conclusion: String?, @Field("complaints") complaints: String?, @Field("recommendations") recommendations: String?,
        @Field("fileIds[]") files: List<Long>?,
    ): Single<me.ondoc.data.models.ConsultationModel>

    @DELETE("api/v2/medical-card/consultations/{id}")
    fun removeConsultation(@Path("id") consultationId: Long): Single<Unit>

    /** The MKB diagnosis of the record [typeId] of kind [type] (its server name); none when it has none. */
    @GET("api/v2/medical-card/{type}/{id}/mkb")
    fun getMedRecordMkb(@Path("type") type: String, @Path("id") typeId: Long): Maybe<me.ondoc.data.models.MkbModel>

    /** Sets the MKB diagnosis of the record [typeId] of kind [type]. */
    @FormUrlEncoded
    @PUT("api/v2/medical-card/{type}/{id}/mkb")
    fun setMedRecordMkb(@Path("type") type: String, @Path("id") typeId: Long, @Field("mkbId") mkbId: Long?, @Field("title") title: String?): Single<Unit>

    /** The records linked to the medical card record [medRecordId]. */
    @GET("api/v2/medical-card/records/{id}/connections")
    fun getConnections(@Path("id") medRecordId: Long): Single<List<me.ondoc.data.models.GarneZoRecordModel>>

    /** Links the records [connections] to the medical card record [medRecordId], in place of those linked. */
    @FormUrlEncoded
    @PUT("api/v2/medical-card/records/{id}/connections")
    fun setConnections(@Path("id") medRecordId: Long, @Field("ids[]") connections: List<Long>): Single<Unit>

    /** Counts a call to the clinic [id] (the screen it was made from in [body]). */
    @POST("api/v2/clinics/{id}/call-statistics")
    fun sendClinicCallStatistics(@Path("id") id: Long, @Body body: clinics.ClinicCallRequest): Completable

    /** Where the digital signature [id] is checked. */
    @GET("api/v2/medical-card/signatures/{id}/validation")
    fun getDigitalSignatureValidation(@Path("id") id: Long): Single<me.ondoc.data.models.DigitalSignatureValidationModel>

    /** Changes the patient [id]'s names, birthday (yyyy-MM-dd) and sex. */
    @FormUrlEncoded
    @PUT("api/v2/patients/{id}")
    fun updatePatient(
        @Path("id") id: Long,
        @Field("name") name: String?,
        @Field("surname") surname: String?,
        @Field("patronymic") patronymic: String?,
        @Field("birthday") birthday: String?,
        @Field("sex") sex: String?,
    ): Single<PatientModel>

    /** Clears the account's profile data, the account itself stays. */
    @DELETE("api/v2/users/profile")
    fun resetProfile(): Single<Unit>

    /** Freezes the signed-in account ([type] the kind, [reason] the user's words). */
    @FormUrlEncoded
    @POST("api/v2/users/freeze")
    fun freeze(@Field("type") type: String, @Field("reason") reason: String?): Single<Unit>

    /** Checks the password of the user [id] before a sensitive change. */
    @FormUrlEncoded
    @POST("api/v2/users/{id}/password/confirm")
    fun confirmPassword(@Path("id") userId: Long, @Field("password") password: String): Single<Unit>

    /** Registers the device's push [token] for the signed-in user. */
    @FormUrlEncoded
    @POST("api/v2/devices")
    fun registerDevice(
        @Field("token") token: String,
        @Field("identifier") identifier: String,
        @Field("firebaseProjectId") firebaseProjectId: String?,
        @Field("appReleasedAt") appReleasedAt: String?,
    ): Single<Unit>

    /** As [getMedicineDetails]; [from] the screen it was opened from, for the server's analytics. */
    @GET("api/v2/medicines/{id}")
    fun getMedicineDetails(@Path("id") medicineId: Long, @Query("from") from: String?): Single<MedicinePrescriptionModel>

    @POST("api/v2/medicines/{id}/medications/{timeId}/take")
    fun takeMedicationFrom(@Path("id") medicineId: Long, @Path("timeId") timeId: Long, @Query("from") from: String?): Single<MedicinePrescriptionModel>

    @DELETE("api/v2/medicines/{id}/medications/{timeId}")
    fun deleteMedicationFrom(@Path("id") medicineId: Long, @Path("timeId") timeId: Long, @Query("from") from: String?): Single<MedicinePrescriptionModel>

    @FormUrlEncoded
    @POST("api/v2/medicines/{id}/medications/{timeId}/postpone")
    fun postponeMedication(
        @Path("id") medicineId: Long,
        @Field("seconds") seconds: Int,
        @Path("timeId") timeId: Long,
        @Query("from") from: String?,
    ): Single<MedicinePrescriptionModel>

    /** [limit] of the medicaments whose name holds [query], from [offset]. */
    @GET("api/v2/medicaments")
    fun getMedicamentSuggestions(@Query("limit") limit: Int, @Query("offset") offset: Int, @Query("query") query: String): Single<List<MedicamentSuggestionModel>>

    /** A dental checkup in full; [source] the screen it was opened from, for the server's analytics. */
    @GET("api/v2/medical-card/dental-checkups/{id}")
    fun getPelneZaDetails(@Path("id") pelneZaId: Long, @Query("from") source: String?): Single<me.ondoc.data.models.PelneZaModel>

    @POST("api/v2/medical-card/dental-checkups")
    fun addPelneZa(@Body checkup: Map<String, @JvmSuppressWildcards Any?>): Single<me.ondoc.data.models.PelneZaModel>

    @PUT("api/v2/medical-card/dental-checkups/{id}")
    fun updatePelneZa(@Path("id") checkupId: Long, @Body checkup: Map<String, @JvmSuppressWildcards Any?>): Single<me.ondoc.data.models.PelneZaModel>

    @DELETE("api/v2/medical-card/dental-checkups/{id}")
    fun removePelneZa(@Path("id") checkupId: Long): Single<Unit>

    /** Records a tooth ([number], two digits) in [state]; the answer is the tooth with its id. */
    @FormUrlEncoded
    @POST("api/v2/medical-card/teeth")
    fun addTooth(
        @Field("state") state: String?,
        @Field("number") number: Long,
        @Field("beforeTreatment") beforeTreatment: String?,
        @Field("afterTreatment") afterTreatment: String?,
    ): Single<me.ondoc.data.models.ToothModel>

    // The chat engine's calls (repository.ChatMessageRepository), on the chat rooms' paths.

    /** Sends the patient's message [hash] with its [text] and uploaded files [fileIds]; the answer is the message as stored. */
    @FormUrlEncoded
    @POST("api/v2/chat/rooms/{roomId}/messages")
    fun newChatMessage(
        @Path("roomId") roomId: Long,
        @Field("hash") hash: String,
        @Field("text") text: String?,
        @Field("fileId") fileIds: List<Long>?,
    ): retrofit2.Call<me.ondoc.data.models.chat.ChatMessageRow>

    /** A page of the room's messages from [offset], newest first. */
    @GET("api/v2/chat/rooms/{roomId}/messages")
    fun getChatMessages(@Path("roomId") roomId: Long, @Query("offset") offset: Long): Single<List<me.ondoc.data.models.chat.ChatMessageRow>>

    /** Marks the room's messages [ids] read; the answer holds the patient's unread messages left. */
    @FormUrlEncoded
    @POST("api/v2/chat/rooms/{roomId}/messages/read")
    fun markMessagesRead(@Path("roomId") roomId: Long, @Field("ids[]") ids: List<Long>): Single<me.ondoc.data.models.response.MarkMessagesReadResponseModel>

    /** Tells the room's other side that the patient is typing. */
    @POST("api/v2/chat/rooms/{roomId}/typing")
    fun iAmTyping(@Path("roomId") roomId: Long): Single<Unit>

    /** Makes the patient's room with the doctor [doctorId] or the clinic [clinicId] with its first message; the answer is the room. */
    @FormUrlEncoded
    @POST("api/v2/chat/rooms")
    fun createChatRoom(
        @Field("doctorId") doctorId: Long?,
        @Field("clinicId") clinicId: Long?,
        @Field("hash") hash: String,
        @Field("text") text: String?,
        @Field("fileId") fileIds: List<Long>?,
    ): Single<me.ondoc.data.models.chat.ChatRoomRow>

    /** The doctors found from [offset], the patient's own and the others apart (the doctors' page and search). */
    @GET("api/v2/doctors/groups")
    fun getGroupedDoctors(
        @Query("offset") offset: Long,
        @Query("sortTypes[]") sortTypes: List<String>? = null,
        @Query("onlyMy") onlyMy: Boolean = false,
        @Query("query") query: String? = null,
    ): Single<me.ondoc.data.models.response.GroupedDoctorsResponseModel>

    /** The clinics from [offset] that [query] finds in the city [cityId] where given, the patient's own and the others apart. */
    @GET("api/v2/clinics/groups")
    fun getGroupedClinics(
        @Query("offset") offset: Long,
        @Query("onlyMy") onlyMy: Boolean,
        @Query("query") query: String? = null,
        @Query("cityId") cityId: Long? = null,
    ): Single<me.ondoc.data.models.response.GroupedClinicsResponseModel>

    /** The medical directions whose name holds [query] (all with null). */
    @GET("api/v2/search/medical-directions")
    fun getDirections(@Query("query") query: String?): Single<List<me.ondoc.data.wrappers.DirectionModelWrapper>>

    /** The specializations whose name holds [query], of the clinic [clinicId] when it is given. */
    @GET("api/v2/specializations")
    fun getSpecializations(@Query("query") query: String?, @Query("clinicId") clinicId: Long?): Single<List<me.ondoc.data.wrappers.SpecializationModelWrapper>>
}
