package healthplan.welcomeletter

import android.os.Parcelable
import ctabutton.CtaButtonState
import healthstrategy.ClinicItem
import kotlinx.parcelize.Parcelize

/** The welcome letter of a health plan as the server gives it: its texts and the clinics to choose from. */
@Parcelize
data class WelcomeLetterModel(
    val titles: List<String>,
    val descriptions: List<String>,
    val clinics: List<Clinic>,
) : Parcelable {
    /** A clinic the plan can be made at; [option] is what choosing it sends. */
    @Parcelize
    data class Clinic(val name: String, val option: String) : Parcelable
}

data class ClinicsList(val items: List<ClinicItem>)

data class ConfirmButtonState(val status: CtaButtonState)

/** What the welcome letter screen shows. */
data class WelcomeLetterState(
    val titles: List<String>,
    val descriptions: List<String>,
    val clinics: ClinicsList,
    val confirmButton: ConfirmButtonState,
    val isLoading: Boolean,
)

/** Shows the failure [throwable] (its text) to the patient. */
data class ShowError(val throwable: String) : BaseViewModel.Effect
