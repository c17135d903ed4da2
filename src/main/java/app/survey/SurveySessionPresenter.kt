/*
 * Shows a whole survey session: its questions, its end message and how many questions are
 * answered. setSurveySessionId only records the id. The session is loaded from Realm, and the view
 * first drawn, when viewIsReady is called, so the id must be set before that. Every render
 * detaches a copy of the session, wraps each question with its position and counts the answered
 * ones. Unlike the question presenter, it registers no change listener, so new answers appear only
 * on refresh or on the next viewIsReady.
 */
package app.survey

import errors.ErrorInterceptor
import mvp.getView
import io.realm.Realm
import io.realm.f1_2
import me.ondoc.data.models.SurveySessionModel
import me.ondoc.patient.data.models.vm.SurveyQuestionViewModel
import mvp.BasePresenter

class SurveySessionPresenter<View : SurveySessionView> : BasePresenter<View>(), SurveySessionIdView<View> {
    /**
     * Realm is reached through the realm getter, which reads this lazy value.
     */
    private val realmLazy = f1_2.c()
    private val realm: Realm get() = realmLazy.value
    private var session: SurveySessionModel? = null
    /**
     * Stays at -1 until setSurveySessionId is called.
     */
    private var sessionId: Long = -1

    private fun loadSession() {
        // Look the session up inside a transaction and roll it back if the lookup fails
        val session = try {
            realm.beginTransaction()
            val found = SurveySessionModel.findById(realm, sessionId)
            realm.commitTransaction()
            found
        } catch (e: Throwable) {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            throw e
        }

        this.session = session

        // A session that is not found is stored as null, and updateView then returns without
        // rendering.
        updateView()
    }

    override fun destroy() {
        realm.close()

        super.destroy()
    }

    /**
     * Returns the number of answered questions paired with every question, each wrapped with its
     * zero-based position. Three questions with two answered give (2, list of 3).
     */
    fun buildQuestions(model: SurveySessionModel): Pair<Int, List<SurveyQuestionViewModel>> {
        val list = mutableListOf<SurveyQuestionViewModel>()
        var answered = 0
        realm.copyFromRealm(model)?.let {
            it.question?.forEachIndexed { index, model ->
                val question = SurveyQuestionViewModel(model, index)
                if (question.isAnswered) {
                    answered += 1
                }
                list.add(question)
            }
        }
        return answered to list
    }

    /**
     * Renders again from the already loaded session without looking it up again.
     */
    fun refresh() {
        updateView()
    }

    fun updateView() {
        val view = getView() ?: return
        val session = session ?: return

        val questions = buildQuestions(session)
        view.showQuestions(questions.second)
        view.showEndMessage(session.survey?.endMessage)
        // The total is the full question count, answered or not.
        view.showProgress(questions.first, questions.second.size)
    }

    override fun setErrorInterceptor(errorInterceptor: ErrorInterceptor) {

    }

    /**
     * The session is not loaded here, only when the view becomes ready.
     */
    override fun setSurveySessionId(surveySessionId: Long) {
        this.sessionId = surveySessionId
    }

    /**
     * The session is looked up again each time the view becomes ready.
     */
    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        loadSession()
    }
}
