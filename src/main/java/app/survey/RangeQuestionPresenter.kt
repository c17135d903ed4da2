/*
 * Presents a question answered with a minimum and a maximum. It shows the saved bounds and stores
 * new ones on a detached copy of the question.
 */
package app.survey

import me.ondoc.data.models.SurveyQuestionModel
import mvp.getView

class RangeQuestionPresenter<View : RangeQuestionView> : SurveyQuestionPresenter<View>(), SurveyQuestionIdView<View> {
    override fun updateView() {
        val view = getView() ?: return
        val question = question ?: return
        question.title?.let { view.showTitle(it) }
        view.showRange(answerMin = question.answerMin, answerMax = question.answerMax)
    }

    /**
     * Both bounds are stored as given, and either may be null. With no loaded question, this
     * returns a new empty model.
     */
    fun saveRange(min: Int?, max: Int?): SurveyQuestionModel {
        val question = question ?: return SurveyQuestionModel()
        return realm.copyFromRealm(question).apply {
            this.answerMin = min
            this.answerMax = max
        }
    }
}
