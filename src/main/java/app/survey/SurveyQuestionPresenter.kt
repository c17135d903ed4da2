/*
 * Base for every single-question presenter. It opens a Realm, loads one SurveyQuestionModel by id
 * and keeps it live with a change listener that calls updateView. Callers must set the question id
 * before the view is ready for the first render to show anything. After that, every change to the
 * stored question re-renders through the same listener. Subclasses render through updateView and
 * save by editing detached copies, so the managed question is never changed directly.
 */
package app.survey

import errors.ErrorInterceptor
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.f1_2
import me.ondoc.data.models.SurveyQuestionModel
import mvp.BasePresenter
import mvp.ViewState

abstract class SurveyQuestionPresenter<View: ViewState> : BasePresenter<View>(), SurveyQuestionIdView<View> {
    val realm: Realm = f1_2.b()
    /**
     * The live managed object, or null before an id is set, after destroy, or when no question has
     * that id.
     */
    var question: SurveyQuestionModel? = null
        private set
    /**
     * Stays at -1 until setSurveyQuestionId is called.
     */
    private var questionId: Long = -1
    private val changeListener = RealmChangeListener<SurveyQuestionModel> {
        updateView()
    }

    private fun loadQuestion() {
        // Removes the listener from any previous question so a stale object cannot trigger
        // updateView after the id changes.
        unloadQuestion()
        // Look the question up inside a transaction and roll it back if the lookup fails
        val question = try {
            realm.beginTransaction()
            val found = SurveyQuestionModel.findById(realm, questionId)
            realm.commitTransaction()
            found
        } catch (e: Throwable) {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            // The error is rethrown after rollback, and the question stays null because
            // unloadQuestion has already run.
            throw e
        }
        this.question = question
        question?.addChangeListener(changeListener)
    }

    private fun unloadQuestion() {
        with(question) {
            this?.removeChangeListener(changeListener)
        }

        question = null
    }

    /**
     * The listener is removed before the Realm closes.
     */
    override fun destroy() {
        unloadQuestion()
        realm.close()
        super.destroy()
    }

    abstract fun updateView()

    final override fun setErrorInterceptor(errorInterceptor: ErrorInterceptor) {

    }

    /**
     * Loading happens immediately, so calling this again switches to the new question and moves
     * the listener to it.
     */
    override fun setSurveyQuestionId(surveyQuestionId: Long) {
        this.questionId = surveyQuestionId
        loadQuestion()
    }

    /**
     * If the id was never set, question is null and updateView returns without rendering.
     */
    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        updateView()
    }
}
