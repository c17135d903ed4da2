/*
 * Combines every card's callback interface with the list-level adapter callbacks keyed by Long, so
 * one host object can serve the whole clinic feed.
 */
package clinics.overview

import app.clinic.feed.BonusFeedCallbacks
import app.clinic.feed.ClinicActionCallbacks
import app.clinic.feed.ClinicPlaceholderCallbacks
import app.clinic.feed.FindClinicCallbacks
import app.clinic.feed.MedicalRecordCallbacks
import recycler.AdapterCallbacks

interface ClinicFeedCallbacks :
        AdapterCallbacks<Long>,
        ClinicActionCallbacks,
        ClinicPlaceholderCallbacks,
        BonusFeedCallbacks,
        MedicalRecordCallbacks,
        FindClinicCallbacks
