package app.analytics

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The screens analytics events name: the one shown, and the one the user came from. */
sealed interface PreviousScreen : Parcelable {
    @Parcelize
    data object PasswordEntry : PreviousScreen

    @Parcelize
    data object AgreementConfirm : PreviousScreen

    @Parcelize
    data object EsiaAccountExists : PreviousScreen

    @Parcelize
    data object BraneZo : PreviousScreen

    /** The clinic attach by access code. */
    @Parcelize
    data object ClinicConnect : PreviousScreen

    @Parcelize
    data object Fingerprint : PreviousScreen

    /** A widget of the health screen. */
    @Parcelize
    data object WIDGET : PreviousScreen

    /** The medicine prescriptions list. */
    @Parcelize
    data object Prescriptions : PreviousScreen

    /** No screen named: analytics send none. */
    @Parcelize
    data object None : PreviousScreen
    /** The medicine screens. */
    sealed interface Medicine : PreviousScreen {
        /** A prescription's details. */
        @Parcelize
        data object Details : Medicine
    }
}
