package catalog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A language a doctor speaks; [key] is its code in requests. */
@Parcelize
data class SpokenLanguage(val key: String, val name: String) : Parcelable
