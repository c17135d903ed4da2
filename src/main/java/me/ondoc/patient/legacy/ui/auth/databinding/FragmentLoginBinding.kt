/*
 * Binds an already inflated login layout. bind finds the password field and the login button
 * container by id, and binds that container as a LoadingButtonBinding of its own.
 */
package me.ondoc.patient.legacy.ui.auth.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import databinding.LoadingButtonBinding
import me.ondoc.patient.legacy.ui.auth.R

/** View binding of layout/fragment_login. */
class FragmentLoginBinding private constructor(
    private val rootView: View,
    val passwordView: AppCompatEditText,
    val containerLogin: LoadingButtonBinding,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * No inflate is offered, so the caller must inflate the layout first. Each lookup throws
         * if its id is absent.
         */
        fun bind(view: View) = FragmentLoginBinding(
            view,
            ViewCompat.requireViewById(view, R.id.fl_et_password),
            LoadingButtonBinding.bind(ViewCompat.requireViewById(view, R.id.container_login)),
        )
    }
}
