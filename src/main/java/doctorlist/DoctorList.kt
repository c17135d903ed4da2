package doctorlist

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The doctors' list and whose doctors it is opened for. */
object DoctorList {
    sealed interface Source : Parcelable {
        /** The doctors who consult online. */
        sealed interface Online : Source {
            @Parcelize
            data object Default : Online
        }

        /** The doctors of the patient's program [programId], for its [availableConsultationTypes]. */
        @Parcelize
        data class Program(val programId: Long, val availableConsultationTypes: List<String>) : Source
    }
}
