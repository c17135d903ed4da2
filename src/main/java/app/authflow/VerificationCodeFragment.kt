/*
 * Abstract code-entry screen built on fragment_dialog_flow. Subclasses set the title, hint, input
 * type and confirm text, and implement onConfirm. Clicks on the three buttons go to onConfirm, to
 * the presenter's resend delegate, or to closing the screen. Showing progress swaps the form
 * container for a spinner, and a finished request clears the input. The fragment result is set to
 * cancelled when the fragment is created.
 */
package app.authflow

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import actions.Actions
import app.android.ext.closeScreen
import app.android.ext.resultCanceled
import app.android.ext.setFragmentResult
import app.resources.R as ResourcesR
import authui.R
import com.google.android.material.textfield.TextInputLayout
import loader.Loader
import loader.LoaderWrapper
import loaders.Loaders
import verification.VerificationView
import viewbinder.bind
import viewext.setVisible
import viewext.textValue

public abstract class VerificationCodeFragment : BaseFragment(), VerificationView, View.OnClickListener {

    private val progressBar: ProgressBar by bind(android.R.id.progress)
    private val container: View by bind(ResourcesR.id.container)
    private val titleLabel: TextView by bind(android.R.id.title)
    private val inputLayout: TextInputLayout by bind(android.R.id.inputArea)
    private val editTextView: EditText by bind(android.R.id.input)
    private val resendButton: Button by bind(android.R.id.button3)
    private val cancelButton: Button by bind(android.R.id.button2)

    val confirmButton: Button by bind(android.R.id.button1)

    private var loading = false

    /**
     * Created from Actions.EMPTY and never reassigned here, so loadData always runs this same
     * loader.
     */
    private var loader: Loader = LoaderWrapper(Loaders.create(Actions.EMPTY))

    override val layoutResId: Int
        get() = R.layout.fragment_dialog_flow

    abstract val presenter: VerificationPresenter<*>

    var inputText: String
        get() = editTextView.textValue()
        set(value) {
            editTextView.setText(value)
            // Runs 64 ms later on the view's queue, placing the cursor after the last character
            // and then focusing the field.
            editTextView.postDelayed({
                editTextView.setSelection(editTextView.text.length)
                editTextView.requestFocus()
            }, 64L)
        }

    /**
     * Reflects the last value passed to setProgressVisible; it is open so that subclasses can
     * derive it differently.
     */
    open val isLoading: Boolean
        get() = loading

    fun setTitle(@StringRes resId: Int) {
        titleLabel.setText(resId)
    }

    fun setConfirmButtonText(@StringRes resId: Int) {
        confirmButton.setText(resId)
    }

    fun setInputHint(@StringRes resId: Int) {
        inputLayout.hint = getString(resId)
    }

    fun setInputType(inputType: Int) {
        editTextView.inputType = inputType
    }

    abstract fun onConfirm()

    override fun setProgressVisible(value: Boolean) {
        // The form and the spinner are never shown together: true hides the container and shows
        // the progress bar.
        loading = value
        container.setVisible(!value)
        progressBar.setVisible(value)
    }

    override fun showResendCode(isEnabled: Boolean) {
        resendButton.setVisible(isEnabled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentResult(resultCanceled())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resendButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
    }

    fun loadData() {
        loader.load()
    }

    override fun onRequestFinished() {
        super.onRequestFinished()
        // The field is cleared through the inputText setter, so the cursor reset and the focus
        // request also run 64 ms later.
        inputText = ""
    }

    override fun onClick(v: View) {
        // The ids match the bindings: button1 is confirm, button3 is resend and button2 is cancel;
        // any other id is ignored.
        when (v.id) {
            android.R.id.button1 -> onConfirm()
            android.R.id.button3 -> resendCode()
            android.R.id.button2 -> closeScreen()
        }
    }

    private fun resendCode() {
        presenter.resendConfirmationCodeDelegate.resend()
    }
}
