/*
 * Base bottom sheet that ties a presenter to the fragment lifecycle. onCreate injects components,
 * then binds and restores the presenter; onStart and onStop start and stop it; it is unbound with
 * the view and destroyed with the fragment. Presenter state is saved as a serializable map under
 * one bundle key and read back on recreation. Request callbacks toggle the dismissed flag. Errors
 * go to the host BaseFeedbackActivity, and logout, dismiss and error-message events go to the
 * injected AnalyticsTracker.
 */
package app.authflow

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import et.AnalyticsTracker
import app.fragment.base.BaseFeedbackActivity
import auth.flow.LogoutView
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import presenter.PresenterView
import presenter.RequestView

@Suppress("MemberVisibilityCanBePrivate")
public abstract class BaseBottomSheetDialog : BottomSheetDialogFragment(), RequestView, LogoutView {
    /**
     * True from onRequestStarted until onRequestFinished or onRequestFailed resets it.
     */
    var dismissed = false
    var onDismissListener: (() -> Unit)? = null
    private val eventBus: AnalyticsTracker by inject()

    @LayoutRes
    open val layoutResId: Int = -1

    abstract val presenter: PresenterView<*>

    abstract fun injectComponents()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before presenter is used below.
        injectComponents()
        presenter.bind(this)
        // This is null on first creation, and also null when the stored value is not a map,
        // because the cast is a safe cast.
        presenter.restoreState(savedInstanceState?.getSerializable(PRESENTER_STATE_OUT_STATE) as? Map<String, Any?>)
    }

    override fun onStart() {
        super.onStart()
        presenter.start()
    }

    override fun onStop() {
        presenter.stop()
        super.onStop()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This is true only on first creation, when there is no saved state.
        presenter.viewIsReady(savedInstanceState == null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (layoutResId != -1) {
            return inflater.inflate(layoutResId, container, false)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lookup is posted so that it runs after the dialog has laid out its sheet view; the
        // sheet is then forced fully expanded rather than left collapsed.
        view.post {
            // This throws if the dialog is null or is not a BottomSheetDialog.
            val bottomSheetDialog = (dialog as BottomSheetDialog?)!!
            val bottomSheet: View = bottomSheetDialog.findViewById<View>(MaterialR.id.design_bottom_sheet)!!
            val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        presenter.unbind()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }

    override fun onRequestFinished() {
        dismissed = false
    }

    override fun onRequestFailed(error: Throwable) {
        dismissed = false
        showError(error = error)
    }

    override fun onRequestStarted() {
        dismissed = true
    }

    override fun showLogoutProgress() {
    }

    override fun showLogoutDone() {
        eventBus.send(AnalyticsTracker.Action.LogoutDone(true, null))
    }

    override fun sendEmptyEvent() {
        eventBus.send(AnalyticsTracker.Action.Dismissed)
    }

    override fun showErrorMessage(error: String) {
        eventBus.send(AnalyticsTracker.Action.ShowError(error))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The state goes into the same bundle under the key that onCreate reads when the fragment
        // is recreated.
        outState.putSerializable(PRESENTER_STATE_OUT_STATE, presenter.getState())
    }

    /**
     * With all defaults there is no resource id, message or throwable. Nothing happens when the
     * host activity is not a BaseFeedbackActivity.
     */
    fun showError(
        @StringRes errorResId: Int = -1,
        errorMessage: CharSequence? = null,
        error: Throwable? = null
    ) {

        (activity as? BaseFeedbackActivity)?.showError(errorResId, errorMessage, error)
    }

    companion object {
        private const val PRESENTER_STATE_OUT_STATE = "PRESENTER_STATE_OUT_STATE"
    }
}
