/*
 * Walks the current survey session one question at a time. showNextQuestion reads the session from
 * Realm, copies out the first question that is not answered and not skipped here, and binds a
 * presenter picked by the question's type. That presenter then calls the view methods
 * (showOptions, showAnswerDate, showNumber, showRange and the others) to fill a single shared
 * layout. Save builds the answer through the presenter, and Skip records the question's id. Both
 * pass a Flowable to send, and a successful result comes back to showNextQuestion. The fields for
 * options, selection, presenter and request are reset for each question or when the view is
 * destroyed.
 */
package app.survey

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.fragment.base.BaseFragment
import app.navigation2.Navigator
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.realm.defaultRealm
import java.util.HashMap
import me.ondoc.data.models.SurveyQuestionModel
import me.ondoc.data.models.SurveySessionModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.vm.SurveyQuestionViewModel
import me.ondoc.patient.data.models.vm.TextWithIndexAnswerViewModel
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import repository.SurveyRepository
import screens.FragmentScreen

/**
 * The questions of the session being taken ([SurveyRepository.currentSessionId]), one at a time:
 * each unanswered question in order, with its kind's presenter; an answer or a skip goes to the
 * server and the next question follows. When none is left the screen closes.
 */
class SurveyQuestionsFragment : BaseFragment(), TextChoiceView, BooleanAnswerView, ScaleAnswerView,
    DateQuestionView, NumberQuestionView, RangeQuestionView {

    override val layoutResId: Int = R.layout.fragment_survey_questions
    override val titleResId: Int = R.string.survey_title

    /**
     * Supplies the session id and the answer and skip requests. sessionId reads it again on every
     * access.
     */
    private val repository: SurveyRepository by inject()
    /**
     * The shown question's presenter. It is destroyed and replaced for each question, and it is
     * null once no question is left or the view is gone.
     */
    private var presenter: SurveyQuestionPresenter<*>? = null
    /**
     * A detached copy of the shown question, which stays readable after the Realm instance closes.
     * Skip reads its id.
     */
    private var question: SurveyQuestionModel? = null
    /**
     * Ids skipped on this screen. showNextQuestion passes over them whatever isAnswered reports.
     * They last only as long as the fragment does.
     */
    private val skipped = mutableSetOf<Long>()
    /**
     * The shown options in checkbox order. Child view i of the options list is options[i].
     */
    private var options: List<TextWithIndexAnswerViewModel> = emptyList()
    /**
     * The options the user picked. Each click clears this set first unless the question is
     * multiple choice.
     */
    private val selected = mutableSetOf<TextWithIndexAnswerViewModel>()
    /**
     * The running answer or skip request. Starting a new one disposes this one, so only the latest
     * result moves the screen on.
     */
    private var request: Disposable? = null

    /**
     * Not cached: each use reads the repository's current value.
     */
    private val sessionId: Long get() = repository.currentSessionId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<View>(R.id.fsq_btn_save).setOnClickListener {
            // A date that isn't one (yyyy-mm-dd) fails to parse: its message is shown, nothing is sent.
            runCatching { answer() }
                .onSuccess { send(repository.answerSurveyQuestion(sessionId, it)) }
                .onFailure { showErrorText(it) }
        }
        view.requireViewById<View>(R.id.fsq_btn_skip).setOnClickListener {
            // Skip does nothing while no question is shown.
            val id = question?.id ?: return@setOnClickListener
            // Recorded before the request answers, and kept even if the request fails.
            skipped += id
            send(repository.skipSurveyQuestion(sessionId, id))
        }
        // The first question is loaded as soon as the view exists.
        showNextQuestion()
    }

    /** The first question of the session that is neither answered nor skipped here, or the end. */
    private fun showNextQuestion() {
        // The previous question's presenter is released before a new one is bound.
        presenter?.destroy()
        presenter = null
        // use closes the Realm instance, which is why the chosen question is copied out with
        // copyFromRealm first.
        val next = defaultRealm().use { realm ->
            SurveySessionModel.findById(realm, sessionId)?.question
                ?.firstOrNull { it.id !in skipped && !SurveyQuestionViewModel(it, 0).isAnswered }
                ?.let { realm.copyFromRealm(it) }
        }
        question = next
        // No question is left, or no session was found: going back closes the screen.
        if (next == null) {
            get<Navigator<Destination>>(Destination.qualifier()).navigateBack()
            return
        }
        // Hides every input and clears the error, so only the inputs the new presenter's callbacks
        // show become visible.
        listOf(R.id.fsq_ll_options, R.id.fsq_et_first, R.id.fsq_et_second).forEach { requireView().requireViewById<View>(it).isVisible = false }
        requireView().requireViewById<TextView>(R.id.fsq_tv_error).text = null
        // Any type value not listed here falls to the single choice presenter.
        val presenter: SurveyQuestionPresenter<*> = when (next.type) {
            "multiple" -> MultipleChoicePresenter<SurveyQuestionsFragment>()
            "boolean" -> BooleanAnswerPresenter<SurveyQuestionsFragment>()
            "scale" -> ScaleAnswerPresenter<SurveyQuestionsFragment>()
            "date" -> DateQuestionPresenter<SurveyQuestionsFragment>()
            "number" -> NumberQuestionPresenter<SurveyQuestionsFragment>()
            "range" -> RangeQuestionPresenter<SurveyQuestionsFragment>()
            else -> SingleChoicePresenter<SurveyQuestionsFragment>()
        }
        this.presenter = presenter
        // Bound first, then given the question id, then told the view is ready, after which its
        // callbacks fill the inputs.
        presenter.bind(this)
        presenter.setSurveyQuestionId(next.id)
        presenter.viewIsReady(true)
    }

    /** The shown question with the answer put in, built by its kind's presenter. */
    private fun answer(): SurveyQuestionModel {
        // Filtering options keeps the picked ones in display order, not in click order.
        val picked = options.filter { it in selected }
        // Both fields are read for every kind of question. Text that does not parse becomes null
        // below: for example, "12a" gives toLongOrNull null, and an empty date gives null.
        val first = requireView().requireViewById<EditText>(R.id.fsq_et_first).text.toString()
        val second = requireView().requireViewById<EditText>(R.id.fsq_et_second).text.toString()
        // The local val lets the mutable field be smart-cast in each branch.
        return when (val presenter = presenter) {
            is SingleChoicePresenter<*> -> presenter.saveSelection(picked)
            is MultipleChoicePresenter<*> -> presenter.saveSelection(picked)
            is BooleanAnswerPresenter<*> -> presenter.saveAnswer(picked)
            is ScaleAnswerPresenter<*> -> presenter.saveAnswer(picked)
            is DateQuestionPresenter<*> -> presenter.saveAnswerDate(first.ifEmpty { null })
            is NumberQuestionPresenter<*> -> presenter.saveNumber(first.toLongOrNull())
            is RangeQuestionPresenter<*> -> presenter.saveRange(first.toIntOrNull(), second.toIntOrNull())
            else -> SurveyQuestionModel()
        }
    }

    /**
     * Subscribes on the IO scheduler and delivers on the main thread. Each emitted value loads the
     * next question. An error shows its message and leaves the current question in place.
     */
    private fun send(request: Flowable<Long>) {
        // Disposing the earlier request stops a late result from advancing the questions a second
        // time.
        this.request?.dispose()
        this.request = request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showNextQuestion() }, ::showErrorText)
    }

    /**
     * Shows only the error's message, so an error with no message leaves the field empty.
     */
    private fun showErrorText(error: Throwable) {
        requireView().requireViewById<TextView>(R.id.fsq_tv_error).text = error.message
    }

    override fun showTitle(title: String) {
        requireView().requireViewById<TextView>(R.id.fsq_tv_title).text = title
    }

    /**
     * Rebuilds the list with one checkbox per option, in the same order as options.
     */
    override fun showOptions(options: List<TextWithIndexAnswerViewModel>) {
        this.options = options
        val list = requireView().requireViewById<LinearLayout>(R.id.fsq_ll_options)
        list.isVisible = true
        list.removeAllViews()
        options.forEach { option ->
            list.addView(CheckBox(requireContext()).apply {
                text = option.text
                setOnClickListener {
                    // Only a multiple choice question keeps more than one option.
                    if (presenter !is MultipleChoicePresenter<*>) selected.clear()
                    // By the time the click listener runs, the checkbox has already toggled, so
                    // isChecked is the new state.
                    if (isChecked) selected += option else selected -= option
                    // Keys the selection by each option's hashCode and passes it to
                    // showSelectedItems, which syncs the boxes. For single choice, clicking B
                    // after A clears A, and the sync unchecks A's box.
                    showSelectedItems(HashMap(selected.associateBy { it.hashCode().toLong() }))
                }
            })
        }
    }

    /**
     * Also called by presenters. Only the map's values are used: its keys are ignored.
     */
    override fun showSelectedItems(selectedItems: HashMap<Long, TextWithIndexAnswerViewModel>) {
        selected.clear()
        selected += selectedItems.values
        val list = requireView().requireViewById<LinearLayout>(R.id.fsq_ll_options)
        // Depends on the list holding the checkboxes that showOptions built, in the same order.
        options.forEachIndexed { index, option -> (list.getChildAt(index) as CheckBox).isChecked = option in selected }
    }

    /**
     * A date uses only the first field; passing null keeps the second field hidden.
     */
    override fun showAnswerDate(answeredDate: String?) = showInputs(answeredDate, null, R.string.survey_date_hint)

    override fun showNumber(answeredNumber: Long?) = showInputs(answeredNumber?.toString(), null, R.string.survey_number_hint)

    /**
     * A missing maximum becomes "" rather than null, so the second field is shown even for an
     * unanswered range.
     */
    override fun showRange(answerMin: Int?, answerMax: Int?) {
        showInputs(answerMin?.toString(), answerMax?.toString() ?: "", R.string.survey_min_hint)
    }

    /** The text fields: the first always, the second (a range's upper bound) when [second] is set. */
    private fun showInputs(first: String?, second: String?, hint: Int) {
        requireView().requireViewById<EditText>(R.id.fsq_et_first).apply {
            isVisible = true
            setHint(hint)
            setText(first)
        }
        requireView().requireViewById<EditText>(R.id.fsq_et_second).apply {
            isVisible = second != null
            setText(second)
        }
    }

    /**
     * The request is disposed first, so no later result calls into the view that is being
     * destroyed.
     */
    override fun onDestroyView() {
        request?.dispose()
        presenter?.destroy()
        presenter = null
        super.onDestroyView()
    }
}

/**
 * No arguments are passed: the fragment gets its session from the repository.
 */
fun Destination.SurveyQuestions.asFragmentArgs(): FragmentScreen =
    FragmentScreen(SurveyQuestionsFragment::class.java.name, null)
