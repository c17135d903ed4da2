/*
 * Turns each health plan screen click into its next screen state and its side effects. The side
 * effects are reloads, phone call requests, navigation and analytics events. The single reduce
 * function works on the current ScreenState: most detail clicks act only when the state is
 * ScreenLoaded. Any other state goes to logUnexpectedState, whose result becomes the returned
 * value. Only ResetClick from ScreenFailed and BodyConditionClick with draft notes return a new
 * state; the other handled branches return the incoming state unchanged.
 */
package app.healthplan

import analytics.Analytics
import healthplanstore.GoalsState
import healthplanstore.HealthPlanIntent
import healthplanstore.NotesAvailability
import healthplanstore.NotesState
import healthplanstore.PhoneCallRequest
import healthplanstore.ReferralsState
import healthplanstore.ScreenHost
import healthplanstore.ScreenState
import app.logging.logUnexpectedState
import me.ondoc.patient.core.navigation.Destination
import app.navigation2.Navigator

/**
 * Runs as an extension on ScreenHost, so reload, requestPhoneCall and screenDestination come from
 * the host. Navigation goes through the passed Navigator. The caller must use the returned state,
 * because the ResetClick and BodyConditionClick branches build a new one rather than mutating.
 */
internal fun ScreenHost.reduce(
    state: ScreenState,
    event: HealthPlanIntent.HealthPlanAction.HealthPlanClick,
    navigation: Navigator<Destination>,
): ScreenState {
    return when (event) {
        // Starts a reload but keeps the current state, so the screen does not switch to loading,
        // unlike ResetClick from a failure.
        HealthPlanIntent.HealthPlanAction.HealthPlanClick.ReloadClick -> {
            reload()
            state
        }
        // Reset only makes sense after a failure; in any other state nothing is reloaded and the
        // click is logged as unexpected.
        HealthPlanIntent.HealthPlanAction.HealthPlanClick.ResetClick -> {
            when (state) {
                ScreenState.ScreenFailed -> {
                    // Retrying after a failure puts the screen back into loading
                    reload()
                    ScreenState.ScreenLoading()
                }
                is ScreenState.ScreenIdle,
                is ScreenState.ScreenLoading,
                is ScreenState.ScreenLoaded ->
                    logUnexpectedState(state, event)
            }
        }
        HealthPlanIntent.HealthPlanAction.HealthPlanClick.BackClick -> {
            navigation.navigateBack()
            state
        }
        // Needs loaded data with available referrals, because the destination is built from the
        // referrals fields; an empty referrals list is treated as an unexpected click.
        HealthPlanIntent.HealthPlanAction.HealthPlanClick.ReferralsClick -> {
            when (state) {
                is ScreenState.ScreenIdle,
                is ScreenState.ScreenLoading,
                is ScreenState.ScreenFailed ->
                    logUnexpectedState(state, event)
                is ScreenState.ScreenLoaded -> when (val referrals = state.referrals) {
                    is ReferralsState.ReferralsAvailable -> {
                        // isManagedByContact is the negation of isOwnProfile, so a referrals list
                        // on the user's own profile gives false. The contact comes from the loaded
                        // screen state, not from the referrals.
                        navigation.forwardTo(
                            Destination.CustomDestination.Emc.HealthPlanReferralsDestination(
                                id = referrals.hasActive,
                                screen = referrals.hasCompleted,
                                isManagedByContact = referrals.isOwnProfile.not(),
                                emcContact = state.emcContact,
                            )
                        )
                        state
                    }
                    ReferralsState.ReferralsEmpty -> logUnexpectedState(state, event)
                }
            }
        }
        is HealthPlanIntent.HealthPlanAction.HealthPlanClick.DoctorProfileClick -> {
            // Needs no loaded data, because the doctor id comes with the event itself, so this
            // works in every screen state.
            navigation.forwardTo(destination = Destination.DoctorProfile(doctorId = event.doctor.id))
            state
        }
        HealthPlanIntent.HealthPlanAction.HealthPlanClick.GoalsClick -> {
            when (state) {
                is ScreenState.ScreenIdle,
                is ScreenState.ScreenLoading,
                is ScreenState.ScreenFailed ->
                    logUnexpectedState(state, event)
                is ScreenState.ScreenLoaded -> when (state.goals) {
                    is GoalsState.GoalsAvailable -> {
                        // As with referrals, isManagedByContact is true exactly when the goals do
                        // not belong to the user's own profile.
                        navigation.forwardTo(
                            Destination.CustomDestination.Emc.HealthStrategyGoals(
                                isManagedByContact = state.goals
                                    .isOwnProfile
                                    .not()
                            )
                        )
                        state
                    }
                    GoalsState.GoalsEmpty -> logUnexpectedState(state, event)
                }
            }
        }
        is HealthPlanIntent.HealthPlanAction.HealthPlanClick.CallPhoneClick -> {
            // A call can be requested while idle or loaded, because the contact travels in the
            // event. Loading and failed states only log.
            when (state) {
                is ScreenState.ScreenFailed,
                is ScreenState.ScreenLoading ->
                    logUnexpectedState(state, event)
                is ScreenState.ScreenIdle -> {
                    // The event's contact is mapped into a PhoneCallRequest, with its id and phone
                    // copied across.
                    requestPhoneCall(event.contact.run { PhoneCallRequest(id = id, contactPhone = phone) })
                    state
                }
                is ScreenState.ScreenLoaded -> {
                    requestPhoneCall(event.contact.run { PhoneCallRequest(id = id, contactPhone = phone) })
                    state
                }
            }.also {
                Analytics.logEvent(
                    event = "Call phone click",
                    params = mapOf("source".to("План здоровья")),
                )
            }
        }
        HealthPlanIntent.HealthPlanAction.HealthPlanClick.NotesClick -> {
            when (state) {
                is ScreenState.ScreenIdle,
                is ScreenState.ScreenFailed,
                is ScreenState.ScreenLoading ->
                    logUnexpectedState(state, event)
                is ScreenState.ScreenLoaded -> {
                    // Uses the doctor from the loaded state, so notes can open only once data is
                    // loaded.
                    navigation.forwardTo(
                        Destination.CustomDestination.Emc.HealthStrategyNotes(
                            doctorId = state.doctor.id,
                            isManagedByContact = state.doctor.notesAvailability.run {
                                // Maps notes visibility to the flag: visible notes give true and
                                // hidden notes give false.
                                when (this) {
                                    NotesAvailability.NotesHidden -> false
                                    is NotesAvailability.NotesVisible -> true
                                }
                            },
                        )
                    )
                    // Logged after navigating, and only on the loaded path, keyed by the same
                    // doctor id passed to the destination.
                    Analytics.logEvent(
                        event = "Doctor click",
                        params = mapOf("doctor id".to(state.doctor.id)),
                    )
                    state
                }
            }
        }
        is HealthPlanIntent.HealthPlanAction.HealthPlanClick.ManagerChatClick -> {
            when (state) {
                is ScreenState.ScreenLoaded -> {
                    // In this code the loaded case only records analytics with the manager id and
                    // returns the state unchanged; no navigation happens here.
                    Analytics.logEvent(
                        event = "Manager chat click",
                        params = mapOf(
                            "communication type".to("чат"),
                            "manager id".to(state.manager.id),
                        ),
                    )
                    state
                }
                is ScreenState.ScreenIdle,
                is ScreenState.ScreenFailed,
                is ScreenState.ScreenLoading ->
                    logUnexpectedState(state, event)
            }
        }
        HealthPlanIntent.HealthPlanAction.HealthPlanClick.BodyConditionClick -> {
            when (state) {
                is ScreenState.ScreenIdle,
                is ScreenState.ScreenFailed,
                is ScreenState.ScreenLoading ->
                    logUnexpectedState(state, event)
                is ScreenState.ScreenLoaded -> {
                    // A draft note is marked non-clickable in the returned state. Saved or empty
                    // notes are logged as unexpected, and their logged result is used as the notes
                    // value.
                    state.copy(
                        notes = when (val notes = state.notes) {
                            is NotesState.NotesLoaded.NotesDraft -> notes.copy(clickable = false)
                            NotesState.NotesEmpty,
                            NotesState.NotesLoaded.NotesSaved ->
                                logUnexpectedState(notes, event)
                        }
                    )
                }
            }.apply {
                // Because this runs in apply on the result of the whole when, navigation happens
                // in every state, even after an unexpected-state log.
                navigation.forwardTo(destination = Destination.CustomDestination.Emc.HealthPlanBodyCondition)
            }
        }
        HealthPlanIntent.HealthPlanAction.HealthPlanClick.ScreenDestinationClick -> {
            // The destination is computed by the host at click time, so this reducer does not know
            // which screen it opens.
            navigation.forwardTo(destination = screenDestination())
            state
        }
    }
}
