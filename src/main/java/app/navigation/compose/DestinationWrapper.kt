/*
 * Parcelable envelope that carries a destination with its navigation id, optional source and
 * optional result key. The companion Parceler writes the fields in a fixed order: the long id, the
 * parcelable destination, the serializable source, then the result key as a long. The parcel
 * constructor reads them back in that same order, so the two must change together.
 */
package app.navigation.compose

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import app.navigation2.NavigationSource
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
data class DestinationWrapper(
    val navigationId: Long,
    val destination: DestinationBase,
    val navigationSource: NavigationSource?,
    val resultKey: Long?,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        navigationId = parcel.readLong(),
        destination = requireNotNull(
            if (Build.VERSION.SDK_INT >= 33) {
                parcel.readParcelable(DestinationBase::class.java.classLoader, DestinationBase::class.java)
            } else {
                @Suppress("DEPRECATION")
                parcel.readParcelable<DestinationBase>(DestinationBase::class.java.classLoader)
            }
        ),
        navigationSource = if (Build.VERSION.SDK_INT >= 33) {
            parcel.readSerializable(NavigationSource::class.java.classLoader, NavigationSource::class.java)
        } else {
            @Suppress("DEPRECATION")
            parcel.readSerializable() as? NavigationSource
        },
        // Long.MIN_VALUE marks a missing result key
        resultKey = parcel.readLong().takeIf { it != Long.MIN_VALUE },
    )

    companion object : Parceler<DestinationWrapper> {
        override fun create(parcel: Parcel): DestinationWrapper = DestinationWrapper(parcel)

        override fun DestinationWrapper.write(parcel: Parcel, flags: Int) {
            parcel.writeLong(navigationId)
            parcel.writeParcelable(destination, flags)
            parcel.writeSerializable(navigationSource)
            // A real key equal to Long.MIN_VALUE would read back as null.
            parcel.writeLong(resultKey ?: Long.MIN_VALUE)
        }
    }
}
