package resend

import mvp.PresenterView

/** A presenter that sends the code again, bound to the code screen. */
interface ResendCodeContract<in View> : PresenterView<View>, signin.ResendCodeContract
