/*
 * Presents a question answered with a whole number. It shows the saved answerNumber and stores a
 * new one on a detached copy of the question.
 */
package app.survey

import me.ondoc.data.models.SurveyQuestionModel
import mvp.getView

class NumberQuestionPresenter<View : NumberQuestionView> : SurveyQuestionPresenter<View>(), SurveyQuestionIdView<View> {
    override fun updateView() {
        val view = getView() ?: return
        val question = question ?: return
        question.title?.let { view.showTitle(it) }
        view.showNumber(question.answerNumber)
    }

    /**
     * With no loaded question, this returns a new empty model. A null number clears the answer on
     * the copy.
     */
    fun saveNumber(number: Long?): SurveyQuestionModel {
        val question = question ?: return SurveyQuestionModel()
        return realm.copyFromRealm(question).apply {
            this.answerNumber = number
        }
    }
}
