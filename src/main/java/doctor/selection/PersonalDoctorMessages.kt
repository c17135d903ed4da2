package doctor.selection

import androidx.annotation.StringRes
import app.clinic.view.CallbackRequestPresenter
import fragments.BaseFragment

/** The screen's messages by their texts' ids. */
internal fun BaseFragment.showAlert(@StringRes messageRes: Int) = showErrorMessage(messageRes)

internal fun BaseFragment.showError(@StringRes messageRes: Int) = showErrorMessage(messageRes)

internal fun BaseFragment.showError(message: String) = showErrorMessage(message = message)

internal fun BaseFragment.showMessage(@StringRes messageRes: Int) = showInfoMessage(messageRes)

/** A call back from [clinicId]: the clinic is asked whether it takes them, then the patient picks the time. */
internal fun CallbackRequestPresenter<*>.sendCallBack(clinicId: Long) = requestCallBack(clinicId, null, true)

/** The signed-in user's id, -1 when none is set. */
internal fun session.UserIdProvider.loggedUserId(): Long = currentUserId()
