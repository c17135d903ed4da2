/*
 * View contract for a survey session: progress counts, the question list and an end message that
 * may be null.
 */
package app.survey

import me.ondoc.patient.data.models.vm.SurveyQuestionViewModel
import mvp.BaseView

interface SurveySessionView : BaseView {
    fun showProgress(answered: Int, total: Int)
    fun showQuestions(questions: List<SurveyQuestionViewModel>)
    fun showEndMessage(title: String?)
}
