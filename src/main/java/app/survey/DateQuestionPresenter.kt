/*
 * Presents a question answered with a date and stores the date string on a detached copy of the
 * question.
 */
package app.survey

import dates.DateFormats
import mvp.getView
import me.ondoc.data.models.SurveyQuestionModel

class DateQuestionPresenter<View: DateQuestionView> : SurveyQuestionPresenter<View>(), SurveyQuestionIdView<View> {
    override fun updateView() {
        val view = getView() ?: return
        val question = question ?: return
        question.title?.let { view.showTitle(it) }
        view.showAnswerDate(question.answerDate)
    }

    /**
     * With no loaded question, this returns a new empty model. Otherwise the date is parsed and
     * formatted again through DateFormats before it is stored.
     */
    fun saveAnswerDate(date: String?): SurveyQuestionModel {
        val question = question ?: return SurveyQuestionModel()
        return realm.copyFromRealm(question).apply {
            this.answerDate = DateFormats.format(DateFormats.parse(date))
        }
    }
}
