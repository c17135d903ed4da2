/*
 * View contract for a date question: a title and the saved date, which may be null.
 */
package app.survey

import mvp.ViewState

interface DateQuestionView : ViewState {
    fun showTitle(title: String)
    fun showAnswerDate(answeredDate: String?)
}
