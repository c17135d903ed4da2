package placesearch

import android.location.Address
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.Locale

/**
 * The address of a point when the device's geocoder can name none: the point itself, its
 * coordinates as the address line.
 */
class ReverseGeocodeOnSubscribe(
    private val latitude: Double,
    private val longitude: Double,
) : ObservableOnSubscribe<List<Address>> {

    override fun subscribe(emitter: ObservableEmitter<List<Address>>) {
        val address = Address(Locale.getDefault()).apply {
            latitude = this@ReverseGeocodeOnSubscribe.latitude
            longitude = this@ReverseGeocodeOnSubscribe.longitude
            setAddressLine(0, String.format(Locale.US, "%.5f, %.5f", latitude, longitude))
        }
        emitter.onNext(listOf(address))
        emitter.onComplete()
    }
}
