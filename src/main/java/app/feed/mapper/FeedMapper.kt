/*
 * Converts a list of feed events into the block state a feed screen renders. The main extension
 * walks the events in order, picks a card type by event kind, and drops any event whose payload or
 * required nested part is null. Two private helpers support it: one builds consultation cards from
 * appointments, the other resolves the displayed owner, preferring a doctor over a clinic. After
 * mapping, an empty result gets a single health placeholder, and a non-empty archived list adds an
 * archive entry at the very end.
 */
package app.feed.mapper

import android.content.res.Resources
import app.ui.capitalizeFirst
import app.ui.stripHtmlStyle
import appointments.AppointmentModel
import appointments.AppointmentStatus
import appointments.ConsultationType
import blocks.FeedBlockState
import campaigns.toButtonState
import catalog.ClinicIdentity
import doctors.DoctorCatalog
import clinics.ClinicCard
import dates.DateParser
import dates.DisplayDate
import events.EventKind
import events.FeedEvent
import app.format.DateFormatters
import items.CampaignItem
import feedmodel.FeedAuthor as ClinicOrDoctor
import feedmodel.FeedItem
import items.HealthPlaceholder
import items.LoyaltyTermsItem
import items.NewsItem
import me.ondoc.data.models.createAbbreviatedFio
import me.ondoc.platform.config.JsonConfig
import medicaments.MedicamentReceptionAction
import models.ClinicModel2
import models.Doctor
import models.format
import photos.AddressMapper
import states.toEventState
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Output order follows input order. archivedFeed is only tested for emptiness, isArchive reaches
 * only the upcoming video chat card, and resources is used only for campaign button states.
 */
fun List<FeedEvent>.mapFeed(
    baseUrl: String,
    zoneId: ZoneId,
    jsonConfig: JsonConfig,
    currentLocale: Locale,
    archivedFeed: List<FeedEvent>,
    resources: Resources,
    isArchive: Boolean,
): FeedBlockState {
    // mapNotNull discards every null branch result; each `return@let null` leaves only its lambda,
    // so the branch yields null and that one event is skipped rather than aborting the whole
    // mapping.
    val feed =
        mapNotNull { event ->
            when (event.kind()) {
                // Skipped when the event has no survey or the survey has no inner info. Only a
                // clinic is passed to the owner, taken from the survey first and the event second,
                // so this card shows a clinic or no owner at all.
                EventKind.SURVEY ->
                    event.survey()?.let { survey ->
                        val surveyInfo = survey.survey() ?: return@let null

                        FeedItem.Card.Questionnaire(
                            feedId = event.feedId(),
                            surveyId = survey.id(),
                            title = surveyInfo.title(),
                            owner = toFeedOwner(baseUrl, surveyInfo.clinic() ?: event.clinic()),
                            isNew = event.isRead().not()
                        )
                    }
                // Clinic and doctor each fall back to the event's own value independently. Because
                // toFeedOwner prefers a doctor, the clinic appears only when neither the
                // directions nor the event carry a doctor.
                EventKind.MEDICAL_SURVEY ->
                    event.medicalSurvey()?.let { medicalSurvey ->
                        val directions = medicalSurvey.directions()
                            ?: return@let null

                        FeedItem.Card.Survey(
                            feedId = event.feedId(),
                            recordId = medicalSurvey.id(),
                            title = directions.title(),
                            owner = toFeedOwner(
                                baseUrl,
                                directions.clinic() ?: event.clinic(),
                                directions.doctor() ?: event.doctor()
                            ),
                            isNew = event.isRead().not()
                        )
                    }
                // The three medicament kinds build the same Recipe card and differ only in the
                // action value; an event without a medicament is skipped.
                EventKind.MEDICAMENT_RECEPTION_ADDED ->
                    event.medicament()?.let { medicament ->
                        FeedItem.Card.Recipe(
                            feedId = event.feedId(),
                            receptionId = medicament.id(),
                            isNew = event.isRead().not(),
                            action = MedicamentReceptionAction.ADDED
                        )
                    }
                EventKind.MEDICAMENT_RECEPTION_STOPPED ->
                    event.medicament()?.let { medicament ->
                        FeedItem.Card.Recipe(
                            feedId = event.feedId(),
                            receptionId = medicament.id(),
                            isNew = event.isRead().not(),
                            action = MedicamentReceptionAction.STOPPED
                        )
                    }
                EventKind.MEDICAMENT_RECEPTION_ACTIVATE ->
                    event.medicament()?.let { medicament ->
                        FeedItem.Card.Recipe(
                            feedId = event.feedId(),
                            receptionId = medicament.id(),
                            isNew = event.isRead().not(),
                            action = MedicamentReceptionAction.ACTIVATE
                        )
                    }
                // A review needs a clinic to be shown; the doctor is optional and a missing one
                // leaves doctorInfo null. A clinic without a name gets empty text instead of
                // failing.
                EventKind.REVIEW ->
                    event.review()?.let { eventReview ->
                        val clinic = eventReview.clinic()
                            ?: return@let null

                        val clinicCard = ClinicCard.Details.Clinic(
                            id = ClinicIdentity.Id(clinic.id),
                            address = clinic.address().format(baseUrl),
                            schedule = clinic.schedule(),
                            name = ClinicCard.Name.Text(clinic.name() ?: "")
                        )

                        // Same fields as the doctor branch of toFeedOwner, built here separately
                        // because the Review card takes doctor and clinic as two values rather
                        // than one owner. joinToString uses its default ", " separator, so two
                        // specializations read "A, B".
                        val doctor = eventReview.doctor()
                            ?.let { doctor ->
                                DoctorCatalog.DoctorCatalogEntry.DoctorInfo(
                                    id = doctor.id,
                                    photo = AddressMapper.toAddress(
                                        path = doctor.photoPath(),
                                        baseUrl = baseUrl,
                                        version = doctor.photoVersion()
                                    ),
                                    fio = createAbbreviatedFio(
                                        lastName = doctor.lastName(),
                                        firstName = doctor.firstName(),
                                        middleName = doctor.middleName()
                                    ),
                                    specializations = doctor.specializations().joinToString { it.name() }
                                )
                            }

                        FeedItem.Card.Review(
                            feedId = event.feedId(),
                            isNew = event.isRead().not(),
                            doctorInfo = doctor,
                            clinicCard = clinicCard
                        )
                    }
                // isNew is always false here, whatever the read flag says, and the owner is the
                // doctor alone.
                EventKind.DOCTOR_MEDICAL_CARD_ACCESS ->
                    event.doctor()?.let { doctor ->
                        FeedItem.Card.Appointment(
                            feedId = event.feedId(),
                            owner = toFeedOwner(baseUrl, doctor = doctor),
                            isNew = false
                        )
                    }
                // EVENT and EVENT_REMINDER go through the same builder and differ only in
                // isReminder.
                EventKind.EVENT ->
                    event.appointment()?.toEventItem(
                        baseUrl = baseUrl,
                        zoneId = zoneId,
                        locale = currentLocale,
                        jsonConfig = jsonConfig,
                        isReminder = false,
                        feedId = event.feedId()
                    )
                EventKind.EVENT_REMINDER ->
                    event.appointment()?.toEventItem(
                        baseUrl = baseUrl,
                        zoneId = zoneId,
                        locale = currentLocale,
                        jsonConfig = jsonConfig,
                        isReminder = true,
                        feedId = event.feedId()
                    )
                EventKind.NOTIFICATION ->
                    event.notification()?.let { notification ->
                        FeedItem.Card.News(
                            feedId = event.feedId(),
                            text = notification.text(),
                            isNew = event.isRead().not()
                        )
                    }
                // Skipped when the relation or its profile is missing. For the last name,
                // replaceAfter swaps everything after the first hyphen, and substringAfter returns
                // the whole name when there is none, in which case replaceAfter leaves the name
                // unchanged. With "a-b-c", the replaced tail is "b-c" and only its first letter is
                // treated.
                EventKind.PROFILE_RELATION ->
                    event.patientProfile()?.let { relation ->
                        relation.profile()?.let { profile ->
                            // Each part of a hyphenated last name gets its own capital letter
                            val lastName = profile.lastName()?.let { lastName ->
                                lastName.lowercase(currentLocale).capitalizeFirst(currentLocale)
                                    .replaceAfter(
                                        "-",
                                        lastName.substringAfter("-").lowercase(currentLocale)
                                            .capitalizeFirst(currentLocale)
                                    )
                            }
                            // Null first or middle names stay null and are dropped by
                            // listOfNotNull, so the full name has no doubled spaces.
                            val firstName = profile.firstName()?.lowercase(currentLocale)?.capitalizeFirst(currentLocale)
                            val middleName = profile.middleName()?.lowercase(currentLocale)?.capitalizeFirst(currentLocale)

                            // The related profile is shown through the doctor owner shape; the
                            // joined name is capitalized once more as a whole. When the birth date
                            // does not parse, the specializations text becomes an empty string.
                            FeedItem.Card.ClinicPost(
                                feedId = event.feedId(),
                                profileId = profile.id(),
                                isNew = event.isRead().not(),
                                owner = ClinicOrDoctor.Doctor(
                                    DoctorCatalog.DoctorCatalogEntry.DoctorInfo(
                                        id = profile.id(),
                                        fio = listOfNotNull(lastName, firstName, middleName)
                                            .joinToString(" ")
                                            .capitalizeFirst(currentLocale),
                                        photo = AddressMapper.toAddress(
                                            path = profile.photoPath(),
                                            baseUrl = baseUrl,
                                            version = profile.photoVersion()
                                        ),
                                        // The birth date is shown in place of specializations
                                        specializations = DateParser.parse(profile.birthDate())
                                            ?.let(DisplayDate::format)
                                            .orEmpty()
                                    )
                                )
                            )
                        }
                    }
                // Only the time is formatted here, with no date part; the owner is the
                // appointment's doctor or none, and isUpcoming is always false.
                EventKind.UPCOMING_VIDEO_CHAT ->
                    event.appointment()?.let { eventAppointment ->
                        FeedItem.Card.Event(
                            feedId = event.feedId(),
                            appointmentId = eventAppointment.id,
                            owner = toFeedOwner(baseUrl, doctor = eventAppointment.doctor()),
                            type = eventAppointment.consultationType(),
                            state = eventAppointment.toEventState(),
                            dateTime = eventAppointment.dateTime()
                                .format(DateFormatters.time(zoneId)),
                            isArchive = isArchive,
                            isUpcoming = false
                        )
                    }
                // An event without news is skipped, but the article itself is read without a null
                // check.
                EventKind.NEWS ->
                    event.news()?.let { news ->
                        val article = news.article()
                        val title = article.title()
                        val feedId = event.feedId()
                        val isNew = event.isRead().not()
                        // Text body first; otherwise an image url taken from the file or the cover
                        val description =
                            when {
                                // orEmpty makes a null body count as blank, and a whitespace-only
                                // body also falls through to the file and cover branches; a
                                // non-blank body has its HTML styling stripped.
                                article.body().orEmpty().isNotBlank() -> article.body()?.stripHtmlStyle()
                                article.file()?.path() != null -> article.file()?.format(baseUrl)
                                // The cover is used when no file path is available, with or
                                // without a file.
                                article.cover() != null -> article.cover()?.format(baseUrl)
                                else -> null
                            }
                        NewsItem(
                            feedId = feedId,
                            title = title,
                            description = description,
                            news = news,
                            link = article.sourceUrl(),
                            isNew = isNew
                        )
                    }
                // Title, image, button state and deep link all come from the campaign content; the
                // image is resolved against baseUrl and the button state depends on locale and
                // resources.
                EventKind.CAMPAIGN ->
                    event.campaign()?.let { campaign ->
                        CampaignItem(
                            feedId = event.feedId(),
                            title = campaign.content().title(),
                            image = campaign.content().image().format(baseUrl),
                            buttonState = campaign.content().toButtonState(currentLocale, resources),
                            campaign = campaign,
                            deepLink = campaign.content().deepLink(),
                            isNew = event.isRead().not()
                        )
                    }
                // Only the terms id is carried; an event without loyalty terms is skipped.
                EventKind.LOYALTY_PROGRAM_TERMS ->
                    event.loyaltyTerms()?.let { eventLoyaltyTerms ->
                        LoyaltyTermsItem(
                            feedId = event.feedId(),
                            id = eventLoyaltyTerms.id(),
                            isNew = event.isRead().not()
                        )
                    }
                // Health strategy notes never produce a card.
                EventKind.EMC_HEALTH_STRATEGY_NOTE -> null
            }
        }.let { items ->
            if (items.isEmpty()) {
                // The placeholder also appears when the input had events but every one was
                // dropped, since only the mapped result is checked.
                items + HealthPlaceholder(jsonConfig.healthPlaceholders)
            } else {
                items
            }
        }

    // The archive entry goes after any placeholder, so an empty feed with archived events gives
    // [placeholder, Archive].
    val list =
        if (archivedFeed.isNotEmpty()) {
            feed + FeedItem.Archive
        } else {
            feed
        }

    return FeedBlockState(list)
}

/**
 * Builds a consultation card from an appointment. The owner prefers the doctor over the clinic,
 * isInstagram is always false, and isApplied is true only for the USER consultation type.
 * dateTime() is read again for each formatted part.
 */
private fun AppointmentModel.toEventItem(
    baseUrl: String,
    zoneId: ZoneId,
    locale: Locale,
    jsonConfig: JsonConfig,
    isReminder: Boolean,
    feedId: Long?
): FeedItem.Card.Consultation {
    return FeedItem.Card.Consultation(
        feedId = feedId,
        appointmentId = id,
        owner = toFeedOwner(baseUrl, clinic(), doctor()),
        description = title(),
        isInstagram = false,
        eventType = consultationType(),
        status = status(),
        state = toEventState(),
        dateTime =
            if (isAllDay()) {
                // An all-day event shows only the day: "dd MMM" gives a two-digit day and a
                // locale-dependent abbreviated month, such as "05 Mar" for an English locale, and
                // withZone makes the day follow zoneId.
                val string = dateTime().format(DateTimeFormatter.ofPattern("dd MMM", locale).withZone(zoneId))
                FeedItem.Card.Consultation.EventDate.Day(string)
            } else {
                // Timed events keep date and time as separate strings, both formatted in the same
                // zone so they stay consistent near midnight.
                FeedItem.Card.Consultation.EventDate.Range(
                    date = dateTime().format(DateTimeFormatter.ofPattern("dd MMM", locale).withZone(zoneId)),
                    time = dateTime().format(DateFormatters.time(zoneId))
                )
            },
        address =
            if (
                jsonConfig.feedEventsShowAddress == true &&
                    (status() == AppointmentStatus.CONFIRMED ||
                        status() == AppointmentStatus.REQUIRED_PAYMENT ||
                        status() == AppointmentStatus.REQUEST_FROM_PATIENT ||
                        status() == AppointmentStatus.REQUEST_TO_PATIENT)
            ) {
                // The address is shown only when the config flag is exactly true (null counts as
                // off) and the status is one of the four listed; it is still null when the
                // appointment has no clinic schedule.
                clinicSchedule()?.address()
            } else {
                null
            },
        isReminder = isReminder,
        isApplied = consultationType() == ConsultationType.USER
    )
}

/**
 * Both sources default to null, so callers can pass only the one they have. A non-null doctor
 * always wins, even when a clinic is also given; with neither, the owner is None.
 */
private fun toFeedOwner(baseUrl: String, clinic: ClinicModel2? = null, doctor: Doctor? = null): ClinicOrDoctor {
    return if (doctor != null) {
        ClinicOrDoctor.Doctor(
            DoctorCatalog.DoctorCatalogEntry.DoctorInfo(
                id = doctor.id,
                photo = AddressMapper.toAddress(
                    path = doctor.photoPath(),
                    baseUrl = baseUrl,
                    version = doctor.photoVersion()
                ),
                fio = createAbbreviatedFio(
                    lastName = doctor.lastName(),
                    firstName = doctor.firstName(),
                    middleName = doctor.middleName()
                ),
                specializations = doctor.specializations().joinToString { it.name() }
            )
        )
    } else {
        if (clinic != null) {
            // A clinic without a name gets empty text; its address is resolved against baseUrl.
            ClinicOrDoctor.Clinic(
                ClinicCard.Details.Clinic(
                    id = ClinicIdentity.Id(clinic.id),
                    address = clinic.address().format(baseUrl),
                    schedule = clinic.schedule(),
                    name = ClinicCard.Name.Text(clinic.name() ?: "")
                )
            )
        } else {
            ClinicOrDoctor.None
        }
    }
}
