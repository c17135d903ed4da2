package notes

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Whose note a medical card record is: the patient's own, or one the clinic wrote (a document). */
@Parcelize
enum class NoteType : Parcelable { Personal, Clinic }
