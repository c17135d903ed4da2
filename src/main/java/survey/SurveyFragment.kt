/*
 * Shows one survey session. The presenter is bound and given the session id from the arguments,
 * then the session is fetched on the io thread before the presenter is told the view is ready. The
 * presenter then draws progress, questions and the end message through the view's methods. The
 * answer button opens the questions screen, and each resume redraws. The fetch and the binding end
 * with the view, and the presenter is destroyed with the fragment.
 */
package survey

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.fragment.base.BaseFragment
import app.navigation2.Navigator
import app.survey.SurveySessionPresenter
import app.survey.SurveySessionView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.vm.SurveyQuestionViewModel
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import repository.SurveyRepository
import screens.FragmentScreen

/**
 * A survey session: its questions, how many are answered, and the survey's end message once all
 * are. The questions are answered on [Destination.SurveyQuestions]; coming back shows the kept
 * answers.
 */
class SurveyFragment : BaseFragment(), SurveySessionView {
    override val layoutResId: Int = R.layout.fragment_survey
    override val titleResId: Int = R.string.survey_title

    private val repository: SurveyRepository by inject()
    private val presenter = SurveySessionPresenter<SurveySessionView>()
    private var request: Disposable? = null
    private var isComplete = false

    /**
     * The id is read from the arguments on each use; its key must match the one toSurveyScreen
     * writes.
     */
    private val sessionId: Long get() = requireArguments().getLong("extra::survey_session_id")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.bind(this)
        // The id is set after bind and before the fetch starts, so the presenter has it when
        // viewIsReady comes.
        presenter.setSurveySessionId(sessionId)
        view.requireViewById<View>(R.id.fs_btn_answer).setOnClickListener {
            get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.SurveyQuestions)
        }
        // The loading text stays until the presenter reports counts.
        showProgress()
        // Only a success tells the presenter the view is ready; a failure goes to showError
        // instead.
        request = repository.getSurveySession(sessionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ presenter.viewIsReady(true) }, ::showError)
    }

    override fun onResume() {
        super.onResume()
        // Answers given on the questions screen are kept in Realm: the session is drawn again.
        presenter.refresh()
    }

    override fun showProgress() {
        requireView().requireViewById<TextView>(R.id.fs_tv_progress).setText(R.string.survey_loading)
    }

    override fun showProgress(answered: Int, total: Int) {
        // For example, 3 of 3 hides the answer button and shows the end message, while 2 of 3 does
        // the reverse; 0 of 0 also counts as complete.
        isComplete = answered == total
        requireView().requireViewById<TextView>(R.id.fs_tv_progress).text = getString(R.string.survey_progress, answered, total)
        requireView().requireViewById<View>(R.id.fs_btn_answer).isVisible = !isComplete
        requireView().requireViewById<View>(R.id.fs_tv_end_message).isVisible = isComplete
    }

    override fun showQuestions(questions: List<SurveyQuestionViewModel>) {
        val list = requireView().requireViewById<LinearLayout>(R.id.fs_ll_questions)
        list.removeAllViews()
        questions.forEach { question ->
            list.addView(TextView(requireContext()).apply {
                // Numbers the questions from 1 by adding 1 to the zero-based index, and picks the
                // answered or open string for each.
                text = getString(if (question.isAnswered) R.string.survey_question_answered else R.string.survey_question_open, question.index + 1, question.model.title)
            })
        }
    }

    override fun showEndMessage(title: String?) {
        requireView().requireViewById<TextView>(R.id.fs_tv_end_message).text = title
    }

    override fun showError(error: Throwable) = showError(-1, error.message, error)

    override fun onDestroyView() {
        // Disposing here drops a fetch still running, so its result never reaches a view that is
        // gone.
        request?.dispose()
        presenter.unbind()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }
}

/**
 * Builds the survey's fragment screen, storing the survey id under the key that sessionId reads.
 */
fun Destination.Survey.toSurveyScreen(): FragmentScreen =
    FragmentScreen(SurveyFragment::class.java.name, bundleOf("extra::survey_session_id" to surveyId))
