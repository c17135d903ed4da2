package photos

import clinic.ClinicAddress
import models.format

/** A photo's address on the server, as the avatars take it. */
object AddressMapper {
    /** The photo at [path] ([version] busts caches); no path: the avatar without a photo. */
    fun toAddress(path: String?, baseUrl: String, version: Long?): ClinicAddress =
        events.FeedFile(path).format(baseUrl)
            ?.let { url -> ClinicAddress.Known(if (version != null) "$url?v=$version" else url, null) }
            ?: ClinicAddress.NoGender
}
