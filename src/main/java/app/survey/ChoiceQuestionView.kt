/*
 * View contract for choice questions: a title, the option items, and the selected items keyed by
 * Long.
 */
package app.survey

import java.util.HashMap
import me.ondoc.patient.data.models.vm.SurveyQuestionAnswerViewModel
import mvp.ViewState

interface ChoiceQuestionView<Model: SurveyQuestionAnswerViewModel> : ViewState {
    fun showTitle(title: String)
    fun showOptions(options: List<Model>)
    fun showSelectedItems(selectedItems: HashMap<Long, Model>)
}
