/*
 * Builds the support screen from JsonConfig. The e-mail line shows only when an address is set,
 * and the form shows only when supportShowsFeedbackForm is true. Sending posts the typed name and
 * message through FeedbackEndpoint on the io scheduler and handles the answer on the main thread.
 * On success the message field is cleared and a sent note appears; on failure showError runs. The
 * pending send is kept in request, so a new send or the view's destruction disposes it.
 */
package app.navigation.args

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import app.fragment.base.BaseFragment
import app.navigation.R
import domain.FeedbackEndpoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.JsonConfig
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.navigation2.Navigator
import screens.FragmentScreen

/**
 * The support's contacts (the clinic network's support e-mail) and, where the settings say so
 * (`supportShowsFeedbackForm`), a form whose message goes to the support.
 */
class PatientSupportFragment : BaseFragment() {
    override val layoutResId: Int = R.layout.fragment_patient_support
    override val titleResId: Int = R.string.support_title

    private val feedback: FeedbackEndpoint by inject()
    /**
     * Holds the latest feedback send, or null before the first one.
     */
    private var request: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = get<JsonConfig>()
        view.requireViewById<TextView>(R.id.fps_tv_email).apply {
            // An empty address hides the line, although its text is still filled in.
            isVisible = config.supportEmailAddress.isNotEmpty()
            text = getString(R.string.support_email, config.supportEmailAddress)
        }
        view.requireViewById<View>(R.id.fps_ll_form).isVisible = config.supportShowsFeedbackForm
        // The patient's help desk tickets.
        view.requireViewById<View>(R.id.fps_btn_tickets).setOnClickListener {
            get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.HelpDesk.IssueList)
        }
        view.requireViewById<View>(R.id.fps_btn_send).setOnClickListener {
            val name = view.requireViewById<EditText>(R.id.fps_et_name).text.toString()
            val text = view.requireViewById<EditText>(R.id.fps_et_message).text.toString()
            // Disposing the earlier send first means only the last tap's answer updates the view.
            request?.dispose()
            request = feedback.sendFeedback(name, text, null, null, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.requireViewById<EditText>(R.id.fps_et_message).text = null
                    view.requireViewById<TextView>(R.id.fps_tv_sent).setText(R.string.support_sent)
                }, { showError(-1, it.message, it) })
        }
    }

    override fun onDestroyView() {
        // The send's callbacks look up views in this view, so the send is disposed before the view
        // goes away.
        request?.dispose()
        super.onDestroyView()
    }
}

/**
 * The support screen takes no arguments, so its screen carries a null bundle.
 */
fun Destination.PatientSupport.toFragmentArgs(): FragmentScreen =
    FragmentScreen(PatientSupportFragment::class.java.name, null)
