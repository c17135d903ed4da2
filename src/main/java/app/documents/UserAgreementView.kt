package app.documents

import app.cysavan.ArgsReceiver
import mvp.CloseClicked
import mvp.TagOwner

/** The user agreement's screen: its text, or the progress while it loads. */
interface UserAgreementView : CloseClicked {
    fun showProgress()
    fun showAgreement(html: String)
}

/** Tag ownership, the navigation arguments, and a retry of the last request. */
interface UserAgreementContract<View : UserAgreementView> : TagOwner<View>, ArgsReceiver {
    fun retry()
}
