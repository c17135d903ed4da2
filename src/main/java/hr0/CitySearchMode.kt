package hr0

import android.os.Parcel
import android.os.Parcelable

/**
 * How the city search opens: [Default] offers every city, [NONE] too, with no "all cities" row.
 * Parcelable, as the older clinic filter takes it among its arguments.
 */
enum class CitySearchMode : Parcelable {
    Default, NONE;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CitySearchMode> {
            override fun createFromParcel(source: Parcel): CitySearchMode = valueOf(source.readString()!!)
            override fun newArray(size: Int): Array<CitySearchMode?> = arrayOfNulls(size)
        }
    }
}
