package welsavio

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What a clinic search looks for. */
@Parcelize
enum class WelsaVioType : Parcelable { FIND_MY_CLINIC }
