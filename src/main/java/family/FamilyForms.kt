package family

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import bindings.bindView
import di.ComponentsHolder
import familyui.R
import fragments.BaseFragment
import io.reactivex.Flowable
import mvp.BaseView
import org.koin.android.ext.android.get
import presentation.BasePresenter
import processing.ActionProcessor
import repository.FamilyProfileApi

/** A family profile form: it hears when what it sent was done. */
interface FamilyFormView : BaseView {
    fun onSent()
}

/** Sends a family profile form's request; the form hears when it is done, or the failure. */
class FamilyFormPresenter(processor: ActionProcessor) : BasePresenter<FamilyFormView, Any>(processor) {
    fun send(request: Flowable<*>) {
        view?.showProgress()
        addDisposable(subscribe(request.map { it as Any }, this))
    }

    override fun onNext(result: Any) {}

    override fun onComplete() {
        view?.onSent()
    }
}

/**
 * A form of family profiles: a text, up to four fields, and a button that sends what was typed
 * ([send]); the screen closes once it is done ([onSent]).
 */
abstract class FamilyFormFragment : BaseFragment(), FamilyFormView {

    override lateinit var presenter: FamilyFormPresenter

    override val layoutResId: Int = R.layout.fragment_family_form

    private val textView: TextView by bindView(R.id.ff_tv_text)
    private val button: Button by bindView(R.id.ff_btn_send)
    private val fieldViews: List<EditText>
        get() = listOf(R.id.ff_et_first, R.id.ff_et_second, R.id.ff_et_third, R.id.ff_et_fourth).map { requireView().findViewById(it)!! }

    /** The fields' hints, in order; the fields left over are hidden. */
    abstract val fieldHints: List<Int>

    @get:StringRes
    abstract val buttonLabel: Int

    /** What the form says above its fields; none by default. */
    open fun text(): CharSequence? = null

    /** The request for what was typed, in the fields' order. */
    abstract fun send(fields: List<String>, profiles: FamilyProfileApi): Flowable<*>

    override fun initPresenter() {
        presenter = FamilyFormPresenter(ComponentsHolder.processor())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textView.text = text()
        textView.visibility = if (text() == null) View.GONE else View.VISIBLE
        fieldViews.forEachIndexed { index, field ->
            val hint = fieldHints.getOrNull(index)
            field.visibility = if (hint == null) View.GONE else View.VISIBLE
            hint?.let(field::setHint)
        }
        button.setText(buttonLabel)
        button.setOnClickListener {
            val fields = fieldViews.take(fieldHints.size).map { it.text.toString().trim() }
            presenter.send(send(fields, get()))
        }
    }

    override fun showProgress() {
        progressHost.setProgressVisible(true)
    }

    override fun hideProgress() {
        progressHost.setProgressVisible(false)
    }

    override fun onSent() {
        hideProgress()
        close()
    }

    /** Leaves the form: the activity that hosts it closes. */
    open fun close() {
        activity?.finish()
    }
}

/** Moves a profile of the account (extra::user_id) to an account of its own, signed in with the login typed. */
class CreateFamilyAccountFragment : FamilyFormFragment() {
    override val titleResId: Int = R.string.family_create_account
    override val fieldHints = listOf(R.string.auth_login_hint)
    override val buttonLabel = R.string.family_create_account

    override fun send(fields: List<String>, profiles: FamilyProfileApi): Flowable<*> =
        profiles.createAccountForProfile(requireArguments().getLong("extra::user_id"), fields[0])
}
