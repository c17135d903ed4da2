/*
 * View contract for a range question: a title and the two saved bounds.
 */
package app.survey

import mvp.ViewState

interface RangeQuestionView : ViewState {
    fun showTitle(title: String)
    fun showRange(answerMin: Int?, answerMax: Int?)
}
