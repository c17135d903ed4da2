package documents.esia.check

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What an ESIA check ([me.ondoc.patient.core.navigation.Destination.Documents.EsiaCheck]'s mode)
 * confirms; each mode's type names its link fetcher (`esiaCheckLinkFetchersModule`).
 */
sealed interface EsiaCheckMode : Parcelable {
    /** The account itself: the state-services attach link (`api/v2/oauth/esia/attach`). */
    @Parcelize
    data object Account : EsiaCheckMode

    /** An event (a consultation) to confirm: its own link (`api/v2/events/{id}/esia-auth-url`). */
    @Parcelize
    data class Event(val eventId: Long) : EsiaCheckMode
}
