/*
 * Lists, as one sealed hierarchy, every screen the app can navigate to. The grouping classes, such
 * as Analyzes, AppointmentBooking and Finances, are sealed and abstract, so they only gather
 * related screens and never open by themselves. A screen with no arguments is a data object; a
 * screen with arguments is a data class whose properties decide its equality. Nested sealed
 * interfaces such as Mode, Source or Args choose which form of a screen opens, and each of them is
 * Parcelable so it can be written into its destination's parcel. The companion gives out two Koin
 * qualifiers: one for the screens' navigator, which several matching accessors return, and one for
 * the root navigator that PatientApplication's navigationModule binds.
 */
package me.ondoc.patient.core.navigation

import android.os.Parcelable
import app.deeplink.DeepLink
import app.flow.FlowType
import app.flow.StepInput
import app.flow.StepOutputsRegistry
import healthplan.welcomeletter.WelcomeLetterModel
import app.navigation.compose.DestinationBase
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier

/**
 * Every screen the app navigates to, with the arguments it opens with. Destinations are
 * Parcelable, so they travel in bundles, saved state and routes; a screen is told apart from
 * another by its class (see [DestinationBase.route]), an open screen by its arguments.
 *
 * Arguments typed [Parcelable] carry models of the feature that owns the screen.
 */
sealed class Destination : DestinationBase {

    /**
     * A data object has a single instance, so every navigation to it is equal to any other. Its
     * route is therefore its class alone.
     */
    @Parcelize
    data object AddFamilyProfile : Destination()

    /**
     * Only a grouping of screens. Because it is sealed, a when over Analyzes must cover each of
     * its seven screens.
     */
    sealed class Analyzes : Destination() {
        @Parcelize
        data object AnalyzesList : Analyzes()

        @Parcelize
        data object OrdersList : Analyzes()

        @Parcelize
        data object CollectPersonalData : Analyzes()

        /** An analysis' card from the showcase. */
        @Parcelize
        data class AnalysisCard(val analysisId: Long) : Analyzes()

        /** The showcase's categories filter, with the ids chosen so far. */
        @Parcelize
        data class CategoriesFilter(val selectedCategoryIds: List<Long>) : Analyzes()

        /**
         * Both properties take part in equality. The same order opened once with isPreparation on
         * and once with it off gives two different destinations.
         */
        @Parcelize
        data class AnalyzesOrderDetails(
            val analyzesItemModel: orders.AnalyzesOrderModel,
            val isPreparation: Boolean,
        ) : Analyzes()

        /**
         * The order, the place where the test is taken and the Payment are all written together
         * into this destination's parcel.
         */
        @Parcelize
        data class CheckoutOrderSuccess(
            val analyzesOrderModel: orders.AnalyzesOrderModel,
            val gettingTestedAt: location.GettingTestedAt,
            val payment: Payment,
        ) : Analyzes() {
            /**
             * Because Payment is sealed, a when over it needs only the Paid and Unpaid branches.
             * Unpaid is an object, so it writes no data to the parcel.
             */
            sealed interface Payment : Parcelable {
                /**
                 * currency is an opaque Parcelable. The screen that reads it must know its
                 * concrete type.
                 */
                @Parcelize
                data class Paid(val amount: Double, val currency: Parcelable) : Payment

                @Parcelize
                data object Unpaid : Payment
            }
        }
    }

    /**
     * The root screen: bottom bar and side menu with their own navigator inside. [deepLink] is the
     * link the app was opened with.
     */
    @Parcelize
    data class AppRoot(val deepLink: DeepLink?) : Destination()

    /**
     * ForceUpdate and SoftUpdate carry no data, so they differ only by their class.
     */
    sealed class AppUpdate : Destination() {
        @Parcelize
        data object ForceUpdate : AppUpdate()

        @Parcelize
        data object SoftUpdate : AppUpdate()
    }

    /**
     * Steps of the appointment booking flow. Each step screen hands its output on through
     * [StepOutputsRegistry].
     */
    sealed class AppointmentBooking : Destination() {
        /**
         * Each flow step carries two things: the StepOutputsRegistry through which it hands on its
         * output, and the StepInput it starts from. Both are written into the destination's
         * parcel.
         */
        @Parcelize
        data class AcceptTermsDestination(
            val stepOutputsRegistry: StepOutputsRegistry,
            val input: StepInput,
        ) : AppointmentBooking()

        @Parcelize
        data class AppointmentBlockedDestination(val args: Parcelable) : AppointmentBooking()

        @Parcelize
        data class AppointmentBookingSuccessDestination(val args: StepInput) : AppointmentBooking()

        /**
         * source tells the two origins apart: Slot or Clinic. Each one holds its service type as
         * an opaque Parcelable.
         */
        @Parcelize
        data class AppointmentRequestSuccess(val source: Source) : AppointmentBooking() {
            sealed interface Source : Parcelable {
                @Parcelize
                data class Slot(val serviceType: Parcelable) : Source

                @Parcelize
                data class Clinic(val serviceType: Parcelable) : Source
            }
        }

        @Parcelize
        data class ConfirmAppointmentDestination(
            val stepOutputsRegistry: StepOutputsRegistry,
            val input: StepInput,
        ) : AppointmentBooking()

        /**
         * A null currentUserId together with Info.Empty opens the step with nothing filled in.
         * Info.Filled brings the names, birthday and gender, plus two flags;
         * isPhoneConfirmationRequired is false unless it is passed.
         */
        @Parcelize
        data class ConfirmPersonalInfoDestination(
            val currentUserId: Long?,
            val info: Info,
            val stepOutputsRegistry: StepOutputsRegistry,
            val flowType: FlowType,
            /** The second opinion flow names the clinic group instead of the user. */
            val clinicGroupId: Long? = null,
        ) : AppointmentBooking() {
            sealed interface Info : Parcelable {
                @Parcelize
                data class Filled(
                    val firstName: String,
                    val lastName: String,
                    val middleName: String?,
                    val birthday: Long?,
                    val gender: String?,
                    val isProfilePersonalBlocked: Boolean,
                    val isPhoneConfirmationRequired: Boolean = false,
                ) : Info

                @Parcelize
                data object Empty : Info
            }
        }

        @Parcelize
        data class ConfirmPhoneCodeDestination(val phone: String) : AppointmentBooking()

        @Parcelize
        data class ConfirmPhoneDestination(
            val flowType: FlowType,
            val stepOutputsRegistry: StepOutputsRegistry,
        ) : AppointmentBooking()

        /** The diagnostic booking steps, declared beside this file. */
        object DiagnosticLiteDestination {
            /**
             * These are names only. Each one resolves to the class of the same name at the top
             * level of this package, and the object itself adds no screen and holds no state.
             */
            typealias DiagnosticLiteSelectCity = me.ondoc.patient.core.navigation.DiagnosticLiteSelectCity
            typealias DiagnosticLiteSelectDirection = me.ondoc.patient.core.navigation.DiagnosticLiteSelectDirection
            typealias DiagnosticLiteSelectService = me.ondoc.patient.core.navigation.DiagnosticLiteSelectService
            typealias DiagnosticLiteSelectTime = me.ondoc.patient.core.navigation.DiagnosticLiteSelectTime
            typealias DiagnosticLiteSuccess = me.ondoc.patient.core.navigation.DiagnosticLiteSuccess
        }

        /**
         * This is the only step here that gets a registry but no StepInput to start from.
         */
        @Parcelize
        data class FillQuestionnaireSurveyDestination(
            val stepOutputsRegistry: StepOutputsRegistry,
        ) : AppointmentBooking()

        @Parcelize
        data class IxbeDexDestination(
            val stepOutputsRegistry: StepOutputsRegistry,
            val initialInput: StepInput,
        ) : AppointmentBooking()

        /**
         * Args is sealed and has one variant, Flow. So every destination of this kind carries a
         * StepOutputsRegistry.
         */
        @Parcelize
        data class PassEsiaVerificationDestination(val args: Args) : AppointmentBooking() {
            sealed interface Args : Parcelable {
                @Parcelize
                data class Flow(val stepOutputsRegistry: StepOutputsRegistry) : Args
            }
        }

        /**
         * availableTypes holds the choices as opaque Parcelables. The list is part of equality, so
         * the same step opened with a different list is a different destination.
         */
        @Parcelize
        data class SelectAppointmentType(
            val stepOutputsRegistry: StepOutputsRegistry,
            val availableTypes: List<Parcelable>,
        ) : AppointmentBooking()

        /**
         * Both Mode variants carry only a StepInput. The variant's class alone decides which kind
         * of services the step lists.
         */
        @Parcelize
        data class SelectServiceDestination(
            val stepOutputsRegistry: StepOutputsRegistry,
            val mode: Mode,
        ) : AppointmentBooking() {
            sealed interface Mode : Parcelable {
                /** Services offered by the booking flow's step input. */
                @Parcelize
                data class Flow(val input: StepInput) : Mode

                /** Services of a second opinion request. */
                @Parcelize
                data class Opinion(val input: StepInput) : Mode
            }
        }

        @Parcelize
        data class SelectSpecializationDestination(
            val stepOutputsRegistry: StepOutputsRegistry,
            val initialInput: StepInput,
        ) : AppointmentBooking()

        /**
         * Every way into the time step is a Mode, and equality compares only that mode. Two
         * SelectTimeDestination values with equal modes are therefore the same open screen.
         */
        @Parcelize
        data class SelectTimeDestination(val mode: Mode) : AppointmentBooking() {
            /** The time of a found doctor's one service ([Arguments.Args]): the step opens on that slot's mode. */
            constructor(args: Arguments.Args) : this(Mode.Slot(args))

            /**
             * Arguments is a plain holder object and adds no mode of its own. Its Args is not a
             * Mode: it reaches the screen only inside Mode.Slot, through the secondary
             * constructor. There it is typed as a bare Parcelable, so the reader has to check for
             * Args to get it back.
             */
            object Arguments {
                /** A doctor's service at a clinic, its price and the zone its times show in. */
                @Parcelize
                data class Args(
                    val serviceId: Long,
                    val serviceName: String,
                    val price: catalog.Price,
                    val appointmentType: eh0.AppointmentType,
                    val clinicModel: clinic.ClinicModel2,
                    val doctor: doctors.Doctor,
                    val destinationToForward: app.appointment.booking.ScreenArgs,
                    val patientTimeZone: java.time.ZoneId,
                ) : Parcelable
            }

            /**
             * Mode has eight variants, and a when over it must name each one. Flow holds the
             * booking registry and input, while Slot and Clinic hold opaque Parcelables.
             */
            sealed interface Mode : Parcelable {
                /** Time of the booking flow's step. */
                @Parcelize
                data class Flow(
                    val stepOutputsRegistry: StepOutputsRegistry,
                    val input: StepInput,
                ) : Mode

                /**
                 * Default, SelectedDoctor and UnselectedDoctor carry no data. Only their class
                 * tells them apart.
                 */
                @Parcelize
                data object Default : Mode

                /** Time with a doctor the booking came with, if any ([Args.doctor]). */
                @Parcelize
                data class WithDoctor(val args: Args) : Mode {
                    /**
                     * This is a different type from Arguments.Args above, although both are named
                     * Args. Code outside these classes must qualify which one it means.
                     */
                    @Parcelize
                    data class Args(val doctor: appointment.booking.Doctor?) : Parcelable
                }

                @Parcelize
                data object SelectedDoctor : Mode

                @Parcelize
                data object UnselectedDoctor : Mode

                /** Time of a course's visit: the course's program and what its request asks for. */
                @Parcelize
                data class Course(
                    val courseProgram: app.timeselect.reducer.CourseProgram,
                    val requestData: app.timeselect.reducer.CourseRequestData,
                ) : Mode

                @Parcelize
                data class Slot(val slot: Parcelable) : Mode

                @Parcelize
                data class Clinic(val clinic: Parcelable) : Mode
            }
        }

        @Parcelize
        data object ViewTermsDestination : AppointmentBooking()
    }

    @Parcelize
    data object ArchivedHealth : Destination()

    /** Steps of the second opinion request flow. */
    sealed class BelsaTra : Destination() {
        /**
         * termsTextHtml carries the whole text of the terms. The parcel of this destination
         * therefore grows with the length of the terms.
         */
        @Parcelize
        data class AcceptTermsDestination(
            val stepOutputsRegistry: StepOutputsRegistry,
            val termsTextHtml: String,
            val clinicGroupId: Long,
        ) : BelsaTra()

        /**
         * It has the same simple name as AppointmentBooking.IxbeDexDestination, but it takes a
         * list of clinic groups instead of a StepInput. Refer to it as
         * BelsaTra.IxbeDexDestination.
         */
        @Parcelize
        data class IxbeDexDestination(
            val stepOutputsRegistry: StepOutputsRegistry,
            val availableClinicGroups: List<Parcelable>,
        ) : BelsaTra()

        /**
         * startingScreenRoute is stored as a route string, not as a Destination. price is null for
         * a free opinion, as its own comment says.
         */
        @Parcelize
        data class RequestSuccessDestination(
            val doctor: doctors.DoctorCatalog.DoctorCatalogEntry.DoctorInfo,
            val serviceName: String,
            val startingScreenRoute: String,
            /** Null when the opinion was free. */
            val price: money.Price.MoneyAmount?,
        ) : BelsaTra()

        @Parcelize
        data class SelectDoctorDestination(
            val stepOutputsRegistry: StepOutputsRegistry,
            val doctors: List<Parcelable>,
        ) : BelsaTra()

        /**
         * The clinic group is always set here, but selectedDoctorId may be null.
         */
        @Parcelize
        data class SelectSpecializationDestination(
            val stepOutputsRegistry: StepOutputsRegistry,
            val selectedClinicGroupId: Long,
            val selectedDoctorId: Long?,
        ) : BelsaTra()
    }

    @Parcelize
    data class CallbackLater(val source: String) : Destination()

    @Parcelize
    data class Campaign(val campaignId: Long) : Destination()

    @Parcelize
    data object CampaignServiceDetails : Destination()

    sealed class ClinicPrivacy : Destination() {
        @Parcelize
        data object ClinicGroupsList : ClinicPrivacy()

        /**
         * Source has one variant, Group. It carries the group's id, name, description and logo as
         * the opener passes them; the description and logo may be null.
         */
        @Parcelize
        data class ClinicGroupPrivacyDetails(val source: Source) : ClinicPrivacy() {
            sealed interface Source : Parcelable {
                @Parcelize
                data class Group(
                    val clinicGroupId: Long,
                    val groupName: String,
                    val groupDescription: String?,
                    val groupLogo: String?,
                ) : Source
            }
        }
    }

    sealed class ClinicReview : Destination() {
        /**
         * It is declared on the sealed class so callers can read clinicId from any review without
         * checking which variant they have.
         */
        abstract val clinicId: Long

        @Parcelize
        data class Default(override val clinicId: Long) : ClinicReview()

        /** A review asked for from the archive feed item [feedId]. */
        @Parcelize
        data class FromArchiveFeed(override val clinicId: Long, val feedId: Long) : ClinicReview()
    }

    @Parcelize
    data object ClinicsOverview : Destination()

    /** [medRecordType] is the ordinal of the medical record type; a null [commentId] adds one. */
    @Parcelize
    data class CommentAddEdit(
        val medicalDataId: Long,
        val medRecordType: Int,
        val commentId: Long?,
    ) : Destination()

    /**
     * It takes the same record key as CommentAddEdit: medicalDataId plus medRecordType as an Int
     * ordinal. A saved ordinal only points to the right type while the order of that enum stays
     * the same.
     */
    @Parcelize
    data class CommentsList(
        val medicalDataId: Long,
        val medRecordType: Int,
        val canComment: Boolean,
    ) : Destination()

    @Parcelize
    data object CompletedTreatmentPlansList : Destination()

    /**
     * Only Join carries data, the url. The other three conference screens are single objects.
     */
    sealed class Conference : Destination() {
        @Parcelize
        data class Join(val url: String) : Conference()

        @Parcelize
        data object Call : Conference()

        @Parcelize
        data object PermissionsRequired : Conference()

        @Parcelize
        data object Settings : Conference()
    }

    /** Screens that only some builds of the app have. */
    sealed class CustomDestination : Destination() {
        sealed class Emc : CustomDestination() {
            @Parcelize
            data object AnalysisStatusList : Emc()

            @Parcelize
            data object EdnaChat : Emc()

            /**
             * A sealed group that holds a single screen, Documents.
             */
            sealed class EmcDocuments : Emc() {
                @Parcelize
                data object Documents : EmcDocuments()
            }

            @Parcelize
            data object EmcFinances : Emc()

            @Parcelize
            data object EmcStart : Emc()

            @Parcelize
            data object EmcUpcomingPayments : Emc()

            @Parcelize
            data object HealthPlanBodyCondition : Emc()

            /** [id] tells whether active referrals exist, [screen] whether completed ones do. */
            @Parcelize
            data class HealthPlanReferralsDestination(
                val id: Boolean,
                val screen: Boolean,
                val isManagedByContact: Boolean,
                val emcContact: Parcelable?,
            ) : Emc()

            /**
             * model defaults to a WelcomeLetterModel built from three empty lists. An opener
             * without a letter model can still build this destination from the clinic, plan and
             * confirmation flag alone.
             */
            @Parcelize
            data class HealthPlanWelcomeLetter(
                val clinicId: Long,
                val planId: Long,
                val isAlreadyConfirmed: Boolean,
                val model: WelcomeLetterModel = WelcomeLetterModel(emptyList(), emptyList(), emptyList()),
            ) : Emc()

            @Parcelize
            data class HealthStrategy(val source: String) : Emc()

            /**
             * isManagedByContact is passed to each health-strategy screen, just as it is to
             * HealthPlanReferralsDestination.
             */
            @Parcelize
            data class HealthStrategyGoals(val isManagedByContact: Boolean) : Emc()

            @Parcelize
            data class HealthStrategyNotes(val doctorId: Long, val isManagedByContact: Boolean) : Emc()

            @Parcelize
            data object MyPrograms : Emc()

            @Parcelize
            data object VaccinationRequest : Emc()
        }

        sealed class OtherCustoms : CustomDestination() {
            sealed class Documents : OtherCustoms() {
                @Parcelize
                data object DocumentsList : Documents()
            }

            /**
             * This Finances is not Destination.Finances. It sits under
             * CustomDestination.OtherCustoms, so its screens must be reached by that path; a when
             * over Destination.Finances never sees them.
             */
            sealed class Finances : OtherCustoms() {
                @Parcelize
                data object WalletsList : Finances()

                @Parcelize
                data object ReplenishDestination : Finances()

                /** What the wallet shows: its [title], which tiles ([sections]) and a [banner]. */
                data class WalletState(val title: String, val sections: Sections, val banner: Banner?) {
                    /** Which tiles are shown; [isPaymentsActive] marks the payments tile. */
                    data class Sections(
                        val isPaymentsVisible: Boolean,
                        val isPaymentsActive: Boolean,
                        val isHistoryVisible: Boolean,
                        val isDepositVisible: Boolean,
                        val isActsVisible: Boolean,
                        val isCardsVisible: Boolean,
                    )

                    /**
                     * Banner, WalletState and Sections are plain data classes. None of them is a
                     * Destination or Parcelable, so none can travel in a bundle as declared.
                     */
                    data class Banner(val id: Long, val title: String, val description: String, val image: String?)
                }
            }
        }
    }

    /** Online programs: details, limits and activation of a program certificate. */
    sealed class CysaVan : Destination() {
        /**
         * programId, companyId and certificateId may each be null. actionType chooses between
         * activating a program certificate and buying one, and reuse is a flag the screen opens
         * with.
         */
        @Parcelize
        data class ActivateProgram(
            val programId: Long?,
            val companyId: Long?,
            val certificateId: Long?,
            val actionType: ActivateProgramType,
            val reuse: Boolean,
        ) : CysaVan() {
            /**
             * The enum has two entries, so a when over it needs two branches.
             */
            enum class ActivateProgramType {
                ACTIVATE_PROGRAM_CERTIFICATE_ACTION,
                BUY_PROGRAM_CERTIFICATE_ACTION,
            }

            /**
             * ActionType and Action are other names for ActivateProgramType, not new types. A
             * value under any of the three names is the same enum value.
             */
            typealias ActionType = ActivateProgramType
            typealias Action = ActivateProgramType
        }

        /**
         * Both program screens open on the program id alone.
         */
        @Parcelize
        data class ProgramDetails(val programId: Long) : CysaVan()

        @Parcelize
        data class ProgramLimits(val programId: Long) : CysaVan()
    }

    @Parcelize
    data class DeniedAccessStub(val message: String?) : Destination()

    @Parcelize
    data class DoctorAccessRightsSettings(val sharingId: Long) : Destination()

    @Parcelize
    data object DoctorClinicOnMap : Destination()

    @Parcelize
    data class DoctorDraneLio(val clinicId: Long?, val source: String?) : Destination()

    @Parcelize
    data class DoctorProfile(val doctorId: Long) : Destination()

    /**
     * Review of [doctorId] after [appointmentId]. [loadedDoctorInfo] is set once the doctor's
     * clinics are known.
     */
    @Parcelize
    data class DoctorReview(
        val doctorId: Long,
        val appointmentId: Long,
        val doctorInfo: DoctorInfo,
        val endedConsultationId: Long? = null,
        val loadedDoctorInfo: LoadedDoctorInfo? = null,
    ) : Destination() {
        /**
         * DoctorInfo must be given by the opener. LoadedDoctorInfo, declared below, is added
         * later.
         */
        @Parcelize
        data class DoctorInfo(
            val specialization: String,
            val title: String,
            val subtitle: String,
            val history: List<Parcelable>,
        ) : Parcelable

        /**
         * Once loadedDoctorInfo is filled in, the destination no longer equals the copy without
         * it, because the field takes part in data class equality.
         */
        @Parcelize
        data class LoadedDoctorInfo(
            val name: String,
            val address: String?,
            val specializations: List<String>,
            val doctorClinics: List<doctors.DoctorClinic>?,
        ) : Parcelable
    }

    @Parcelize
    data class DoctorReviews(val doctorId: Long) : Destination()

    sealed class DoctorSearch : Destination() {
        /**
         * mode is the only typed argument of this screen. source defaults to null.
         */
        @Parcelize
        data class SearchList(val mode: doctorsearch.DoctorListMode, val source: Parcelable? = null) : DoctorSearch()

        @Parcelize
        data class ResultDetails(
            val mode: Parcelable,
            val target: Parcelable,
            val source: Parcelable?,
            val listMode: Parcelable?,
        ) : DoctorSearch()

        /**
         * Both filter list states travel as opaque Parcelables, and the screen opens on the states
         * it is given.
         */
        @Parcelize
        data class Filter(
            val doctorListMode: Parcelable,
            val primaryFiltersListState: Parcelable,
            val secondaryFiltersListState: Parcelable,
        ) : DoctorSearch()
    }

    sealed class Documents : Destination() {
        /**
         * args says why the file is shown, and Signing is its only Source. mode defaults to
         * FILE_ONLY.
         */
        @Parcelize
        data class PdfViewer(
            val args: Source,
            val fileModel: Parcelable,
            val mode: Mode = Mode.FILE_ONLY,
        ) : Documents() {
            sealed interface Source : Parcelable {
                @Parcelize
                data class Signing(val documentId: Long, val mode: Mode) : Source {
                    /**
                     * This is Signing's own Mode, an enum, and not the PdfViewer.Mode interface
                     * below. Inside Signing, the short name Mode refers to this enum.
                     */
                    enum class Mode { ESIA, SMS_OR_EMAIL }
                }
            }

            /** [FILE_ONLY] shows the file alone; [CUSTOM] adds the screen's own actions. */
            @Suppress("ClassName")
            sealed interface Mode : Parcelable {
                /**
                 * The objects have upper-case names, which is why the naming warning on Mode is
                 * suppressed.
                 */
                @Parcelize
                data object FILE_ONLY : Mode

                @Parcelize
                data object CUSTOM : Mode
            }
        }

        @Parcelize
        data class EsiaCheck(val mode: Parcelable) : Documents()

        @Parcelize
        data object SignSuccess : Documents()

        /** The code screen of [args]' mode (a document's signing code). */
        @Parcelize
        data class Confirmation(val args: screenmode.ScreenModeArgs) : Documents()
    }

    @Parcelize
    data class Esia(val source: String) : Destination()

    sealed class Events : Destination() {
        /**
         * This Mode belongs to EventsList. EventDetails.View and Edit each declare another Mode,
         * so what the short name means depends on where it is read.
         */
        @Parcelize
        data class EventsList(val mode: Mode) : Events() {
            sealed interface Mode : Parcelable {
                @Parcelize
                data object Default : Mode

                @Parcelize
                data object ShowAllEvents : Mode

                @Parcelize
                data object Actual : Mode

                @Parcelize
                data object Archive : Mode
            }
        }

        sealed class EventDetails : Events() {
            /** [broadcastKey] names the screen the event was opened from. */
            @Parcelize
            data class View(
                val id: Long,
                val source: Source = Source.Default,
                val broadcastKey: String,
                val mode: Mode = Mode.Actual,
            ) : EventDetails() {
                /**
                 * source and mode both have defaults (Default and Actual). An opener only has to
                 * pass id and broadcastKey.
                 */
                sealed interface Source : Parcelable {
                    @Parcelize
                    data object Default : Source

                    @Parcelize
                    data object Widget : Source
                }

                sealed interface Mode : Parcelable {
                    @Parcelize
                    data object Actual : Mode

                    @Parcelize
                    data object Archive : Mode
                }
            }

            /**
             * Mode.Default carries no event, while Mode.Event names the event to edit.
             */
            @Parcelize
            data class Edit(val mode: Mode) : EventDetails() {
                sealed interface Mode : Parcelable {
                    @Parcelize
                    data object Default : Mode

                    /** Edits the patient's own event [id]. */
                    @Parcelize
                    data class Event(val id: Long) : Mode
                }
            }
        }
    }

    @Parcelize
    data object FamilySettings : Destination()

    sealed class Finances : Destination() {
        @Parcelize
        data class Acts(val acts: List<Parcelable>) : Finances()

        @Parcelize
        data class ApplyBonuses(
            val invoiceId: Long,
            val totalBonusesAvailable: Int,
            val maxAllowedBonusPoints: Int,
            val bonusesSelected: Int,
            val bonusExchangeRate: Double,
            val exchangeCurrency: String,
        ) : Finances()

        /**
         * invoices are opaque Parcelables, and clinicId may be null.
         */
        @Parcelize
        data class InvoiceList(val invoices: List<Parcelable>, val clinicId: Long?) : Finances()

        /** Pays for what [fromScreen] names; [mode] is the way of paying the screen offers, [status] the started payment's state. */
        @Parcelize
        data class Payment(
            val fromScreen: Source,
            val mode: PaymentMode = PaymentMode.Methods,
            val status: Mode = Mode.Initial,
        ) : Finances() {
            /**
             * Purpose.Deposit and Params.Appointment.DeferredPayment, declared below, also
             * implement this sealed Source. A when over Source must handle them as well as the
             * variants declared inside it.
             */
            sealed interface Source : Parcelable {
                /** Picks the card the booking flow pays with. */
                @Parcelize
                data class Cards(
                    val stepOutputsRegistry: StepOutputsRegistry,
                    val firstCardId: Long?,
                    val preferSelectCard: List<Parcelable>,
                ) : Source

                @Parcelize
                data class Appointment(
                    val stepOutputsRegistry: StepOutputsRegistry,
                    val appointmentId: Long,
                ) : Source

                @Parcelize
                data class BelsaTra(
                    val stepOutputsRegistry: StepOutputsRegistry,
                    val paymentModel: Parcelable,
                ) : Source

                /**
                 * Invoice is sealed too, and Single is its only variant.
                 */
                sealed interface Invoice : Source {
                    @Parcelize
                    data class Single(val invoiceId: Long, val clinicId: Long) : Invoice
                }
            }

            /**
             * Purpose and Params are plain holder objects. They add no destination; they only give
             * a path to the Source variants declared inside them.
             */
            object Purpose {
                /** Tops up the deposit at [clinicId]; [isFixedAmount] when the amount was given. */
                @Parcelize
                data class Deposit(
                    val clinicId: Long,
                    val amount: money.Price.MoneyAmount,
                    val isFixedAmount: Boolean,
                ) : Source
            }

            object Params {
                object Appointment {
                    /** Pays the invoice of an event whose payment was put off. */
                    @Parcelize
                    data class DeferredPayment(val eventId: Long, val invoiceId: Long) : Source
                }
            }

            /**
             * There are eight variants, and none of them carries data. Methods is what a Payment
             * opens with when no mode is passed.
             */
            sealed interface PaymentMode : Parcelable {
                @Parcelize
                data object Methods : PaymentMode

                @Parcelize
                data object NewCard : PaymentMode

                @Parcelize
                data object Card : PaymentMode

                @Parcelize
                data object Sber : PaymentMode

                @Parcelize
                data object Sbp : PaymentMode

                @Parcelize
                data object Cloud : PaymentMode

                @Parcelize
                data object Bank : PaymentMode

                @Parcelize
                data object Recurring : PaymentMode
            }

            /** State of a started payment. */
            sealed interface Mode : Parcelable {
                /**
                 * Initial is the default status. Bank has its own two states, Pending and
                 * Confirmed, which are separate from the top-level Pending.
                 */
                @Parcelize
                data object Initial : Mode

                @Parcelize
                data object Pending : Mode

                @Parcelize
                data object Completed : Mode

                @Parcelize
                data object Cancelled : Mode

                @Parcelize
                data object Failed : Mode

                @Parcelize
                data object Sber : Mode

                @Parcelize
                data object Tinkoff : Mode

                sealed interface Bank : Mode {
                    @Parcelize
                    data object Pending : Bank

                    @Parcelize
                    data object Confirmed : Bank
                }
            }
        }

        @Parcelize
        data class ReplenishDeposit(
            val clinicId: Long,
            /** An ISO 4217 code. */
            val currency: String,
            val mode: Mode,
        ) : Finances() {
            /**
             * AnyAmount leaves the amount open. WithAmount fixes it to the given money amount.
             */
            sealed interface Mode : Parcelable {
                @Parcelize
                data object AnyAmount : Mode

                @Parcelize
                data class WithAmount(val amount: money.Price.MoneyAmount) : Mode
            }
        }
    }

    /** Records of the medical card. */
    sealed class GarneZoDetails : Destination() {
        /**
         * Most record screens open on a pair of medicalDataId and medicalRecordId. MedicineDetails
         * and TreatmentPlanDetails instead take a nullable clinic branch, their own id and a
         * nullable record id.
         */
        sealed class View : GarneZoDetails() {
            @Parcelize
            data class AnalysisDetails(val medicalDataId: Long, val medicalRecordId: Long) : View()

            @Parcelize
            data class MedicineDetails(
                val clinicBranchId: Long?,
                val medicineId: Long,
                val medRecordId: Long?,
                val showRecipe: Boolean,
            ) : View()

            @Parcelize
            data class NoteDetails(
                val medicalDataId: Long,
                val medicalRecordId: Long,
                val noteType: Parcelable,
            ) : View()

            @Parcelize
            data class RenteNor(val medicalDataId: Long, val medicalRecordId: Long) : View()

            /** An examination's details. */
            @Parcelize
            data class PeldeNia(val medicalDataId: Long, val medicalRecordId: Long) : View()

            /** A dental checkup's details. */
            @Parcelize
            data class PelneZa(val medicalDataId: Long, val medicalRecordId: Long) : View()

            @Parcelize
            data class TreatmentPlanDetails(
                val clinicBranchId: Long?,
                val treatmentPlanId: Long,
                val medRecordId: Long?,
            ) : View()
        }

        /** Adds a record when [medicalDataId] is null, edits it otherwise. */
        sealed class AddEdit : GarneZoDetails() {
            /**
             * It is declared on the sealed class so code can read medicalDataId from any add or
             * edit screen without checking the variant.
             */
            abstract val medicalDataId: Long?

            @Parcelize
            data class AllergyAddEdit(override val medicalDataId: Long?) : AddEdit()

            @Parcelize
            data class AnalysisAddEdit(override val medicalDataId: Long?) : AddEdit()

            @Parcelize
            data class ConsultationAddEdit(override val medicalDataId: Long?) : AddEdit()

            @Parcelize
            data class ExaminationAddEdit(override val medicalDataId: Long?) : AddEdit()

            @Parcelize
            data class VaccinationAddEdit(override val medicalDataId: Long?) : AddEdit()

            @Parcelize
            data class NoteAddEdit(override val medicalDataId: Long?) : AddEdit()

            @Parcelize
            data class TreatmentPlanAddEdit(override val medicalDataId: Long?) : AddEdit()
        }
    }

    @Parcelize
    data object Health : Destination()

    sealed class HelpDesk : Destination() {
        @Parcelize
        data object IssueList : HelpDesk()

        @Parcelize
        data object IssueDetails : HelpDesk()
    }

    @Parcelize
    data object HowToUseOndoc : Destination()

    @Parcelize
    data object InviteClinicBonus : Destination()

    /** Sections that are still fragment screens placed by the legacy screen host. */
    sealed class LegacyXmlScreen : Destination() {
        /**
         * Loyalty is the only one here that carries data, a program id that may be null. The
         * others are single objects.
         */
        @Parcelize
        data object Chats : LegacyXmlScreen()

        @Parcelize
        data object Doctors : LegacyXmlScreen()

        @Parcelize
        data object EmcPartnerPrograms : LegacyXmlScreen()

        @Parcelize
        data object InfoClinic : LegacyXmlScreen()

        @Parcelize
        data object InsuranceProgram : LegacyXmlScreen()

        @Parcelize
        data class Loyalty(val programId: Long?) : LegacyXmlScreen()

        @Parcelize
        data object MedicalCard : LegacyXmlScreen()

        @Parcelize
        data object Medicine : LegacyXmlScreen()

        @Parcelize
        data object Monitoring : LegacyXmlScreen()

        @Parcelize
        data object Services : LegacyXmlScreen()

        @Parcelize
        data object Settings : LegacyXmlScreen()

        @Parcelize
        data object SideMenu : LegacyXmlScreen()
    }

    @Parcelize
    data object MarketingDetails : Destination()

    sealed class MedicalReferrals : Destination() {
        @Parcelize
        data class MedicalReferralsList(val mode: Mode) : MedicalReferrals() {
            /**
             * The enum has three entries. Source and Tab below are other names for this same enum,
             * not separate types.
             */
            enum class Mode { Default, Active, Completed }

            typealias Source = Mode
            typealias Tab = Mode
        }

        sealed class MedicalReferralsDetails : MedicalReferrals() {
            /**
             * Its Source has a single variant, Default.
             */
            @Parcelize
            data class View(val referralId: Long, val source: Source) : MedicalReferralsDetails() {
                sealed interface Source : Parcelable {
                    @Parcelize
                    data object Default : Source
                }
            }

            @Parcelize
            data object Edit : MedicalReferralsDetails()
        }

        @Parcelize
        data object DiagnosesSearch : MedicalReferrals()

        @Parcelize
        data object DiagnosticSearch : MedicalReferrals()
    }

    @Parcelize
    data class MedicalSurvey(val surveyId: Long) : Destination()

    @Parcelize
    data class MedicamentInstruction(val medicamentId: Long) : Destination()

    @Parcelize
    data object MedicationArchive : Destination()

    /** Adds a medicine when [medicalRecordId] is null. */
    @Parcelize
    data class MedicineAddEdit(val medicalRecordId: Long?) : Destination()

    @Parcelize
    data class MedicineExtraInformation(val medicineId: Long) : Destination()

    @Parcelize
    data class News(val newsId: Long) : Destination()

    /** The list of the patient's clinics. */
    @Parcelize
    data object NorneLin : Destination()

    /**
     * Only chatId and chatType are required. userId defaults to 0, title to an empty string, and
     * previousScreen and iconUrl to null.
     */
    @Parcelize
    data class PatientChatMessages(
        val chatId: Long,
        val chatType: ChatType,
        val userId: Long = 0L,
        val title: String = "",
        val previousScreen: Parcelable? = null,
        val iconUrl: String? = null,
    ) : Destination() {
        enum class ChatType { Clinic, Doctor, Conference }
    }

    @Parcelize
    data class PatientProfile(val patientId: Long) : Destination()

    @Parcelize
    data object PatientSupport : Destination()

    /**
     * medRecordId may be null, but medicalDataId is always given.
     */
    @Parcelize
    data class PelneZaExtraDetails(val medicalDataId: Long, val medRecordId: Long?) : Destination()

    @Parcelize
    data object Privacy : Destination()

    @Parcelize
    data object SelectActiveMedicinePrescriptionsList : Destination()

    @Parcelize
    data object SelectActiveTreatmentPlansList : Destination()

    /**
     * cities carries the list of choices as opaque Parcelables, so the picker gets its rows from
     * the opener. cityId may be null.
     */
    @Parcelize
    data class SelectCity(val cityId: Long?, val cities: List<Parcelable>) : Destination()

    @Parcelize
    data class SelectClinics(
        val clinicId: Long,
        val branch: Parcelable?,
        val mode: Mode,
    ) : Destination() {
        sealed interface Mode : Parcelable {
            /** Picks among clinics; [clinics] is the list already loaded by the opener. */
            @Parcelize
            data class Clinics(val clinicIds: Set<Long>) : Mode {
                /**
                 * clinics is marked IgnoredOnParcel, so it is not written to the parcel. Being a
                 * body property, it is also outside equals. After the destination is restored from
                 * a bundle, clinics is null and only clinicIds remains.
                 */
                @IgnoredOnParcel
                var clinics: List<Parcelable>? = null
            }

            @Parcelize
            data class EmcBranches(
                val options: List<EmcBranchOption>,
                val cityId: Long,
                val clinicId: Long,
                val title: String,
                val clinicName: String,
            ) : Mode

            /** The clinics picker's name for [Clinics] (its rows matched by id). */
            typealias NonEmcBranches = Clinics

            /**
             * Pairs a branch with whether it is selected. The options list in EmcBranches keeps
             * them in the order it is given.
             */
            @Parcelize
            data class EmcBranchOption(val branch: Parcelable, val isSelected: Boolean) : Parcelable
        }

        sealed interface Branches : Parcelable {
            @Parcelize
            data object Single : Branches

            @Parcelize
            data object Multiple : Branches

            @Parcelize
            data class BranchWithSelection(val branch: xi0.Clinic, val isSelected: Boolean) : Parcelable
        }
    }

    sealed class Settings : Destination() {
        @Parcelize
        data object AccountManagement : Settings()

        @Parcelize
        data object LanguagesList : Settings()

        @Parcelize
        data object PatientChangePassword : Settings()

        @Parcelize
        data object PatientEmailDeletionFlow : Settings()

        @Parcelize
        data object PatientEmailEditFlow : Settings()

        @Parcelize
        data object PatientNotificationsSenderList : Settings()

        @Parcelize
        data object PatientNotificationsSettings : Settings()

        @Parcelize
        data object PatientPhoneDeletionFlow : Settings()

        @Parcelize
        data object PatientPhoneEditFlow : Settings()

        @Parcelize
        data object PatientSecurity : Settings()

        @Parcelize
        data object PinCodeSettings : Settings()

        @Parcelize
        data class SelectDoctorLegacy(val isMedRecordSearch: Boolean, val isOnlyFilter: Boolean) : Settings()

        @Parcelize
        data object TimeZoneSearch : Settings()

        @Parcelize
        data object TimeZoneSettings : Settings()

        @Parcelize
        data object UserAgreement : Settings()
    }

    @Parcelize
    data class Story(val storyId: Long) : Destination()

    @Parcelize
    data class Survey(val surveyId: Long) : Destination()

    @Parcelize
    data object SurveyQuestions : Destination()

    /** A clinic's profile. */
    @Parcelize
    data class SyneTec(val mode: Mode) : Destination() {
        sealed interface Mode : Parcelable {
            /** The patient's first clinic. */
            @Parcelize
            data object Default : Mode

            /** The clinic [id]; [value] tells whether it is shown as the patient's own. */
            @Parcelize
            data class Self(val value: Boolean, val id: Long) : Mode

            /** A clinic whose model the opener already has. */
            @Parcelize
            data class Other(val clinic: Parcelable) : Mode
        }
    }

    /** Clinic search of [type]; [isOnlyMy] limits it to the patient's own clinics. */
    @Parcelize
    data class WelsaVio(
        val type: Parcelable,
        val featureType: Parcelable? = null,
        val isOnlyMy: Boolean = false,
    ) : Destination()

    companion object {
        /**
         * Keyed on the sealed class itself, and every accessor below returns this value. So any of
         * them resolves to the same single Koin definition.
         */
        private val ROUTER = TypeQualifier(Destination::class)
        /**
         * Keyed on AppRoot. PatientApplication's navigationModule registers its
         * NavigationDispatcher under this qualifier, bound as both Navigator and
         * NavigationCommandSource, so a lookup must use rootDestination() to reach it.
         */
        private val ROOT = TypeQualifier(AppRoot::class)

        /** Names the navigator that screens navigate with. */
        fun qualifier(): Qualifier = ROUTER

        /** The same navigator as [qualifier], for module definitions. */
        val navigationQualifier: Qualifier get() = ROUTER

        /** The same navigator as [qualifier]. */
        fun navigatorQualifier(): Qualifier = ROUTER

        /** The same navigator as [qualifier]. */
        fun getParameters(): Qualifier = ROUTER

        /** The same navigator as [qualifier]. */
        fun parameters(): Qualifier = ROUTER

        /** Names the navigator of the root screen, the one the host activity drives. */
        fun rootDestination(): Qualifier = ROOT
    }
}
