/*
 * Settles the IxbeDex step of appointment booking, either by recording a choice the user returns
 * or by searching for clinics and choosing what comes next. handle checks whether the incoming
 * step is IxbeDex itself; if not, it reads the SelectTag outcome from the shared
 * StepOutputsRegistry and either goes to handleDiagnosticLiteClinic or queries
 * fetchAvailableClinics with outputs of earlier steps. One usable result is written with
 * withStepOutput, and the new registry is passed to advanceToNextStep, leading to
 * PassEsiaVerification or DiagnosticLite.Start. Several results go back to the user as
 * UserHandleRequiredOutcome, and failed or empty lookups become ErrorOutcome.
 */
package app.appointment.steps

import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.StepOutput
import app.flow.StepOutputsRegistry
import app.flow.advanceToNextStep
import app.ui.TimeZoneProvider
import availability.FetchAvailableClinics
import app.appointment.booking.AppointmentBookingFlowStep
import features.DiagnosticLiteFeature
import fetch.FetchClinics
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.Loggable
import logging.Logger
import logging.log
import logging.createLogger
import i20.AvailableClinicsUseCase
import zones.ZoneIdParser

/**
 * Holds the three clinic lookups and a time zone source; tzProvider.zoneId is the fallback zone
 * whenever a clinic's location, region or timeZoneName is null. The Loggable delegate supplies
 * loggerTag for the log calls below.
 */
internal class IxbeDexStepHandler(
    private val fetchAvailableClinics: FetchAvailableClinics,
    private val fetchAvailableTags: AvailableClinicsUseCase,
    private val fetchClinics: FetchClinics,
    private val tzProvider: TimeZoneProvider
) : Loggable by createLogger() {

    /**
     * flow is only handed on to advanceToNextStep. state supplies the registry of earlier step
     * outputs, and the type of initialStepWithOutput.step decides which of the two top-level
     * branches runs.
     */
    suspend fun handle(
        flow: MutableSharedFlow<Unit>,
        state: FlowStepResult.PendingStep<out StepOutput>,
        initialStepWithOutput: FlowStepWithOutput<out StepOutput>
    ): FlowStepResult {
        // A IxbeDex step here carries the user's answer to an earlier
        // UserHandleRequiredOutcome, so it is recorded instead of searching again.
        return if (initialStepWithOutput.step is AppointmentBookingFlowStep.IxbeDex) {
            // The selection is added to a new registry, and that registry is what both advance
            // calls below pass on.
            val newRegistry = state.stepOutputsRegistry.withStepOutput(initialStepWithOutput)
            // This reads the registry from before the selection was added, which only adds the
            // IxbeDex output.
            val diagnosticLiteOutput =
                state.stepOutputsRegistry.findOutput(AppointmentBookingFlowStep.IxbeDex.DiagnosticLiteClinic.AvailableClinics)
            // An AvailableClinics output left by the diagnostic lite path makes
            // DiagnosticLite.Start the first choice; without it the flow goes straight to
            // PassEsiaVerification.
            if (diagnosticLiteOutput != null) {
                // A null result here falls through to finishing the clinic selection
                advanceToNextStep(
                    flow = flow,
                    nextStep = AppointmentBookingFlowStep.DiagnosticLite.Start,
                    stepOutputsRegistry = newRegistry
                )?.let { return it }
            }
            advanceToNextStep(
                flow = flow,
                nextStep = AppointmentBookingFlowStep.PassEsiaVerification,
                stepOutputsRegistry = newRegistry
            )

        } else {
            // SelectTag must already have an output in the registry, because its outcome picks the
            // path here.
            val tagOutcome = state.stepOutputsRegistry.requireOutput(AppointmentBookingFlowStep.IxbeDex.SelectTag)
                .outcome
            when (tagOutcome) {
                is AppointmentBookingFlowStep.IxbeDex.SelectTag.Output.Outcome.Clinics -> {
                    // A Clinics outcome already carries the clinic ids, so no availability search
                    // is needed.
                    handleDiagnosticLiteClinic(
                        stepOutputsRegistry = state.stepOutputsRegistry,
                        flow = flow,
                        clinicsId = tagOutcome.clinicIds
                    )
                }

                is AppointmentBookingFlowStep.IxbeDex.SelectTag.Output.Outcome.Profile,
                is AppointmentBookingFlowStep.IxbeDex.SelectTag.Output.Outcome.ServicesOnly,
                is AppointmentBookingFlowStep.IxbeDex.SelectTag.Output.Outcome.Tags -> {
                    val registry = state.stepOutputsRegistry

                    val diagnosticLiteClinic =
                        registry.findOutput(AppointmentBookingFlowStep.IxbeDex.DiagnosticLiteClinic.AvailableClinics)
                    // Even for Profile, ServicesOnly or Tags, a stored AvailableClinics output
                    // sends the flow down the diagnostic lite path with those stored ids, and the
                    // search below is skipped.
                    if (diagnosticLiteClinic != null) {
                        val diagnosticLiteClinicsIds =
                            registry.requireOutput(AppointmentBookingFlowStep.IxbeDex.DiagnosticLiteClinic.AvailableClinics)
                                .clinicIds
                        return handleDiagnosticLiteClinic(
                            stepOutputsRegistry = registry,
                            flow = flow,
                            clinicsId = diagnosticLiteClinicsIds
                        )
                    }
                    // From here on, outputs of SelectAppointmentType, IxbeDex.ServiceSelection,
                    // SelectService and SelectAppointmentTime must all be present.
                    val selectedType =
                        registry.requireOutput(AppointmentBookingFlowStep.SelectAppointmentType).appointmentType
                    val tagsOutput =
                        registry.requireOutput(AppointmentBookingFlowStep.IxbeDex.ServiceSelection)
                    val servicesOutput =
                        registry.requireOutput(AppointmentBookingFlowStep.SelectService)
                    // This is a hard cast, so a SelectService output of any other subtype throws
                    // ClassCastException instead of producing an ErrorOutcome.
                    val syneTecSuccess =
                        servicesOutput as AppointmentBookingFlowStep.SelectService.Output.FlowStartedFromSyneTec
                    val syneTec =
                        registry.requireOutput(AppointmentBookingFlowStep.SelectAppointmentTime)
                    val selectedServices = syneTecSuccess.services
                    // associateBy keeps the last service for each typeId. For example, services
                    // (typeId 3, serviceId 10) and (typeId 3, serviceId 11) give the map {3 →
                    // service 11}.
                    val typeIdsToServices = selectedServices.associateBy { it.typeId }
                    val allServicesIds = selectedServices.map { it.serviceId }
                    // The search is anchored at the clinic and start time chosen in
                    // SelectAppointmentTime, and it filters by every selected service id plus the
                    // tag, type and selection.
                    val matchedClinics = fetchAvailableClinics.getAvailableClinics(
                        clinicId = syneTec.clinic.id,
                        datetime = syneTec.start,
                        clinicDatetimeState = null,
                        servicesIds = allServicesIds,
                        conditionAppointmentTag = tagsOutput.tag,
                        userSelectedAppointmentType = selectedType,
                        userSelection = tagsOutput.selection
                    ).getOrElse {
                        return FlowStepResult.FlowStepOutcome.ErrorOutcome(it)
                    }

                    // Zero matches end in an error, one match is settled here, and several are
                    // offered to the user.
                    if (matchedClinics.isEmpty()) {
                        return FlowStepResult.FlowStepOutcome.ErrorOutcome(
                            Throwable("No clinics available")
                        )
                    } else if (matchedClinics.size == 1) {
                        val clinic = matchedClinics.first()
                        val chosenService = typeIdsToServices[clinic.id]

                        // A miss in typeIdsToServices is logged together with the whole map, and
                        // the step then ends with an error.
                        if (chosenService == null) {
                            Logger.log(
                                loggerTag,
                                "Can't find matching service ID for clinic: $clinic, service IDs: $typeIdsToServices"
                            )
                            return FlowStepResult.FlowStepOutcome.ErrorOutcome(
                                Throwable("Single received clinic $clinic doesn't match anyone selected with service: $selectedServices")
                            )
                        } else {
                            // A clinic with no region time zone name falls back to the provider's
                            // zone, so timeZone always receives a value.
                            val tz = clinic.location?.region?.timeZoneName
                                ?.let(ZoneIdParser::parse)
                                ?: tzProvider.zoneId
                            val singleClinic = AppointmentBookingFlowStep.IxbeDex.Output(
                                clinic = clinic,
                                timeZone = tz,
                                serviceId = chosenService.serviceId
                            )

                            // With the feature off, clinics stays empty, so the single clinic is
                            // always recorded as Chosen.
                            val clinics = if (DiagnosticLiteFeature.isEnabled()) {
                                // The query covers the window from syneTec.start to syneTec.end,
                                // and each entry it returns becomes a geoPoint candidate for the
                                // single clinic.
                                fetchAvailableTags(
                                    doctorId = null,
                                    startDate = syneTec.start,
                                    endDate = syneTec.end,
                                    serviceIds = allServicesIds,
                                    specializationAlias = tagsOutput.tag,
                                    consultationType = selectedType,
                                    clinicsFilter = null
                                ).getOrElse {
                                    return FlowStepResult.FlowStepOutcome.ErrorOutcome(it)
                                }
                            } else {
                                emptyList()
                            }

                            // No entries record Chosen, exactly one records ChosenAt with that
                            // entry, and more than one asks the user to pick.
                            if (clinics.isEmpty()) {
                                val newRegistry =
                                    state.stepOutputsRegistry.withStepOutput(
                                        newStepOutput = FlowStepWithOutput(
                                            step = AppointmentBookingFlowStep.IxbeDex,
                                            output = AppointmentBookingFlowStep.IxbeDex.Selection.Chosen(
                                                singleClinic
                                            )
                                        )
                                    )
                                return advanceToNextStep(
                                    flow = flow,
                                    nextStep = AppointmentBookingFlowStep.PassEsiaVerification,
                                    stepOutputsRegistry = newRegistry
                                )
                            } else if (clinics.size == 1) {
                                val geoPoint = clinics[0]
                                val newRegistry =
                                    state.stepOutputsRegistry.withStepOutput(
                                        newStepOutput = FlowStepWithOutput(
                                            step = AppointmentBookingFlowStep.IxbeDex,
                                            output = AppointmentBookingFlowStep.IxbeDex.Selection.ChosenAt(
                                                clinic = singleClinic,
                                                geoPoint = geoPoint
                                            )
                                        )
                                    )
                                return advanceToNextStep(
                                    flow = flow,
                                    nextStep = AppointmentBookingFlowStep.PassEsiaVerification,
                                    stepOutputsRegistry = newRegistry
                                )
                            } else {
                                // The registry is passed on unchanged. The user's pick comes back
                                // through the IxbeDex branch above.
                                return FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
                                    step = AppointmentBookingFlowStep.IxbeDex,
                                    stepInput = AppointmentBookingFlowStep.IxbeDex.Outcome.Candidates(
                                        clinic = singleClinic,
                                        candidates = clinics
                                    ),
                                    stepOutputsRegistry = state.stepOutputsRegistry
                                )
                            }
                        }
                    } else {
                        // Clinics without a matching service are dropped. For example, 3 matches
                        // where one clinic has no service give Options with 2 entries.
                        val ixbeDexOutput = matchedClinics
                            .mapNotNull { clinic ->
                                val tz =
                                    clinic.location?.region?.timeZoneName?.let(ZoneIdParser::parse)
                                        ?: tzProvider.zoneId
                                val serviceId = typeIdsToServices[clinic.id]?.serviceId
                                if (serviceId != null) {
                                    AppointmentBookingFlowStep.IxbeDex.Output(clinic, tz, serviceId)
                                } else {
                                    Logger.log(
                                        loggerTag,
                                        "Can't find matching service ID for clinic: $clinic, service IDs: $typeIdsToServices"
                                    )
                                    null
                                }
                            }
                        // The error is returned only when every matched clinic was dropped.
                        if (ixbeDexOutput.isEmpty()) {
                            Logger.log(loggerTag, "No matching service IDs for given clinics")
                            return FlowStepResult.FlowStepOutcome.ErrorOutcome(
                                Throwable("No matching service IDs for given clinics")
                            )
                        }
                        // The user is asked even when just one entry survives. For example, 2
                        // matches with 1 dropped still produce Options with a single entry, and
                        // nothing is chosen automatically.
                        return FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
                            step = AppointmentBookingFlowStep.IxbeDex,
                            stepInput = AppointmentBookingFlowStep.IxbeDex.Outcome.Options(ixbeDexOutput),
                            stepOutputsRegistry = state.stepOutputsRegistry
                        )
                    }
                }
            }
        }
    }


    /**
     * Requires ClinicChosen and LabChosen outputs in the registry; their clinic ids, together with
     * clinicsId, narrow fetchClinics. One result is recorded and the flow advances, several are
     * offered as DiagnosticLiteOptions, and a failure or an empty list becomes an error.
     */
    private suspend fun handleDiagnosticLiteClinic(
        stepOutputsRegistry: StepOutputsRegistry,
        flow: MutableSharedFlow<Unit>,
        clinicsId: List<Long>
    ): FlowStepResult {
        val cid =
            stepOutputsRegistry.requireOutput(AppointmentBookingFlowStep.IxbeDex.DiagnosticLiteClinic.ClinicChosen)
                .clinic.id
        val labId =
            stepOutputsRegistry.requireOutput(AppointmentBookingFlowStep.IxbeDex.DiagnosticLiteClinic.LabChosen).clinic.id
        val clinics = fetchClinics.fetch(
            clinicsIds = clinicsId,
            cid = cid,
            labId = labId
        ).getOrElse {
            // The fetch failure's throwable is returned unchanged inside the ErrorOutcome.
            return FlowStepResult.FlowStepOutcome.ErrorOutcome(it)
        }
        if (clinics.isEmpty()) {
            // An empty result is returned as an ErrorOutcome.
            return FlowStepResult.FlowStepOutcome.ErrorOutcome(
                IllegalStateException("no clinics found with enabled diagnostic lite")
            )
        } else if (clinics.size == 1) {
            val clinic = clinics.first()
            // The time zone falls back to the provider's zone in the same way as in handle.
            val clinicTimeZone =
                clinic.location?.region?.timeZoneName?.let(ZoneIdParser::parse) ?: tzProvider.zoneId
            // serviceId is filled with cid, the ClinicChosen clinic id, both here and for every
            // option below.
            val ixbeDexOutput = AppointmentBookingFlowStep.IxbeDex.Output(
                clinic = clinic,
                timeZone = clinicTimeZone,
                serviceId = cid
            )
            val newRegistry =
                stepOutputsRegistry.withStepOutput(
                    newStepOutput = FlowStepWithOutput(
                        step = AppointmentBookingFlowStep.IxbeDex,
                        output = AppointmentBookingFlowStep.IxbeDex.Selection.Chosen(ixbeDexOutput)
                    )
                )
            // Unlike the main search path, a single diagnostic lite clinic goes on to
            // DiagnosticLite.Start rather than PassEsiaVerification.
            return advanceToNextStep(
                flow = flow,
                nextStep = AppointmentBookingFlowStep.DiagnosticLite.Start,
                stepOutputsRegistry = newRegistry
            )
        } else {
            // Every fetched clinic becomes an option, with no filtering, because each one gets the
            // same serviceId.
            val clinicsOutput = clinics.map { clinic ->
                val tz = clinic.location?.region?.timeZoneName?.let(ZoneIdParser::parse) ?: tzProvider.zoneId
                AppointmentBookingFlowStep.IxbeDex.Output(
                    clinic = clinic,
                    timeZone = tz,
                    serviceId = cid
                )
            }

            // The unchanged registry goes with the options. The user's choice is recorded when it
            // returns as a IxbeDex step.
            return FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
                step = AppointmentBookingFlowStep.IxbeDex,
                stepInput = AppointmentBookingFlowStep.IxbeDex.Outcome.DiagnosticLiteOptions(clinicsOutput),
                stepOutputsRegistry = stepOutputsRegistry
            )
        }
    }
}
