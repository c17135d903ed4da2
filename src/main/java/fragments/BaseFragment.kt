package fragments

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import app.authflow.PresenterViewFragment
import app.fragment.base.ProgressListener
import bindings.bindView
import kotlin.properties.ReadOnlyProperty
import mvp.BaseView
import mvp.delegatesOf

/**
 * A presenter screen whose presenter holds delegates: they are bound to this screen with the
 * presenter. Progress shows on the host; a failure hides it and shows the error.
 */
abstract class BaseFragment : PresenterViewFragment(), BaseView {

    /** Where the screen's progress shows. */
    val progressHost: ProgressListener get() = visibilityListener

    fun <V : View> find(@IdRes id: Int): ReadOnlyProperty<androidx.fragment.app.Fragment, V> = bindView(id)

    private var areDelegatesUnbound = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegatesOf(presenter).forEach { it.bind(this) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A view back from the back stack comes without onCreate: the delegates are bound again.
        if (areDelegatesUnbound) delegatesOf(presenter).forEach { it.bind(this) }
        areDelegatesUnbound = false
        delegatesOf(presenter).forEach { it.viewIsReady(savedInstanceState == null) }
    }

    override fun onStart() {
        super.onStart()
        delegatesOf(presenter).forEach { it.start() }
    }

    override fun onStop() {
        delegatesOf(presenter).forEach { it.stop() }
        super.onStop()
    }

    override fun onDestroyView() {
        delegatesOf(presenter).forEach { it.unbind() }
        areDelegatesUnbound = true
        super.onDestroyView()
    }

    override fun onDestroy() {
        delegatesOf(presenter).forEach { it.destroy() }
        super.onDestroy()
    }

    override fun showProgress() {}

    open fun hideProgress() {}

    override fun showError(error: Throwable) = onError(-1, error.message, error)

    open fun onError(@StringRes errorResId: Int, errorMessage: CharSequence?, error: Throwable?) {
        hideProgress()
        showError(errorResId, errorMessage, error)
    }

    /** Shows [error]'s message. */
    open fun showErrorMessage(error: Throwable) = showError(error)

    /** Shows [message], else [error]'s. */
    fun showErrorDefault(message: String? = null, error: Throwable? = null) =
        showError(errorMessage = message ?: error?.message, error = error)

    /** Shows [error] with a button labelled [actionRes] that runs [action]. */
    fun showErrorDefaultRetry(error: Throwable, @StringRes actionRes: Int, action: (View) -> Unit) =
        showMessage(error = error, actionLabel = actionRes, action = action)

    /** Shows the text [messageRes], else [message]. */
    fun showInfoMessage(@StringRes messageRes: Int = -1, message: String? = null) =
        showMessage(messageResId = messageRes, message = message)

    /** Shows the error text [messageRes], else [message]. */
    fun showErrorMessage(@StringRes messageRes: Int = -1, message: String? = null) =
        showError(errorResId = messageRes, errorMessage = message)

    /** Shows or hides the host's progress. */
    open fun showProgress(isVisible: Boolean) = progressHost.setProgressVisible(isVisible)

    /** Whether a screen this one opens in its place keeps it on the back stack, so Back returns here. */
    open fun shouldAddToBackStack(): Boolean = true

    /** Hides the host's progress dialog. */
    open fun dismissDialog() = hideHostDialog()

    /** Builds the screen's presenter (the name some screens give [initPresenter]). */
    open fun createPresenter() {}

    override fun initPresenter() = createPresenter()

    /** Shows [message] on the screen. */
    fun showMessage(message: String) = showMessage(-1, message, null, -1, null)

    fun show(message: String) = showMessage(message)

    /** Opens the fragment [fragmentName] in this screen's place; Back returns here. */
    fun openScreen(fragmentName: String) {
        val container = (view?.parent as? View)?.id ?: return
        parentFragmentManager.beginTransaction()
            .replace(container, parentFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, fragmentName))
            .addToBackStack(null)
            .commit()
    }

    /** A terms screen with no terms left to accept has nothing to do: it closes. */
    open fun showNoTerms() {
        activity?.finish()
    }
}

/** Shows or hides a screen's progress. */
fun interface LoadingController {
    fun setLoading(isLoading: Boolean)
}
