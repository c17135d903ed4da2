/*
 * Decides how the appointment-booking flow leaves the appointment-type step, and reports the
 * outcome as a FlowStepResult. If a type is already known, it records it and moves on to
 * personal-info confirmation. Otherwise handle reads the FlowStart output from the step-outputs
 * registry and runs concurrent fetches for the starting clinic or doctor. It zips their results
 * into one result and maps that into a list of options. The number of options then decides the
 * outcome: an error, automatic selection, a request for the user to pick, or a start of the
 * opinion flow. Fetch failures become an Error outcome rather than a thrown exception.
 */
package app.appointment.steps

import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.StepOutput
import app.flow.advanceToNextStep
import appointment.Price
import appointment.appointmentTypeOf
import asyncutils.awaitAndZip
import asyncutils.awaitAndZip3
import app.appointment.booking.AppointmentBookingFlowStep
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType
import app.appointment.booking.AppointmentBookingFlowStep.FlowStart.Output.Entry
import clinic.FetchClinic
import clinicappointments.FetchClinicSupportedAppointmentTypes
import doctorappointments.FetchDoctorSupportedAppointmentTypes
import doctorclinics.FetchAllDoctorClinics
import fetch.FetchClinicIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.Loggable
import logging.log
import logging.loggable
import me.ondoc.platform.config.JsonConfig
import opinion.StartDoctorOpinionFlow
import pricing.calculatePrice

/**
 * Holds only injected fetchers and the JSON config used for price calculation, so all per-flow
 * data travels through the registry passed to handle.
 */
internal class SelectAppointmentTypeStepHandler(
    private val fetchClinicSupportedAppointmentTypes: FetchClinicSupportedAppointmentTypes,
    private val fetchDoctorSupportedAppointmentTypes: FetchDoctorSupportedAppointmentTypes,
    private val startBelsaTraFlow: StartDoctorOpinionFlow,
    private val fetchClinicsIds: FetchClinicIds,
    private val fetchAllDoctorClinics: FetchAllDoctorClinics,
    private val fetchClinic: FetchClinic,
    private val jsonConfig: JsonConfig,
) : Loggable by loggable() {
    /**
     * Takes one of three paths: the step just completed is SelectAppointmentType, the flow entry
     * already names a type, or the options must be computed from fetched data.
     */
    suspend fun handle(
        flow: MutableSharedFlow<Unit>,
        state: FlowStepResult.PendingStep<StepOutput>,
        initialStepWithOutput: FlowStepWithOutput<StepOutput>,
    ): FlowStepResult {
        // A SelectAppointmentType step arriving here carries a choice already made, so its output
        // is stored unchanged and nothing is fetched.
        return if (initialStepWithOutput.step is SelectAppointmentType) {
            val newRegistry = state.stepOutputsRegistry.withStepOutput(initialStepWithOutput)

            flow.advanceToNextStep(AppointmentBookingFlowStep.ConfirmPersonalInfo, newRegistry)
        } else {
            // requireOutput expects the FlowStart output to have been recorded earlier in the
            // flow, since the entry it holds drives every later decision here.
            val input = state.stepOutputsRegistry.requireOutput(AppointmentBookingFlowStep.FlowStart)
            val appointmentType = input.entry.appointmentType
            // A preset type skips selection: a Selected output is built by hand so later steps
            // read it exactly as if the user had picked it.
            if (appointmentType != null) {
                val initialStepWithOutputAdvanced = FlowStepWithOutput(
                    SelectAppointmentType,
                    SelectAppointmentType.Selected(appointmentType),
                )

                val newRegistry = state.stepOutputsRegistry.withStepOutput(initialStepWithOutputAdvanced)

                flow.advanceToNextStep(AppointmentBookingFlowStep.ConfirmPersonalInfo, newRegistry)
            } else {
                val source = input.entry
                // Each branch yields a result wrapping the option list, and entry kinds other than
                // the clinic and doctor ones throw an IllegalStateException through error.
                val optionsResult = when (source) {
                    is Entry.ClinicWithoutDetails, is Entry.Clinic -> {
                        // Both clinic entry kinds carry clinicId; the safe cast handles Clinic
                        // first, so the hard cast is reached only for ClinicWithoutDetails.
                        val clinicId = (source as? Entry.Clinic)?.clinicId ?: (source as Entry.ClinicWithoutDetails).clinicId
                        // The three fetches for the same clinic run concurrently on
                        // Dispatchers.Default, and awaitAndZip3 combines their outcomes so that
                        // map runs only on the combined success.
                        withContext(Dispatchers.Default) {
                            val clinicAppointmentTypes = async { fetchClinicSupportedAppointmentTypes(clinicId) }
                            val clinicIds = async { fetchClinicsIds(clinicId) }
                            val clinic = async { fetchClinic(clinicId) }

                            awaitAndZip3(clinicAppointmentTypes, clinicIds, clinic, ::Triple)
                        }.map { (allClinicAppointmentTypes, allClinicIds, clinic) ->
                            buildList {
                                // Clinic appointment types carry no price data here, so each gets
                                // Price.Unspecified.
                                addAll(
                                    allClinicAppointmentTypes.map {
                                        SelectAppointmentType.Option(
                                            SelectAppointmentType.Choice.Type(it),
                                            Price.Unspecified,
                                        )
                                    },
                                )
                                // All clinic ids go into a single Clinics option, added only when
                                // at least one id came back.
                                if (allClinicIds.isNotEmpty()) {
                                    add(
                                        SelectAppointmentType.Option(
                                            SelectAppointmentType.Choice.Clinics(allClinicIds.map { it.id }),
                                            Price.Unspecified,
                                        ),
                                    )
                                }
                                // The opinion option needs opinionAvailable to be exactly true,
                                // with null counting as false, plus a non-null provider; it has no
                                // doctor id.
                                if (clinic.opinionAvailable == true) {
                                    clinic.opinionProvider?.let { provider ->
                                        add(
                                            SelectAppointmentType.Option(
                                                SelectAppointmentType.Choice.Opinion(null, provider.id),
                                                Price.Unspecified,
                                            ),
                                        )
                                    }
                                }
                            }
                        }
                    }
                    is Entry.WithAppointmentType -> {
                        // Unlike the clinic branch, these two fetches stay on the caller's
                        // dispatcher inside coroutineScope.
                        coroutineScope {
                            val doctorAppointmentTypes = async { fetchDoctorSupportedAppointmentTypes(source.doctorId) }
                            val allDoctorAllClinics = async { fetchAllDoctorClinics(source.doctorId, false) }

                            awaitAndZip(doctorAppointmentTypes, allDoctorAllClinics, ::Pair)
                        }.map { (supportedAppointmentTypes, doctorClinics) ->
                            val typeOptions = supportedAppointmentTypes.mapNotNull { supportedType ->
                                appointmentTypeOf(supportedType.type)?.let { type ->
                                    SelectAppointmentType.Option(
                                        SelectAppointmentType.Choice.Type(type),
                                        calculatePrice(
                                            jsonConfig,
                                            supportedType.priceTo,
                                            supportedType.priceFrom,
                                            supportedType.currency,
                                        ),
                                    )
                                }
                            }

                            // Prices of the clinics the doctor is available in are merged into one price range
                            val clinicPrices = doctorClinics.filter { it.isAvailable }.map { it.price }
                            // Example: two available clinics priced 1000–3000 and 2000–5000 give
                            // calculatePrice a priceTo of 5000 and a priceFrom of 1000. The
                            // currency comes from the first clinic's price, and null prices are
                            // skipped by mapNotNull.
                            val clinicOptions = if (clinicPrices.isEmpty()) {
                                emptyList()
                            } else {
                                // This opinion choice carries the doctor id and no provider, the
                                // reverse of the clinic branch.
                                val choice = SelectAppointmentType.Choice.Opinion(source.doctorId, null)
                                listOf(
                                    SelectAppointmentType.Option(
                                        choice,
                                        calculatePrice(
                                            jsonConfig,
                                            clinicPrices.mapNotNull { it?.priceTo }.maxOrNull(),
                                            clinicPrices.mapNotNull { it?.priceFrom }.minOrNull(),
                                            clinicPrices.firstOrNull()?.currency,
                                        ),
                                    ),
                                )
                            }

                            // Type options come first, followed by at most one opinion option.
                            // Supported types that appointmentTypeOf does not recognise were
                            // already dropped by mapNotNull.
                            typeOptions + clinicOptions
                        }
                    }
                    else -> error("This step must not be used with current $source")
                }

                // The return inside getOrElse exits handle itself, yielding an Error that wraps
                // the fetch failure.
                val options = optionsResult.getOrElse { return FlowStepResult.FlowStepOutcome.Error(it) }

                // A count of two or more becomes UserHandleRequired with all options and an
                // unchanged registry, so the user's pick returns through the branch at the top of
                // handle.
                when (options.size) {
                    0 -> {
                        // The Error carries a Throwable with no message or cause; which clinic or
                        // doctor had no types is recorded only in the log.
                        val failure = FlowStepResult.FlowStepOutcome.Error(Throwable(cause = null))
                        when (source) {
                            is Entry.ClinicWithoutDetails -> log(
                                loggerTag,
                                "Clinic ID ${source.clinicId} has no supported appointment types",
                            )
                            is Entry.Clinic -> log(
                                loggerTag,
                                "Clinic ID ${source.clinicId} has no supported appointment types",
                            )
                            is Entry.WithAppointmentType -> log(
                                loggerTag,
                                "Doctor ID ${source.doctorId} has no supported appointment types",
                            )
                            else -> error("This step must not be used with current $source")
                        }

                        failure
                    }
                    // A single option is applied without asking. For example, a clinic with no
                    // types, clinic ids [7, 9] and no opinion yields one Clinics option, recorded
                    // as ClinicSelection with [7, 9].
                    1 -> when (val choice = options.first().choice) {
                        is SelectAppointmentType.Choice.Clinics -> {
                            // The output is stored under the ClinicSelection step rather than
                            // SelectAppointmentType, yet the flow still advances to
                            // ConfirmPersonalInfo.
                            val newRegistry = state.stepOutputsRegistry.withStepOutput(
                                FlowStepWithOutput(
                                    AppointmentBookingFlowStep.SelectAppointmentType.ClinicSelection,
                                    AppointmentBookingFlowStep.SelectAppointmentType.ClinicSelection.Output(choice.clinicIds),
                                ),
                            )

                            flow.advanceToNextStep(AppointmentBookingFlowStep.ConfirmPersonalInfo, newRegistry)
                        }
                        is SelectAppointmentType.Choice.Type -> {
                            // Produces the same registry entry as the preset-type path, so later
                            // steps cannot tell an automatic pick from a preset one.
                            val newRegistry = state.stepOutputsRegistry.withStepOutput(
                                FlowStepWithOutput(
                                    SelectAppointmentType,
                                    SelectAppointmentType.Selected(choice.appointmentType),
                                ),
                            )

                            flow.advanceToNextStep(AppointmentBookingFlowStep.ConfirmPersonalInfo, newRegistry)
                        }
                        is SelectAppointmentType.Choice.Opinion -> {
                            // A single Opinion choice starts a separate opinion flow and hands its
                            // result to the BelsaTra step, leaving the registry unchanged.
                            startBelsaTraFlow(choice.doctorId, choice.providerId, input.flowEntryPoint?.referrerScreen).fold(
                                onSuccess = {
                                    FlowStepResult.FlowStepOutcome.UserHandleRequired(
                                        AppointmentBookingFlowStep.SwitchToBelsaTraFlow,
                                        AppointmentBookingFlowStep.SwitchToBelsaTraFlow.Input(it),
                                        state.stepOutputsRegistry,
                                    )
                                },
                                onFailure = { FlowStepResult.FlowStepOutcome.Error(it) },
                            )
                        }
                    }
                    else -> FlowStepResult.FlowStepOutcome.UserHandleRequired(
                        SelectAppointmentType,
                        SelectAppointmentType.Input(options),
                        state.stepOutputsRegistry,
                    )
                }
            }
        }
    }
}
