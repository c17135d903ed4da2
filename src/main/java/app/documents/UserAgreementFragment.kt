/*
 * Web view screen for the user agreement. The presenter calls showProgress while the text loads
 * and showAgreement once it has it.
 */
package app.documents

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import di.ComponentsHolder
import fragments.BaseMvpFragment
import org.koin.android.ext.android.get
import uikit.TermsHtml

/** The plainest screen of [UserAgreementPresenter]: the agreement the patient accepted, in a web view. */
class UserAgreementFragment : BaseMvpFragment(), UserAgreementView {
    override lateinit var presenter: UserAgreementPresenter<UserAgreementView>

    override val layoutId: Int get() = R.layout.fragment_user_agreement

    override fun injectPresenter() {
        presenter = UserAgreementPresenter(get(), ComponentsHolder.actionProcessor())
    }

    override fun showProgress() = progressController().showProgress(true)

    /**
     * The spinner is turned off first, then the HTML, wrapped by TermsHtml.build, is loaded as
     * UTF-8 with no base URL.
     */
    override fun showAgreement(html: String) {
        progressController().showProgress(false)
        requireView().findViewById<WebView>(R.id.fua_wv_agreement)!!
            .loadDataWithBaseURL(null, TermsHtml.build(html), "text/html", "utf-8", null)
    }
}
