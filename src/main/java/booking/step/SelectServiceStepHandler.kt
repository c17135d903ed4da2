/*
 * Settles which service is booked, then moves the flow to SelectDoctor. It either stores the
 * user's choice or queries the available services and chooses automatically when only one exists.
 * The query uses three earlier registry outputs: the specialization, the IxbeDex clinic group and
 * the FlowStart doctor id. The number of returned entries decides the outcome: one is recorded
 * directly and several go to the user as SelectServiceInput. An empty list or a failed call ends
 * in an ErrorOutcome.
 */
package booking.step

import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import booking.core.BookingStep.FlowStart
import booking.core.BookingStep.IxbeDex
import booking.core.BookingStep.SelectDoctor
import booking.core.BookingStep.SelectService
import booking.core.BookingStep.SelectService.SelectServiceInput
import booking.core.BookingStep.SelectService.SelectServiceOutput
import booking.core.BookingStep.SelectSpecialization
import doctor.opinion.domain.AvailableOpinionServicesUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.Loggable
import logging.createLogger

internal class SelectServiceStepHandler(
	private val fetchAllAvailableBelsaTraServices: AvailableOpinionServicesUseCase
) : Loggable by createLogger() {

	suspend fun handle(
		flow: MutableSharedFlow<Unit>,
		state: FlowStepResult.PendingStep<*>,
		initialStepWithOutput: FlowStepWithOutput<*>,
	): FlowStepResult {
		return when {
			// The user's selection is written to the registry unchanged before advancing.
			initialStepWithOutput.step is SelectService -> {
				val newRegistry = state.stepOutputsRegistry.withStepOutput(initialStepWithOutput)
				flow.advanceToNextStep(SelectDoctor, newRegistry)
			}

			else -> {
				val registry = state.stepOutputsRegistry

				// SelectSpecialization and IxbeDex outputs must already be in the registry;
				// the FlowStart doctor id is passed along as stored.
				val specializationId = registry.requireOutput(SelectSpecialization).selectedSpecializationId
				val clinicGroupId = registry.requireOutput(IxbeDex).selectedClinicGroupId
				val doctorId = registry.requireOutput(FlowStart).selectedDoctorId

				// The use case is invoked directly as a function with the three ids.
				fetchAllAvailableBelsaTraServices(specializationId, clinicGroupId, doctorId)
					.fold(
						onSuccess = { list ->
							when {
								list.size == 1 -> {
									// For a single entry, the name and price state come from the
									// entry itself, while the id is taken from the first of its
									// nested services, so first() needs that nested list to be
									// non-empty.
									val first = list.first()
									val registryWithOutput = registry.withStepOutput(
										FlowStepWithOutput(
											step = SelectService,
											output = SelectServiceOutput(
												selectedServiceName = first.name,
												selectedServicePriceState = first.priceState,
												selectedServiceId = first.services.first().id,
											),
										)
									)
									flow.advanceToNextStep(SelectDoctor, registryWithOutput)
								}

								// With several entries the user picks and the registry goes back
								// unchanged, so the pick returns through the first branch.
								list.size > 1 -> {
									FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
										step = SelectService,
										stepInput = SelectServiceInput(list),
										stepOutputsRegistry = registry,
									)
								}

								else -> FlowStepResult.FlowStepOutcome.ErrorOutcome(Throwable("No services found"))
							}
						},
						onFailure = {
							FlowStepResult.FlowStepOutcome.ErrorOutcome(it)
						}
					)
			}
		}
	}
}
