/*
 * View contract for a number question: a title and the saved number, which may be null.
 */
package app.survey

import mvp.ViewState

interface NumberQuestionView : ViewState {
    fun showTitle(title: String)
    fun showNumber(answeredNumber: Long?)
}
