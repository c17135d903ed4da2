/*
 * Binds an already inflated agreement confirmation layout. bind looks up the web view and the
 * agree button's container by id, and binds the container as a LoadingButtonBinding.
 */
package me.ondoc.patient.legacy.ui.base.databinding

import android.view.View
import android.webkit.WebView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import databinding.LoadingButtonBinding
import me.ondoc.patient.legacy.ui.base.R

/** View binding of layout/fragment_agreement_confirm. */
class FragmentAgreementConfirmBinding private constructor(
    private val rootView: View,
    val agreementWebView: WebView,
    val agreeButtonWithProgress: LoadingButtonBinding,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * A missing id makes requireViewById throw, so bind fails at once on a layout lacking
         * either view.
         */
        fun bind(view: View) = FragmentAgreementConfirmBinding(
            view,
            ViewCompat.requireViewById(view, R.id.fac_wv_agreement),
            LoadingButtonBinding.bind(ViewCompat.requireViewById(view, R.id.fac_agree_button)),
        )
    }
}
