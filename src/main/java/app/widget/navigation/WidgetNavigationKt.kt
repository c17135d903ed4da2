/*
 * Turns a click on a clickable widget into navigation. Most widget kinds push a Destination built
 * from the widget's ids. The loyalty widget instead opens a separate activity screen through the
 * activity navigator. Kinds with nothing to open pass the caller's state and event to the logger
 * as unhandled. Campaign, loyalty and news widgets must carry their ids or the call throws
 * IllegalArgumentException, and a custom widget always throws IllegalStateException. The state and
 * event values are read only for that logging.
 */
package app.widget.navigation

import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

import appointments.Appointment

import campaigns.Campaign

import diagnostics.Loggable

import logging.logUnhandled

import loyalty.LoyaltyProgram

import me.ondoc.patient.core.navigation.Destination
import app.navigation2.push

import news.News

import reviews.ReviewHistoryItem

import routing.Navigation
import routing.NavigationSource

import screens.ActivityNavigation

import widgets.CampaignWidget
import widgets.CustomWidget
import widgets.DoctorAccessState
import widgets.LoyaltyWidget
import widgets.NewsWidget
import widgets.WidgetModel

/**
 * The result launcher is passed on to the loyalty screen and is used only in that branch.
 */
fun <S, E> WidgetModel.Clickable.handleWidgetClick(
    activityNavigation: ActivityNavigation,
    onLoyaltyResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
    navigation: Navigation<Destination>,
    state: S,
    event: E,
    loggable: Loggable,
) {
    when (val widget = this) {
        is WidgetModel.Clickable.DoctorAccess -> {
            // Only a requested access carries a doctor, and that doctor's id opens the
            // access-rights settings; idle and closed states have no target and are logged as
            // unhandled.
            when (val accessState = widget.accessState) {
                is DoctorAccessState.Requested -> {
                    navigation.push(
                        Destination.DoctorAccessRightsSettings(
                            accessState.doctor.id
                        )
                    )
                }

                DoctorAccessState.Idle,
                is DoctorAccessState.Closed,
                    -> {
                    loggable.logUnhandled(state, event)
                }
            }
        }

        is WidgetModel.Clickable.Event -> {
            // The details screen is told the widget is its source and gets a fixed title string.
            navigation.push(
                Destination.Events.EventDetails.View(
                    widget.eventId,
                    Destination.Events.EventDetails.View.Source.Widget,
                    "Здоровье"
                )
            )
        }

        is WidgetModel.Clickable.MedicalSurvey -> {
            navigation.push(
                Destination.MedicalSurvey(
                    widget.surveyId
                )
            )
        }

        is WidgetModel.Clickable.Medicine -> {
            // A medicine widget without a prescription id does nothing on click. Otherwise the id
            // is widened to Long and the push is tagged with the widget navigation source.
            widget.prescriptionId?.let { id ->
                navigation.push(
                    Destination.GarneZoDetails.View.MedicineDetails(
                        null,
                        id.toLong(),
                        null,
                        false
                    ),
                    entity = NavigationSource.WIDGET
                )
            }
        }

        is WidgetModel.Clickable.Info -> loggable.logUnhandled(state, event)
        is WidgetModel.Clickable.Family -> navigation.push(Destination.FamilySettings)
        is WidgetModel.Clickable.Review -> {
            // With consultation data the click leads to a doctor review; without it, it leads to a
            // clinic review.
            val consultation = widget.consultation
            if (consultation != null) {
                // An anonymous patient gets an empty name in the single review history item.
                val patientName = when (val patient = widget.appointment.patient) {
                    is Appointment.Patient.Named -> patient.name
                    is Appointment.Patient.Anonymous -> ""
                }
                val doctor = Destination.DoctorReview.DoctorInfo(
                    consultation.specialization,
                    consultation.title,
                    consultation.subtitle,
                    listOf(
                        ReviewHistoryItem(
                            widget.appointment.id,
                            widget.appointment.title,
                            widget.appointment.description,
                            patientName
                        )
                    )
                )
                // When an ended consultation id is present, it is passed as a Long through the
                // longer constructor; otherwise the shorter one is used. For example, id 7 gives
                // DoctorReview(doctorId, appointmentId, doctor, 7L).
                navigation.push(
                    widget.endedConsultationId?.let { endedConsultationId ->
                        Destination.DoctorReview(
                            consultation.doctorId,
                            widget.appointment.id,
                            doctor,
                            endedConsultationId.toLong()
                        )
                    } ?: run {
                        Destination.DoctorReview(
                            consultation.doctorId,
                            widget.appointment.id,
                            doctor
                        )
                    }
                )
            } else {
                // The clinic review makes the same choice: an ended consultation id opens the
                // archive-feed variant, and no id opens the default one.
                navigation.push(
                    widget.endedConsultationId?.let { endedConsultationId ->
                        Destination.ClinicReview.FromArchiveFeed(
                            widget.appointment.id,
                            endedConsultationId.toLong()
                        )
                    } ?: run {
                        Destination.ClinicReview.Default(
                            widget.appointment.id,
                        )
                    },
                )
            }
        }

        is WidgetModel.Clickable.Survey -> navigation.push(Destination.Survey(widget.surveyId))
        is WidgetModel.Clickable.Conference -> navigation.push(Destination.Conference.Join(widget.conferenceId))
        is CampaignWidget -> {
            // Throws IllegalArgumentException naming both classes when the campaign or its id is
            // null.
            navigation.push(
                Destination.Campaign(
                    requireNotNull(widget.campaign?.campaignId) {
                        "${Campaign::class} is null for ${CampaignWidget::class} widget"
                    },
                )
            )
        }

        is LoyaltyWidget -> {
            // Unlike the other branches, this opens an activity and passes it the given result
            // launcher; a null loyalty id throws IllegalArgumentException.
            activityNavigation.open(
                ActivityNavigation.Screen.LoyaltyConnect(
                    onLoyaltyResult,
                    requireNotNull(widget.loyaltyId) {
                        "${LoyaltyProgram::class} is null for ${LoyaltyWidget::class} widget"
                    },
                    false,
                )
            )
        }

        is NewsWidget -> {
            // A missing news item or news id throws the same way as the campaign branch.
            navigation.push(
                Destination.News(
                    requireNotNull(widget.news?.newsId) {
                        "${News::class} is null for ${NewsWidget::class} widget"
                    }
                )
            )
        }

        is CustomWidget -> error("This widget is Acme-custom only")
    }
}
