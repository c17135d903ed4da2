/*
 * Builds a shareable doctor page URL, or Empty when sharing is off, the listing is not ACTIVE, or
 * moderation forbids appointment actions. It prefers the telemed widget site and falls back to the
 * patient panel, appending "doctors" and the listing id to the base.
 */
package doctor.widget

import android.net.Uri
import doctor.listing.DoctorListing
import listings.ListingStatus
import me.ondoc.data.models.ModerationStatus
import me.ondoc.platform.config.JsonConfig

internal fun DoctorListing.resolveTelemedUrl(jsonConfig: JsonConfig): WidgetUrl {
    // Any one of these three checks failing returns Empty before any base URL is consulted.
    if (!jsonConfig.isDoctorSocialSharingEnabled || this.status != ListingStatus.ACTIVE || !ModerationStatus.isAppointmentActionAllowed(moderationStatus)) {
        return WidgetUrl.Empty
    }

    if (!jsonConfig.telemedWidgetSiteUrl.isNullOrBlank()) {
        // The base is set as an encoded path; for a base "B" and id 42, the result is
        // "B/doctors/42".
        val url = Uri.Builder()
            .encodedPath(jsonConfig.telemedWidgetSiteUrl)
            .appendEncodedPath("doctors")
            .appendEncodedPath(id.toString())
            .build()
            .toString()
        return WidgetUrl.Url(url)
    }

    // Falls back to the patient panel when no telemed widget site is configured
    if (!jsonConfig.patientPanelUrl.isNullOrBlank()) {
        val url = Uri.Builder()
            .encodedPath(jsonConfig.patientPanelUrl)
            .appendEncodedPath("doctors")
            .appendEncodedPath(id.toString())
            .build()
            .toString()
        return WidgetUrl.Url(url)
    }

    return WidgetUrl.Empty
}
