package activation

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import api.ApiException
import app.authflow.FinishListener
import app.authflow.ResendCallback
import di.ComponentsHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import programres.R

/**
 * A medical program activated by its code: the code typed is sent (the button or the host's
 * apply item); once the server has activated the program the screen closes with RESULT_OK,
 * otherwise the server's message shows.
 */
open class SimpleActivateFragment : Fragment(), ResendCallback {

    /** What the screen says above the code field. */
    open val infoRes: Int = R.string.program_activation_info

    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_simple_activate, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TextView>(R.id.simple_activate_info).setText(infoRes)
        arguments?.getString("code")?.let { view.requireViewById<EditText>(R.id.simple_activate_code).setText(it) }
        view.requireViewById<Button>(R.id.simple_activate_button).setOnClickListener { resend() }
    }

    override fun resend() {
        val view = view ?: return
        val code = view.requireViewById<EditText>(R.id.simple_activate_code).text.toString().trim()
        val error = view.requireViewById<TextView>(R.id.simple_activate_error)
        if (code.isEmpty()) {
            error.setText(R.string.program_activation_code_empty)
            return
        }
        error.text = null
        request?.dispose()
        request = ComponentsHolder.usecases().activateProgram(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val host = activity ?: return@subscribe
                host.setResult(Activity.RESULT_OK)
                (host as? FinishListener)?.onFinishRequested(null)
            }, { failure ->
                this.view?.requireViewById<TextView>(R.id.simple_activate_error)?.text =
                    (failure as? ApiException)?.displayMessage ?: failure.message
            })
    }

    override fun onDestroyView() {
        request?.dispose()
        super.onDestroyView()
    }
}

/** The activation reached from an outside link: its code comes with the link. */
class SimpleActivateOtherFragment : SimpleActivateFragment() {
    override val infoRes: Int = R.string.program_activation_link_info
}

/** The activation from a tariff's information: the tariff's code activates its program. */
class ActionSource : SimpleActivateFragment() {
    override val infoRes: Int = R.string.program_activation_tariff_info
}
