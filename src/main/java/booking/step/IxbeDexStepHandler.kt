/*
 * Settles which clinic group the booking uses and then moves the flow to AcceptTerms. It either
 * stores the group the user picked or decides whether a pick is needed at all. It reads FlowStart
 * from the shared step-outputs registry: a preselected group id is taken as is, and otherwise the
 * doctor's clinic groups are fetched. The number of groups then decides between an error, an
 * automatic choice and a user prompt. Every path that advances stores an IxbeDex output first, so
 * later steps can read it from the registry.
 */
package booking.step

import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import booking.core.BookingStep.AcceptTerms
import booking.core.BookingStep.FlowStart
import booking.core.BookingStep.IxbeDex
import booking.core.BookingStep.IxbeDex.IxbeDexInput
import booking.core.BookingStep.IxbeDex.IxbeDexOutput
import doctor.opinion.domain.FetchClinicGroupsWithOpinionServiceUseCase
import kotlinx.coroutines.flow.MutableSharedFlow

internal class IxbeDexStepHandler(
	private val fetchClinicGroupsWithOpinionService: FetchClinicGroupsWithOpinionServiceUseCase
) {
	suspend fun handle(
		flow: MutableSharedFlow<Unit>,
		state: FlowStepResult.PendingStep<*>,
		initialStepWithOutput: FlowStepWithOutput<*>,
	): FlowStepResult {
		return when {
			// The user's group pick comes back here; the submitted output is stored as given
			// before advancing.
			initialStepWithOutput.step is IxbeDex -> {
				val newRegistry = state.stepOutputsRegistry.withStepOutput(initialStepWithOutput)
				flow.advanceToNextStep(AcceptTerms, newRegistry)
			}

			else -> {
				val registry = state.stepOutputsRegistry
				val flowStart = registry.requireOutput(FlowStart)
				val clinicGroupId =
					flowStart.selectedClinicGroupId ?: run {
						// run is inline, so this return leaves handle itself with the fold's
						// result; the code after this block runs only when FlowStart carried a
						// group id.
						return fetchClinicGroupsWithOpinionService.fetchClinicGroups(flowStart.selectedDoctorId)
							.fold(
								onSuccess = { list ->
									when (list.size) {
										// An empty list is an error, and no IxbeDex output is
										// stored.
										0 -> FlowStepResult.FlowStepOutcome.ErrorOutcome(Throwable("No clinic groups with doctor opinion found"))

										// A single group is chosen without asking, e.g. a list
										// [g7] stores IxbeDexOutput(g7.id) and goes straight to
										// AcceptTerms.
										1 -> {
											val registryWithOutput = state.stepOutputsRegistry.withStepOutput(
												FlowStepWithOutput(
													step = IxbeDex,
													output = IxbeDexOutput(list.first().id),
												)
											)
											flow.advanceToNextStep(AcceptTerms, registryWithOutput)
										}

										else -> {
											// With two or more groups the user picks from the
											// list; the registry goes back unchanged, so the pick
											// arrives later through the first branch.
											FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
												step = IxbeDex,
												stepInput = IxbeDexInput(list),
												stepOutputsRegistry = state.stepOutputsRegistry,
											)
										}
									}
								},
								onFailure = { FlowStepResult.FlowStepOutcome.ErrorOutcome(it) }
							)
					}

				// The preselected group from FlowStart is recorded as the IxbeDex output, so
				// the picker is skipped.
				val registryWithOutput = state.stepOutputsRegistry.withStepOutput(
					FlowStepWithOutput(
						step = IxbeDex,
						IxbeDexOutput(clinicGroupId),
					)
				)
				flow.advanceToNextStep(AcceptTerms, registryWithOutput)
			}
		}
	}
}
